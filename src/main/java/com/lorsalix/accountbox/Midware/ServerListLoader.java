/*
 * Runs ServerListTask on one named background thread, held in a single lazily created instance.
 * start refuses while that thread is alive, and stop interrupts the thread and waits for it to
 * end.
 */
package com.lorsalix.accountbox.Midware;

public class ServerListLoader {
    private static ServerListLoader instance         =   null;

    private Runnable                task            =   new ServerListTask(this);
    NamedThread                     thread;
    boolean                         running;

    public static ServerListLoader getInstance() {
        if( instance == null )
            instance    =   new ServerListLoader();

        return  instance;
    }

    /**
     * Returns false while the download thread started last is still alive. Otherwise it starts a
     * new download thread and returns true.
     */
    public boolean start() {
        if( this.isRunning() )
            return false;

        thread  =   new NamedThread( "threadGetList" , task );
        thread.start();

        running =   true;

        return  running;
    }

    public boolean isRunning() {
        // Checking running first means thread is never read before start has assigned it.
        return  running && thread.isAlive();
    }

    /**
     * Returns false when nothing is running, or when the calling thread is interrupted during
     * join.
     */
    public boolean stop() {
        if ( !this.isRunning())
            return false;

        thread.interrupt();
        try {
            thread.join();
        } catch ( InterruptedException e ) {
            e.printStackTrace();
            return false;
        }

        return  true;
    }
}
