/*
 * Downloads one URL into memory on its own thread. run opens a GET connection, optionally signs it
 * the same way the file download does, and reads the body in 102,400-byte chunks into a
 * ByteArrayOutputStream while reporting progress. It leaves the bytes in result, positioned at 0,
 * or the failure in error. OssClient.downloadToByteBuffer starts the thread, waits on it, then
 * rethrows error or returns result.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lorsalix.accountbox.Midware.Libs.SignGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

class DownloadToBufferTask extends NamedThread
{
    final String                url;
    /**
     * Prepends endpointPrefix to url and also turns on the signed Date and Authorization headers.
     */
    final boolean               useEndpointPrefix;
    final boolean               useLocalSignGenerator;
    final String                endpointPrefix;
    final String                bucket;
    final String                accessKeyId;
    final String                accessKeySecret;
    final ProgressCallback      listener;

    public Exception            error;
    public HttpURLConnection    connection;
    /**
     * Set only when the download succeeds, so it stays null whenever error is non-null.
     */
    public ByteBuffer           result;

    public DownloadToBufferTask(String name, String url, boolean useLocalSignGenerator, boolean useEndpointPrefix, String endpointPrefix, String bucket, String accessKeyId, String accessKeySecret, ProgressCallback listener )
    {
        super(name);

        this.url                    = url;
        this.useEndpointPrefix      = useEndpointPrefix;
        this.useLocalSignGenerator  = useLocalSignGenerator;
        this.endpointPrefix         = endpointPrefix;
        this.bucket                 = bucket;
        this.accessKeyId            = accessKeyId;
        this.accessKeySecret        = accessKeySecret;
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
            // Interrupting the waiting thread cancels the download and then waits again, so the
            // method returns only once run has finished.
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

        // A single read of the field gives the null check and the disconnect the same object;
        // disconnecting fails a blocked read inside run.
        connection = this.connection;
        if (connection != null)
        {
            connection.disconnect();
        }
    }

    @Override
    public void run()
    {
        ByteBuffer              buffer;
        ByteArrayOutputStream   received;
        InputStream             inputStream;
        Exception               error;
        SignGenerator           signGenerator;
        int                     contentLength;
        int                     readLength;
        int                     totalLength;
        byte[]                  tempBuffer;

        super.run();

        inputStream     = null;
        error           = null;
        buffer          = null;
        try
        {
            if( this.url == null )
                throw new  NullPointerException("OSS downloadUrlToByteBuffer: url is null");

            // The generator is looked up before connecting, so a missing one fails early.
            if( this.useLocalSignGenerator )
            {
                signGenerator = SignGenerator.getInstance();
                if (signGenerator == null)
                {
                    throw new NullPointerException("OSS.delete: signGenerator is null");
                }
            }
            else
                signGenerator = null;

            try
            {
                //! Open connection with URL
                URL  cUrl = new URL(   (useEndpointPrefix?endpointPrefix:"") + this.url );
                this.connection = (HttpURLConnection)cUrl.openConnection();
                this.connection.setRequestMethod("GET");

                if (useEndpointPrefix)
                {
                    // The string to sign is "GET\n\n\n" + date + "\n/" + bucket + "/" + url, and
                    // the Date header carries the same date.
                    String date  = OssClient.getGmtDate();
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
                        // When signing fails, only a log line is written, and Authorization is
                        // sent as an empty string.
                        Log.e("OSSException", "Get OSS signature failed!");
                    }
                    connection.setRequestProperty("Date", date);
                    connection.setRequestProperty("Authorization", signature);
                }

                //! Send GET request
                // 以此为界，此之前可以添加 associated request properties 此之后只能读数据 不能写数据
                this.connection.connect();

                //! Get response
                inputStream     = this.connection.getInputStream();
                // Gives -1 when the server sends no length; the listener receives the value
                // unchanged.
                contentLength   = this.connection.getContentLength();
                received        = new ByteArrayOutputStream();
                tempBuffer      = new byte[ 1024*100 ];
                readLength      = 0;
                totalLength     = 0;

                while( (readLength=inputStream.read(tempBuffer,0,tempBuffer.length)) != -1)
                {
                    received.write(tempBuffer,0,readLength);
                    totalLength += readLength;
                    if( this.listener != null )
                    {
                        // Returning false aborts the download. InterruptedException passes the
                        // IOException catch, the stream is closed in finally, and the exception
                        // becomes error.
                        if (!this.listener.onProgress(totalLength, contentLength))
                        {
                            throw new InterruptedException("OSS downloadUrlToByteBuffer: downloading is interrupted");
                        }
                    }
                }
                // toByteArray copies the collected bytes, so the body is briefly held twice in
                // memory.
                buffer          = ByteBuffer.wrap( received.toByteArray() );
            }
            catch( MalformedURLException e )
            {
                throw new InvalidParameterException( "OSS downloadUrlToByteBuffer: bad url format" );
            }
            catch( IOException e )
            {
                // The original exception is printed here; the exceptions thrown below are built
                // without it as their cause.
                e.printStackTrace();

                // A null inputStream means the connection, request or status failed before any
                // body was opened.
                if( inputStream == null )
                    throw new NetworkErrorException("OSS downloadUrlToByteBuffer: can not connect to url:" + url);
                else
                    throw new IOException("OSS downloadUrlToByteBuffer: error occured while downloading");
            }
            finally
            {
                if( inputStream != null )
                    inputStream.close();
            }

            // Sets the position to 0 so readers start at the first byte. result is assigned only
            // after a complete read.
            buffer.rewind();
            this.result = buffer;
        }
        catch( Exception exception )
        {
            error = exception;
        }

        // Null here means success, and result then holds the body.
        this.error = error;
    }
}
