/*
 * Runs CrashHandler.uploadCrashDumps once on its own named thread, so AppMain.onCreate does not
 * wait for the upload.
 */
package com.lorsalix.accountbox;

import com.lorsalix.accountbox.Midware.CrashHandler;
import com.lorsalix.accountbox.Midware.NamedThread;

class CrashDumpUploader extends NamedThread {
    final AppMain app;

    CrashDumpUploader(AppMain app, String name) {
        super(name);

        this.app = app;
    }

    @Override
    public void run() {
        CrashHandler.uploadCrashDumps();
    }

}
