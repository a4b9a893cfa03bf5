/*
 * Receives a task's start, KeyOperation changes and a final success flag.
 */
package com.lorsalix.accountbox.Midware;

public interface TaskCallback
{
    void onStart();
    void onStateChanged(KeyOperation operation);
    void onFinished(boolean success);
}
