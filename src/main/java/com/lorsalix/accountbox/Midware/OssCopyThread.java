/*
 * Runs one server-side object copy on its own thread. run builds a PUT to the target key that
 * carries the copy-source header, signs it when signed is set, and treats any 2xx status as
 * success. Failures are caught and stored in error rather than thrown, so a caller starts the
 * thread, waits with awaitFinish and then checks error. interrupt also disconnects the live
 * connection so that a blocked request can end early.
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

// 通过带 x-oss-copy-source 头的 PUT 请求，将 sourceKey 对应的对象拷贝到 objectKey
class OssCopyThread extends NamedThread
{
    /**
     * Key of the object to copy from; it follows /bucket/ both in the header and in the signed
     * string.
     */
    final String        sourceKey;
    final boolean       useSignGenerator;
    /**
     * When false, no Authorization, Date or Content-Type header is sent and objectKey alone forms
     * the URL.
     */
    final boolean       signed;
    final String        host;
    final String        objectKey;
    final String        bucket;
    final String        accessKeyId;
    final String        accessKeySecret;

    /**
     * Assigned in run and read by interrupt on another thread to break off the request.
     */
    public HttpURLConnection   connection;
    /**
     * Stays null after a successful run; otherwise holds the exception that ended it.
     */
    public Exception           error;
    
    public OssCopyThread
    (
        String  threadName
    ,   String  sourceKey
    ,   boolean useSignGenerator
    ,   boolean signed
    ,   String  host
    ,   String  objectKey
    ,   String  bucket
    ,   String  accessKeyId
    ,   String  accessKeySecret
    )
    {
        super(threadName);
        this.sourceKey          = sourceKey;
        this.useSignGenerator   = useSignGenerator;
        this.signed             = signed;
        this.host               = host;
        this.objectKey          = objectKey;
        this.bucket             = bucket;
        this.accessKeyId        = accessKeyId;
        this.accessKeySecret    = accessKeySecret;
    }
    
    // 等待线程工作执行完毕
    public void awaitFinish()
    {
        try
        {
            join();
        }
        catch (InterruptedException e)
        {
            // If the waiting thread is interrupted, the copy is aborted and the wait starts over,
            // so this method still returns only after run ends.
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
        if(connection != null)
        {
            // Thread interruption alone does not stop blocking network I/O, so the connection is
            // disconnected as well.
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
            // A null source key fails here, before any connection is opened.
            if(sourceKey == null)
                throw new NullPointerException("OSS.delete: url is null");

            SignGenerator signGenerator = null;
            if(useSignGenerator)
            {
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null)
                    throw new NullPointerException("OSS.delete: signGenerator is null");
            }

            try
            {
                //拷贝
                URL targetUrl = new URL((signed ? host : "")+objectKey);
                // For a signed request the URL is host followed by objectKey; unsigned, objectKey
                // must be a full URL, otherwise the resulting MalformedURLException becomes
                // InvalidParameterException.
                connection = (HttpURLConnection) targetUrl.openConnection();
                connection.setRequestMethod("PUT"); // 提交模式
                
                // 通过请求实例的setRequestProperty()方法来向请求消息中添加头
                
                if(signed)
                {
                    // 计算签名
                    String  gmtDate = OssClient.getGmtDate();
                    // The string to sign has one field per line: method, empty MD5, content type,
                    // date, the copy-source header, then /bucket/objectKey. For bucket b, source a
                    // and target c it ends with x-oss-copy-source:/b/a, a newline and /b/c.
                    String  stringToSign = "";
                    stringToSign += "PUT\n";                                              // method
                    stringToSign += "\n";                                                  // MD5
                    stringToSign += "application/x-www-form-urlencoded\n";                 // Content-Type
                    stringToSign += gmtDate+"\n";                                          // Date
                    stringToSign += "x-oss-copy-source:"+"/"+bucket+"/"+sourceKey+"\n";    //x-oss-copy-source 系统头
                    stringToSign += "/"+bucket+"/";                                        // CanonicalizedResource
                    stringToSign += objectKey;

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
                        // If signing throws, signature stays empty and the request is still sent
                        // with that value.
                        Log.e("OSSException","Get OSS signature failed!");
                    }
                    
                    // 添加HTTP头
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    connection.setRequestProperty("Date", gmtDate);
                    connection.setRequestProperty("Authorization", signature);
                    
                }
                // Sent on every request, signed or not, because it names the object to copy.
                connection.setRequestProperty("x-oss-copy-source", "/"+bucket+"/"+sourceKey);
                    
                // getResponseCode sends the bodiless PUT and waits for the status; any code from
                // 200 to 299 leaves error null.
                if(connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= 299)
                { 
                     
                }
                else
                {
                    try
                    {
                        String line;
                        StringBuffer errorMsg = new StringBuffer();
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
                    // NetworkErrorException is not an IOException, so it skips the catches below
                    // and reaches error through the outer catch.
                    throw new NetworkErrorException("OSS.delete: delete failed");
                } 
            }
            catch (MalformedURLException e)
            {
                throw new InvalidParameterException("OSS.delete: bad url format");
            }
            catch (IOException e)
            {
                if(os == null)
                    throw new NetworkErrorException("OSS.delete: can not connect to url:"+sourceKey);
                throw new IOException("OSS.delete: error occurred while uploading");
            }
            finally
            {
                if(os != null)
                    os.close();
                if(connection != null)
                    connection.disconnect();
            }
        }
        catch(Exception e)
        {
            // Every failure, from a null key to a bad status, ends up here instead of escaping the
            // thread.
            error = e;
        } 
    }
};
