/*
 * Runs one network request for a NetworkTask and reports the outcome. onPreExecute picks the host
 * URL and proxy for the task's key code. doInBackground calls requestBytes, which builds the query
 * string into task.param.url, POSTs it and reads a 200 body, then passes the bytes to
 * Response.dealWithResponse. onPostExecute stores the parsed result on task.param, posts SUCCESS
 * or ERROR to the task's Handler and tells the listener. The cancelBy methods set task.cancel,
 * which the pre-execute, background and post-execute steps all check. hostUrl and the proxy fields
 * are written in onPreExecute and read in requestBytes, so that hook must run first.
 */
package com.vallalia.sight.net;

import android.location.Location;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.NetConnChangeReceiver;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.AsyncTask;
import com.vallalia.sight.utils.EqualUtils;
import com.vallalia.sight.utils.MainVariables;
import com.vallalia.sight.utils.PhoneCallStat;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.QunarLib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

class RequestTask extends AsyncTask<Void, Integer, BaseResult> {

    /**
     * Proxy host for the HTTP client, set in onPreExecute. It is cleared to null when it matches
     * the system default on Wi-Fi, or on certain APNs for code 1 requests.
     */
    String proxyHost;

    int proxyPort;
    NetworkTask task = null;
    /**
     * Base URL set in onPreExecute. requestBytes appends '?' and the built query to it, so if
     * onPreExecute has not run, the request URL starts with the text null.
     */
    private String hostUrl;
    private TaskListener listener = null;

    public RequestTask(TaskListener listener, NetworkTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    protected BaseResult doInBackground(Void... params) {
        // A task that is already cancelled skips the request entirely and returns null.
        if (!task.cancel) {
            BaseResult result = Response.dealWithResponse(requestBytes(), task.param);
            return result;
        } else {
            cancel(true);
        }
        return null;
    }

    /**
     * 获取任务参数
     *
     * @see NetworkParam
     */
    public NetworkParam getParam() {
        NetworkParam param = null;
        if (task != null) {
            param = task.param;
        }
        return param;
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        // Only a task that is not cancelled gets its result stored and reported; a cancelled one
        // only notifies the listener through onTaskCancel.
        if (!task.cancel) {
            task.param.result = result;

            if (null != task.handler) {
                Message msg;
                // A null result, from requestBytes returning null or from the response handling,
                // goes out as ERROR, and anything else goes out as SUCCESS. In both cases the
                // message object is task.param, whose result field was just set.
                if (task.param.result != null) {
                    msg = task.handler.obtainMessage(TaskStatus.SUCCESS, task.param);
                } else {
                    msg = task.handler.obtainMessage(TaskStatus.ERROR, task.param);
                }
                task.handler.sendMessage(msg);
            }
            if (listener != null) {
                listener.onTaskComplete(task);
            }
        } else {
            if (listener != null) {
                listener.onTaskCancel(task);
            }
        }
    }

    /**
     * 根据code来取消任务
     *
     * @param code 要取消任务的code
     * @return true 如果任务取消成功 ; false 如果任务取消失败
     */
    public boolean cancelByCode(int code) {
        // Code 3 cancels this task whatever its own code is, even when cancelAble is false. Any
        // other code must match the key's code and also needs cancelAble.
        if (code == 3) {// 为3时 强行取消任务
            task.cancel = true;
            cancel(true);
            return true;
        }
        if (task.param.key.getCode() == code && task.param.cancelAble) {
            task.cancel = true;
            cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 根据handler来取消任务
     *
     * @param handler 取消注册的这个handler
     * @return true 如果任务取消成功 ; false 如果任务取消失败
     */
    public boolean cancelByHandler(Handler handler) {
        // Handlers are compared by identity, not with equals.
        if (task.handler == handler && task.param.cancelAble) {
            task.cancel = true;
            cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 根据任务名来取消任务
     *
     * @param key 取消这个任务
     * @return true 如果任务取消成功 ; false 如果任务取消失败
     */
    public boolean cancelByKey(IServiceMap key) {
        // Keys are compared by identity.
        if (task.param.key == key && task.param.cancelAble) {
            task.cancel = true;
            cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 根据param来取消任务
     *
     * @param param1 取消这个参数的任务
     * @return true 如果任务取消成功 ; false 如果任务取消失败
     */
    public boolean cancelByParam(NetworkParam param1) {
        // Unlike the other matches, this one uses NetworkParam.equals.
        if (task.param.equals(param1) && task.param.cancelAble) {
            task.cancel = true;
            cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 根据url来取消任务
     *
     * @param url 取消这个URL的任务
     * @return true 如果任务取消成功 ; false 如果任务取消失败
     */
    public boolean cancelByUrl(String url) {
        // requestBytes overwrites task.param.url with the built query string, without the host.
        // Once the request is built, a match needs that exact query.
        if (task.param.url.equals(url) && task.param.cancelAble) {
            task.cancel = true;
            cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 发送请求
     *
     * @return 将返回的结果 转为byte数组 等待做解析
     */
    @SuppressWarnings("unchecked")
    public byte[] requestBytes() {
        // A null body sends nothing and yields null.
        if (task.param.param == null) {
            return null;
        }
        // Code 1 builds a plain name=value query from the body's fields, plus a sign over their
        // concatenated raw values. Code 2 and every other code instead pack device and session
        // fields into c and the body into b through NetworkParam's converters.
        if (task.param.key.getCode() == 1) {// 根据POST参数进行组装URL
            Map<String, String> param = (Map<String, String>) JSON.toJSON(task.param.param);
            StringBuffer oprateBuffer = new StringBuffer();
            StringBuffer param1 = new StringBuffer();
            if (param != null) {
                // Keys are read in the map's key-set order, and one pass appends to both buffers,
                // so sign covers the values in the order they appear in the query. A null value is
                // left out of both.
                Set<String> key = param.keySet();
                for (Iterator<String> it = key.iterator(); it.hasNext(); ) {
                    String s = it.next();
                    String value = param.get(s);
                    if (value != null) {
                        param1.append(value);
                        try {// 持卡人姓名 需要URLEncode

                            // cardHolderName is encoded here and again on the next line, so it
                            // reaches the query percent-encoded twice: a space becomes + and then
                            // %2B.
                            if (s.equalsIgnoreCase("cardHolderName")) {
                                value = URLEncoder.encode(value, "UTF-8");
                            }
                            // Each field is prefixed with &, so the built query also begins with
                            // &.
                            oprateBuffer.append("&").append(s).append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The location is sent as longitude,latitude; for example, 116.4 and 39.9 give
            // 116.4,39.9. With no location fix, the location parameter is sent empty.
            Location location = QunarApp.getContext().location;
            String loc = "";
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                loc = longitude + "," + latitude;
            }
            // sign is getEncryptString of the raw, unencoded values joined with no separator. For
            // example, fields a=1 and b=xy sign the string 1xy.
            oprateBuffer.append("&").append("sign").append("=")
                    .append(QunarLib.getEncryptString(param1.toString()));
            oprateBuffer.append("&").append("did").append("=").append(NetworkManager.getIMEI());
            oprateBuffer.append("&").append("location").append("=").append(loc);
            oprateBuffer.append("&").append("platform").append("=").append(99010000);
            oprateBuffer.append("&").append("channel").append("=")
                    .append(MainVariables.getInstance().dic);
            oprateBuffer.append("&").append("avers").append("=").append(20130408);
            // The host is added later from hostUrl, so url holds only the query.
            task.param.url = oprateBuffer.toString();
            QLog.e("app", "encrypt:" + param1.toString() + " \n" + "sign " + QunarLib.getEncryptString(param1.toString()) + " \n" + "url " + task.param.url);
        } else if (task.param.key.getCode() == 2) {// 轮询请求
            String urlEncode = "c";

            // For polling, the c object carries device, session and channel fields plus the key's
            // description in t. convertPollParameter turns it and the JSON body into the c and b
            // parameters.
            JSONObject conParam = new JSONObject(11);
            conParam.put("uid", NetworkManager.imei);
            conParam.put("model", Build.MODEL);
            conParam.put("osVersion", Build.VERSION.RELEASE);
            conParam.put("gid", MainVariables.getInstance().guid);
            conParam.put("sid", MainVariables.getInstance().sid);
            conParam.put("pid", "20060");
            conParam.put("cid", MainVariables.getInstance().dic);
            conParam.put("vid", "60100802");
            conParam.put("t", task.param.key.getDesc());
            urlEncode = NetworkParam.convertPollParameter(urlEncode, conParam.toString());
            urlEncode = urlEncode + "&" + NetworkParam.convertPollParameter("b", JSON.toJSONString(task.param.param));
            task.param.url = urlEncode;
        } else {
            String urlEncode = "c";
            // ke is stringified and used as the key for the b and ext parameters, while c is
            // converted with a fixed key built from the version literal.
            String key = String.valueOf(task.param.ke);
            JSONObject conParam = new JSONObject(11);
            conParam.put("uid", NetworkManager.imei);
            conParam.put("model", Build.MODEL);
            conParam.put("osVersion", Build.VERSION.RELEASE);
            conParam.put("gid", MainVariables.getInstance().guid);
            conParam.put("sid", MainVariables.getInstance().sid);
            conParam.put("pid", "20060");
            conParam.put("msg", PhoneCallStat.getInstance().toMsgString());// 拨打电话统计
            conParam.put("cid", MainVariables.getInstance().dic);
            conParam.put("vid", "60100802");
            conParam.put("t", task.param.key.getDesc());
            conParam.put("ke", key);
            QLog.v("request", "c=" + JSON.toJSONString(conParam, true));
            urlEncode = NetworkParam.convertParameter(urlEncode, conParam.toString(), "60100802".substring(0, 4) + "nny");
            urlEncode += "&" + NetworkParam.convertParameter("b", JSON.toJSONString(task.param.param), key);
            urlEncode += "&" + NetworkParam.convertParameter("ext", QunarApp.getContext().ext, key);
            // This branch ends the query with a fixed v parameter.
            urlEncode += "&" + "v=anny";
            task.param.url = urlEncode;
        }

        // A cancel that arrived while the query was being built stops here, before any network
        // traffic.
        if (task.cancel) {
            return null;
        }
        // Locking QLog.class keeps these three lines together relative to other code that logs
        // under the same lock, such as concurrent tasks.
        synchronized (QLog.class) {
            QLog.v("request", "API=" + task.param.key.name());
            QLog.v("request", task.param.url);
            QLog.v("request", "b=" + JSON.toJSONString(task.param.param, true));
        }
        // The client gets the proxy chosen in onPreExecute, and finally shuts its connection
        // manager down after this one request.
        HttpClient client = NetworkManager.getHttpClient(proxyHost, proxyPort);
        try {
            // All the data rides in the query string of a POST with no entity; the form content
            // type and the stored cookie are still sent.
            HttpPost get = new HttpPost(hostUrl + "?" + task.param.url);
            get.addHeader("Content-Type", "application/x-www-form-urlencoded");
            get.setHeader("Cookie", DeviceUtil.loadCookie());
            HttpResponse execute = client.execute(get);
            int code = execute.getStatusLine().getStatusCode();
            QLog.v("response", "http status code : %d", code);
            // Only status 200 yields bytes; any other status, or any exception, ends with null.
            if (code == 200) {
                byte[] bytes = EntityUtils.toByteArray(execute.getEntity());
                // A cancel that arrives during the download drops the body that was read.
                if (task.cancel) {
                    return null;
                }
                return bytes;
            }
        } catch (Exception e) {
            QLog.e("error", e.getLocalizedMessage(), e);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Reports the cancellation to the listener, if one is set.
        if (listener != null) {
            listener.onTaskCancel(task);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A task cancelled before it starts is cancelled without interruption and gets no host or
        // proxy.
        if (!task.cancel) {
            // Code 1 uses one default host and every other code uses another endpoint; a non-empty
            // hostPath replaces either one.
            switch (task.param.key.getCode()) {
                case 1:
                    hostUrl = TextUtils.isEmpty(task.param.hostPath) ? "https://www.host.example"
                            : task.param.hostPath;
                    break;
                default:
                    hostUrl = TextUtils.isEmpty(task.param.hostPath) ? "https://client.host.example/third/access/api.json"
                            : task.param.hostPath;
                    break;
            }
            // 初始化 网络状态
            if (!NetConnChangeReceiver.inited) {
                NetConnChangeReceiver.init(QunarApp.getContext());
            }
            // On Wi-Fi, getProxyHost(false) is used, and its host is dropped when it equals the
            // system default proxy host. Otherwise, getProxyHost(true) is kept as is.
            if (NetConnChangeReceiver.isWifi) {
                // 代理与系统默认代理相同时 不使用代理
                proxyHost = NetworkManager.getProxyHost(false);
                proxyPort = NetworkManager.getProxyPort(false);
                if (EqualUtils.equalsIgnoreCase(proxyHost, Proxy.getDefaultHost()))
                    proxyHost = null;
            } else {
                proxyHost = NetworkManager.getProxyHost(true);
                proxyPort = NetworkManager.getProxyPort(true);
            }
            // For code 1 requests on the #777 or ctwap APN, the proxy host is cleared, while
            // proxyPort keeps its value.
            if (task.param.key.getCode() == 1) {
                String apnName = NetworkManager.getApnName();
                if (EqualUtils.equalsIgnoreCase("#777", apnName)
                        || EqualUtils.equalsIgnoreCase("ctwap", apnName)) {
                    if (this.proxyHost != null) {// 这些APN下 删除代理
                        this.proxyHost = null;
                    }
                }
            }
        } else {
            cancel(false);
        }
    }

}
