/*
 * Base activity shared by the app's screens: it registers each instance with ActivityStack,
 * applies the chosen UI language, tracks time on screen, and offers a progress dialog and a
 * handler-backed task queue. A static counter of started activities, raised in onStart and lowered
 * in onStop, shows when the whole app went to the background, and that moment is kept in
 * lastStopTime. When a password is set, onResume compares the time since then with
 * Cmn.PWD_WAIT_MAX and may start PwdAct to verify it; onActivityResult closes every screen if that
 * check does not return OK.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.ActivityStack;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseAct extends android.support.v7.app.AppCompatActivity
{
    /**
     * Kept between showProgress and hideProgress so a second showProgress while one is showing
     * does not stack dialogs.
     */
    private Dialog      progressDialog      = null;

    /**
     * Number of this app's activities between onStart and onStop; it is shared by all instances,
     * so it reaches 0 only when none of them is started.
     */
    public static AtomicInteger startedCount = new AtomicInteger( 0 );
    /**
     * Time at which startedCount last dropped to 0; -1 means the app has not gone to the
     * background since the process started.
     */
    public static long  lastStopTime    = -1;
    /**
     * Request code of the PwdAct verification that onResume starts and onActivityResult checks.
     */
    public final int    pwdRequestCode  = 5001;

    private String pageName;

    private Handler handler = new CallbackHandler();

    /**
     * Set in onResume and read in onPause to measure how long the screen was in front.
     */
    private long resumeTime = 0;

    /**
     * Maps the stored language code to a Locale and puts it in the resources' configuration; a
     * code not in the list, such as "it", leaves config.locale as it was.
     */
    private void applyLocale()
    {
        String language = AppUtils.getLanguage();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // app locale
        if ( language.equals( "system" ) )
            language = AppUtils.systemLanguageCode();
        if ( language.equals( "en" ) )
            config.locale = Locale.ENGLISH;
        else if ( language.equals( "zh_CN" ) )
            config.locale = Locale.SIMPLIFIED_CHINESE;
        else if ( language.equals( "de" ) )
            config.locale = Locale.GERMAN;
        else if ( language.equals( "fr" ) )
            config.locale = Locale.FRANCE;
        else if ( language.equals( "ja" ) )
            config.locale = Locale.JAPANESE;
        else if ( language.equals( "ko" ) )
            config.locale = Locale.KOREAN;
        else if ( language.equals( "zh_TW" ) )
            config.locale = Locale.TRADITIONAL_CHINESE;

        // Runs from onCreate, so views inflated after super.onCreate pick up the chosen language.
        resources.updateConfiguration( config, dm );
    }

    /**
     * Wraps the task in a Message for handler, a CallbackHandler, which receives it later on the
     * thread the handler belongs to; LicenseLoader posts from its worker thread this way.
     */
    public void postTask( Task task )
    {
        Message msg = Message.obtain();
        msg.obj = task;
        handler.sendMessage( msg );
    }

    /**
     * Builds a fresh untitled dialog with the dlg_progress layout; if one is already showing the
     * call does nothing and the old text stays. Because it is not cancelable, the back key reaches
     * only onKeyListener.
     */
    public void showProgress( String info, DialogInterface.OnKeyListener onKeyListener )
    {
        if ( progressDialog == null || !progressDialog.isShowing() )
        {
            progressDialog = new Dialog( this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth );
            progressDialog.setCancelable( false );
            progressDialog.setOnKeyListener( onKeyListener );

            progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            LayoutInflater inflater = LayoutInflater.from( this );
            View v = inflater.inflate( R.layout.dlg_progress, null );
            progressDialog.setContentView( v );
            TextView tvMsg = (TextView)v.findViewById( R.id.text_info );
            tvMsg.setText( info );
            progressDialog.show();
        }
    }

    /**
     * Cancels the dialog only while it is showing, so a second call, or a call before
     * showProgress, does nothing.
     */
    public void hideProgress()
    {
        if ( progressDialog != null && progressDialog.isShowing() )
            progressDialog.cancel();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // When password verification does not return OK, every screen is closed.
        if ( requestCode == pwdRequestCode && resultCode != RESULT_OK )
        {
            AppUtils.closeAllScreens();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Registered here and removed in onDestroy, so ActivityStack holds the instances between
        // those two callbacks.
        ActivityStack.pushActivity( this );

        applyLocale();

        // pageName names the screen in the usage-time stat key recorded in onPause.
        pageName = AppUtils.stripPackage( getClass().getName() );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityStack.removeActivity( this );
    }

    @Override
    protected void onPause()
    {
        // Elapsed time since onResume; the check below skips zero or negative spans, for example
        // after the clock is set back.
        long usageTime = System.currentTimeMillis() - resumeTime;
        if ( usageTime > 0 )
            StatStore.getInstance().addDuration( "UI.UsageTime." + pageName, usageTime );
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Counted at start, as onStop counts down: a pause and resume alone must not change it.
        startedCount.incrementAndGet();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        resumeTime = System.currentTimeMillis();
        // PwdAct itself is never made to ask for the password, which would start it again on top
        // of itself.
        if ( this instanceof PwdAct )
            return;

        // No stored password means no lock, so nothing is checked.
        String password = SettingStore.getInstance().getString( "password", null );
        if ( password == null )
            return;

        // ask for the password again when the app returns after being in the background too long
        if ( startedCount.get() == 1 && lastStopTime != -1 )
        {
            // Reached only when this is the sole started activity, so the app is returning from
            // the background rather than switching screens; with a last stop at T, a resume at T +
            // PWD_WAIT_MAX + 1 ms starts PwdAct.
            if ( System.currentTimeMillis() - lastStopTime > Cmn.PWD_WAIT_MAX )
            {
                Intent authRequestIntent = new Intent( this, PwdAct.class );
                authRequestIntent.putExtra( "action", "verify" );
                // The result arrives in onActivityResult under pwdRequestCode.
                startActivityForResult( authRequestIntent, pwdRequestCode );
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Reaching 0 means no activity of the app is started; when one screen opens another, the
        // new one's onStart runs before the old one's onStop, so the count stays above 0.
        if ( startedCount.decrementAndGet() == 0 )
        {
            lastStopTime = System.currentTimeMillis();
        }
    }
}
