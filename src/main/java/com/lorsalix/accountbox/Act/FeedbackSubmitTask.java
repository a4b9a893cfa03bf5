/*
 * Background thread that sends one feedback text as an HTTP GET and reports back to FeedbackAct
 * through posted tasks. The request address comes from FeedbackAct.buildFeedbackUrl, and the reply
 * body is read in full. A non-empty reply posts FeedbackDoneTask, waits 800 ms on this thread,
 * then posts FeedbackSuccessAction, which finishes the screen. An empty reply or any exception
 * posts FeedbackFailedTask.
 */
package com.lorsalix.accountbox.Act;

import android.text.TextUtils;

import com.lorsalix.accountbox.Midware.NamedThread;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class FeedbackSubmitTask extends NamedThread {

    FeedbackSubmitTask(FeedbackAct act, String tag, String text ) {
        super(tag);

        this.act          = act;
        this.feedbackText = text;
    }

    @Override
    public void run() {
        super.run();

        HttpURLConnection   conn        = null;
        DataInputStream     input       = null;

        try {
            // Built from feedbackText with the "Feedback" type by FeedbackAct.
            String  url = FeedbackAct.buildFeedbackUrl(feedbackText, "Feedback");

            conn  = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Only the connect phase has a 20 second limit; no read timeout is set.
            conn.setConnectTimeout(20000);
            conn.setUseCaches(false);
            conn.connect();

            input                   = new DataInputStream(conn.getInputStream());
            BufferedReader  bfr     = new BufferedReader( new InputStreamReader(input) );
            String          line    = null;
            String          body    = "";

            while( (line = bfr.readLine()) != null ) {
                // Lines are joined without their line breaks; only whether the result is empty
                // matters below.
                body += line;
            }

            // An empty body posts the failure task, so the send button comes back for a retry.
            if( !TextUtils.isEmpty(body) ) {
                act.postTask(new FeedbackDoneTask(this));
                // The pause blocks only this worker thread; an interrupt just cuts the wait short.
                try { sleep( 800 ); } catch(Exception e) {}
                act.postTask(new FeedbackSuccessAction(this));
            } else {
                act.postTask( new FeedbackFailedTask(this) );
            }
        }
        catch( Exception e ) {
            act.postTask( new FeedbackFailedTask(this) );
        }
        finally {
            // Closing and disconnecting run after success and failure alike; a close error is only
            // printed.
            try {
                if( input != null ) {
                    input.close();
                }
                if( conn != null ) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    FeedbackAct         act         = null;
    private String      feedbackText = null;
}
