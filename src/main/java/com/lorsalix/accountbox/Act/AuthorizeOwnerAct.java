/*
 * Shows the owner authorization screen and starts its background work as soon as it is created.
 * onCreate binds the views, wires the tips, copy, send and exit controls to listeners that hold
 * this activity, and then runs workTask on a NamedThread named "author". Those listeners and the
 * runnable share the package-visible code field, tips text and progress bar. While the thread is
 * alive, a back press asks for confirmation first.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.R;

public class AuthorizeOwnerAct extends BaseAct
{
    /**
     * Assigned and started in onCreate, so it is normally non-null once the user can press back;
     * onBackPressed still checks for null.
     */
    NamedThread worker;

    TextView            tipsText;
    AppCompatEditText   codeEdit;
    private TextView sendText;
    private TextView copyText;
    ProgressBar         progressBar;
    private TextView helpText;
    private TextView titleText;
    private ImageView exitButton;

    /**
     * Created before onCreate runs, so the runnable gets this activity while its views are still
     * unbound. The thread that runs it starts only after they are bound.
     */
    Runnable workTask = new AuthorizeRunnable(this);

    @Override
    public void onBackPressed()
    {
        if(worker != null && worker.isAlive())
        {
            new android.support.v7.app.AlertDialog.Builder(this, R.style.dlg_tips)
                    .setTitle(getString(R.string.alert))
                    .setMessage(R.string.authorizeing)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.exit, new AuthorizeCancelListener(this))
                    .create().show();
        }
        else
            super.onBackPressed();
    }   // End of onBackPressed

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_authorize_owner);

        helpText = (TextView) findViewById(R.id.text_help);
        tipsText = (TextView) findViewById(R.id.text_tips);
        codeEdit = (AppCompatEditText) findViewById(R.id.text_code);
        copyText = (TextView) findViewById(R.id.text_copy);
        sendText = (TextView) findViewById(R.id.text_send);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        titleText = (TextView) findViewById(R.id.text_title);

        titleText.setText(R.string.authorize_owner);

        // A disabled view does not call its click listener, so this tap does nothing until other
        // code calls setEnabled(true) on it.
        tipsText.setEnabled(false);
        tipsText.setOnClickListener(new AuthorizeStartListener(this) );
        copyText.setOnClickListener(new CopyCodeListener(this) );
        sendText.setOnClickListener(new SendCodeListener(this) );

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(
                new AuthorizeOwnerBackListener(
                        this, this, android.R.anim.fade_in, R.anim.push_left_out
                )
        );

        // Starts last, after every view and listener is in place. Each new creation of this
        // activity, for example after a configuration change, starts another thread.
        worker = new NamedThread("author", workTask);
        worker.start();
    }   // End of onCreate
}
