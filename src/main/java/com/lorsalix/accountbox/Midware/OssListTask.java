/*
 * Lists the objects under a bucket URL on a worker thread, two keys per request, and appends one
 * FileInfo for each returned entry to the caller's list. run builds a GET with an optional prefix
 * and a marker, signs it when signed is set, and pull-parses the XML reply. A full page that
 * carries a NextMarker leads to OssClient.listObjects with that marker and the same list, so later
 * pages land in the same list. Failures go into error rather than being thrown. Callers start the
 * thread, call awaitCompletion, and can cancel through interrupt.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;
import android.util.Xml;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class OssListTask extends NamedThread {

    /**
     * Output list shared with the caller. Entries already in it are left alone, and sizeBefore
     * separates this page's additions from them.
     */
    final List      objects;
    final boolean   useSignGenerator;
    final String    prefix;
    final String    bucketUrl;
    final boolean   signed;
    final String    bucket;
    final String    accessKeyId;
    final String    accessKeySecret;
    /**
     * Key after which this page starts. A null or blank value is sent as an empty marker.
     */
    final String    marker;

    public Exception        error;
    public HttpURLConnection connection;

    public OssListTask(String threadName,List objects, boolean useSignGenerator, String marker,String prefix,
                String bucketUrl, boolean signed, String bucket,
                String accessKeyId, String accessKeySecret)
    {
        super(threadName);

        this.objects            = objects;
        this.useSignGenerator   = useSignGenerator;
        this.marker             = marker;
        this.prefix             = prefix;
        this.bucketUrl          = bucketUrl;
        this.signed             = signed;
        this.bucket             = bucket;
        this.accessKeyId        = accessKeyId;
        this.accessKeySecret    = accessKeySecret;
    }

    /**
     * If the waiting thread is interrupted, this task is interrupted too, which closes its
     * connection, and the wait starts over, so this returns only after run has ended.
     */
    public void awaitCompletion()
    {
        try { join(); }
        catch (InterruptedException e)
        {
            interrupt();
            e.printStackTrace();
            awaitCompletion();
        }
    }

    @Override
    public void interrupt()
    {
        // Interrupting a thread does not wake it from a blocking socket read, so the connection is
        // also disconnected.
        super.interrupt();

        if(connection != null)
            connection.disconnect();
    }

    @Override
    public void run()
    {
        super.run();

        try {
            // Counted before the request so that the paging check below can tell how many entries
            // this page added.
            int sizeBefore = objects.size();
            SignGenerator signGenerator = null;

            if(useSignGenerator){
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null)
                    throw new NullPointerException("OSS.delete: signGenerator is null");
            }

            String setMarker = marker;
            // URLEncoder.encode throws on null, so a missing marker becomes an empty string before
            // encoding.
            if (AppUtils.isBlank(marker))
                setMarker = "";

            URL url = null;
            try {
                // A prefix is sent only when it is non-blank after trimming. Each request asks for
                // at most two keys, so long listings take several requests. Both values are
                // URL-encoded, with a space as %20.
                String encMarker = URLEncoder.encode(setMarker, "UTF-8").replace("+", "%20");
                if (null != prefix && 0 != prefix.trim().length()) {
                    url = new URL(bucketUrl + "?prefix=" + URLEncoder.encode(prefix, "UTF-8").replace("+", "%20") + "&max-keys=2&marker=" + encMarker);
                } else
                    url = new URL(bucketUrl + "?max-keys=2&marker=" + encMarker);
            }catch (MalformedURLException e){
                throw new InvalidParameterException("OSS.listobject: bad url format");
            }
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            // Only signed requests carry Date and Authorization headers.
            if(signed){
                String date = OssClient.getGmtDate();

                // The resource part is just "/bucket/", with neither prefix nor marker.
                // Content-Type and date must equal the header values set below. With bucket "b"
                // the text ends in "/b/".
                String stringToSign = "";
                stringToSign += "GET\n";
                stringToSign += "\n";
                stringToSign += "application/x-www-form-urlencoded\n";
                stringToSign += date + "\n";
                stringToSign += "/" + this.bucket + "/";

                String signature = "";
                try {
                    if(useSignGenerator){
                        byte[] signByte = stringToSign.getBytes();
                        int signLength = stringToSign.getBytes().length;
                        signature = signGenerator.getSign(signByte, signLength);
                        String debugSignature = OssClient.buildAuthorization("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", stringToSign);
                    }else{
                        signature = OssClient.buildAuthorization(this.accessKeyId, this.accessKeySecret, stringToSign);
                    }
                }catch (Exception e){
                    Log.e("OSSException", "Get OSS signature failed!");
                }

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Date",          date);
                connection.setRequestProperty("Authorization", signature);

            }


            // Any 2xx status is parsed as a listing. Every other status goes to the error branch,
            // which ends in a NetworkErrorException.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <=299)
            {
                //将TXML文件中的值赋给parse进行解析
                BufferedReader br = null;
                String nextMarker = null;
                FileInfo fileInfo = null;
                try {
                    br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    XmlPullParser parse = Xml.newPullParser();
                    parse.setInput(br);
                    int eventType = parse.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:

                                break;

                            // Key, Size and ETag are expected only inside Contents, whose start
                            // tag creates fileInfo. Outside it, fileInfo is null, and the
                            // resulting exception is rethrown wrapped in NetworkErrorException, as
                            // is a non-numeric Size.
                            case XmlPullParser.START_TAG:
                                //判断当前事件是否为标签元素事件
                                if (parse.getName().equals("Contents")) {
                                    fileInfo = new FileInfo();
                                } else if (parse.getName().equals("Key")) {
                                    // This next() moves onto the text event so that getText
                                    // returns the value. The loop's own next() then steps past it
                                    // to the end tag.
                                    eventType = parse.next();
                                    fileInfo.url = parse.getText();
                                } else if (parse.getName().equals("Size")) {
                                    eventType = parse.next();
                                    fileInfo.contentLength = Long.parseLong(parse.getText());
                                } else if (parse.getName().equals("ETag")) {
                                    eventType = parse.next();
                                    fileInfo.eTag = parse.getText();
                                } else if (parse.getName().equals("NextMarker")) {
                                    eventType = parse.next();
                                    nextMarker = parse.getText();
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                //判断当前结束标签是否为需要结束标签
                                if (parse.getName().equals("Contents")) {
                                    // An entry is added only when its Contents element closes, so
                                    // each FileInfo is added once, with whatever fields appeared
                                    // inside it.
                                    objects.add(fileInfo);
                                    fileInfo = null;
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parse.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new NetworkErrorException(e);
                } finally {
                    if (br != null)
                        br.close();
                }
                // A full page came back with a marker: fetch the next page
                if (objects.size() - sizeBefore == 2 && nextMarker != null) {
                    OssClient.listObjects(objects, bucketUrl, bucket, accessKeyId, accessKeySecret, prefix, nextMarker, signed, useSignGenerator);
                }
            }else {
                //打印异常信息
                BufferedReader br = null;
                try {
                    // The body only goes to the log. A null error stream ends up in the Throwable
                    // handler.
                    br    = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                    Log.e("OSSException", "code:" + new String(connection.getResponseCode() + " ") + "error: " + sb.toString());
                }catch (Throwable e){
                    // the failure below is reported either way
                }finally {
                    if (br != null)
                        br.close();
                }
                throw new NetworkErrorException("OSS.listobject: listobject failed");
            }
        }catch (MalformedURLException e){
            // MalformedURLException extends IOException, so its handler must come first to be
            // reachable. The connection-failure message names the prefix rather than the URL.
            error = new InvalidParameterException("OSS.listobject: bad url format");
        }catch (IOException e){
            error = new NetworkErrorException("OSS.listobject: can not connect to url:" + prefix);
        }catch (Exception e){
            error = e;
        }
    }
}
