/*
 * Edits how a share group is offered: no time limit or a limit by minute, and read or read-write
 * permission, with the group name shown at the top. The FileBundle being edited comes from
 * AppUtils temp storage under the static ownerKey and is put back there in onSaveInstanceState.
 * Saving runs as saveTask on a worker thread. lock guards worker, so the back key either
 * interrupts a running save or, when none is running, leaves the screen. Any return from the
 * screen started with saveRequestCode ends this one with RESULT_OK.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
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

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.R;

import java.util.concurrent.locks.ReentrantLock;

public class ShareEnjoyGroupEditAct extends BaseAct
{
    RadioGroup          timeGroup;
    RadioGroup          permissionGroup;
    private RadioButton         notLimitRadio;
    RadioButton         byMinuteRadio;
    private RadioButton         readRadio;
    private RadioButton         readWriteRadio;

    private Button      nextButton;
    private TextView    groupTitleText;
    private TextView    groupNameText;
    TextView byMinuteText;
    private ImageView   exitButton;

    Dialog              minuteDialog;

    /**
     * Set once when the class loads, so it is random per process; the code that stores the group
     * must use this same value.
     */
    public static final String ownerKey = AppUtils.randomId();

    Runnable            saveTask;
    /**
     * Starts at 0, with notLimitRadio checked in onCreate.
     */
    long                limitTime       = 0;
    FileBundle          group;
    final int                 saveRequestCode     = 1;
    /**
     * Null while no save is running; onBackPressed reads it under lock.
     */
    NamedThread         worker          = null;
    ReentrantLock       lock            = new ReentrantLock();

    public ShareEnjoyGroupEditAct()
    {
        saveTask = new SaveGroupRunnable(this);
    }

    /**
     * Set in onCreate to notLimitRadio's id, matching the radio checked there.
     */
    int checkedId;

    public void showTimePicker()
    {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps cannot stack two dialogs.
        if (minuteDialog == null || minuteDialog.isShowing() == false)
        {
            minuteDialog = new Dialog(this);
            View root = LayoutInflater.from(this).inflate(R.layout.dlg_selectbyminute, null);
            minuteDialog.setContentView(root);
            NumberPicker hourPicker = (NumberPicker) root.findViewById(R.id.picker_hour);
            NumberPicker minPicker = (NumberPicker) root.findViewById(R.id.picker_minute);
            NumberPicker dayPicker = (NumberPicker) root.findViewById(R.id.picker_day);
            // Each picker's listener receives the other two pickers.
            hourPicker.setOnValueChangedListener(new HourRangeListener(this,
                    dayPicker,
                    minPicker));
            dayPicker.setOnValueChangedListener(new MinuteRangeListener(this,
                    hourPicker,
                    minPicker));

            // Ranges run from 0 days 0 hours 15 minutes up to 365 days 23 hours 59 minutes; the
            // minute picker never goes below 15.
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(0);
            minPicker.setMinValue(15);
            minPicker.setMaxValue(59);
            dayPicker.setMinValue(0);
            dayPicker.setMaxValue(365);
            Button doneButton = (Button) root.findViewById(R.id.btn_done);
            Button exitDlgButton = (Button) root.findViewById(R.id.btn_cancel);

            // The done listener gets all three pickers, in day, hour, minute order.
            doneButton.setOnClickListener(new TimePickOkListener(this,
                    dayPicker,
                    hourPicker,
                    minPicker));
            exitDlgButton.setOnClickListener(new TimePickCancelListener(this));
            minuteDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the save screen, even a cancel, ends this screen with RESULT_OK.
        if (requestCode == saveRequestCode)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Holding the lock keeps worker from changing between the null check and the interrupt,
        // for any code that takes the same lock.
        lock.lock();
        try
        {
            if (worker != null)
            {
                // With a save running, back only interrupts it and the screen stays open.
                worker.interrupt();
            }
            else
            {
                super.onBackPressed();
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed and swallowed; finally still releases the lock.
            e.printStackTrace();
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharemanager_owner_groupedit);
        // The group must already be stored under ownerKey, or group.name throws; a recreated
        // screen finds it there again (onSaveInstanceState).
        group = (FileBundle) AppUtils.takeTemp(ownerKey);
        nextButton = (Button) findViewById(R.id.btn_next);
        groupTitleText = (TextView) findViewById(R.id.text_groupTitle);
        groupNameText = (TextView) findViewById(R.id.text_groupName);
        byMinuteText = (TextView) findViewById(R.id.text_byminute);
        timeGroup = (RadioGroup) findViewById(R.id.group_time);
        permissionGroup = (RadioGroup) findViewById(R.id.group_permission);
        notLimitRadio = (RadioButton) findViewById(R.id.radio_notlimit);
        byMinuteRadio = (RadioButton) findViewById(R.id.radio_bymunite);
        readRadio = (RadioButton) findViewById(R.id.radio_read);
        readWriteRadio = (RadioButton) findViewById(R.id.radio_readwrite);
        exitButton = (ImageView) findViewById(R.id.btn_exit);

        groupTitleText.setText(R.string.share_groupname);
        groupNameText.setText(group.name);
        exitButton.setOnClickListener(
                new GroupEditExitClickListener(this,
                        this,
                        android.R.anim.fade_in,
                        R.anim.push_left_out));

        TimeRadioClickListener radioListener = new TimeRadioClickListener(this);
        notLimitRadio.setOnClickListener(radioListener);
        byMinuteRadio.setOnClickListener(radioListener);
        // Not limited is the starting choice on every create; only the permission is read from the
        // group.
        notLimitRadio.setChecked(true);
        checkedId = notLimitRadio.getId();
        // A permission without the PERMISSION_WRITE bit starts on read-only.
        if ((group.permission & AccountDatabase.PERMISSION_WRITE) == 0)
        {
            readRadio.setChecked(true);
        }
        else
        {
            readWriteRadio.setChecked(true);
        }

        nextButton.setOnClickListener(new GroupNextClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Runs on every state save, so the group is kept under ownerKey even after onCreate has
        // taken it.
        AppUtils.putTemp(ownerKey, group);
    }
}
