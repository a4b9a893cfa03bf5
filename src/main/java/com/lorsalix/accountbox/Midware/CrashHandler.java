/*
 * Installs itself in the constructor and keeps the handler it replaces, so a crash still reaches
 * that handler after the report is written. uploadCrashDumps is static and reads the same folder,
 * so it works without an instance and sends whatever reports are present.
 */
package com.lorsalix.accountbox.Midware;

import android.os.Build;
import android.util.Log;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Becomes the default uncaught-exception handler when constructed. A crash is written to
 * Cmn.APP_PATH/crash/crash_<time>.txt (time, device, stack trace) and then handed on to the
 * previous handler. uploadCrashDumps sends the dump files to the object store and deletes each one
 * that was uploaded.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String CRASH_PATH = Cmn.APP_PATH + "crash/";

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler()
    {
        // Read before replacing, so the earlier handler stays reachable; constructing a second
        // instance would chain it to the first.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {
            long time = System.currentTimeMillis();
            Cmn.buildPath(CRASH_PATH);

            // The same millisecond value names the file and feeds the Time line below.
            PrintWriter writer = new PrintWriter(new FileOutputStream(CRASH_PATH + "crash_" + time + ".txt"));
            try
            {
                writer.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
                writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
                writer.println("OS: Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
                ex.printStackTrace(writer);
            }
            finally
            {
                // Closing flushes the PrintWriter; without it the report may stay buffered when
                // the process ends.
                writer.close();
            }
        }
        catch (Exception e)
        {
            Log.e("AccountBox.Exception", "CrashHandler::uncaughtException()");
        }

        // Runs even when writing the report failed, so the previous handler still sees the crash;
        // with none set, nothing more happens here.
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }

    public static void uploadCrashDumps()
    {
        File[] files = new File(CRASH_PATH).listFiles();
        // listFiles gives null when the folder is missing or unreadable, which is treated as
        // having no reports.
        if (files == null)
            return;

        // Each file has its own try, so one failing read or upload does not stop the remaining
        // files.
        for (File file : files)
        {
            try
            {
                // The whole file is read into one array sized from its length, which the int cast
                // assumes fits.
                byte[] data = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try
                {
                    in.readFully(data);
                }
                finally
                {
                    in.close();
                }

                String url = AppUtils.getStoragePath() + "crash/" + file.getName();
                String eTag = OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, url, true, data, null, true);

                // 上传成功才删除，失败的留到下次启动
                if (eTag != null)
                    file.delete();
            }
            catch (Exception e)
            {
                Log.e("AccountBox.Exception", "CrashHandler::uploadCrashDumps()");
            }
        }
    }
}
