/*
 * Uploads an in-memory byte array to an object URL with one HTTP PUT on its own thread, and leaves
 * the outcome in public fields instead of returning it. The constructor fixes every input. run
 * builds the URL, may add Date and Authorization headers signed by a SignGenerator instance or by
 * OssClient.buildAuthorization, streams the bytes in 100 KiB chunks while reporting progress, then
 * checks the status code and keeps the ETag. Failures are caught at the top of run and stored in
 * exception, so a caller starts the thread, calls waitForCompletion, and checks exception before
 * eTag.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;

class BufferUploadThread extends NamedThread {
    final ProgressCallback progressListener;
    final String objectUrl;
    /**
     * Must be non-null and non-empty; run rejects both cases before any connection is opened, and
     * its length is both the Content-Length and the progress total.
     */
    final byte[] data;
    final boolean useLocalSigner;
    /**
     * When true, endpoint is prefixed to objectUrl and signed Date and Authorization headers are
     * added; when false, objectUrl alone must be a complete URL.
     */
    final boolean useSignature;
    final String endpoint;
    final String bucket;

    final String accessKeyId;
    final String accessKeySecret;

    /**
     * Set only after a 2xx reply, from the ETag response header; stays null on any failure.
     */
    public String eTag;
    public Exception exception;  // this will be assigned if exception throws.
    public HttpURLConnection connection;
    public BufferUploadThread(String threadName, String objectUrl, byte[] data, boolean useLocalSigner, boolean useSignature, String endpoint, String bucket, String accessKeyId, String accessKeySecret, ProgressCallback progressListener)
    {
        super(threadName);
        this.objectUrl = objectUrl;
        this.data = data;
        this.useLocalSigner = useLocalSigner;
        this.useSignature = useSignature;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.progressListener = progressListener;
    }

    /**
     * Returns only after run has ended, and the join makes eTag and exception written by run
     * visible here. If the waiting thread is itself interrupted, the upload is interrupted too and
     * the wait starts over.
     */
    public void waitForCompletion() {
        try{this.join();} catch(InterruptedException e) {this.interrupt();e.printStackTrace();waitForCompletion();}
    }

    @Override
    public void interrupt()
    {
        super.interrupt();
        if (connection!= null) {
            // Disconnecting is what stops blocking socket I/O, since Thread.interrupt alone does
            // not wake a thread blocked in a network read or write.
            connection.disconnect();
        }
        Log.e("AccountBox", "conn is null" + (connection == null));
    }


    @Override
    public void run() {
        super.run();

        SignGenerator signGenerator = null;
        ByteArrayInputStream inputStream = null;
        OutputStream os = null;

        try {
            if (objectUrl == null)  throw  new NullPointerException("OSS.uploadBufferToUrl: url is null");
            if (data == null || data.length == 0)   throw  new NullPointerException("OSS.uploadBufferToUrl: file name is null");

            // The signer is looked up whenever useLocalSigner is set, even if useSignature is
            // false, so a null instance fails the upload before connecting.
            if (useLocalSigner)
            {
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null) throw  new NullPointerException("OSS.delete: signGenerator is null");
            }

            try {
                inputStream = new ByteArrayInputStream(data);

                // The two strings are joined with no separator, so any slash between them must
                // already be in endpoint or objectUrl.
                java.net.URL url = new URL((useSignature ? endpoint : "")+objectUrl);
                // This is a JVM-wide system property, so it stays set for every later connection
                // in the process.
                System.setProperty("sun.net.http.allowRestrictedHeaders", "true");    //允许某些特权header设置

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Length", String.valueOf(data.length));

                String gmtDate = "";

                if (useSignature) {
                    String methods = "PUT";
                    gmtDate = OssClient.getGmtDate();

                    String canonicalizedOSSHeaders = "";
                    String contentType = "application/octet-stream";
                    String contentMd5 = "";

                    // With date D, bucket b and objectUrl k this is PUT, an empty MD5 line,
                    // application/octet-stream, D and /b/k, joined by newlines; Content-Type and
                    // Date sent on the request must equal these values, since both are signed.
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
                        // A signing failure is only logged, and the request still goes out with
                        // the empty authorization string.
                        Log.e("OSSException", "Get OSS signature failed!");
                    }

                    connection.setRequestProperty("Date", gmtDate);
                    connection.setRequestProperty("Authorization", authorization);
                }

                // Opening the output stream connects and commits the headers, so every
                // setRequestProperty call must come first; an IOException before this point leaves
                // os null.
                os = connection.getOutputStream();

                long fileLength = data.length;
                int MAX_BUFFER_SIZE = 100 << 10; //100k
                byte[] buffer = new byte[MAX_BUFFER_SIZE];

                int byteCount = 0;//整条带宽长度
                int bytesRead = 0;//一次读的字节长度
                // Example: 250000 bytes go out as writes of 102400, 102400 and 45200, with
                // progress reported as 102400, 204800 and 250000 of 250000.
                while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    byteCount += bytesRead;
                    // Returning false from onProgress cancels the upload; the InterruptedException
                    // is not an IOException, so it skips the inner catches, the streams are still
                    // closed, and it ends up in exception.
                    if (progressListener != null && !progressListener.onProgress(byteCount, fileLength)) {
                        throw new InterruptedException("OSS.uploadBufferToUrl: uploading is interrupted");
                    }
                }
                os.flush();

                int responseCode = connection.getResponseCode();
                if (responseCode < HttpURLConnection.HTTP_OK || responseCode > 299) {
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
                        // Thrown from finally, so it replaces anything the logging block threw,
                        // and every non-2xx reply surfaces as this one exception.
                        throw new NetworkErrorException("OSS.uploadBufferToUrl: uploading failed");
                    }

                }

                eTag = connection.getHeaderField("ETag");
            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException, so this clause must stay
                // above the IOException one.
                throw new InvalidParameterException("OSS.uploadBufferToUrl: bad url format");
            } catch (IOException e) {
                // A null os means the failure came while connecting, reported as
                // NetworkErrorException; failures while writing or reading the reply become a
                // plain IOException.
                if(os == null) throw new NetworkErrorException("OSS.uploadBufferToUrl: can not connect to url:" + objectUrl);
                throw new IOException("OSS.uploadBufferToUrl: error occurred while uploading");
            } finally {
                if (os != null) os.close();
                if (inputStream != null) inputStream.close();
            }
        } catch(Exception e) {
            // Nothing is rethrown, so the thread always ends normally and exception is the only
            // failure signal.
            exception = e;
        }
    }
}
