/*
 * Counts taps on the about screen's app image and, on every fifth tap, toggles the debug flag kept
 * in Cmn.DEBUG_VERSION. The flag is also kept on disk as an empty marker file named "debug" under
 * Cmn.APP_PATH. After each toggle it shows a toast and rewrites the distribute-number label. The
 * tap counter lives on the activity, so it persists from one click to the next.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

class AboutAppImageClickListener implements View.OnClickListener {

    final AboutAct activity;
    AboutAppImageClickListener(AboutAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.lorsalix.accountbox.Midware.StatStore.getInstance().recordEvent("UI.Click.AboutAct.AppImage");

        activity.clickCount++;
        // The counter goes back to 0 on reaching 5, so taps 5, 10 and 15 each toggle the flag and
        // taps 6 to 9 do nothing.
        if (activity.clickCount == 5) {
            activity.clickCount = 0;
            if (Cmn.DEBUG_VERSION) {
                Cmn.DEBUG_VERSION = false;
                File debugFile = new File(Cmn.APP_PATH + "debug");
                if (debugFile.exists()) {
                    debugFile.delete();
                }
                com.lorsalix.accountbox.Common.AppUtils.showToast(activity, activity.getString(R.string.toast_debug_mode_closed));

            } else {
                Cmn.DEBUG_VERSION = true;
                File debugFlag = new File(Cmn.APP_PATH + "debug");
                if (!debugFlag.exists()){
                    try {
                        // Opening and closing the stream creates an empty file, and only its
                        // existence matters. A failure is swallowed, so the in-memory flag is on
                        // even if the file was not made.
                        FileOutputStream fos = new FileOutputStream(debugFlag);
                        fos.close();
                    } catch (Exception e) {
                    }

                }
                com.lorsalix.accountbox.Common.AppUtils.showToast(activity, activity.getString(R.string.toast_debug_mode_openned));
            }
            TextView tvNum = (TextView)activity.findViewById(R.id.tvDistributeNumber);
            // With channel 3 and release count 12, debug on shows "(d3, rc12)" and debug off shows
            // "(d3)". Locale.ENGLISH keeps the digits ASCII.
            String numText = Cmn.DEBUG_VERSION ?
                    String.format(Locale.ENGLISH, "(d%d, rc%d)", Cmn.DISTRIBUTE_CHANNEL, Cmn.RELEASE_COUNT) :
                    ("(d" + String.valueOf(Cmn.DISTRIBUTE_CHANNEL) + ")");
            tvNum.setText(numText);
        }
    }
}
