/*
 * Carries the status block of a server response: an int code, a description string, and an
 * optional action holding an int page target and an int array of resets.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

public class BStatus implements JsonParseable {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "bstatus";

    public int code;
    public String des;
    public QAction action;

    public static final class QAction implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public int pageto;
        public int[] resets;
    }
}
