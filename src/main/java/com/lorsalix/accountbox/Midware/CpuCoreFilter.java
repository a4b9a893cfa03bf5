package com.lorsalix.accountbox.Midware;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: cpu0, cpu1, ...
 */
class CpuCoreFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().matches("cpu[0-9]+");
    }
}
