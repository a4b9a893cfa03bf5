/*
 * Shows the result of creating a share: the code and the group name from the intent extras, copy
 * and send actions, and help text that names the group in quotes. Back reports RESULT_OK before
 * closing instead of a cancel.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

public class ShareEnjoyOwnerSuccessAct extends BaseAct
{
    /**
     * Extra keys the starting screen must use for the code and the name.
     */
    public static String    extraCode   = "code";
    public static String    extraName   = "name";
    private ImageView       exitButton;

    TextView                codeText;
    private TextView               copyText;
    private TextView               sendText;
    private TextView               titleText;
    private TextView               helpText;

    @Override
    public void onBackPressed()
    {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shareenjoy_ownersuccessret);
        String code = getIntent().getStringExtra(extraCode);
        String name = getIntent().getStringExtra(extraName);
        codeText = (TextView) findViewById(R.id.text_code);
        copyText = (TextView) findViewById(R.id.text_copy);
        sendText = (TextView) findViewById(R.id.text_send);
        titleText = (TextView) findViewById(R.id.text_title);
        helpText = (TextView) findViewById(R.id.text_help);
        // The name is wrapped in double quotes before it fills the format string, e.g. Family is
        // shown as "Family" with its quotes.
        helpText.setText(String.format(getString(R.string.share_enjoy_owner_tips), "\"" + name + "\""));
        titleText.setText(R.string.authorize_verify);
        codeText.setText(code);
        copyText.setOnClickListener(new SuccessCopyCodeListener(this));
        sendText.setOnClickListener(new SuccessSendCodeListener(this));
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(
                new SuccessBackListener(this,
                        this,
                        android.R.anim.fade_in,
                        R.anim.push_left_out));
    }
}
