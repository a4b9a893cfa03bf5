/*
 * Callback pair for share operations: a start signal, then ShareStatus reports.
 */
package com.lorsalix.accountbox.Midware;

public interface ShareProgressListener
{
     void onStart();

     void onStatus(ShareStatus status);
}
