/*
 * Submit button handler of the feedback screen. The button's own caption serves as the busy flag:
 * while it reads the "applying" string, further clicks return at once. Empty input only shows a
 * toast. Otherwise the text goes to FeedbackAct.sendFeedback, the soft keyboard is hidden and the
 * caption switches to "applying".
 */
package com.lorsalix.accountbox.Act;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class FeedbackCommitClickListener implements View.OnClickListener{
    FeedbackCommitClickListener(FeedbackAct act, Button commitBtn) {
        this.act       = act;
        this.button    = commitBtn;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent( "UI.Click.FeedbackAct.Commit" );

        String buttonText = button.getText().toString();

        if( buttonText.equals( act.getString(R.string.feedback_applying) ) )
            return;

        final EditText editText = (EditText) act.findViewById(R.id.editText);
        if (editText.length() == 0)
            AppUtils.showToast(act, R.string.input_empty );
        else {
            act.sendFeedback(editText.getText().toString());

            InputMethodManager inputMethodManager =(InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
            // Setting this caption is what blocks a second submit until the caption is changed
            // back.
            button.setText(act.getResources().getString(R.string.feedback_applying));
        }
    }

    private FeedbackAct act;
    private Button      button;
}
