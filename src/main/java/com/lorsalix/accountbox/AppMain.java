/*
 * Application object that owns the settings store and the statistics store, prepares the app
 * folder and start file, and starts background work. The constructor creates the stores, the stat
 * thread and the crash handler and publishes the instance. onCreate then opens settings, starts
 * the crash-dump upload, counts the launch and resolves the distribution channel. After that it
 * opens the stat database, loads or creates the device ID, records device events, and starts the
 * stat thread, server list loader and sync manager. onTerminate stops the loader and sync manager,
 * records shutdown and releases both stores. StatUploadThread reads settings through getInstance,
 * so prefs must be open before it starts.
 */
package com.lorsalix.accountbox;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AppStartInfo;
import com.lorsalix.accountbox.Midware.CrashHandler;
import com.lorsalix.accountbox.Midware.DeviceInfo;
import com.lorsalix.accountbox.Midware.ServerListLoader;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.Midware.UiClickTracker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AppMain extends Application
{
    private static AppMain  instance;
    private long            startTime;

    private SettingStore    prefs;
    private StatStore       statDb;
    private UUID            deviceId;

    private StatUploadThread    statThread;

    private CrashHandler crashHandler;

    public AppMain()
    {
        super();
        prefs = new SettingStore();
        statDb = new StatStore(Cmn.APP_PATH + "stat.db");
        statThread = new StatUploadThread(this);
        // 只需要调用下下面这行就可以
        crashHandler = new CrashHandler();

        // Published in the constructor, so getInstance already works during onCreate and in
        // threads started from it.
        instance = this;
        // Taken at construction, so "App.Startup.Time" measures from here to just before the
        // loader and sync manager start.
        startTime = System.currentTimeMillis();
    }   // End of AppMain

    public static AppMain getInstance()
    {
        return instance;
    }   // End of getInstance

    public SettingStore getPrefs()
    {
        return prefs;
    }   // End of getPrefs

    public StatStore getStatDb()
    {
        return statDb;
    }   // End of getStatDb

    @Override
    public void onCreate()
    {
        AppStartInfo.lAppStartTime = System.currentTimeMillis();
        // 创建app文件夹
        File path = new File(Cmn.APP_PATH);
        // A failed folder creation only shows a toast; the start-file write below then fails
        // inside the IOException catch.
        if(!path.exists()) {
            if(!Cmn.buildPath(Cmn.APP_PATH)) {
                AppUtils.showToast(getApplicationContext(), "Can not create folder, try again after RESTART phone.");
            }
        }

        File startFile = new File(Cmn.FILEPATH_APP_START);
        // Deleted and rewritten on each launch, so the file holds only this launch's data: a
        // 4-byte int version and an 8-byte long time, 12 bytes, both big-endian.
        if (startFile.exists()) {
            startFile.delete();
        }

        DataOutputStream dos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(startFile);
            dos = new DataOutputStream(fos);
            dos.writeInt(Cmn.VERSION_APP_START);
            dos.writeLong(AppStartInfo.lAppStartTime);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing dos also closes fos, and closing fos a second time has no further effect.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 获得一些基本信息
        prefs.openPreferences();

        // The crash dump upload starts once the settings are open: it reads the device id and the
        // time server from them.
        CrashDumpUploader uploader = new CrashDumpUploader(this, "CrashDumpUploadThread");
        uploader.start();

        // The first launch stores 1; StatUploadThread reads this count to decide when to upload.
        prefs.putInt("App.Startup.Times", prefs.getInt("App.Startup.Times", 0) + 1);

        try
        {
            // -1 means no channel is stored yet, so it is read from the manifest meta-data once. A
            // meta-data value of -1 becomes 0 before it is stored. If metaData is null, the empty
            // catch leaves -1 and nothing is stored, so the next launch tries again.
            Cmn.DISTRIBUTE_CHANNEL = prefs.getInt("App.DistributeChannel", -1);
            if (Cmn.DISTRIBUTE_CHANNEL == -1)
            {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getApplicationInfo().packageName, PackageManager.GET_META_DATA);
                Cmn.DISTRIBUTE_CHANNEL = appInfo.metaData.getInt("DISTRIBUTE_CHANNEL");
                if (Cmn.DISTRIBUTE_CHANNEL == -1)
                    Cmn.DISTRIBUTE_CHANNEL = 0;
                prefs.putInt("App.DistributeChannel", Cmn.DISTRIBUTE_CHANNEL);
            }
        }
        catch (Exception ex)
        {
        }

        // 从磁盘读取数据库
        statDb.openDatabase();
        statDb.setListener(new UiClickTracker());

        statDb.recordEvent("App.Startup");

        // 从文件系统中读取设备ID
        try
        {
            UUID deviceId = Cmn.loadDeviceID();

            if (deviceId != null)
            {
                this.deviceId = UUID.fromString(deviceId.toString());
                if(Cmn.DEBUG_VERSION) {
                    if(this.deviceId.compareTo(deviceId) != 0)
                        Log.e("AccountBox.Exception", "UUID fromString and toString not match!");
                }
            }
        }
        catch(Exception ex)
        {
            // 无所谓，它会自己再创建一个
            Log.e("AccountBox.Exception", "");

            deviceId = null;
        }

        if(deviceId == null) // 第一次创建的设备ID
        {
            deviceId = UUID.randomUUID();
            Cmn.saveDeviceID(deviceId);

            // 纪录设备参数
            statDb.recordEvent("Device.New",                deviceId.toString());
            // Each value is put into the event name itself, so 8 cores give
            // "Device.New.CPU.Cores.8". Current storage is the first storage size minus the
            // second.
            statDb.recordEvent("Device.New.CPU.Name."       + DeviceInfo.getCpuNames()[0]);
            statDb.recordEvent("Device.New.CPU.Cores."      + DeviceInfo.getCpuCores());
            statDb.recordEvent("Device.New.CPU.CoreFreq."   + DeviceInfo.getCpuFreq());
            statDb.recordEvent("Device.New.MaxStorageSizeGB." + DeviceInfo.formatGigabytes(DeviceInfo.getStorageSizes()[0]));
            statDb.recordEvent("Device.New.CurrentStorageSizeGB." + DeviceInfo.formatGigabytes(DeviceInfo.getStorageSizes()[0] - DeviceInfo.getStorageSizes()[1]));
            statDb.recordEvent("Device.New.Manufactor."     + DeviceInfo.getManufacturer());
            statDb.recordEvent("Device.New.DeviceName."     + DeviceInfo.getDeviceName());
            statDb.recordEvent("Device.New.OSVersion."      + DeviceInfo.getOsVersion());
            statDb.recordEvent("Device.New.Resolution."      + DeviceInfo.getScreenWidth() + "x" + DeviceInfo.getScreenHeight());
            statDb.recordEvent("App.New.Version."           + String.valueOf(Cmn.VERSION));
        }
        else    // 之前已经创建过设备ID
        {
            statDb.recordEvent("Device.Join",               deviceId.toString());
            statDb.recordEvent("Device.Join.CPU.Name."      + DeviceInfo.getCpuNames()[0]);
            statDb.recordEvent("Device.Join.CPU.Cores."     + DeviceInfo.getCpuCores());
            statDb.recordEvent("Device.Join.CPU.CoreFreq."  + DeviceInfo.getCpuFreq());
            statDb.recordEvent("Device.Join.MaxStorageSizeGB." + DeviceInfo.formatGigabytes(DeviceInfo.getStorageSizes()[0]));
            statDb.recordEvent("Device.Join.CurrentStorageSizeGB." + DeviceInfo.formatGigabytes(DeviceInfo.getStorageSizes()[0] - DeviceInfo.getStorageSizes()[1]));
            statDb.recordEvent("Device.Join.Manufactor."    + DeviceInfo.getManufacturer());
            statDb.recordEvent("Device.Join.DeviceName."    + DeviceInfo.getDeviceName());
            statDb.recordEvent("Device.Join.OSVersion."     + DeviceInfo.getOsVersion());
            statDb.recordEvent("Device.Join.Resolution."      + DeviceInfo.getScreenWidth() + "x" + DeviceInfo.getScreenHeight());
            statDb.recordEvent("App.Join.Version."          + String.valueOf(Cmn.VERSION));
        }

        // Starts only once statDb is open and the startup and device events are recorded.
        statThread.start();

        // 纪录一次启动时间
        statDb.recordEvent("App.Startup.Time", System.currentTimeMillis() - startTime);

        ServerListLoader.getInstance().start();
        SyncManager.getInstance().start();

        super.onCreate();
    }   // End of onCreate

    @Override
    public void onTerminate()
    {
        ServerListLoader.getInstance().stop();
        SyncManager.getInstance().stop();

        // 记录关闭状态
        statDb.recordEvent("App.Shutdown");

        // 到了这个地步说明应用程序真的要退出了
        statDb.release();
        prefs.close();

        super.onTerminate();
    }   // End of onTerminate

}   // End of AppMain
