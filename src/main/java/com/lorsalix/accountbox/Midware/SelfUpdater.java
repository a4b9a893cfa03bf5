/*
 * Checks a remote text file for a newer build, downloads its apk into downloadDir, verifies it and
 * reports the outcome as UpdateStatus. startUpdate counts the task in runningTasks and starts an
 * UpdateThread; that thread calls checkAndDownload, whose finally block lowers the count again,
 * and hands the result to an UpdateHandler made on the caller's thread. On SUCCESS the UpdateInfo
 * carries the apk path, force flag and notes, which installApk later uses.
 */
package com.lorsalix.accountbox.Midware;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import com.lorsalix.accountbox.Common.Cmn;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class SelfUpdater
{
    private final static String downloadDir = Cmn.APP_PATH + "SelfUpdateDownload/";            // 自动升级安装包下载目录
    /**
     * Raised in startUpdate and lowered in checkAndDownload's finally, so each checkAndDownload
     * call has to come from a task started there.
     */
    private static AtomicInteger runningTasks = new AtomicInteger(0);                           // 正在运行自动升级任务数量

    private static int getVersionCode(Context context)
    {
        // Stays -1 on any failure; checkAndDownload then treats every remote version of 0 or more
        // as newer.
        int versionCode = -1;
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packInfo.versionCode;
        }
        catch (Exception e)
        {
            Log.e("SelfUpdate", "getVersionCode cause exception");
        }

        return versionCode;
    }

    // 安装包的包名与签名须与当前已安装应用一致
    private static boolean matchesInstalledPackage(Context context, String apkPath)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName))
                return false;
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0)
                return false;
            // Signatures are compared as sets, so order and duplicates do not matter: {A,B}
            // matches {B,A}, but {A} does not match {A,B}.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        }
        catch (Exception e)
        {
            Log.e("SelfUpdate", "Check apk signature cause exception");
            return false;
        }
    }
    
    UpdateStatus checkAndDownload(Context context, UpdateInfo updateInfo)
    {
        if(updateInfo == null)
            return UpdateStatus.FAILED;

        try
        {
            // 获取线上最新版本信息
            ByteBuffer content = OssClient.downloadToByteBuffer("", "", "", "", "http://updates.example/product/app/android/last.txt", false, null, false);
            // Drops the first 3 bytes and reads the rest as text; a body shorter than 3 bytes
            // gives a negative array size, which the catch turns into FAILED.
            byte[] bytes = new byte[content.capacity() - 3];      //byte字符数组
            content.position(3);
            content.get(bytes, 0, bytes.length);
            ByteArrayInputStream stringInputStream = new ByteArrayInputStream(bytes);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stringInputStream));
            int nVersionCode = 0;
            String strfilename = "";
            String line;
            int nLine = 0;
            boolean forceupdate = false;

            while ((line = reader.readLine()) != null)
            {
                // The first line is "<versionCode> <fileName> <force>"; e.g. "42 app.apk 1" gives
                // version 42, file app.apk and a forced update, while any other third word leaves
                // it optional. Missing words or non-numbers throw and end in FAILED.
                if (0 == nLine)
                {
                    String[] words = line.split("\\s+");
                    nVersionCode = Integer.parseInt(words[0]);
                    strfilename = words[1];
                    // 是否是强制升级
                    forceupdate = (Integer.parseInt(words[2]) == 1) ? true : forceupdate;

                }
                else
                {
                    // Later lines are concatenated into notes without line breaks, since readLine
                    // strips them; the result is rendered as HTML in the dialog.
                    updateInfo.notes += line;
                }
                ++nLine;
            }

            // Example: local 41 and remote 42 leads to a download; local 42 and remote 42 clears
            // the cache and returns NOTNEED.
            int nLocalVerCode = getVersionCode(context);
            // 如果线上的版本大于本地版本,下载并通知安装
            if (nLocalVerCode < nVersionCode)
            {
                // The file name comes from the server: keep the download inside downloadDir.
                if (!new File(downloadDir, strfilename).getCanonicalPath().startsWith(new File(downloadDir).getCanonicalPath() + File.separator))
                    return UpdateStatus.FAILED;
                // The check above resolves ".." before comparing, so a name like "../x.apk" lands
                // outside downloadDir and is rejected.
                File file = new File(downloadDir);
                if (!file.exists() && !file.mkdirs())
                    Log.e("SelfUpdate", "Create self update download path failed!");

                String apkFilePath = downloadDir + strfilename;
                // An apk already at this path is reused without downloading again, but it still
                // goes through the signature check below.
                File apkFile = new File(apkFilePath);

                // 检查本地是否有缓存
                if (!apkFile.exists())
                {
                    // 先下载到 .temp 文件，下载完成后再重命名为目标文件
                    apkFilePath += ".temp";
                    // The final name is only created by the rename below, after downloadToFile
                    // returns; an exception from the download skips the rename and ends in FAILED.
                    OssClient.downloadToFile("", "", "", "", "http://updates.example/product/app/android/" + strfilename, false, apkFilePath, null, false);
                    File oTempFile = new File(apkFilePath);
                    File oDestFile = new File(downloadDir + strfilename);
                    // 需要判断目标文件是否存在,否则重命名会出错
                    if (oDestFile.exists() && !oDestFile.delete())
                    {
                        Log.e("SelfUpdate", "Delete destination file failed when rename to target");

                        return UpdateStatus.FAILED;
                    }
                    if (!oTempFile.renameTo(oDestFile))
                    {
                        Log.e("SelfUpdate", "Rename source file to destination failed when rename to target");

                        return UpdateStatus.FAILED;
                    }
                }

                if (!matchesInstalledPackage(context, downloadDir + strfilename))
                {
                    Log.e("SelfUpdate", "Downloaded apk does not match installed package signature");
                    File mismatchedFile = new File(downloadDir + strfilename);
                    // The rejected apk is deleted so the next run downloads it again instead of
                    // reusing it from the cache.
                    if (mismatchedFile.exists() && !mismatchedFile.delete())
                        Log.e("SelfUpdate", "Delete mismatched apk failed!");

                    return UpdateStatus.FAILED;
                }

                updateInfo.apkPath = downloadDir + strfilename;
                updateInfo.forceUpdate = forceupdate;

                return UpdateStatus.SUCCESS;
            }
            else
            {
                /* 删除下载目录中所有文件 */
                File[] files = new File(downloadDir).listFiles();
                // listFiles is null when the directory does not exist; a subdirectory that is not
                // empty cannot be deleted and is only logged.
                if (files != null && files.length > 0)
                {
                    for (File downloadedFile : files)
                    {
                        if (!downloadedFile.delete())
                        {
                            Log.e("SelfUpdate", "Delete old cached update apk failed!");
                        }
                    }
                }

                return UpdateStatus.NOTNEED;
            }
        }
        catch (Exception e)
        {
            Log.e("SelfUpdate", "Update cause exception");
            return UpdateStatus.FAILED;
        }
        finally
        {
            runningTasks.decrementAndGet();
        }
    }
    
  //安装应用
    static void installApk(Context context, String strFilePath) throws FileNotFoundException
    {
        if (strFilePath == null)
            throw new NullPointerException("SelfUpdate.installApk strFilePath is null");
        File file = new File(strFilePath);
        if (!file.exists())
            throw new FileNotFoundException("SelfUpdate.installApk file not exist");

        Intent intent = new Intent();
        
        // Needed because the context may not be an Activity, and starting an activity from other
        // contexts requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void startUpdate(Context context, boolean showResultToast)
    {
        // Returns silently while another update is still counted as running.
        if (runningTasks.get() > 0)
            return;

        runningTasks.incrementAndGet();

        // Handler binds to the calling thread's Looper, so startUpdate must run on a thread that
        // has one, and the result dialog and toasts are shown there.
        UpdateHandler handler = new UpdateHandler(this);
        UpdateThread thread = new UpdateThread(this, "SelfUpdateAsyncThread", context, showResultToast, handler);
        thread.start();        
    }
}
