/*
 * Holds the app-wide constants and the static settings chosen once in the static initializer, and
 * supplies helpers for building directories, formatting times and storage sizes, and persisting a
 * device UUID. The device ID is written to two files and to SettingStore by saveDeviceID, and
 * loadDeviceID reads those same three places back in a fixed order, taking the first that yields a
 * valid UUID. The storage helpers share the 1024-based thresholds, with getStorageSize using the
 * STORAGE_PRECISION table to build its decimal pattern. Failures in file or package lookups are
 * swallowed, and the methods return null or an empty string instead.
 */
package com.lorsalix.accountbox.Common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lorsalix.accountbox.Midware.SettingStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Cmn
{
    public static final  String          TAG                 = "AccountBox";
    public static final  String          TAG_EXCEPTION       = "AccountBox.Exception";

    public static final  int             VERSION             = 201;
    public static final  String          VERSION_NAME        = "2.01";
    public static final  int             VERSION_APP_START   = 1;

    public static        int             DISTRIBUTE_CHANNEL;
    public static        int             RELEASE_COUNT       = 18;                   // 内部版本号

    /**
     * Evaluated at class load with a trailing slash, so APP_PATH and the device_sig paths are
     * formed by plain concatenation.
     */
    public static final  String          SDCARD_PATH         = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
    public static final  String          APP_PATH            = SDCARD_PATH + "AccountBox/";
    public static final  String          FILEPATH_APP_START  = APP_PATH+"appstartinfo";


    public  static int     SYNC_TIME;
    public  static long    PWD_WAIT_MAX;
    public  static boolean DEBUG_VERSION;
    public  static boolean DEBUG_DB_PATH;
    public  static boolean DEBUG_OSS_PATH;

    public  static String       BUCKET;
    /**
     * These finals are assigned exactly once, in the static block, which is why they carry no
     * initializer here.
     */
    public  static final String DOMAIN;
    public  static final String PRIVATE_KEY;
    public  static final String PUBLIC_KEY;

    public static final  long   LONGINVALID                   = -1;
    public static final  int    INVALID                       = -1;
    /**
     * Byte count of an int, used by ByteUtil.readInt and writeInt for their length check.
     */
    public static final  int    INT_LENGTH                    = 4;

    public static final  int    MAX_TITLE_LENGTH              = 20;
    public static final  int    MAX_TITLE_LABEL_LENGTH        = 30;
    public static final  int    MAX_FLAG_LENGTH               = 30;
    public static final  int    MAX_PWD_INPUTTIMES            = 10;

    public static final  String RECORD_PREFIX                 = "reocrd_";
    public static final  String ROOT_PATH_CLOUD               = "MemoryBox/";
    public static final  String METADATA_UUID                 = "uuid";

    public static final  String KEY_DATAKEY                   = "datakey";
    public static final  String KEY_AUTO_SYNC                 = "autosync";
    public static final  String KEY_DEVICEID                  = "deviceid";
    public static final  String KEY_FIRST_TIME                = "firsttime";
    public static final  String KEY_FIRST_TIME_CONFOUND       = "confound";
    public static final  String KEY_PWD                       = "password";
    public static final  String KEY_REMAIN                    = "remain";

    public static final  String SPLIT_FLAG                    = ",";
   	public static final  String PWD_DISPLAY                   = "***********";

    public static final  String LANGUAGE_SIMPLIFIED_CHINESE     = "zh_CN";
    public static final  String LANGUAGE_TRADITIONAL_CHINESE    = "zh_TW";
    public static final  String LANGUAGE_ENGLISH                = "en";
    public static final  String LANGUAGE_FRENCH                 = "fr";
    public static final  String LANGUAGE_JAPANESE               = "ja";
    public static final  String LANGUAGE_GERMAN                 = "de";
    public static final  String LANGUAGE_KOREAN                 = "ko";

    // 按小数位数索引的格式后缀
    private static final String[] STORAGE_PRECISION;


    static
    {
        // With every debug flag false, the branches below take their release values: SYNC_TIME
        // 60000 ms and the release bucket.
        DEBUG_VERSION  = false;
        DEBUG_DB_PATH  = false;
        DEBUG_OSS_PATH = false;

        DISTRIBUTE_CHANNEL = 0;

        // SYNC_TIME is in milliseconds: 30 s in debug builds, 60 s otherwise. PWD_WAIT_MAX is one
        // minute in both.
        if (DEBUG_VERSION)
        {
            SYNC_TIME       = 30 * 1000;
            PWD_WAIT_MAX    = 60 * 1 * 1000;
        }
        else
        {
            SYNC_TIME       = 60 * 1000;
            PWD_WAIT_MAX    = 60 * 1 * 1000;
        }

        if (DEBUG_OSS_PATH)
            BUCKET = "com-sample-appdebug";
        else
            BUCKET = "com-sample-appdata";

        // Must come after BUCKET is chosen, since the domain is built from it.
        DOMAIN      = "http://" + BUCKET + ".oss.example/";
        PRIVATE_KEY = null;
        PUBLIC_KEY  = null;

        // Index equals the number of decimal digits, so entry 2 is "00" and gives the pattern
        // "#.00".
        STORAGE_PRECISION = new String[]{"", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000"};
    }


    /**
     * A path ending in '/' is treated as a directory itself; otherwise its parent part is created,
     * e.g. "a/b/c.txt" creates "a/b/". Returns true only when mkdirs ran and succeeded, and false
     * if the directory already exists or the path has no '/'.
     */
    public static boolean buildPath(String path)
    {
        if (isPath(path))
        {
            File file = new File(path);
            if (!file.exists())
                return file.mkdirs();
        }
        else
        {
            String dir = getPath(path);
            if (dir != null && !dir.isEmpty())
            {
                File file = new File(dir);
                if (!file.exists())
                    return file.mkdirs();
            }
        }
        return false;
    }

    public static String getCurrentTimeString(long time)
    {
        // LONGINVALID (-1) means the current time; Locale.ENGLISH keeps the digits and format
        // independent of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time == LONGINVALID ? new Date() : new Date(time));
    }

    // 返回路径中最后一个 '/' 之前（含）的部分
    public static String getPath(String path)
    {
        if (path == null)
            return null;
        if (path.isEmpty())
            return "";

        // Scans from the end so the last '/' is found first; "a/b" gives "a/" and a path without
        // '/' gives "".
        for (int i = path.length() - 1; i >= 0; i--)
        {
            if (path.charAt(i) == '/')
                return path.substring(0, i + 1);
        }
        return "";
    }

    public static String getStorageSize(long size, boolean withUnit)
    {
        // Trims trailing zeros by default.
        return getStorageSize(size, withUnit, true);
    }

    public static String getStorageSize(long size, boolean withUnit, boolean trimZero)
    {
        int precision;
        // Decimal count grows with magnitude: up to 1 MB shows none, up to 1 GB shows one, larger
        // sizes show two. These thresholds use <= while the division below uses <, so exactly
        // 1048576 bytes gets zero decimals yet is divided into MB, giving "1MB".
        if (size <= 1024L)
            precision = 0;
        else if (size <= 1048576L)
            precision = 0;
        else if (size <= 1073741824L)
            precision = 1;
        else
            precision = 2;

        String pattern;
        if (precision > 0)
        {
            pattern = "#" + ".";
            // For counts past the table's end the same zero suffix is built by the loop.
            if (precision >= STORAGE_PRECISION.length)
            {
                for (int i = 0; i < precision; i++)
                    pattern = pattern + "0";
            }
            else
            {
                pattern = pattern + STORAGE_PRECISION[precision];
            }
        }
        else
        {
            pattern = "#";
        }

        DecimalFormat format = new DecimalFormat(pattern);
        String sSize;
        if (size < 1024L)
            sSize = format.format((double) size);
        else if (size < 1048576L)
            sSize = format.format(size / 1024.0);
        else if (size < 1073741824L)
            sSize = format.format(size / 1024.0 / 1024.0);
        else
            sSize = format.format(size / 1024.0 / 1024.0 / 1024.0);

        // 去掉小数部分末尾的 0，全为 0 时连小数点一起去掉
        char point = format.getDecimalFormatSymbols().getDecimalSeparator();
        // Skips "0" and results without a separator, so integer strings such as "100" keep their
        // zeros.
        if (trimZero && sSize.compareTo("0") != 0 && sSize.indexOf(point) != -1)
        {
            int cut = -1;
            // Walks back over trailing zeros, moving the cut onto the separator if every decimal
            // is zero: "1.50" cuts to "1.5", "2.00" cuts to "2".
            for (int n = sSize.length() - 1; n >= 0; n--)
            {
                char ch = sSize.charAt(n);
                if (ch == '0')
                {
                    cut = n;
                    continue;
                }
                if (ch == point)
                    cut = n;
                break;
            }
            if (cut != -1)
                sSize = sSize.substring(0, cut);
        }

        if (withUnit)
        {
            if (size < 1024L)
                sSize = sSize + "Byte";
            else if (size < 1048576L)
                sSize = sSize + "KB";
            else if (size < 1073741824L)
                sSize = sSize + "MB";
            else
                sSize = sSize + "GB";
        }
        return sSize;
    }

    public static String getStorageUnit(long size)
    {
        // Zero and every size below 1024 map to "B", which differs from the "Byte" suffix used by
        // getStorageSize.
        if (size == 0L)
            return "B";
        if (size < 1024L)
            return "B";
        if (size < 1048576L)
            return "KB";
        if (size < 1073741824L)
            return "MB";
        return "GB";
    }

    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            // Any lookup failure leaves the empty string, and a null or empty versionName is also
            // turned into "", so callers never receive null.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName))
                versionName = "";
        }
        catch (Exception e)
        {
        }
        return versionName;
    }

    public static boolean isPath(String path)
    {
        return path != null && !path.isEmpty() && path.charAt(path.length() - 1) == '/';
    }

    // 依次从 SD 卡根目录、应用目录和本地设置中读取设备 ID
    public static UUID loadDeviceID()
    {
        // Checks the storage root file first, then the app directory copy, then SettingStore; the
        // first valid UUID wins and null comes back if none is found.
        UUID uuid = loadDeviceIDFromFile(SDCARD_PATH + "device_sig");
        if (uuid == null)
        {
            uuid = loadDeviceIDFromFile(APP_PATH + "device_sig");
            if (uuid == null)
            {
                String sUUID = SettingStore.getInstance().getString("Device.UUID", "");
                if (sUUID != null && !sUUID.isEmpty())
                {
                    try
                    {
                        // A malformed stored string throws here and is ignored, so the method
                        // returns null instead.
                        uuid = UUID.fromString(sUUID);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return uuid;
    }

    public static UUID loadDeviceIDFromFile(String path)
    {
        UUID uuid = null;
        File file = new File(path);
        FileInputStream stream = null;
        try
        {
            stream = new FileInputStream(file);
            // The file size is taken from available(), and the UUID is parsed only if a single
            // read fills the whole buffer; a missing file or unparsable text leaves null.
            int available = stream.available();
            byte[] data = new byte[available];
            if (stream.read(data) == available)
                uuid = UUID.fromString(new String(data, "UTF-8"));
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return uuid;
    }

    public static void saveDeviceID(UUID uuid)
    {
        // Writes every place loadDeviceID reads, so any of them can later restore the ID.
        saveDeviceIDToFile(uuid, SDCARD_PATH + "device_sig");
        saveDeviceIDToFile(uuid, APP_PATH + "device_sig");
        SettingStore.getInstance().putString("Device.UUID", uuid.toString());
    }

    public static void saveDeviceIDToFile(UUID uuid, String path)
    {
        File file = new File(path);
        FileOutputStream stream = null;
        try
        {
            stream = new FileOutputStream(file);
            stream.write(uuid.toString().getBytes("UTF-8"));
            // On the success path the stream is closed here, and the catch block closes it only
            // when writing fails.
            stream.close();
        }
        catch (Exception e)
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e1)
                {
                }
            }
        }
    }

}
