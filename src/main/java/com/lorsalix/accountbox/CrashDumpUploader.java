package com.lorsalix.accountbox;

import com.lorsalix.accountbox.Midware.CrashHandler;
import com.lorsalix.accountbox.Midware.NamedThread;

/**
 * Uploads crash dumps once on its own named thread, then ends.
 */
class CrashDumpUploader extends NamedThread {
    final AppMain main;

    CrashDumpUploader(AppMain main, String name) {
        super(name);

        this.main = main;
    }

    @Override
    public void run() {
        CrashHandler.uploadCrashDumps();
    }

}
