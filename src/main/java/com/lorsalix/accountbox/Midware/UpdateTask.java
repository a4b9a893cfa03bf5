/*
 * Base for work posted to UpdateHandler, which calls execute on its thread.
 */
package com.lorsalix.accountbox.Midware;

abstract class UpdateTask
{
    final SelfUpdater updater;

    UpdateTask(SelfUpdater updater)
    {
        this.updater = updater;
    }
    
    public abstract void execute();
}
