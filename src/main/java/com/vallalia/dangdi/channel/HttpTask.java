/*
 * Runs one HTTP request per execution as an Android AsyncTask and hands the outcome, wrapped in a
 * ChannelRet, back on the UI thread. A constructor fixes the request type, the payload and the
 * callback. doInBackground then resolves the URL through DeviceUtil, attaches the stored cookie
 * and writes a body according to the type. It reads and unzips a 200 response and stores that
 * response's cookies. onPostExecute passes the result to the IHttpChannel when push is set and to
 * the IUIBack otherwise, and cookies are shared between tasks only through DeviceUtil.
 */
package com.vallalia.dangdi.channel;

import android.os.AsyncTask;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Only params[0] of execute is used, as the URL; the Integer progress type is never published.
 */
public class HttpTask extends AsyncTask<String, Integer, ChannelRet>{

    /**
     * Body for types 1 and 4; when it is null or empty the connection is prepared as a POST but
     * nothing is written.
     */
    private byte[] postData;
    /** 1:发送json数据 2:发送get请求 3:发文件*/
    private int type;
    /**
     * When true, the result goes to channelBack instead of uiBack and the read timeout grows from
     * 10 s to 180 s.
     */
    private boolean push =false;

    private IUIBack uiBack;
    private IHttpChannel channelBack;
    private String strUrl;
    /**
     * Files in fileMap are sent only when this is true; fileMap is not read otherwise.
     */
    private boolean sendFile;
    /**
     * Each entry maps a form field name to a file path; that same path is sent as the part's
     * filename.
     */
    private Map<String, String> fileMap;
    private Map<String, String> valueMap;

    /**
     * 发送get请求的时候
     * */
    public HttpTask(int type, IUIBack back) {
        this.type = type;
        this.uiBack = back;
    }
    /**
     * 发送form表单
     * */
    public HttpTask(int type, Map<String, String> valueMap,
            Map<String, String> fileMap,boolean sendFile,IUIBack back) {
        super();
        this.type = type;
        this.valueMap = valueMap;
        this.fileMap = fileMap;
        this.sendFile = sendFile;
        this.uiBack = back;
    }

    /**
     * 发送json数据
     * */
    public HttpTask(int type2, byte[] postData2, IHttpChannel value,boolean push) {
        this.postData = postData2;
        this.type = type2;
        this.channelBack = value;
        this.push = push;
    }


    /**
     * 发送json数据
     *
     * */
    public HttpTask(int type2, byte[] postData2, IHttpChannel value) {
        this.postData = postData2;
        this.type = type2;
        this.channelBack = value;
    }

    /**
     * 发送json数据
     * */
    public HttpTask(int json, byte[] postData2, IUIBack cb) {
        this.postData = postData2;
        this.type = json;
        this.uiBack = cb;
    }


    /**
     * Reads the cookie named csrfToken from the store that loadCookie and saveCookie also use;
     * nothing in this class calls it.
     */
    public static String getCsrfToken()
    {
        return DeviceUtil.getCookieByKey("csrfToken");
    }

    /**
     * Appears in the Content-Type header and as every part delimiter, so it must not occur inside
     * field values or file bytes.
     */
    private final static String BOUNDARY = "---------7d4a6d158c9";

    /**
     * Builds a multipart body by hand: every text field first, then every file when sendFile is
     * set, then the closing delimiter. Each IOException is printed and the remaining steps go on.
     */
    private void postFormDate(HttpURLConnection conn)
    {
        conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);
        conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长链接
        conn.setRequestProperty("Charset", "UTF-8");
        // 允许输出流
        conn.setDoOutput(true);
        // 设置请求方式
        try
        {
            conn.setRequestMethod("POST");
        }
        catch (ProtocolException e1)
        {
            e1.printStackTrace();
        }
        // If the output stream cannot be opened, ds stays null, nothing is written, and
        // doInBackground still asks for the response.
        DataOutputStream ds = null;
        try
        {
            ds = new DataOutputStream(conn.getOutputStream());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (ds != null)
        {
            if (valueMap != null && valueMap.size() != 0)
            {
                StringBuilder sb = new StringBuilder();
                Set<Entry<String, String>> entries = valueMap.entrySet();
                // Each field becomes "--BOUNDARY", CRLF, a Content-Disposition line naming the
                // field, a blank line, the value, then CRLF. getBytes uses the platform default
                // charset.
                for (Map.Entry<String, String> entry : entries) {
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n\r\n");
                    sb.append(entry.getValue());
                    sb.append("\r\n");
                }
                try
                {
                    ds.write(sb.toString().getBytes());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(sendFile){
                // Each file is read fully into memory, sized by available(), before its part is
                // written.
                Set<Entry<String, String>> files =fileMap.entrySet();
                for (Entry<String, String> entry : files)
                {
                    QHttpFormBean bean = new QHttpFormBean();
                    bean.setFormname(entry.getKey());
                    bean.setFilename(entry.getValue());

                    File file = new File(bean.getFilename());
                    byte[] data = null;
                    try
                    {
                        FileInputStream f = new FileInputStream(file);
                        if (f != null)
                        {
                            data = new byte[f.available()];
                            f.read(data);
                            f.close();
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    if (data != null)
                    {
                        bean.setData(data);
                    }
                    else
                    {
                        QLog.e("test", "postFormDate:error when read file");
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    // The content type comes from QHttpFormBean, and the filename is the full path
                    // taken from the map value.
                    sb.append("Content-Disposition: form-data;name=\"" + bean.getFormname() + "\";filename=\"" + bean.getFilename() + "\"\r\n");
                    sb.append("Content-Type: " + bean.getContentType() + "\r\n\r\n");
                    try
                    {
                        ds.write(sb.toString().getBytes());
                        ds.write(bean.getData(), 0, bean.getData().length);
                        ds.write("\r\n".getBytes());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            try
            {
                // The final "--BOUNDARY--" marks the end of the body, and flush pushes the
                // buffered parts out before the response is requested.
                ds.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());
                // 将缓存的数据发送出去
                ds.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 如果data为null就只是建联不发消息
     */
    private void postStyle(HttpURLConnection conn, byte[] data,int type)
    {
        OutputStream os =null;
        try
        {
            conn.setDoInput(true); // 允许输入流，即允许下载
            conn.setDoOutput(true); // 允许输出流
            // 1:json 4:form
            if(type==1){
                conn.setRequestProperty("Content-Type", "application/json");
            }else if(type==4){
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            conn.setRequestMethod("POST");

           os = conn.getOutputStream();
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Writes in slices of at most 2048 bytes; a 5000-byte body goes out as 2048, 2048 and 904,
        // with bytesLeft reaching 0.
        if(data!=null&&data.length!=0){
            try
            {
                int len=data.length;
                int bytesWritten = 0;
                int bytesLeft = len;
                int maxPacketSize = 2048;
                int bufferSize;
                for(; bytesLeft > 0; bytesLeft -= bufferSize ){
                    if(bytesLeft < maxPacketSize){
                        bufferSize = bytesLeft;
                    }else{
                        bufferSize = maxPacketSize;
                    }
                    os.write(data, bytesWritten, bufferSize);
                    bytesWritten += bufferSize;
                }

                os.flush();
                os.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected ChannelRet doInBackground(String... params)
    {
        QLog.d("Http Task --", params[0]);
        // The raw parameter is logged first, and the URL actually opened is the one DeviceUtil
        // builds from it.
        strUrl = DeviceUtil.GetUrlSuffix(params[0]);
        long start =System.currentTimeMillis();

        // Result code 1 means no usable URL, so no connection is made.
        if (strUrl == null || strUrl.equals(""))
        {
            return new ChannelRet(1, null,System.currentTimeMillis()-start);
        }
        InputStream is = null;
        try
        {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            //接收端保持连接
            conn.setReadTimeout(push?180*1000:10 * 1000);
            conn.setUseCaches(false);
            // Headers must be set before postStyle or postFormDate open the output stream, because
            // request properties cannot change once connected.
            loadCookie(conn);
            // 设置请求方式 1:json 2:get 3:文件表单 4:form
            if (type == 1||type==4)
            {
                postStyle(conn,postData,type);
            }else if(type == 2){
                conn.setRequestMethod("GET");
            }else if (type==3){
                postFormDate(conn);
            }
            // For GET this call is what sends the request; for the POST types it sends the body
            // written above, then waits for the status.
            int code = conn.getResponseCode();
            QLog.d("HTTP --", "ResponseCode " + code);

            // 请求成功
            if (code == 200)
            {
                // Cookies are stored only from 200 responses, so an error response never replaces
                // the stored cookie.
                saveCookie(conn);
                is = conn.getInputStream();
                String encoding = conn.getContentEncoding();
                if (encoding != null && encoding.contains("gzip"))
                {
                    is = new GZIPInputStream(is);
                }
                else
                {
                    // 未声明编码时按gzip魔数判断
                    is = new BufferedInputStream(is);
                    // mark(2) lets the two peeked bytes be read again: if they are 0x1F then 0x8B
                    // the stream is unzipped, otherwise reset returns them to the reader
                    // untouched.
                    is.mark(2);
                    byte[] header = new byte[2];
                    int result = is.read(header);
                    is.reset();
                    if (result != -1 && header[1] == (byte) 0x8B && header[0] == (byte) 0x1F)
                    {
                        is = new GZIPInputStream(is);
                    }
                }
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufr = new BufferedReader(isr);
                String result = null;
                StringBuffer buffer = new StringBuffer();
                // readLine drops line breaks, so a multi-line body arrives as one joined string,
                // and trim then strips outer whitespace.
                while ((result = bufr.readLine()) != null)
                {
                    buffer.append(result);
                }
                ChannelRet channelRet;
                
                // Code 0 carries the body; code -1 means status 200 with an empty body.
                if (buffer != null&&buffer.length() != 0)
                {
                    channelRet= new ChannelRet(0, buffer.toString().trim(),System.currentTimeMillis()-start);
                }else{
                    channelRet= new ChannelRet(-1, null,System.currentTimeMillis()-start);
                }
                return channelRet;
            }
            // 返回错误码
            else
            {
                // Code 2 means any status other than 200, and its text is "ResponseCode: "
                // followed by the number, e.g. "ResponseCode: 404".
                String err = "ResponseCode: " + code;
                ChannelRet channelRet = new ChannelRet(2, err,System.currentTimeMillis()-start);
                return channelRet;
            }
        }
        catch (Exception e)
        {
           // Code 3 carries the exception text. Every ChannelRet also carries the milliseconds
           // elapsed since start.
           ChannelRet  channelRet = new ChannelRet(3, e.toString(),System.currentTimeMillis()-start);
            return channelRet;
        }finally{
            // Only the response stream is closed here; the write streams were handled in postStyle
            // and postFormDate.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    public void loadCookie(HttpURLConnection conn)
    {
        String c = DeviceUtil.loadCookie();
        // Logs only whether a cookie exists, never its value.
        QLog.d("load cookie --", c != null ? "present" : "null");
        conn.setRequestProperty("Cookie", c);
    }

    @Override
    protected void onPostExecute(ChannelRet result)
    {
        // Runs on the UI thread, and push alone decides which of the two callbacks receives the
        // result.
        if(push){
            channelBack.callback(result);
        }else{
            uiBack.callback(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
    }

    public void saveCookie(HttpURLConnection conn)
    {
        Map<String, List<String>> header = conn.getHeaderFields();
        // The list is passed to DeviceUtil unchanged, even when no header matched this key and it
        // is null.
        List<String> list = header.get("set-cookie");
        DeviceUtil.synCookies(list);
    }

}
