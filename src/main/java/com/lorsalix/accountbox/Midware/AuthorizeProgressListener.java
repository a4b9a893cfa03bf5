/*
 * Listener with a start signal and a final success flag.
 */
package com.lorsalix.accountbox.Midware;

public interface AuthorizeProgressListener
{
    void onStart();
    void onFinish(boolean ok);
}
