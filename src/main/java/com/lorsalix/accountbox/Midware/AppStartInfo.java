/*
 * Holds one mutable static long, lAppStartTime, with no methods of its own.
 */
package com.lorsalix.accountbox.Midware;

public class AppStartInfo
{
    public static long      lAppStartTime;
}
