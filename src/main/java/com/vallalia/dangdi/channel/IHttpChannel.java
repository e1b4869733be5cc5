/*
 * Declares what a network channel offers: start and stop, one-shot requests with or without a byte
 * payload, and multipart form sending. It also covers wiring to a data center and message center,
 * a database transaction hook, a push channel set up from a URL, and a callback that receives each
 * ChannelRet.
 */
package com.vallalia.dangdi.channel;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.DataCenter;
import com.vallalia.dangdi.msg.IMsgCenter;
import com.vallalia.dangdi.msg.IUIBack;

import java.util.Map;

/**
 * HttpTask keeps an implementation of this interface and calls its callback from onPostExecute
 * when built with push set, so that callback runs on the UI thread.
 */
public interface IHttpChannel
{
    /**
     * 打开开关 准备数据源等
     * */
    public abstract void start();

    /**
     * 关闭服务释放资源。
     */
    public abstract void stop();

    
    public abstract void sendDataShortMsg(String url, byte[] msg, IUIBack callBack);
    
    /**
     * 单一请求
     * */
    public abstract void sendShortMsg(String url, byte[] msg,IUIBack callBack);


    /**
     * 单一请求
     * */

    public abstract void sendShortMsg(String url,IUIBack callBack);

    /**
     * 发送表单
     * */
    public abstract void sendFormMsg(String url, Map<String, String> valueMap, Map<String, String> fileMap,boolean sendFile, IUIBack callBack);


    /**
     * 渠道收到消息之后，进行回调。处理。
     * */
    public abstract void callback(ChannelRet result);


    /**
     * 注册信息中心
     * 
     * @param dataCenter
     */
    public abstract void setDataCenter(DataCenter dataCenter);


    /**
     * 设置消息的处理中心
     * 
     * @param msgCenter 消息处理
     */
    public abstract void setMsgCenter(IMsgCenter msgCenter);

    /**
     * 通道自行开启流数据时候，需要数据库事务
     */
    public abstract void beginDbTranIfNeed();


    /***
     * 初始化长连接
     */
    public abstract void initPushChannel(String url);

}
