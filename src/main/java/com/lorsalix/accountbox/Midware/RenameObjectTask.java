/*
 * Renames an object on a worker thread by copying url to newName with OssClient.copyObject, then
 * deleting url with OssClient.deleteObject. Any failure is stored in error. OssClient.renameObject
 * starts this thread and waits for it; each of the two calls blocks while its own task thread
 * runs.
 */
package com.lorsalix.accountbox.Midware;

import java.net.HttpURLConnection;

class RenameObjectTask extends NamedThread
{
    final String                url;
    final String                newName;
    final String                accessKeySecret;
    final String                accessKeyId;
    final boolean               useSign;
    final boolean               useLocalSignGenerator;
    final String                endpoint;
    final String                bucket;

    public Exception            error;
    public HttpURLConnection    connection;

    public RenameObjectTask(String name, String url, String endpoint, String bucket, String accessKeyId, String accessKeySecret, String newName, boolean useSign, boolean useLocalSignGenerator )
    {
        super(name);

        this.url                    = url;
        this.endpoint               = endpoint;
        this.bucket                 = bucket;
        this.accessKeyId            = accessKeyId;
        this.accessKeySecret        = accessKeySecret;
        this.newName                = newName;
        this.useSign                = useSign;
        this.useLocalSignGenerator  = useLocalSignGenerator;
    }

    public void waitForCompletion()
    {
        try
        {
            this.join();
        }
        catch (InterruptedException e)
        {
            // Cancels through this object's interrupt and then waits again, so the method returns
            // only after run has finished.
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

        connection = this.connection;
        if (connection != null)
        {
            connection.disconnect();
        }
    }

    @Override
    public void run()
    {
        super.run();

        Exception       error;

        error = null;
        try
        {
            if( this.url == null )
                throw new  NullPointerException("OSS.delete: url is null");

            // Copy runs first. If it throws, the delete is never reached and the object stays
            // under its old name. If the delete fails after a successful copy, the object exists
            // under both names.
            OssClient.copyObject(endpoint, bucket, accessKeyId, accessKeySecret, url, newName, useSign, useLocalSignGenerator);
            OssClient.deleteObject(endpoint, bucket, accessKeyId, accessKeySecret, url, useSign, useLocalSignGenerator);
        }
        catch (Exception exception)
        {
            error = exception;
        }

        // Null means both the copy and the delete succeeded.
        this.error = error;
    }
}
