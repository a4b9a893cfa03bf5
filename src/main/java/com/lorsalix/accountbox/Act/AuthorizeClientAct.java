/*
 * Shows the client authorization screen: a code field, a start button, a combine or wipe mode
 * choice, and a progress bar. onCreate binds the views and gives the start and exit controls
 * listeners that hold this activity. Those listeners and the runnable can reach its
 * package-visible fields, such as worker, codeEdit, tipsText, wipeRadio and workTask. setBusy
 * switches the controls between idle and working. When worker is alive, a back press asks for
 * confirmation instead of leaving at once.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

public class AuthorizeClientAct extends BaseAct
{
    /**
     * Null until something assigns it. onBackPressed treats null and a finished thread the same
     * way, as idle.
     */
    Thread worker;

    TextView tipsText;
    EditText codeEdit;
    Button startButton;
    AppCompatRadioButton wipeRadio;
    private TextView helpText;
    private AppCompatRadioButton combineRadio;
    private RadioGroup modeGroup;
    private TextView titleText;
    private ImageView exitButton;
    private ProgressBar progressBar;

    /**
     * Field initializers run before onCreate, so the runnable receives this activity while every
     * view field is still null.
     */
    Runnable workTask = new AuthorizeKeyRunnable(this);

    /**
     * Must run on the UI thread because it changes views, and only after onCreate has bound them,
     * or it throws NullPointerException. Passing true disables the start button, both radio
     * buttons and the group and shows the bar; passing false reverses each step. codeEdit stays
     * editable either way.
     */
    public void setBusy(boolean busy)
    {
        if(busy)
        {
            startButton.setEnabled(false);
            combineRadio.setEnabled(false);
            wipeRadio.setEnabled(false);
            // A RadioGroup does not pass setEnabled on to its children, which is why each radio
            // button above is disabled separately.
            modeGroup.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            startButton.setEnabled(true);
            combineRadio.setEnabled(true);
            wipeRadio.setEnabled(true);
            modeGroup.setEnabled(true);
            // GONE, not INVISIBLE, so the layout also gives back the space the bar takes.
            progressBar.setVisibility(View.GONE);
        }
    }   // End of setBusy

    @Override
    public void onBackPressed()
    {
        // The negative button has a null listener, so it only closes the dialog and leaves the
        // worker running.
        if(worker != null && worker.isAlive())
        {
            new android.support.v7.app.AlertDialog.Builder(this, R.style.dlg_tips)
                    .setTitle(getString(R.string.alert))
                    .setMessage(R.string.authorizeing)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.exit, new AuthorizeClientCancelListener(this))
                    .create().show();
        }
        else
            super.onBackPressed();
    }   // End of onBackPressed

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_authorize_client);

        helpText = (TextView) findViewById(R.id.text_help);
        tipsText = (TextView) findViewById(R.id.text_tips);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        startButton = (Button) findViewById(R.id.btn_start);
        combineRadio = (AppCompatRadioButton) findViewById(R.id.rbtn_combine);
        wipeRadio = (AppCompatRadioButton) findViewById(R.id.rbtn_wipe);
        titleText = (TextView) findViewById(R.id.text_title);
        modeGroup = (RadioGroup) findViewById(R.id.group_radio);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        titleText.setText(R.string.authorize_client);

        exitButton.setOnClickListener(
                new AuthorizeClientBackListener(
                        this, this, android.R.anim.fade_in, R.anim.push_left_out
                )
        );

        // Hidden from the start, matching the idle state that setBusy(false) produces.
        progressBar.setVisibility(View.GONE);

        startButton.setOnClickListener(
                new StartAuthorizeClickListener(
                        this
                )
        );
    }   // End of onCreate
}
