/*
 * Hosts the client side of sharing: a code field, a remark field, a start button and a progress
 * bar that starts hidden. The connection work is the ShareEnjoyConnectTask created in the
 * constructor, and authThread holds the thread that runs it. While that thread is alive, the back
 * key asks for confirmation instead of leaving.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

public class ShareEnjoyClientAct extends BaseAct
{
    private Button          startButton;
    private ProgressBar     progressBar;
    private ImageView       exitButton;
    private TextView        titleText;
    private TextView        tipsText;
    private TextView        helpText;

    EditText                codeEdit;
    EditText                remarkEdit;

    Thread                  authThread;

    /**
     * Created in the constructor, so it exists before onCreate binds any view.
     */
    Runnable                authTask;

    public ShareEnjoyClientAct()
    {
        authTask = new ShareEnjoyConnectTask(this);
    }

    /**
     * Besides the cases in the comment below, a backslash also fails, e.g. "a\b", while "home"
     * passes.
     */
    public boolean isRemarkValid(String remark)
    {

        // Rejects blank remarks and any remark holding spaces or slashes, for example "ab/cd".
        return !AppUtils.isBlank(remark) && remark.trim().length() != 0 &&
               !remark.contains(" ") &&
               !remark.contains("/") &&
               !remark.contains("\\");
    }

    @Override
    public void onBackPressed()
    {
        // A null thread or a finished one lets back act normally; only a running attempt shows the
        // dialog. Its exit button goes to CancelAuthorizeClickListener, and its cancel button only
        // closes the dialog.
        if (authThread != null && authThread.isAlive())
        {
            new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth).setTitle(getString(R.string.alert))
                                                                              .setMessage(R.string.authorizeing)
                                                                              .setNegativeButton(R.string.cancel, null)
                                                                              .setPositiveButton(R.string.exit, new CancelAuthorizeClickListener(this))
                                                                              .create()
                                                                              .show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shareenjoy_client);
        helpText = (TextView) findViewById(R.id.text_help);
        tipsText = (TextView) findViewById(R.id.text_tips);
        startButton = (Button) findViewById(R.id.btn_start);
        titleText = (TextView) findViewById(R.id.text_title);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        remarkEdit = (EditText) findViewById(R.id.edit_remark);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        exitButton = (ImageView) findViewById(R.id.btn_exit);

        titleText.setText(R.string.get_other_share);
        exitButton.setOnClickListener(
                new ShareEnjoyClientBackListener(this,
                        this,
                        android.R.anim.fade_in,
                        R.anim.push_left_out));
        // The progress bar is hidden when the screen opens.
        progressBar.setVisibility(View.GONE);

        startButton.setOnClickListener(new ShareEnjoyStartListener(this));
    }
}
