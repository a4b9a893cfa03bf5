/*
 * Runs one HTTP HEAD request on its own thread and keeps the outcome in public fields: fileInfo
 * when the server answers 2xx, otherwise error holding the exception, because run itself never
 * throws. A caller starts the thread, calls awaitFinish, then reads fileInfo or error. When signed
 * is set, host is prefixed to url and Date and Authorization headers are added, with the signature
 * made by SignGenerator or from the access key pair. interrupt also disconnects the open
 * connection so a blocked request can end.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;

// 获取单个文件信息
class OssFileInfoThread extends NamedThread
{
    final String        url;
    final boolean       useSignGenerator;
    final boolean       signed;
    final String        host;
    final String        bucket;
    final String        accessKeyId;
    final String        accessKeySecret;

    /**
     * Assigned inside run once the connection is opened; interrupt reads it from another thread to
     * cut the request short.
     */
    public HttpURLConnection   connection;
    public FileInfo            fileInfo;
    public Exception           error;
    
    public OssFileInfoThread(String threadName,String url,boolean useSignGenerator,boolean signed,String host,String bucket,String accessKeyId,String accessKeySecret)
    {
        super(threadName);
        this.url                = url;
        this.useSignGenerator   = useSignGenerator;
        this.signed             = signed;
        this.host               = host;
        this.bucket             = bucket;
        this.accessKeyId        = accessKeyId;
        this.accessKeySecret    = accessKeySecret;
    }
    
    // 等待线程工作执行完毕
    public void awaitFinish()
    {
        try
        {
            // If the waiting thread is interrupted, the worker is interrupted too, which drops its
            // connection, and the join is retried, so this returns only after run has ended.
            join();
        }
        catch (InterruptedException e)
        {
            this.interrupt();
            e.printStackTrace();
            awaitFinish();
        }
    }
    
    // 中止
    @Override
    public void interrupt()
    {
        super.interrupt();
        // If run has not opened a connection yet, only the thread's interrupt flag is set.
        if(connection != null)
        {
            connection.disconnect();
        }
    }

    @Override
    public void run()
    {
        super.run();

        OutputStream    os      = null;
        
        try
        {
            // A null url is reported through error like every other failure here, since the outer
            // catch stores it.
            if(url == null)
                throw new NullPointerException("OSS.uploadFileToUrl: url is null");

            SignGenerator signGenerator = null;
            if(useSignGenerator)
            {
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null)
                    throw new NullPointerException("OSS.delete: signGenerator is null");
            }

            try
            {
                // Signed requests treat url as a path under host; unsigned ones use url as the
                // complete address.
                URL connectUrl = new URL((signed ? host : "")+url);
                System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
                connection = (HttpURLConnection) connectUrl.openConnection();
                connection.setRequestMethod("HEAD"); // 提交模式
                
                // 通过请求实例的setRequestProperty()方法来向请求消息中添加头
                
                if(signed)
                {
                    // 计算签名
                    String  gmtDate = OssClient.getGmtDate();
                    // Example: bucket "b", url "dir/f.apk" and date D give
                    // "HEAD\n\n\nD\n/b/dir/f.apk", where the two blank lines stand for the absent
                    // MD5 and Content-Type.
                    String  stringToSign = "";
                    stringToSign += "HEAD\n";                                              // method
                    stringToSign += "\n";                                                  // MD5
                    stringToSign += "\n";                                                  // Content-Type
                    // gmtDate is computed once and also sent as the Date header below, so the
                    // signed date and the header always match.
                    stringToSign += gmtDate+"\n";                                          // Date
                    stringToSign += "/"+bucket+"/";                                        // CanonicalizedResource
                    stringToSign += url;

                    String signature = "";

                    try
                    {
                        if(useSignGenerator)
                        {
                            byte[] signByte = stringToSign.getBytes();
                            signature = signGenerator.getSign(signByte,signByte.length);
                        }
                        else 
                        {
                            signature = OssClient.buildAuthorization(accessKeyId,accessKeySecret,stringToSign);
                        }
                    }
                    catch(Exception e)
                    {
                        // A signing failure is only logged; the request still goes out with the
                        // Authorization header set from signature as it stands.
                        Log.e("OSSException","Get OSS signature failed!");
                    }
                    
                    // 添加HTTP头
                    connection.setRequestProperty("Date", gmtDate);
                    connection.setRequestProperty("Authorization", signature);
                }
                    
                // Any status from 200 to 299 inclusive counts as success.
                if(connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= 299)
                {
                    FileInfo    info = new FileInfo();
                    // getContentLength returns -1 when the server sends no length or the value
                    // does not fit an int.
                    info.contentLength = connection.getContentLength();
                    info.url           = connectUrl.toString();
                    info.eTag          = connection.getHeaderField("ETag");
                    fileInfo = info;
                }
                else
                {
                    try
                    {
                        String line;
                        StringBuffer errorMsg = new StringBuffer();
                        // getErrorStream can return null when the server sent no body; the lines
                        // read are joined without separators into a single log message.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getErrorStream()));
                        while ((line = in.readLine()) != null) {
                            errorMsg.append(line);
                        }
                        Log.e("OSSException","code:"+(new String(""+connection.getResponseCode()+" "))+"error: " + errorMsg.toString());
                    }
                    catch(Throwable t)
                    {
                        // 读取错误信息失败时忽略，仍按请求失败处理
                    }
                    // Not an IOException, so it passes the catches below and reaches the outer
                    // catch that stores it in error.
                    throw new NetworkErrorException("OSS.getFileInfo: uploading failed");
                }
            }
            catch (MalformedURLException e)
            {
                // InvalidParameterException is unchecked and is likewise caught by the outer
                // handler.
                throw new InvalidParameterException("OSS.getFileInfo: bad url format");
            }
            catch (IOException e)
            {
                if(os == null)
                    throw new NetworkErrorException("OSS.getFileInfo: can not connect to url:"+url);
                throw new IOException("OSS.getFileInfo: error occurred while uploading");
            }
            finally
            {
                if(os != null)
                    os.close();
            }
        }
        catch(Exception e)
        {
            error = e;
        }
    }
};
