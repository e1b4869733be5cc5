/*
 * Sends a byte array as a JSON POST body on a background AsyncTask and hands the reply bytes, or
 * null on any failure, to every registered QPostListener. AsynPostGetRes starts one task per call.
 * The task runs PostDataRes off the main thread, and then its onPostExecute calls NotifyRes on the
 * owning StatHttpPost. Listeners are kept in a list without duplicates.
 */
package com.vallalia.dangdi.statistics;

import android.os.AsyncTask;

import com.vallalia.sight.utils.QLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class StatHttpPost {
    private ArrayList<QPostListener> mvListener = new ArrayList<QPostListener>(2);

    public void AddDownListener(QPostListener l) {
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!mvListener.contains(l)) {
            mvListener.add(l);
        }
    }

    public void AsynPostGetRes(String strUrl, byte[] byData) {
        PostDataTask tsk = new PostDataTask(this, byData);
        tsk.execute(strUrl);
    }

    public void DelDownListener(QPostListener l) {
        mvListener.remove(l);
    }

    /**
     * Runs from onPostExecute, so listeners are called on the main thread. A listener may remove
     * itself (StatisticsMgr does), so a copy of the list is walked.
     */
    void NotifyRes(byte[] byData) {
        for (QPostListener l : new ArrayList<QPostListener>(mvListener)) {
            l.NotifyPostRes(byData);
        }
    }

    public interface QPostListener {
        public void NotifyPostRes(byte[] byData);
    }

    static class PostDataTask extends AsyncTask<String, Integer, byte[]> {
        byte[] mbyPostData;

        PostDataTask(StatHttpPost oHttpPost, byte[] byPostData) {
            super();
            statHttpPost = oHttpPost;
            mbyPostData = byPostData;
        }

        public byte[] PostDataRes(String strUrl, byte[] byPostData) {
            // A null or empty body returns null without opening a connection, so listeners still
            // receive a null result.
            if (byPostData == null || byPostData.length <= 0) {
                return null;
            }

            InputStream net = null;

            try {
                URL url = new URL(strUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 10 seconds and reading up to 180 seconds; exceeding
                // either throws into the catch below and yields null.
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("POST");
                conn.setReadTimeout(180 * 1000);

                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept-Encoding", "gzip");

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                OutputStream os = conn.getOutputStream();

                // write the body in chunks of at most 2048 bytes
                int len = byPostData.length;
                int packLen = 2048;
                for (int offset = 0; offset < len; offset += packLen) {
                    int leftLen = len - offset;
                    // packLen shrinks only on the final piece; for example, 5000 bytes are written
                    // as 2048, 2048 and 904.
                    packLen = leftLen < packLen ? leftLen : packLen;
                    os.write(byPostData, offset, packLen);
                }
                os.flush();
                os.close();

                if (conn.getResponseCode() == 200) {
                    net = conn.getInputStream();
                }
                else {
                    QLog.d("Util", "Http Error in get update info");
                    // Any status other than 200 is turned into an exception so that the shared
                    // catch returns null.
                    throw new Exception();
                }

                byte[] byReadBuf = new byte[10 * 1024];
                // A single read fills at most the first 10240 bytes. The whole buffer is returned
                // rather than cut to readCount, so bytes past readCount stay zero and anything
                // beyond the first read is not included.
                int readCount = net.read(byReadBuf);
                if (readCount <= 0) {
                    throw new Exception();
                }
                return byReadBuf;
            } catch (Exception e) {
                e.printStackTrace();
                QLog.d("Util", "download task failed. check url for detail:" + strUrl);
            } finally {
                if (net != null) {
                    try {
                        net.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            // params[0] is the URL passed to execute.
            return PostDataRes(params[0], mbyPostData);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            this.statHttpPost.NotifyRes(result);
        }

        final StatHttpPost statHttpPost;
    }
}
