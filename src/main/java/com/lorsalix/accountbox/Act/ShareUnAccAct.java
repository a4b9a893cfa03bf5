/*
 * A data lead-in screen with a content text field and a lead-in button. The button starts
 * disabled. ShareUnAccTextWatcher observes edits to the field, and LeadInClickListener handles
 * taps on the button.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

public class ShareUnAccAct extends BaseAct {

    private TextView	    titleView;
    private ImageView	    btnExit;
    EditText                contentEdit;
    RelativeLayout          layLeadIn;

    com.lorsalix.accountbox.Midware.AccountDatabase  accountManager = com.lorsalix.accountbox.Midware.AccountDatabase.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shareunacc);

        titleView   = (TextView)findViewById(R.id.text_title);
        btnExit     = (ImageView)findViewById(R.id.btn_exit);
        layLeadIn   = (RelativeLayout)findViewById(R.id.lay_leadin);
        // A disabled view does not perform clicks, so taps on the lead-in button do nothing until
        // something enables it.
        layLeadIn.setEnabled(false);
        contentEdit = (EditText) findViewById(R.id.edit_content);

        titleView.setText(R.string.lead_in_data);

        btnExit.setOnClickListener(new ShareUnAccBackListener(this, this, android.R.anim.fade_in, R.anim.push_left_out));
        contentEdit.addTextChangedListener(new ShareUnAccTextWatcher(this));
        layLeadIn.setOnClickListener(new LeadInClickListener(this));

    }

}
