/*
 * Sends one HTTP DELETE for an object path on a worker thread and records any failure in error
 * instead of throwing it. run builds the URL and, when an endpoint is used, signs the request.
 * error stays null after a 2xx reply. Callers start the thread, call awaitCompletion, then read
 * error. interrupt, called from any thread, also disconnects the open connection.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;

class OssDeleteTask extends NamedThread {

    final String    url;
    final boolean   useSignGenerator;
    final boolean   useEndpoint;
    final String    endpoint;
    final String    bucket;
    final String    accessKeyId;
    final String    accessKeySecret;

    public Exception       error;
    /**
     * Assigned inside run and read by interrupt from another thread, so cancelling can close a
     * request that is in flight.
     */
    public HttpURLConnection connection;

    public OssDeleteTask(String threadName, String url, boolean useSignGenerator, boolean useEndpoint,
                  String endpoint, String bucket, String accessKeyId, String accessKeySecret)
    {
        super(threadName);

        this.url                = url;
        this.useSignGenerator   = useSignGenerator;
        this.useEndpoint        = useEndpoint;
        this.endpoint           = endpoint;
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
            if(url == null)
                throw new NullPointerException("OSS.delete: url is null");

            SignGenerator signGenerator = null;
            if(useSignGenerator){
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null)
                    throw new NullPointerException("OSS.delete: signGenerator is null");
            }

            URL url = null;
            try{
                url = new URL((useEndpoint ? endpoint : "") + this.url);
            }catch (MalformedURLException e){
                throw new InvalidParameterException("OSS.delete: bad url format");
            }

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("DELETE");

            if(useEndpoint){

                String date = OssClient.getGmtDate();

                // Content-Type and date appear here with the same values set as headers below, so
                // the two must change together. With bucket "b" and url "dir/a.txt" the text ends
                // in "/b/dir/a.txt".
                String stringToSign = "";
                stringToSign += "DELETE\n";
                stringToSign += "\n";
                stringToSign += "application/x-www-form-urlencoded\n";
                stringToSign += date + "\n";
                stringToSign += "/" + this.bucket + "/";
                stringToSign += this.url;

                String signature = "";

                try {
                    if(useSignGenerator){
                        byte[] signByte = stringToSign.getBytes();
                        int signLength = stringToSign.getBytes().length;
                        signature = signGenerator.getSign(signByte, signLength);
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

            if(connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= 299){
                return;
            }else
            {

                BufferedReader br = null;
                try {
                    // The error body is read only to log it with the status code. If reading
                    // fails, for example because there is no error stream, the same
                    // NetworkErrorException is thrown.
                    br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));

                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null)
                        sb.append(line);

                    Log.e("OSSException", "code:" + new String(connection.getResponseCode() + " ") + "error: " + sb.toString());
                }
                catch (Throwable e) { throw new NetworkErrorException("OSS.delete: delete failed"); }

                throw new NetworkErrorException("OSS.delete: delete failed");
            }

        }catch (MalformedURLException e){
            error = new InvalidParameterException("OSS.delete: bad url format");
        }catch (IOException e){
            // The local URL is scoped to the try block, so url here is the string field. The
            // NetworkErrorException thrown above reaches the general handler and is stored
            // unchanged.
            error = new NetworkErrorException("OSS.delete: can not connect to url:" + url);
        }catch (Exception e){
            error = e;
        }finally {
            // Releases the connection, and with it any error stream read above.
            if(connection != null)
                connection.disconnect();
        }
    }
}
