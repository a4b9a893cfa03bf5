/*
 * Uploads a local file to an object URL with one HTTP PUT on its own thread, and leaves the
 * outcome in public fields. run checks its inputs, opens the file, builds the URL, may sign the
 * request with a SignGenerator instance or OssClient.buildAuthorization, streams the file in 100
 * KiB chunks while reporting progress, then checks the status and keeps the ETag. Failures,
 * including cancellation by the progress callback or an interrupt, are caught at the top of run
 * and stored in exception, so a caller starts the thread, calls waitForCompletion, and checks
 * exception before eTag.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;

class FileUploadThread extends NamedThread {
    final ProgressCallback progressListener;
    final String objectUrl;
    /**
     * The file length read in run is both the Content-Length and the progress total.
     */
    final String filePath;
    final boolean useLocalSigner;
    final boolean useSignature;

    final String endpoint;
    final String bucket;

    final String accessKeyId;
    final String accessKeySecret;

    /**
     * Set only after a 2xx reply, from the ETag response header; stays null on any failure.
     */
    public String eTag;
    /**
     * Public so that interrupt, called from another thread, can disconnect it; null until run
     * opens it.
     */
    public HttpURLConnection connection;
    public Exception exception;  // this will be assigned if exception throws.
    public FileUploadThread(String threadName, String objectUrl, String filePath, boolean useLocalSigner, boolean useSignature, String endpoint, String bucket, String accessKeyId, String accessKeySecret, ProgressCallback progressListener)
    {
        super(threadName);
        this.objectUrl = objectUrl;
        this.filePath = filePath;
        this.useLocalSigner = useLocalSigner;
        this.useSignature = useSignature;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.progressListener = progressListener;
    }

    /**
     * Returns only after run has ended, and the join makes eTag and exception visible here; an
     * interrupt of the waiting thread interrupts the upload and restarts the wait.
     */
    public void waitForCompletion() {
        try{this.join();} catch(InterruptedException e) {this.interrupt();e.printStackTrace();waitForCompletion();}
    }

    @Override
    public void interrupt()
    {
        super.interrupt();
        if (connection!= null) {
            // Disconnecting stops blocking socket I/O, which Thread.interrupt alone does not wake.
            connection.disconnect();
        }
    }


    @Override
    public void run() {

        super.run();

        SignGenerator signGenerator = null;
        FileInputStream fis = null;
        OutputStream os = null;
        try {
            // Both checks come before anything is opened, so a null input leaves nothing to close.
            if (objectUrl == null)  throw  new NullPointerException("OSS.uploadFileToUrl: url is null");
            if (filePath == null)   throw  new NullPointerException("OSS.uploadFileToUrl: file name is null");

            if (useLocalSigner)
            {
                // The signer is fetched whenever useLocalSigner is set, even without useSignature,
                // so a null instance fails the upload before connecting.
                signGenerator = SignGenerator.getInstance();
                if(signGenerator == null) throw  new NullPointerException("OSS.delete: signGenerator is null");
            }

            try {
                File file = new File(filePath);
                // The file is opened before any connection is made, so a missing file fails
                // without touching the network.
                fis = new FileInputStream(file);

                // endpoint and objectUrl are joined with no separator; without useSignature,
                // objectUrl must be a complete URL.
                URL url = new URL((useSignature ? endpoint : "")+objectUrl);
                // This is a JVM-wide system property, so it stays set for every later connection
                // in the process.
                System.setProperty("sun.net.http.allowRestrictedHeaders", "true");    //允许某些特权header设置

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Length", String.valueOf(file.length()));

                String gmtDate = "";

                if (useSignature) {
                    String methods = "PUT";
                    gmtDate = OssClient.getGmtDate();

                    String canonicalizedOSSHeaders = "";
                    String contentType = "application/octet-stream";
                    String contentMd5 = "";

                    // With date D, bucket b and objectUrl k this is PUT, empty MD5,
                    // application/octet-stream, D and /b/k, joined by newlines; the Content-Type
                    // and Date headers must carry the same values, since both are signed.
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
                        // A signing failure is only logged, and the request still goes out with an
                        // empty Authorization value.
                        Log.e("OSSException", "Get OSS signature failed!");
                    }

                    connection.setRequestProperty("Date", gmtDate);
                    connection.setRequestProperty("Authorization", authorization);
                }

                // Every request header must be set before this call, because opening the output
                // stream commits them. An interrupt that came before the connection was open
                // stops the upload here.
                if (isInterrupted()) throw new InterruptedException("OSS.uploadFileToUrl: uploading is interrupted");
                os = connection.getOutputStream();

                long fileLength = file.length();
                int MAX_BUFFER_SIZE = 100 << 10; //100k
                byte[] buffer = new byte[MAX_BUFFER_SIZE];

                int byteCount = 0;//整条带宽长度
                int bytesRead = 0;//一次读的字节长度
                // Example: a 250000-byte file is sent as writes of 102400, 102400 and 45200, with
                // progress reported as 102400, 204800 and 250000 of 250000.
                while ((bytesRead = fis.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    byteCount += bytesRead;
                    // Returning false cancels the upload; this InterruptedException is not an
                    // IOException, so it skips the inner catches, still runs the finally block,
                    // and lands in exception.
                    if (progressListener != null && !progressListener.onProgress(byteCount, fileLength)) {
                        throw new InterruptedException("OSS.uploadFileToUrl: uploading is interrupted");
                    }
                }
                os.flush();

                int responseCode = connection.getResponseCode();
                // Any status outside 200..299 is a failure, and the error body is read only to be
                // logged.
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
                        // Thrown from finally, so it replaces anything the logging block threw.
                        throw new NetworkErrorException("OSS.uploadBufferToUrl: uploading failed");
                    }

                }

                eTag = connection.getHeaderField("ETag");
            } catch (FileNotFoundException e) {
                // FileNotFoundException and MalformedURLException are both IOExceptions, so their
                // clauses must stay above the IOException one to keep their own messages.
                throw new FileNotFoundException("OSS.uploadFileToUrl: file does not exist");
            } catch (MalformedURLException e) {
                throw new InvalidParameterException("OSS.uploadFileToUrl: bad url format");
            } catch (IOException e) {
                // A null os means the failure came before the output stream opened, while
                // connecting, and is reported as NetworkErrorException; later failures become a
                // plain IOException.
                if(os == null) throw new NetworkErrorException("OSS.uploadFileToUrl: can not connect to url:" + objectUrl);
                throw new IOException("OSS.uploadFileToUrl: error occurred while uploading");
            } finally {
                // The output stream is closed before the file stream, then the connection (and
                // with it any error stream) is released. The outer catch stores any close failure
                // as well.
                if (os != null) os.close();
                if (fis != null) fis.close();
                if (connection != null) connection.disconnect();
            }
        } catch(Exception e) {
            // Nothing is rethrown, so the thread always ends normally and exception is the only
            // failure signal.
            exception = e;
        }
    }
}
