/*
 * Downloads one URL to a local file on its own thread. run opens a GET connection and, when the
 * endpoint prefix is on, adds Date and Authorization headers. It then streams the body to filePath
 * in 102,400-byte chunks, reporting progress, and stores any failure in error instead of throwing.
 * OssClient.downloadToFile starts the thread, calls waitForCompletion, then reads error. The
 * connection field is published so that interrupt, called from another thread, can disconnect it
 * and unblock a pending read.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;

class DownloadFileTask extends NamedThread
{
    final String                url;
    final String                accessKeyId;
    final String                accessKeySecret;
    /**
     * One flag drives two things: it prepends endpointPrefix to url and it turns on the signed
     * Date and Authorization headers.
     */
    final boolean               useEndpointPrefix;
    /**
     * Chooses between SignGenerator and an HMAC computed from accessKeyId and accessKeySecret; it
     * matters only when headers are signed.
     */
    final boolean               useLocalSignGenerator;
    final String                endpointPrefix;
    final String                bucket;
    final String                filePath;
    final ProgressCallback      listener;

    /**
     * Null after a successful run; read it only once waitForCompletion has returned.
     */
    public Exception            error;
    public HttpURLConnection    connection;

    public DownloadFileTask(String name, String url, String filePath, boolean useLocalSignGenerator, boolean useEndpointPrefix, String endpointPrefix, String bucket, String accessKeyId, String accessKeySecret, ProgressCallback listener)
    {
        super(name);

        this.url                    = url;
        this.accessKeyId            = accessKeyId;
        this.useEndpointPrefix      = useEndpointPrefix;
        this.useLocalSignGenerator  = useLocalSignGenerator;
        this.endpointPrefix         = endpointPrefix;
        this.bucket                 = bucket;
        this.accessKeySecret        = accessKeySecret;
        this.filePath               = filePath;
        this.listener               = listener;
    }

    public void waitForCompletion()
    {
        try
        {
            this.join();
        }
        catch (InterruptedException e)
        {
            // When the waiting thread is interrupted, the download is cancelled through this
            // object's interrupt, and the wait repeats. The method therefore returns only after
            // run has ended, and the caller's interrupt status stays cleared.
            interrupt();

            e.printStackTrace();

            //try again
            this.waitForCompletion();
        }
    }

    @Override
    public void interrupt()
    {
        super.interrupt();

        HttpURLConnection   connection;

        // The field is read once, so the null check and the disconnect see the same object.
        connection = this.connection;
        if (connection != null)
        {
            // Disconnecting makes a read blocked in run fail with an IOException, which run
            // reports through error.
            connection.disconnect();
        }
    }

    @Override
    public void run()
    {
        InputStream             inputStream;
        OutputStream            outputStream;
        Exception               error;
        HttpURLConnection       httpConn;
        SignGenerator           signGenerator;
        int                     contentLength;
        int                     readLength;
        int                     totalLength;
        byte[]                  buffer;
        String                  fullUrl;

        super.run();

        inputStream     = null;
        outputStream    = null;
        error           = null;
        try
        {
            // These checks fail before any network work, and the outer catch turns them into
            // error.
            if( this.url == null )
                throw new  NullPointerException("OSS downloadUrlToFile: url is null");

            if( this.filePath == null )
                throw new  NullPointerException("OSS downloadUrlToFile: file name is null");

            if (useLocalSignGenerator)
            {
                // Fetched before connecting, so a missing generator fails without opening a
                // connection.
                signGenerator = SignGenerator.getInstance();
                if (signGenerator == null)
                {
                    throw new NullPointerException("OSS.delete: signGenerator is null");
                }
            }
            else
                signGenerator = null;

            // With prefix "P" and url "a/b" the request goes to "Pa/b", while the signed resource
            // below uses url alone.
            fullUrl         = useEndpointPrefix?endpointPrefix+this.url:this.url;
            httpConn        = null;
            try
            {
                //! Open connection with URL
                URL  cUrl = new URL(fullUrl);
                httpConn = (HttpURLConnection)cUrl.openConnection();
                // Published before headers are added, so interrupt can disconnect even during
                // setup.
                this.connection = httpConn;
                httpConn.setRequestMethod("GET");

                if ( useEndpointPrefix )
                {
                    // getGmtDate's NetworkErrorException is not an IOException, so it skips the
                    // inner catches; finally runs and the outer catch stores it.
                    String date  = OssClient.getGmtDate();
                    // With bucket "b" and url "x" the string to sign is "GET\n\n\n" + date +
                    // "\n/b/x"; the MD5 and content-type lines are empty.
                    String toSign = "";
                    toSign += "GET\n"; // method
                    toSign += "\n"; // content md5
                    toSign += "\n"; // type
                    toSign += date + "\n"; // date
                    toSign += "/" + this.bucket + "/";
                    toSign += this.url;
                    String signature = "";
                    try
                    {
                        if (this.useLocalSignGenerator)
                        {
                            byte[] signByte = toSign.getBytes();
                            signature = signGenerator.getSign(signByte, signByte.length);
                        }
                        else
                            signature = OssClient.buildAuthorization(this.accessKeyId, this.accessKeySecret, toSign);
                    }
                    catch (Exception e)
                    {
                        // A signing failure is only logged; the request still goes out, with an
                        // empty Authorization value.
                        Log.e("OSSException", "Get OSS signature failed!");
                    }
                    // The header reuses the same date variable, so it matches the date inside the
                    // signed string.
                    httpConn.setRequestProperty("Date", date);
                    httpConn.setRequestProperty("Authorization", signature);
                }

                //! Send GET request
                // 以此为界，此之前可以添加 associated request properties 此之后只能读数据 不能写数据
                httpConn.connect();

                //! Get response
                inputStream     = httpConn.getInputStream();
                // Opened only after the response stream opens, so a failed connection neither
                // creates nor truncates the file.
                outputStream    = new FileOutputStream(filePath);
                // HttpURLConnection returns -1 when the length is unknown, and that value goes to
                // the listener as is.
                contentLength   = httpConn.getContentLength();
                buffer          = new byte[ 1024*100 ];
                readLength      = 0;
                totalLength     = 0;

                while( (readLength=inputStream.read(buffer,0,buffer.length)) != -1)
                {
                    outputStream.write(buffer,0,readLength);
                    totalLength += readLength;
                    if( listener != null )
                    {
                        // A false return aborts the download. InterruptedException is not an
                        // IOException, so it bypasses the inner catches; finally closes both
                        // streams, the outer catch stores it, and the bytes already written stay
                        // in the file.
                        if (!listener.onProgress(totalLength, contentLength))
                        {
                            throw new InterruptedException("OSS downloadUrlToFile: downloading is interrupted");
                        }
                    }
                }
                outputStream.flush();
            }
            catch( MalformedURLException e )
            {
                // This catch must come before the IOException catch because MalformedURLException
                // is a subclass of IOException.
                throw new InvalidParameterException( "OSS downloadUrlToFile: bad url format" );
            }
            catch( IOException e )
            {
                // A null inputStream means the failure came before the body opened, including HTTP
                // error statuses, for which getInputStream throws.
                if( inputStream == null )
                    throw new NetworkErrorException("OSS downloadUrlToFile: can not connect to url:" + url, e);
                else
                    throw new IOException("OSS downloadUrlToFile: error occured while downloading", e);
            }
            finally
            {
                // Both streams are closed whatever the outcome.
                if( inputStream != null )
                    inputStream.close();
                if( outputStream != null )
                    outputStream.close();
            }
        }
        catch( Exception exception )
        {
            error = exception;
        }

        // Written once at the end; null means success.
        this.error = error;
    }
}
