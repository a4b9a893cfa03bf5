/*
 * Abstract callback receiving a current and a total size, returning a boolean.
 */
package com.lorsalix.accountbox.Midware;

/**
 * Holds no state; subclasses supply only onProgress.
 */
public abstract class ProgressCallback
{
    // 传输进度回调
    public abstract boolean onProgress(long currentSize,long totalSize);
};
