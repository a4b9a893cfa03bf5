/*
 * Lets the user choose between the owner and client sides of sharing through two layouts, each
 * with its own click listener. When any screen started from here returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller and closes, so a finished flow unwinds back through it.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

public class ShareEnjoyAct extends BaseAct
{
    private RelativeLayout ownerLayout;
    private RelativeLayout clientLayout;
    private TextView titleText;
    private ImageView exitButton;

    private final int codeOwner = 0;
    private final int codeClient = 1;
    private final int codeNone  = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; only the result code decides whether to close.
        if (resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_enjoy);

        ownerLayout = (RelativeLayout) findViewById(R.id.lay_share_owner);
        clientLayout = (RelativeLayout) findViewById(R.id.lay_share_client);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(R.string.title_select_station);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(
                new ShareEnjoyBackListener(this,
                        this,
                        android.R.anim.fade_in,
                        R.anim.push_left_out));

        ownerLayout.setOnClickListener(new ShareEnjoyOwnerListener(this));
        clientLayout.setOnClickListener(new ShareEnjoyClientListener(this));

    }
}
