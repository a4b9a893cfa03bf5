package com.lorsalix.accountbox.Midware;

/**
 * A Thread that always carries a name, so worker threads can be told apart in logs and dumps.
 */
public class NamedThread extends Thread
{
    public NamedThread(String name)
    {
        super(name);
    }

    public NamedThread(String name, Runnable task)
    {
        super(task, name);
    }
}
