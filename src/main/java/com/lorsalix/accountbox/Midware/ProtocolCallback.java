/*
 * Receives a run's start, KeyStep changes, text messages and a final success flag.
 */
package com.lorsalix.accountbox.Midware;

public interface ProtocolCallback
{
    void onBegin();
    void onStateChanged(KeyStep step);
    void onMessage(String message);
    void onDone(boolean success);
}
