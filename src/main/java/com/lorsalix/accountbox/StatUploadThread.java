/*
 * Background loop that flushes collected statistics to the database about once a second. On any
 * launch but the first, pending stats are uploaded before the loop starts. During the first three
 * launches, uploads also happen when the round counter reaches 3, 10, 30 and 60.
 */
package com.lorsalix.accountbox;

import android.util.Log;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;

class StatUploadThread extends NamedThread
{
    final AppMain   app;

    public  StatUploadThread(AppMain app)
    {
        super("StatThread");

        this.app = app;
    }

    /**
     * Set only by run itself, when an interrupt arrives during a wait.
     */
    private boolean     stopped = false;

    @Override
    public void run()
    {
        SettingStore prefs = AppMain.getInstance().getPrefs();
        StatStore statDb = AppMain.getInstance().getStatDb();

        // AppMain increments the counter before starting this thread, so the first launch reads 1
        // and skips this upload.
        if (prefs.getInt("App.Startup.Times", 1) != 1 )
            statDb.uploadAndReset();

        int count = 0;
        while(stopped == false)
        {
            statDb.flushToDatabase();

            if ( prefs.getInt("App.Startup.Times", 1) <= 3 )
            {
                int breakPointArray[] = { 3, 10, 30, 60 };
                for (int i : breakPointArray)
                {
                    if (i == count)
                    {
                        statDb.uploadAndReset();
                    }
                }
            }

            // 每轮约1秒，拆分成10次100毫秒的等待以便及时检测停止标志
            int i=0;
            boolean sleepFailed = false;
            for(; i<10; i++)
            {
                try
                {
                    sleep(100);
                    if(stopped == true)
                    {
                        break;
                    }

                }
                catch (InterruptedException ex)
                {
                    sleepFailed = true;
                    // The continue below returns to the while test, which now sees stopped and
                    // ends the thread.
                    stopped = true;
                    Log.d("AccountBox", "StatUploadThreadInterrupt");
                    break;
                }
                catch (Exception ex)
                {
                    Log.e("AccountBox.Exception", "StatCommitException");
                    sleepFailed = true;
                    break;
                }
            }

            // 等待出错时本轮不计数
            if(sleepFailed == true)
                continue;

            count++;

        }   // End of while()
    }   // End of run()
}
