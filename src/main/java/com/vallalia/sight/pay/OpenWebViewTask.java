/*
 * Runnable that, when run, asks the pay fragment to open a web view on the URL fixed at
 * construction.
 */
package com.vallalia.sight.pay;

class OpenWebViewTask implements Runnable {
    final BasePayFragment fragment;
    final String url;

    OpenWebViewTask(BasePayFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.qOpenWebView(url);
    }
}
