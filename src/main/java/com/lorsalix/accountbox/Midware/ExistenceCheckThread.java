/*
 * Checks whether an object exists by sending an HTTP HEAD request on its own thread, and reports
 * the answer through the public exists and exception fields. run builds the URL, may add Date and
 * Authorization headers signed by a SignGenerator instance or OssClient.buildAuthorization, then
 * maps the status: 2xx to true, 404 to false, anything else to a NetworkErrorException. A caller
 * starts the thread, calls waitForCompletion, and must read exception before exists, because
 * exists keeps its default false when the check fails.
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

class ExistenceCheckThread extends NamedThread {
    final String objectUrl;
    final boolean useSignature;
    final boolean useLocalSigner;

    final String bucket;
    final String endpoint;

    final String accessKeyId;
    final String accessKeySecret;

    /**
     * Meaningful only when exception is null; it is false both after a 404 and after any failure.
     */
    public boolean exists;
    public HttpURLConnection connection;
    public Exception exception;
    public ExistenceCheckThread(String threadName, String objectUrl, boolean useLocalSigner, boolean useSignature, String endpoint, String bucket, String accessKeyId, String accessKeySecret) {
        super(threadName);
        this.objectUrl = objectUrl;
        this.useLocalSigner = useLocalSigner;
        this.useSignature = useSignature;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * Returns only after run has ended; if the waiting thread is interrupted, the check is
     * interrupted and the wait starts again.
     */
    public void waitForCompletion() {
        try{this.join();} catch(InterruptedException e) {this.interrupt();e.printStackTrace();waitForCompletion();}
    }

    @Override
    public  void interrupt() {
        super.interrupt();
        if (connection != null) {
            connection.disconnect();
        }
    }


    @Override
    public void run() {
        super.run();

        SignGenerator signGenerator = null;
        OutputStream os = null;

        try {
            if (objectUrl == null)  throw  new NullPointerException("OSS.uploadFileToUrl: url is null");

            if (useLocalSigner)
            {
                signGenerator = SignGenerator.getInstance();
                // The signer is fetched whenever useLocalSigner is set, even without useSignature,
                // so a null instance fails the check before connecting.
                if(signGenerator == null) throw  new NullPointerException("OSS.delete: signGenerator is null");
            }

            try {
                // endpoint and objectUrl are joined with no separator; without useSignature,
                // objectUrl must be a complete URL.
                URL url = new URL((useSignature ? endpoint : "")+objectUrl);

                System.setProperty("sun.net.http.allowRestrictedHeaders", "true");    //允许某些特权header设置

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");

                String gmtDate = "";

                if (useSignature) {
                    String methods = "HEAD";
                    gmtDate = OssClient.getGmtDate();

                    String canonicalizedOSSHeaders = "";
                    String contentType = "";
                    String contentMd5 = "";


                    // No Content-Type is sent with a HEAD, so its line stays empty: HEAD, empty
                    // MD5, empty type, the date, then /bucket/objectUrl, joined by newlines.
                    String stringToSign = methods + "\n"
                            + contentMd5 + "\n"
                            + contentType + "\n"
                            + gmtDate + "\n"
                            + canonicalizedOSSHeaders
                            + "/" + bucket + "/" + objectUrl;

                    String authorization = "";
                    try {
                        if (useLocalSigner) {
                            byte[] signByte = stringToSign.getBytes();
                            authorization = signGenerator.getSign(signByte, signByte.length);
                        } else {
                            authorization = OssClient.buildAuthorization(accessKeyId, accessKeySecret, stringToSign);
                        }
                    } catch (Exception e) {
                        // A signing failure is only logged, and the request goes out with an empty
                        // Authorization value.
                        Log.e("OSSException", "Get OSS signature failed!");
                    }
                    connection.setRequestProperty("Date", gmtDate);
                    connection.setRequestProperty("Authorization", authorization);
                }


                // The first getResponseCode call sends the request and waits for the reply, so all
                // headers must be set before it.
                if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= 299) {
                    exists = true;
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // 404 is the only status read as absence; any other non-2xx code, such as 403,
                    // fails the check instead.
                    exists = false;
                } else {
                    try{
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        StringBuffer sb = new StringBuffer();
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        Log.e("OSSException", "code:" + new String("" + connection.getResponseCode() + " ")
                                + "error: " + sb.toString());
                    }finally {
                        // Thrown from finally, so it replaces anything the logging block threw.
                        throw new NetworkErrorException("OSS.existFile: uploading failed");
                    }

                }
            } catch (MalformedURLException e) {
                // MalformedURLException is an IOException, so this clause must stay above the
                // IOException one.
                throw new InvalidParameterException("OSS.existFile: bad url format");
            } catch (IOException e) {
                if(os == null) throw new NetworkErrorException("OSS.existFile: can not connect to url:" + objectUrl);
                throw new IOException("OSS.existFile: error occurred while uploading");
            } finally {
                if (os != null) os.close();
            }
        } catch(Exception e) {
            // Nothing is rethrown, so the thread always ends normally and callers learn of failure
            // only through exception.
            exception = e;
        }
    }
}
