package com.vallalia.sight.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.AsyncTask;
import com.vallalia.sight.utils.QLog;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The request queue. Tasks wait in order (ADD_INSERT2HEAD puts one in front) and at most
 * MAX_RUNNING run at once, each as a RequestTask. The task's handler gets TaskStatus.START (1313)
 * when the task is queued and TaskStatus.END (1315) once it has finished or been cancelled;
 * RequestTask sends the result (1317) or error (1316) in between. Queue work happens on the main
 * thread; calls from other threads are posted there.
 */
public class NetworkManager implements TaskListener {

    private static final int MAX_RUNNING = 4;

    private static final int CONNECT_TIMEOUT = 20 * 1000;

    private static final int SOCKET_TIMEOUT = 30 * 1000;

    /**
     * The device id sent as uid and did; filled by getIMEI.
     */
    public static String imei;

    private static NetworkManager instance;

    private final LinkedList<NetworkTask> waiting = new LinkedList<NetworkTask>();

    private final ArrayList<RequestTask> running = new ArrayList<RequestTask>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkManager() {
        getIMEI();
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    private boolean postToMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        mainHandler.post(runnable);
        return true;
    }

    /**
     * Queues a request for handler; see the class comment for the messages it gets.
     */
    public void addTask(final NetworkParam param, final Handler handler) {
        if (postToMain(new Runnable() {
            @Override
            public void run() {
                addTask(param, handler);
            }
        })) {
            return;
        }
        if (param.cancelSame) {
            cancelSame(param.key);
        }
        NetworkTask task = new NetworkTask(param, handler);
        if (param.insert2Head) {
            waiting.addFirst(task);
        } else {
            waiting.addLast(task);
        }
        sendStatus(task, TaskStatus.START);
        schedule();
    }

    /**
     * Starts waiting tasks while fewer than MAX_RUNNING are still at work. A task whose work is
     * done but whose result has not been delivered yet stays listed (it still gets END) without
     * holding a place.
     */
    private void schedule() {
        int working = 0;
        for (RequestTask requestTask : running) {
            if (!isDone(requestTask)) {
                working++;
            }
        }
        while (working < MAX_RUNNING && !waiting.isEmpty()) {
            NetworkTask task = waiting.removeFirst();
            RequestTask requestTask = new RequestTask(this, task);
            running.add(requestTask);
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            working++;
        }
    }

    private static boolean isDone(RequestTask requestTask) {
        try {
            requestTask.get(0, TimeUnit.MILLISECONDS);
            return true;
        } catch (TimeoutException e) {
            return false;
        } catch (Exception e) {
            // Cancelled, failed or interrupted: no longer at work either way.
            return true;
        }
    }

    private void sendStatus(NetworkTask task, int what) {
        if (task.handler != null) {
            task.handler.obtainMessage(what, task.param).sendToTarget();
        }
    }

    /**
     * Cancellable tasks of this service, waiting or running, end now.
     */
    private void cancelSame(IServiceMap key) {
        for (Iterator<NetworkTask> it = waiting.iterator(); it.hasNext(); ) {
            NetworkTask task = it.next();
            if (task.param.key == key && task.param.cancelAble) {
                it.remove();
                task.cancel = true;
                sendStatus(task, TaskStatus.END);
            }
        }
        for (RequestTask requestTask : new ArrayList<RequestTask>(running)) {
            if (requestTask.cancelByKey(key)) {
                ended(requestTask.task);
            }
        }
    }

    /**
     * Cancels the cancellable task of this param, waiting or running. Its handler gets END but
     * no result.
     */
    public void cancelTaskByParam(final NetworkParam param) {
        if (postToMain(new Runnable() {
            @Override
            public void run() {
                cancelTaskByParam(param);
            }
        })) {
            return;
        }
        for (Iterator<NetworkTask> it = waiting.iterator(); it.hasNext(); ) {
            NetworkTask task = it.next();
            if (task.param.equals(param) && task.param.cancelAble) {
                it.remove();
                task.cancel = true;
                sendStatus(task, TaskStatus.END);
            }
        }
        for (RequestTask requestTask : new ArrayList<RequestTask>(running)) {
            if (requestTask.cancelByParam(param)) {
                ended(requestTask.task);
            }
        }
        schedule();
    }

    /**
     * Cancels the cancellable tasks reporting to handler, as a screen that goes away does.
     */
    public void cancelTaskByHandler(final Handler handler) {
        if (postToMain(new Runnable() {
            @Override
            public void run() {
                cancelTaskByHandler(handler);
            }
        })) {
            return;
        }
        for (Iterator<NetworkTask> it = waiting.iterator(); it.hasNext(); ) {
            NetworkTask task = it.next();
            if (task.handler == handler && task.param.cancelAble) {
                it.remove();
                task.cancel = true;
                sendStatus(task, TaskStatus.END);
            }
        }
        for (RequestTask requestTask : new ArrayList<RequestTask>(running)) {
            if (requestTask.cancelByHandler(handler)) {
                ended(requestTask.task);
            }
        }
        schedule();
    }

    /**
     * Takes the task off the running list and sends END, once only.
     */
    private void ended(NetworkTask task) {
        for (Iterator<RequestTask> it = running.iterator(); it.hasNext(); ) {
            if (it.next().task == task) {
                it.remove();
                sendStatus(task, TaskStatus.END);
                return;
            }
        }
    }

    @Override
    public void onTaskComplete(NetworkTask task) {
        ended(task);
        schedule();
    }

    @Override
    public void onTaskCancel(NetworkTask task) {
        ended(task);
        schedule();
    }

    /**
     * The device id (IMEI where the phone gives it, else the Android id), read once; "" when
     * neither can be read.
     */
    public static synchronized String getIMEI() {
        if (TextUtils.isEmpty(imei)) {
            Context context = QunarApp.getContext();
            String id = null;
            try {
                id = DeviceUtil.getImei(context);
            } catch (Exception e) {
                QLog.w("NetworkManager", "no IMEI: " + e.getMessage());
            }
            if (TextUtils.isEmpty(id)) {
                try {
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    QLog.w("NetworkManager", "no Android id: " + e.getMessage());
                }
            }
            imei = id == null ? "" : id;
        }
        return imei;
    }

    /**
     * A client for one request: one connection, TLS through QSSLSocketFactory, through the proxy
     * when a host is given.
     */
    public static HttpClient getHttpClient(String proxyHost, int proxyPort) {
        RegistryBuilder<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        try {
            registry.register("https", new QSSLSocketFactory());
        } catch (GeneralSecurityException e) {
            QLog.e("NetworkManager", "TLS setup failed: " + e.getMessage(), e);
        }
        RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setConnectionManager(new BasicHttpClientConnectionManager(registry.build()))
                .setDefaultRequestConfig(config);
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            builder.setProxy(new HttpHost(proxyHost, proxyPort));
        }
        return builder.build();
    }

    /**
     * The proxy host: the mobile network's (carrier) proxy, or on Wi-Fi the one set for the
     * process; null when none.
     */
    @SuppressWarnings("deprecation")
    public static String getProxyHost(boolean mobile) {
        String host = mobile ? Proxy.getDefaultHost() : System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? null : host;
    }

    /**
     * The port that goes with getProxyHost, or -1.
     */
    @SuppressWarnings("deprecation")
    public static int getProxyPort(boolean mobile) {
        if (mobile) {
            return Proxy.getDefaultPort();
        }
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The APN of the active mobile connection (such as "cmwap" or "ctwap"), or null on Wi-Fi or
     * offline.
     */
    public static String getApnName() {
        try {
            ConnectivityManager manager = (ConnectivityManager) QunarApp.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getExtraInfo();
            }
        } catch (Exception e) {
            QLog.w("NetworkManager", "no APN: " + e.getMessage());
        }
        return null;
    }
}
