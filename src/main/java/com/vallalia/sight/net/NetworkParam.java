package com.vallalia.sight.net;

import com.vallalia.sight.model.param.BaseParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.EqualUtils;
import com.vallalia.sight.utils.QunarLib;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One request and, once it has run, its result. Request builds it; NetworkManager queues it and
 * hands it back as the obj of every TaskStatus message.
 */
public class NetworkParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The service called. */
    public IServiceMap key;
    /** The body (b), sent as JSON of its public fields. */
    public BaseParam param;
    /** The parsed reply, null until the request has ended (and after a failure). */
    public BaseResult result;
    /** Caller's own tag, handed back untouched (a page kind, a pay type ...). */
    public Serializable ext;
    /** The query string of the last run (RequestTask writes it). */
    public String url;
    /** Overrides the default host URL when not empty. */
    public String hostPath;
    /** Key that encodes b and ext. */
    public String ke;
    /** Text of the progress dialog. */
    public String progressMessage;
    /** The user may cancel it (and ADD_CANCELSAMET may replace it). */
    public boolean cancelAble;
    /** The screen blocks with a progress dialog while it runs. */
    public boolean block;
    /** Queued tasks of the same service that may be cancelled are dropped first. */
    public boolean cancelSame;
    /** Queued ahead of the waiting tasks instead of behind them. */
    public boolean insert2Head;

    /**
     * Same service, same body object, same ext and host: the same request.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkParam)) {
            return false;
        }
        NetworkParam other = (NetworkParam) o;
        return key == other.key && param == other.param && EqualUtils.equals(ext, other.ext)
                && EqualUtils.equals(hostPath, other.hostPath);
    }

    @Override
    public int hashCode() {
        int hash = key == null ? 0 : key.hashCode();
        hash = hash * 31 + (param == null ? 0 : System.identityHashCode(param));
        hash = hash * 31 + (ext == null ? 0 : ext.hashCode());
        return hash * 31 + (hostPath == null ? 0 : hostPath.hashCode());
    }

    /**
     * "name=" and the value encoded with key, URL-encoded; a null value is sent empty.
     */
    public static String convertParameter(String name, String value, String key) {
        return name + "=" + urlEncode(value == null ? "" : QunarLib.e(value, key));
    }

    /**
     * "name=" and the value encoded for polling, URL-encoded; a null value is sent empty.
     */
    public static String convertPollParameter(String name, String value) {
        return name + "=" + urlEncode(value == null ? "" : QunarLib.ePoll(value));
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "NetworkParam{" + (key == null ? null : key.name()) + ", ext=" + ext + "}";
    }
}
