/*
 * Reports device facts: OS release, manufacturer, model, screen size, CPU name, core count,
 * maximum CPU frequency and external storage sizes. CPU name, core count and frequency are read
 * from /proc or /sys and then cached in SettingStore under fixed keys, so later calls return the
 * stored value without reading the files again. A cached 0 for core count or frequency counts as
 * not cached and triggers another read.
 */
package com.lorsalix.accountbox.Midware;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.lorsalix.accountbox.Common.Cmn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class DeviceInfo{
    private static int maxFreq;
    private static int cpuCount;

    public static int getCpuCount() {
        return cpuCount;
    }

    /**
     * Rounds the number from Cmn.getStorageSize up to a whole value and appends
     * Cmn.getStorageUnit; for example, a returned "3.2" becomes 4 followed by the unit. The string
     * must parse as a float, or Float.parseFloat throws NumberFormatException.
     */
    public static String formatGigabytes(long storageSize)
    {
        String str = Cmn.getStorageSize(storageSize,false);
        int size = (int) Math.ceil(Float.parseFloat(str));
        return String.format("%1$d%2$s",size,Cmn.getStorageUnit(storageSize));
    }

    public static int getMaxFreq() {
        return  maxFreq;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Read from the system Resources rather than from an app context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns a two-element array of name and version. A non-empty cached manufacturer skips the
     * file read, while an empty one causes a re-read.
     */
    public static String[] getCpuNames()
    {
        String str[] = new String[2];
        String manufacturer = SettingStore.getInstance().getString("CpuManufacturerName", "");
        String version = SettingStore.getInstance().getString("CpuManufacturerVersion", "");

        if (! TextUtils.isEmpty(manufacturer))
        {
            str[0] = manufacturer;
            str[1] = version;
            return str;
        }
        else
        {
            try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String strLine = "";
                while ((strLine = br.readLine()) != null)
                {
                    // Only the first line starting with "Hardware" is used. If no such line
                    // exists, both elements stay null and nothing is cached.
                    if (strLine.startsWith("Hardware"))
                    {
                        int colonIndex = strLine.indexOf(":");
                        int msmIndex = strLine.indexOf("MSM");
                        int parenIndex = strLine.indexOf("(");
                        // Without "MSM", a '(' after position 0 splits the line: "Hardware: X (Y)"
                        // gives the name " X " and the version "(Y)". Text after the colon is not
                        // trimmed.
                        if (msmIndex<0) {
                           if(parenIndex>0) {
                               str[0] = strLine.substring(colonIndex + 1,parenIndex);
                               str[1] = strLine.substring(parenIndex);
                           }
                           else {
                               str[0] = strLine.substring(colonIndex + 1);
                               str[1] = "";
                           }
                        }
                        else {
                            // With "MSM", the name runs through those three letters and the
                            // version is what follows, up to a '(' if one comes later. For
                            // example, "Hardware: X MSM123 (Y)" gives " X MSM" and "123 ".
                            str[0] = strLine.substring(colonIndex + 1,msmIndex + 3);
                            if(msmIndex<parenIndex)
                               str[1] = strLine.substring(msmIndex + 3, parenIndex);
                            else
                               str[1] = strLine.substring(msmIndex + 3);
                        }
                        SettingStore.getInstance().putString("CpuManufacturerName", str[0]);
                        SettingStore.getInstance().putString("CpuManufacturerVersion",str[1]);
                        break;
                    }
                }
            }
            catch (IOException ex)
            {
                Log.e("AccountBox.Exception", "DeviceInfoHelper::getCpuManufacturer()");
            }
        }

        return str;
    }

    /**
     * Counts the entries of /sys/devices/system/cpu/ accepted by CpuCoreFilter and caches that
     * count. A missing directory or any exception gives 1 without caching.
     */
    public static int getCpuCores() {
        int cores = SettingStore.getInstance().getInt("CpuCoresNum", 0);
        if (cores == 0) {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles(new CpuCoreFilter());
                    cores = files.length;
                    SettingStore.getInstance().putInt("CpuCoresNum", cores);
                } else {
                    cores = 1;
                }
            } catch (Exception e) {
                Log.e("AccountBox.Exception", "DeviceInfoHelper::getCpuCoresNum()");
                cores = 1;
            }
        }
        return cores;
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq and parses the trimmed output as an integer. The parsed
     * value is stored even when a parse failure leaves it at 0. A 0 result is then replaced by
     * 2048000 for the return only, so the next call reads the file again.
     */
    public static int getCpuFreq() {
        int freq = SettingStore.getInstance().getInt("MaxCpuFreq", 0);

        if( freq==0 ) {
            String result       =   "";
            InputStream is      =   null;
            Process process     =   null;
            try {
                String chunk    =   "";
                String[] cmd    =   {"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
                ProcessBuilder processBuilder   =   new ProcessBuilder(cmd);
                process                         =   processBuilder.start();
                is                              =   process.getInputStream();
                byte[] bytes                    =   new byte[24];
                while ( is.read(bytes)!=-1 ) {
                    chunk   =   new String(bytes);
                    result  +=  chunk;
                }
                is.close();

                try {
                    freq                        =   Integer.parseInt(result.trim());
                } catch (Exception ex) {
                    freq    =   0;
                    ex.printStackTrace();
                }
                SettingStore.getInstance().putInt("MaxCpuFreq",freq);
            }catch (IOException ex){
                Log.e("AccountBox.Exception", "DeviceInfoHelper::getMaxCpuFreq()");
            } finally {
                // destroy also closes the process's streams, on the error path as well.
                if (process != null) process.destroy();
            }
            if (freq == 0) {
                freq = 2048000;
            }
        }

        return freq;
    }

    /**
     * Returns the external storage total in index 0 and the available space in index 1, both in
     * bytes, or zeros when storage is not mounted. Example: 4096-byte blocks with 1000 in total
     * and 250 available give 4,096,000 and 1,024,000.
     */
    public static long[] getStorageSizes() {
        long[] sizes    =   new long[2];
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path           =   Environment.getExternalStorageDirectory();
            StatFs statFs       =   new StatFs(path.getPath());
            long blockSize;
            long blockCount;
            long availCount;
            // From JELLY_BEAN_MR2 on, the long getters are used. Older releases have only the int
            // getters, whose results are widened to long before multiplying.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize               = statFs.getBlockSizeLong();
                blockCount              = statFs.getBlockCountLong();
                availCount              = statFs.getAvailableBlocksLong();
                sizes[0]                = blockSize * blockCount;
                sizes[1]                = availCount * blockSize;
            } else {
                blockSize               = statFs.getBlockSize();
                blockCount              = statFs.getBlockCount();
                availCount              = statFs.getAvailableBlocks();
                sizes[0]                = blockSize * blockCount;
                sizes[1]                = availCount * blockSize;
            }
        }else{
            sizes[0]                    = 0;
            sizes[1]                    = 0;
        }

        return sizes;
    }
}
