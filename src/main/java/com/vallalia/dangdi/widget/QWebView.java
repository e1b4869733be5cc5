/*
 * A WebView that configures itself in init (JavaScript, app cache, its own WebViewClient,
 * MyWebChromeClient and the android_app bridge) and routes navigation. Page links pass through
 * shouldOverrideUrlLoading: http(s) links may start login, show a blocking alert or finish the
 * activity; tel: and mailto: links open system intents; qtp: links go to notifyUrl, which splits
 * the query with parseQtp and dispatches on its type value. The host sets activity, emptyView and
 * titleView through the setters before pages load, because the clients and the dispatch
 * dereference them. The failed flag is set by onReceivedError, cleared by loadUrl and read by
 * onPageFinished and the chrome client.
 */
package com.vallalia.dangdi.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.ChatActivity;
import com.vallalia.dangdi.OrderDetailActivity;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.QuickLoginActivity;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.WebViewActivity;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ChatUser;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QDialog;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QWebView extends WebView {
    Context context;
    /**
     * Overlay for the loading and error states; setEmptyView also wires its refresh button to
     * reload the current page.
     */
    HEmptyView emptyView;
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Bound to the thread that constructs the view. notifyUrl posts its waiting-indicator and
     * go-back work through it, because a call coming from JSInterface.notify runs on the
     * JavaScript bridge thread rather than the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Link parked when a need_login link is opened while logged out; goNewUrl loads it once and
     * clears it.
     */
    String m_nextUrl;
    Activity activity;
    /**
     * Optional; loadUrl sends it message 0 for order/detail URLs and 1 for any other URL.
     */
    private Handler wvActivityHandler;
    boolean failed = false;
    /**
     * Page URL before the last http(s) link navigation, read by onKeyDown on rate/view pages. It
     * starts as an empty string so those contains checks never see null.
     */
    String m_beforeUrl = "";

    public QWebView(Context context) {
        super(context);
        // Every constructor ends in init, so each instance gets the clients and the JavaScript
        // bridge.
        init(context);
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WebViewClient webviewClient = new WebViewClient() {

        // Returning true means the WebView does not load the URL itself. Checks run in order:
        // login gate, homepage alert, order links, then plain navigation through the overridden
        // loadUrl, which adds the statistics event and URL suffix.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            QLog.d("shouldOverrideUrlLoading --", url);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (url.contains("need_login=true")) {
                    // A negative cookie state counts as logged out here. The login screen is
                    // started for a result with WEBVIEWREQUEST, and the link is kept in m_nextUrl
                    // so goNewUrl can open it afterwards.
                    if (Account.getCookieState() < 0) {
                        ActivityHelper.jump(null);
                        Intent intent = new Intent(activity, QuickLoginActivity.class);
                        QuickLoginActivity.fromLogin = false;
                        activity.startActivityForResult(intent, WebViewActivity.WEBVIEWREQUEST);
                        m_nextUrl = url;
                        DeviceUtil.sendStatEvent(url);
                        if (url.contains("order/edit-order"))
                            QuickLoginActivity.goLoginFrom = "pro-reserve";
                        return true;
                    }
                }

                if (url.contains("alert=") && url.contains("target=homepage")) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The query is taken after the first '?'. With no '?', indexOf gives -1
                        // and substring(0) parses the whole URL. For example,
                        // ...?alert=Hi%20there&target=homepage yields alert "Hi%20there", which
                        // decodes to "Hi there".
                        builder.setMessage(URLDecoder.decode(parseQtp(url.substring(url.indexOf('?') + 1)).get("alert"), "utf-8"));
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                ActivityHelper.goHomeActivity(activity, MsgCenter.it.getCityData().getIndexCity().getId(), true);
                            }
                        });
                        // The dialog ignores back and search, so it can only be left through the
                        // OK button, which finishes the activity and opens the home screen.
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {    //拦截搜索键和返回键
                                    return true;        //返回真的时候,拦截了事件传递,此时按键就不生效了
                                }
                                return false;
                            }
                        });
                        builder.create().show();
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // The link is consumed even when decoding threw and no dialog appeared.
                    return true;
                }

                if(url.contains("order/edit-order")){
                    return true;
                }else if(url.contains("pay/order/success") && !url.contains("alipay.com")){
                    Intent it = new Intent(activity, OrderDetailActivity.class);
                    activity.setResult(Activity.RESULT_OK, it);
                    activity.finish();
                    return true;
                }

                // The current URL is recorded before navigating, so onKeyDown can tell which page
                // led to a rate/view page.
                m_beforeUrl = getUrl();
                loadUrl(url);

            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("/", "")));

                context.startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                Intent intent = Intent.createChooser(emailIntent, "请选择");
                context.startActivity(intent);
                return true;

            } else if (url.startsWith("qtp:")) {

                notifyUrl(url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // failed is read here, after the page finishes, so a load error shows the empty state
            // only once loading stops.
            if (failed) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(HEmptyView.STATE_EMPTY);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyView.setState(HEmptyView.STATE_NONE);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the loading state; onPageFinished replaces it.
            showCamel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only flags the error. onPageFinished and the chrome client's title callback act on
            // it, and the next loadUrl clears it.
            failed = true;
        }
    };

    /**
     * Splits on '&' and then on '='. A pair without '=' maps to null, text after a second '=' is
     * dropped, and a repeated key keeps its last value. Values stay URL-encoded. Example:
     * type=alert&alert=Hi gives {type=alert, alert=Hi}.
     */
    final Map<String, String> parseQtp(String url) {
        Map<String, String> ret = new HashMap<String, String>();
        String values[] = url.split("&");
        for (int i = 0; i < values.length; i++) {
            String vv[] = values[i].split("=");
            ret.put(vv[0], vv.length > 1 ? vv[1] : null);
        }
        QLog.d("parseQtp --", ret.toString());
        return ret;
    }

    public boolean getIsFailed() {
        return failed;
    }

    /**
     * Only qtp: URLs with something after '?' are handled, and only the text between the first and
     * second '?' is parsed. login=true is matched as a substring of the whole query before any
     * type check. After that, branches are tried in order, so a type value wins over the
     * bare-alert case.
     */
    public void notifyUrl(String url) {
        if (url.startsWith("qtp:")) {
            DeviceUtil.sendStatEvent(url);
            String[] urls = url.split("[?]");
            if (urls.length >= 2) {
                String info = urls[1];
                Map<String, String> ret = parseQtp(urls[1]);
                if (info.contains("login=true")) {
                    // The current page and its title are reopened in a new WebViewActivity after
                    // login, and this activity finishes. titleView must be set before this point.
                    ActivityHelper.jump(WebViewActivity.class, getUrl(), titleView.getText().toString());
                    Account.checkLogMustLog(activity);
                    if (ret.containsKey("collectFlg"))
                        QuickLoginActivity.goLoginFrom = "pro-col";

                    activity.finish();
                } else if ("pm".equals(ret.get("type"))) {
                    // uid and username must both be present, and username must be longer than one
                    // character.
                    if (ret.get("uid") != null && ret.get("username") != null && ret.get("username").length() > 1) {
                        try {
                            ChatUser ui = new ChatUser();
                            // A non-numeric uid or originSubType throws NumberFormatException,
                            // which is an IllegalArgumentException and is caught below, so no chat
                            // is opened.
                            ui.setUid(Integer.parseInt(ret.get("uid")));
                            ui.setName(URLDecoder.decode(ret.get("username")));
                            ui.setOriginDesc(ret.get("originDesc"));
                            if (ret.get("originSubType") != null)
                                ui.setOriginSubType(Integer.parseInt(ret.get("originSubType")));
                            MsgSaver.it.saveUserInfo(ui);
                            // The second argument joins subtype and description with "&&". For
                            // example, originSubType=3 and originDesc=x give "3&&x".
                            ActivityHelper.jump(ChatActivity.class, ui.getName(), ui.getOriginSubType() + "&&" + ui.getOriginDesc(), ui.getUid());
                            Account.checkLogMustLog(activity);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                    }
                } else if ("consult".equals(ret.get("type"))) {
                    // uid and username are only checked here; the consult screen receives only
                    // originDesc and the decoded product name.
                    if (ret.get("uid") != null && ret.get("username") != null && ret.get("username").length() > 1) {
                        String productName = "";
                        try {
                            if (ret.get("productname") != null)
                                productName = URLDecoder.decode(ret.get("productname"), "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ActivityHelper.goZixunActivity(activity, ret.get("originDesc"), productName);
                    }
                } else if ("showWaiting".equals(ret.get("type"))) {
                    Runnable show = new Runnable() {
                        @Override
                        public void run() {
                            showCamel();
                        }
                    };
                    mHandler.post(show);
                } else if ("hideWaiting".equals(ret.get("type"))) {
                    Runnable hide = new Runnable() {
                        @Override
                        public void run() {
                            hideCamel();
                        }
                    };
                    mHandler.post(hide);
                } else if ("alert".equals(ret.get("type"))) {
                    try {
                        QDialog.show(context, URLDecoder.decode(ret.get("alert"), "utf-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                } else if ("goback".equals(ret.get("type"))) {

                    // Boolean.parseBoolean is true only for "true", ignoring case. A missing or
                    // other value asks for confirmation before leaving.
                    if (Boolean.parseBoolean(ret.get("cangoback"))) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                gobackOrFinish();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                AlertDialog.Builder comm = new AlertDialog.Builder(activity).setTitle("提示").setMessage("您当前输入的内容未提交，是否返回？")
                                        .setPositiveButton("是",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {


                                                        gobackOrFinish();

                                                    }


                                                }

                                        ).setNegativeButton("否",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Declining only hides the overlay; the page stays
                                                        // where it is.
                                                        hideCamel();
                                                    }
                                                }

                                        );
                                comm.show();

                            }
                        });

                    }

                } else if (ret.containsKey("alert") && ret.size() == 1) {
                    try {
                        QDialog.show(activity, URLDecoder.decode(ret.get("alert"), "utf-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if ("homepage".equals(ret.get("type"))) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Same blocking home-screen dialog as for http links, but the message
                        // comes from this map's alert value.
                        builder.setMessage(URLDecoder.decode(ret.get("alert"), "utf-8"));
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                ActivityHelper.goHomeActivity(activity, MsgCenter.it.getCityData().getIndexCity().getId(), true);
                            }
                        });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {    //拦截搜索键和返回键
                                    return true;        //返回真的时候,拦截了事件传递,此时按键就不生效了
                                }
                                return false;
                            }
                        });
                        builder.create().show();
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if ("cookieLogin".equals(ret.get("type"))) {
                    // Asynchronous. The account is filled only when stat is 0, ret is "true" and
                    // errcode is 200. A missing required key throws JSONException, and the account
                    // is left partly or wholly unchanged.
                    MsgCenter.it.getLoginInfo(new IUIBack() {
                        @Override
                        public void callback(ChannelRet chRet) {
                            QLog.d("Login-info --", chRet.getInfo());
                            try {
                                JSONObject json = new JSONObject(chRet.getInfo());
                                String retkey = json.getString("ret");
                                int k = json.getInt("errcode");
                                if (chRet.getStat() == 0 && retkey.equals("true") && k == 200) {

                                    JSONObject jo = json.getJSONObject("data");
                                    int userId = jo.getInt("userId");
                                    String userName = jo.getString("userName");
                                    String nickName = jo.getString("nickName");
                                    String imgUrl = jo.getString("imgUrl");

                                    Account.user.setUid(userId);
                                    Account.user.setName(userName);
                                    Account.user.setNickName(nickName);
                                    Account.user.setImgUrl(imgUrl);
                                    // optInt makes gender optional; it falls back to 0 when
                                    // absent.
                                    Account.user.setGender(jo.optInt("gender"));
                                    Account.setLogined();
                                    QSharePref.saveUserInfo(jo.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else if ("tdlog".equals(ret.get("type"))) {
                    // nothing to do for this type
                } else if ("orderEdit".equals(ret.get("type"))) {
                    // nothing to do for this type
                } else if ("checkOrder".equals(ret.get("type"))) {
                    // Ends the activity with RESULT_OK, the same way as the payment success link.
                    Intent it = new Intent(activity, OrderDetailActivity.class);
                    activity.setResult(Activity.RESULT_OK, it);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Field initializers run after the WebView super constructor and before init, so both clients
     * already exist when init installs them.
     */
    public WebChromeClient chromeClient = new MyWebChromeClient(this);

    private void init(Context context) {
        this.context = context;
        this.setWebViewClient(webviewClient);
        this.setWebChromeClient(chromeClient);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Pages reach notifyUrl through window.android_app.notify(url) as well as through qtp:
        // links.
        this.addJavascriptInterface(new JSInterface(this), "android_app");
    }

    /**
     * Steps back in history when possible. Otherwise it hides the overlay and ends the activity.
     */
    protected void gobackOrFinish() {
        if (this.canGoBack()) {
            goBack();
        } else {
            hideCamel();
            activity.finish();
        }
    }

    public void goNewUrl() {
        if (m_nextUrl != null) {
            // m_nextUrl is cleared after loading, so a second call does nothing.
            this.loadUrl(m_nextUrl);
            m_nextUrl = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are ignored, so a refresh with no current page does nothing.
        if (url == null || url.length() < 1)
            return;
        if (url.contains("need_login=true")) {
            // A logged-out need_login URL starts the login check and is dropped. Unlike the link
            // path, it is not saved in m_nextUrl.
            if (Account.getCookieState() == Account.UNLOG) {
                ActivityHelper.jump(null);
                Account.checkLog(activity);
                return;
            }
        }

        // Cleared before every real load, so an earlier error does not mark the new page as
        // failed.
        failed = false;
        if (wvActivityHandler != null) {
            if(url.contains("order/detail")){
                wvActivityHandler.sendEmptyMessage(0);
            } else {
                wvActivityHandler.sendEmptyMessage(1);
            }
        }

        DeviceUtil.sendStatEvent(url);
        // The statistics event gets the URL as given; the WebView loads the suffixed form.
        String newUrl = DeviceUtil.GetUrlSuffix(url);

        QLog.d("loadurl --", newUrl);
        super.loadUrl(newUrl);
    }

    /**
     * Required before navigation: dialogs, login, the file chooser and finishing all use this
     * activity.
     */
    public void setParamActivity(Activity act) {
        activity = act;
    }

    public void setParamHandler(Handler wvActivityHandler) {
        this.wvActivityHandler = wvActivityHandler;
    }

    public void showCamel() {

        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(HEmptyView.STATE_LOADING);
    }

    public void showErr() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(HEmptyView.STATE_EMPTY);
    }

    public void hideCamel() {
        // Only hides the overlay; its state stays as it was until the next show call.
        emptyView.setVisibility(View.GONE);
    }

    public void setEmptyView(HEmptyView emptyView) {
        this.emptyView = emptyView;
        emptyView.setRefreshAction(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current URL is reloaded through the overridden loadUrl only when the device
                // is online. Offline, a toast is shown and nothing is reloaded.
                if (!DeviceUtil.hasInternet()) {
                    QunarApp.showToast(context, context.getString(R.string.err_network));
                    return;
                }
                loadUrl(getUrl());
            }
        });
    }

    /**
     * Used by the chrome client for page titles and by the qtp login branch; it may stay null for
     * the chrome client.
     */
    TextView titleView;

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only when there is a URL and history to go back to. Every other
        // case falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getUrl() == null) {
                return super.onKeyDown(keyCode, event);
            } else if (getUrl() != null && canGoBack()) {
                if (getUrl().contains("_iclient=order_detail")) {
                    // Jumps back by the current index, which lands on the first history entry. For
                    // example, index 3 gives goBackOrForward(-3), which reaches index 0.
                    goBackOrForward(-copyBackForwardList().getCurrentIndex());
                    return true;
                } else if (getUrl().contains("goods/to-list") && !getUrl().contains("q=")) {

                    return super.onKeyDown(keyCode, event);
                } else if (getUrl().contains("rate/view") && !(m_beforeUrl.contains("goods/detail") || m_beforeUrl.contains("goods/snapshot"))) {
                    return super.onKeyDown(keyCode, event);
                } else if (getUrl().contains("rate/reply-list")) {
                    // Sets RESULT_OK with an OrderDetailActivity intent before the default back
                    // handling runs.
                    Intent it = new Intent(activity, OrderDetailActivity.class);
                    activity.setResult(Activity.RESULT_OK, it);
                    return super.onKeyDown(keyCode, event);
                } else {
                    goBack();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private float y=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(getUrl() == null){

        }else if (getUrl() != null) {
            if(getUrl().contains("to-list?cityId=") && !getUrl().contains("q=")){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Records the touch-down y on to-list?cityId= pages without a q= parameter.
                    // The event still goes to super in every case.
                    y= event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - y) > 10) {
                }
            }
        }

        boolean result = super.onTouchEvent(event);
        return result;
    }
}
