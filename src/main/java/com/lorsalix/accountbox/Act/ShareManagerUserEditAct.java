/*
 * Edits one member's share settings: read or read-write permission, and either no time limit or a
 * limit. The member record arrives through AppUtils temp storage under tempKey, and the saved
 * state keeps it when the screen is recreated. showTimePicker builds a day, hour and minute dialog
 * whose buttons go to DurationConfirmListener and DurationCancelListener. saveTask holds a
 * SaveShareTask. worker and stateLock let back interrupt a running worker thread. Any result from
 * the screen started with requestCodeExit closes this one with RESULT_OK.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class ShareManagerUserEditAct extends BaseAct {
    com.lorsalix.accountbox.Midware.ShareRecord         accountEntry;
    /**
     * A random id made once, when the class loads. The record must be stored under it before this
     * screen starts, and the same key serves every launch in the process.
     */
    public static final String     tempKey = com.lorsalix.accountbox.Common.AppUtils.randomId();
    private Button              btnNext;
    private TextView            textGroupTitle;
    private TextView            textGroupName;

    TextView                    textByMinute;
    private RadioButton         radioNotLimit;
    RadioButton                 radioByMinute;

    RadioGroup                  timeGroup;
    RadioGroup                  permissionGroup;
    private RadioButton         radioRead;
    private RadioButton         radioReadWrite;
    private ImageView           btnExit;

    Dialog                      timeDialog;
    /**
     * Starts as the id of the no-limit radio button, set in onCreate.
     */
    int                         timeCheckedId;

    private final int           requestCodeExit = RESULT_FIRST_USER;

    Runnable                    saveTask = new SaveShareTask(this);

    /**
     * Starts at 0, before any duration is picked.
     */
    long                        durationMillis = 0;

    com.lorsalix.accountbox.Midware.NamedThread         worker = null;
    ReentrantLock               stateLock = new ReentrantLock();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This closes the screen for any result code under requestCodeExit, not only RESULT_OK.
        if (requestCode == requestCodeExit) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // stateLock is held while checking worker so the check cannot race the thread being
        // set or cleared. super.onBackPressed is still called again after the lock is released.
        stateLock.lock();

        try {
            // When a worker is set, back interrupts it.
            if (worker != null) {
                worker.interrupt();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stateLock.unlock();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharemanager_owner_groupedit);

        // The temp record is taken once; a recreated screen gets it back from its saved state.
        if (savedInstanceState != null)
            accountEntry = (com.lorsalix.accountbox.Midware.ShareRecord)savedInstanceState.getSerializable("entry");
        else
            accountEntry = (com.lorsalix.accountbox.Midware.ShareRecord)com.lorsalix.accountbox.Common.AppUtils.takeTemp(tempKey);

        btnNext         = (Button)findViewById(R.id.btn_next);
        textGroupName	= (TextView)findViewById(R.id.text_groupName);
        textGroupTitle	= (TextView)findViewById(R.id.text_groupTitle);

        timeGroup 	    = (RadioGroup)findViewById(R.id.group_time);
        permissionGroup = (RadioGroup)findViewById(R.id.group_permission);

        textByMinute    = (TextView)findViewById(R.id.text_byminute);
        radioNotLimit   = (RadioButton)findViewById(R.id.radio_notlimit);
        radioByMinute   = (RadioButton)findViewById(R.id.radio_bymunite);

        radioRead       = (RadioButton)findViewById(R.id.radio_read);
        radioReadWrite  = (RadioButton)findViewById(R.id.radio_readwrite);

        btnExit         = (ImageView)findViewById(R.id.btn_exit);

        textGroupTitle.setText(R.string.username);
        textGroupName.setText(accountEntry.name);

        btnExit.setOnClickListener(new UserEditBackClickListener(this, this, android.R.anim.fade_in, R.anim.push_left_out));

        RadioButton.OnClickListener timeLimitListener = new TimeLimitRadioClickListener(this);
        radioNotLimit.setOnClickListener(timeLimitListener);
        radioByMinute.setOnClickListener(timeLimitListener);
        timeCheckedId = radioNotLimit.getId();

        // Only the write bit of permission picks the radio button: if it is clear, read-only is shown.
        if ((accountEntry.permission & com.lorsalix.accountbox.Midware.AccountDatabase.PERMISSION_WRITE) == 0) {
            radioRead.setChecked(true);
        } else {
            radioReadWrite.setChecked(true);
        }

        // A createTime of 0 means no limit. Any other value is shown next to the by-minute label
        // in the pattern yyyy-MM-dd HH:mm, using the default locale and time zone. If formatting
        // throws, the plain by-minute text is kept.
        if (accountEntry.createTime == 0) {
            radioNotLimit.setChecked(true);
        } else {
            String timeName = getString(R.string.byminute);
            try {
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date(accountEntry.createTime);
                timeName = getString(R.string.byminute) + "(" + formater.format(date) + ")";
            } catch (Exception e) {
                e.printStackTrace();
            }
            textByMinute.setText(timeName);
            radioByMinute.setChecked(true);
        }

        btnNext.setOnClickListener(new SaveUserClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the record here is what the savedInstanceState branch of onCreate reads back
        // under the key "entry".
        outState.putSerializable("entry", accountEntry);
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps do not stack dialogs. Hours
     * range from 0 to 23 and start at 0, minutes start with a floor of 15 and a ceiling of 59, and
     * days range from 0 to 365. The hour and day listeners each also get the minute picker.
     */
    public void showTimePicker() {
        if (timeDialog == null || !timeDialog.isShowing()) {
            timeDialog = new Dialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dlgView = inflater.inflate(R.layout.dlg_selectbyminute, null);
            timeDialog.setContentView(dlgView);
            NumberPicker hourPicker = (NumberPicker)dlgView.findViewById(R.id.picker_hour);
            NumberPicker minutePicker = (NumberPicker)dlgView.findViewById(R.id.picker_minute);
            NumberPicker dayPicker = (NumberPicker)dlgView.findViewById(R.id.picker_day);

            hourPicker.setOnValueChangedListener(new DurationPickerListener(this, dayPicker, minutePicker));
            dayPicker.setOnValueChangedListener(new MinutePickerRangeListener(this, hourPicker, minutePicker));

            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(0);

            minutePicker.setMinValue(15);
            minutePicker.setMaxValue(59);

            dayPicker.setMinValue(0);
            dayPicker.setMaxValue(365);

            Button btnDone = (Button)dlgView.findViewById(R.id.btn_done);
            Button btnCancel = (Button)dlgView.findViewById(R.id.btn_cancel);
            btnDone.setOnClickListener(new DurationConfirmListener(this, dayPicker, hourPicker, minutePicker));
            btnCancel.setOnClickListener(new DurationCancelListener(this));

            timeDialog.show();
        }
    }
}
