/*
 * Builds the About screen: it sets the title, gives the back button, app icon, license row and
 * disclaimer row each a listener that holds this activity, and fills the version and distribution
 * labels.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.ExitOnClickListener;
import com.lorsalix.accountbox.R;

import java.util.Locale;

public class AboutAct extends BaseAct
{
    int clickCount;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_about);

        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(getResources().getString(R.string.about));

        // 返回
        ImageView btnBack = (ImageView) findViewById(R.id.btn_exit);
        // The back button finishes this screen; ExitOnClickListener keeps the two animation ids but
        // does not play them.
        btnBack.setOnClickListener(new ExitOnClickListener(this,R.anim.push_left_out,R.anim.push_right_in));

        // 点击图标
        ImageView imgApp = (ImageView) findViewById(R.id.imgApp);
        imgApp.setOnClickListener(new AboutAppImageClickListener(this));


        TextView tvApp = (TextView) findViewById(R.id.tvAppVersion);
        tvApp.setText("Ver 2.01");

        TextView distribute = (TextView) findViewById(R.id.tvDistributeNumber);
        String text;
        // Debug builds show the channel and the release counter, so channel 5 and count 12 give
        // "(DC 5, RC 12)". Other builds show only the channel, as "(d5)". Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale is.
        if( Cmn.DEBUG_VERSION )
            text = String.format(Locale.ENGLISH, "(DC %d, RC %d)", Cmn.DISTRIBUTE_CHANNEL, Cmn.RELEASE_COUNT);
        else
            text = "(d" + String.valueOf(Cmn.DISTRIBUTE_CHANNEL) + ")";
        distribute.setText(text);

        // The whole license or disclaimer layout gets the listener, so a tap anywhere in the row
        // triggers it.
        findViewById(R.id.layoutLicenseAgreement).setOnClickListener(new LicenseClickListener(this));
        findViewById(R.id.layoutDisclaimerDeclaration).setOnClickListener(new AboutDisclaimerClickListener(this));
    }   // End of onCreate
}
