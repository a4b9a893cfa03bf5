/*
 * Outcome of checkAndDownload; NOTNEED means the installed version is current.
 */
package com.lorsalix.accountbox.Midware;

public enum UpdateStatus
{
    SUCCESS, FAILED, NOTNEED
}
