/*
 * Shows a license whose name and URL arrive as the Name and Url intent extras. A non-empty name
 * replaces the default title, and a LicenseLoader thread is started with both values.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;
import com.lorsalix.accountbox.R;

public class LicenseAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_license);

        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(getResources().getString(R.string.License));

        //  退出时动画
        ImageView btnExit = (ImageView) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new ExitOnClickListener(this, android.R.anim.fade_in, R.anim.push_left_out));

        Intent intent = getIntent();
        String license = intent.getStringExtra("Name");
        if(!license.isEmpty() && tvTitle != null) tvTitle.setText(license);
        String url = intent.getStringExtra("Url");

        // The loader thread is started but not kept, so nothing here stops it.
        new LicenseLoader(this, "LicenseDownloadThread", license, url).start();
    }

}
