/*
 * Shows a shared group the user joined from someone else. It looks the group up by the id in the
 * "groupid" extra and titles the screen with its name. Its records are listed in a RecyclerView
 * through ClientChildAdapter. The stop text is wired to ExitGroupClickListener. If the group
 * cannot be found, the screen shows a toast and closes with RESULT_OK.
 */
package com.lorsalix.accountbox.Act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

public class ShareManagerClientAct extends BaseAct {

    com.lorsalix.accountbox.Midware.AccountDatabase accountManager = com.lorsalix.accountbox.Midware.AccountDatabase.getInstance();

    private TextView	    titleView;
    private TextView	    stopView;
    private ImageView	    exitButton;
    private RecyclerView    recordList;

    /**
     * Callers must put the group's id in the intent under this key.
     */
    public static String groupIdExtra = "groupid";

    com.lorsalix.accountbox.Midware.FileBundle  group = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharemanager_client);
        String groupId = getIntent().getStringExtra(groupIdExtra);

        group = accountManager.findShareGroup(groupId, false);
        // The early return comes before any view lookup, so a closing screen never sets up its
        // views or listeners.
        if (group == null) {
            com.lorsalix.accountbox.Common.AppUtils.showToast(this, R.string.group_maybe_delete);
            setResult(RESULT_OK);
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.text_title);
        stopView = (TextView) findViewById(R.id.text_stop);
        exitButton = (ImageView) findViewById(R.id.btn_exit);

        recordList = (RecyclerView) findViewById(R.id.list_record);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        titleView.setText(group.name);

        exitButton = (ImageView)findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new ClientBackClickListener(this, this, android.R.anim.fade_in, R.anim.push_left_out));

        ClientChildAdapter adapter = new ClientChildAdapter(this);
        recordList.setAdapter(adapter);

        // The stop text acts as the exit-group control, with its handler given the whole activity.
        stopView.setOnClickListener(new ExitGroupClickListener(this));
    }
}
