/*
 * Static entry points for object storage requests. Every public method except downloadObject,
 * which delegates to downloadToByteBuffer, builds one task thread from its arguments, starts it
 * and calls its wait method. It then rethrows the exception the task stored, unchanged, or returns
 * the task's result field where there is one. Calls therefore block the calling thread for the
 * whole request while the network work runs on the task thread. getGmtDate and buildAuthorization
 * produce the Date header and the "OSS id:signature" Authorization value that the download tasks
 * use.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OssClient
{
    /**
     * Signs baseString with HMAC-SHA1 keyed by the UTF-8 bytes of key, in Base64 on one line.
     */
    private static String hmacSha1Base64(String baseString, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
    {
        String type = "HmacSHA1";
        Mac mac = Mac.getInstance(type);
        byte[] keyBytes = key.getBytes("UTF-8");
        mac.init(new SecretKeySpec(keyBytes, type));
        byte[] rawHmac = mac.doFinal(baseString.getBytes("UTF-8"));
        return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    }

    public static PacketBuffer downloadObject(final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, final ProgressCallback listener, boolean useLocalSigner)
    {
        // array() returns the whole body because the task builds its buffer with ByteBuffer.wrap,
        // which has an accessible backing array.
        return PacketBuffer.wrap(  downloadToByteBuffer(endpoint, bucket, accessKeyId, accessKeySecret, url, useSign, listener, useLocalSigner).array() );
    }

    public static ByteBuffer downloadToByteBuffer( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, final ProgressCallback listener, final boolean useLocalSigner )
    {
        Exception                   exception;

        DownloadToBufferTask thread;

        // useSign becomes the task's useEndpointPrefix, so one flag both prepends endpoint to url
        // and signs the request.
        thread = new DownloadToBufferTask("downloadUrlToByteBuffer", url, useLocalSigner, useSign, endpoint, bucket, accessKeyId, accessKeySecret, listener);
        thread.start();
        // Returns only after the task's run has ended, and Thread.join guarantees that its error
        // and result writes are visible here.
        thread.waitForCompletion();
        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }

        return thread.result;
    }

    public static void downloadToFile(final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, final String filePath, final ProgressCallback listener, boolean useLocalSignGenerator )
    {
        Exception               exception;
        DownloadFileTask        thread;

        // In this constructor filePath comes right after url, ahead of the two flags, unlike the
        // buffer task.
        thread = new DownloadFileTask("download", url, filePath, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret, listener );

        thread.start();
        thread.waitForCompletion();
        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }
    }

    /**
     * Builds "OSS " + accessKeyId + ":" + Base64 of an HMAC-SHA1 digest. The digest is 20 bytes,
     * so the signature is 28 characters; with id "K" the value is "OSS K:" followed by those 28.
     * On failure it logs and returns an empty string.
     */
    static String buildAuthorization(String accessKeyId, String accessKeySecret, String canonicalizedResource)
    {
        String result = "";
        try
        {
            result = "OSS " + accessKeyId + ":" + hmacSha1Base64(canonicalizedResource, accessKeySecret);
        }
        catch (Exception e)
        {
            Log.e("OSSException", "HmacSHA1Encrypt failed!");
        }
        return result;
    }

    /**
     * The time comes from NetworkTime.fetchNetworkTime, not from the device clock. Locale.US keeps
     * day and month names in English, and the pattern gives a weekday abbreviation, a two-digit
     * day, a month abbreviation, a four-digit year, 24-hour time and a literal "GMT".
     */
    static String getGmtDate() throws NetworkErrorException
    {
        SimpleDateFormat format;

        format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        long lTime = NetworkTime.fetchNetworkTime();
        return format.format(new Date(lTime));
    }

    public static void renameObject( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, final String newName, boolean useSign, boolean useLocalSignGenerator )
    {
        Exception                   exception;
        RenameObjectTask            thread;

        // The task itself calls copyObject and then deleteObject, each on its own thread, so one
        // rename uses three threads in sequence.
        thread = new RenameObjectTask("rename", url, endpoint, bucket, accessKeyId, accessKeySecret, newName, useSign, useLocalSignGenerator );

        thread.start();
        thread.waitForCompletion();
        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }
    }

    public static void deleteObject( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, boolean useLocalSignGenerator )
    {
        Exception                   exception;
        OssDeleteTask               thread;

        thread = new OssDeleteTask("delete", url, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret);

        thread.start();
        thread.awaitCompletion();

        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }
    }

    public static void copyObject(final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String srcUrl, final String dstUrl, boolean useSign, boolean useLocalSignGenerator)
    {
        Exception                   exception;
        OssCopyThread               thread;

        thread = new OssCopyThread("copy", srcUrl, useLocalSignGenerator, useSign, endpoint, dstUrl, bucket, accessKeyId, accessKeySecret);

        thread.start();
        thread.awaitFinish();

        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }
    }

    public static FileInfo getFileInfo(final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String srcUrl, boolean useSign, boolean useLocalSignGenerator)
    {
        Exception                   exception;
        OssFileInfoThread           thread;

        thread = new OssFileInfoThread("getFileInfo", srcUrl, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret);

        thread.start();
        thread.awaitFinish();

        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }

        return thread.fileInfo;
    }

    public static void listObjects(final List ossObjectList, final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String prefix, final String marker, boolean useSign, boolean useLocalSignGenerator )
    {
        Exception                   exception;
        OssListTask                 thread;

        // The caller's list goes to the task; this method returns nothing itself.
        thread = new OssListTask("listObject", ossObjectList, useLocalSignGenerator, marker, prefix, endpoint, useSign, bucket, accessKeyId, accessKeySecret );

        thread.start();
        thread.awaitCompletion();
        exception = thread.error;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }
    }

    public static String uploadFile( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, final String filePath, final ProgressCallback listener, boolean useLocalSignGenerator )
    {
        Exception                   exception;
        String                      eTag;
        FileUploadThread            thread;

        thread = new FileUploadThread("uploadFileToUrl", url, filePath, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret, listener);

        thread.start();
        thread.waitForCompletion();
        // The upload and existence-check tasks keep their failure in a field named exception
        // rather than error.
        exception = thread.exception;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }

        eTag = thread.eTag;

        return eTag;
    }

    public static String uploadBuffer( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, final byte[] data, final ProgressCallback listener, boolean useLocalSignGenerator )
    {
        Exception                   exception;
        String                      eTag;
        BufferUploadThread          thread;

        thread = new BufferUploadThread("uploadBufferToUrl", url, data, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret, listener);

        thread.start();
        thread.waitForCompletion();
        exception = thread.exception;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }

        eTag = thread.eTag;

        return eTag;
    }

    public static boolean doesFileExist( final String endpoint, final String bucket, final String accessKeyId, final String accessKeySecret, final String url, boolean useSign, boolean useLocalSignGenerator)
    {
        Exception                   exception;
        ExistenceCheckThread        thread;

        thread = new ExistenceCheckThread("existFile", url, useLocalSignGenerator, useSign, endpoint, bucket, accessKeyId, accessKeySecret);

        thread.start();
        thread.waitForCompletion();
        exception = thread.exception;
        if (exception != null)
        {
            throw rethrowUnchecked(exception);
        }

        return thread.exists;
    }

    //! 抛出受检异常而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // At each call site T is inferred as RuntimeException. The cast is unchecked and erased,
        // so the original exception object, checked or not, is thrown unchanged. Because the
        // method never returns normally, callers write "throw rethrowUnchecked(...)" so the
        // compiler sees that the path ends.
        throw (T) thrown;
    }
}
