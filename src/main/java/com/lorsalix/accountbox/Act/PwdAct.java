/*
 * Runs a six-digit passcode pad and hands the entered code to a callback picked from the intent's
 * "action" extra ("verify", "set" or "edit"). Digit buttons feed inputDigit, which masks each box
 * with an asterisk and stores the real digit in a parallel array. When all six boxes are filled,
 * the joined string goes to the callback's onSubmit. filledCount, digitBoxes and digits are the
 * shared input state, and onCreate must build digits from digitBoxes before any button can fire.
 * The public showTips, showAlterText, clearInput and showWipeDialog let code outside this class
 * update the screen.
 */
package com.lorsalix.accountbox.Act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.R;

public class PwdAct extends BaseAct
{
    /**
     * Number of boxes filled so far, from 0 to 6; it is also the index of the next box and of the
     * next slot in digits.
     */
    int                     filledCount     = 0;
    AppCompatEditText[]     digitBoxes;
    /**
     * Parallel to digitBoxes: slot i holds the character hidden behind the asterisk in box i, or
     * null while that box is empty.
     */
    String[]                digits;
    /**
     * Maps a key index to its character, e.g. value 7 gives "7".
     */
    String[]                digitValues     = new String[]{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "." };

    SettingStore            prefs           = SettingStore.getInstance();

    private Button[]        numButtons;
    private LinearLayout    backspaceLayout;
    private TextView        tipsText;
    private TextView        alterText;

    private String          action;

    /**
     * Chosen once in onCreate from the action extra; every full entry and the opening tip go
     * through it.
     */
    private PasswordInputCallback    passwordHandler;

    /////////////////////////////////////////////////////////////////////
    /// 将字符串连起来
    /////////////////////////////////////////////////////////////////////
    private String joinDigits()
    {
        // Appends the slots in order, e.g. 1,2,3,4,5,6 gives "123456"; inputDigit calls it only
        // once all six slots are set.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digits.length; i++)
        {
            buffer.append(digits[i]);
        }
        return buffer.toString();
    }

    /////////////////////////////////////////////////////////////////////
    /// 显示替代行
    /////////////////////////////////////////////////////////////////////
    public void showAlterText(String value)
    {
        alterText.setText(value);
    }

    public void showTips(String tips, boolean isError)
    {
        tipsText.setText(tips);
        // Errors turn red and play the shake animation; any other tip sets the colour back to
        // gray, undoing an earlier error's red.
        if (isError)
        {
            tipsText.setTextColor(Color.RED);
            Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
            tipsText.startAnimation(animShake);
        }
        else
        {
            tipsText.setTextColor(Color.GRAY);
        }
    }

    public void inputDigit(int value)
    {
        // 检测是否超过最大填充数
        if (filledCount >= digitBoxes.length)
        {
            return;
        }
        // Masks the box and records the digit at the same index before advancing, so filledCount
        // always equals the number of filled slots; e.g. with three filled, pressing 4 fills box 3
        // and filledCount becomes 4.
        digitBoxes[filledCount].setText("*");
        digits[filledCount] = digitValues[value];
        filledCount++;

        // Submission fires once per full entry, on the sixth digit; later presses return early
        // until clearInput resets the count.
        if (filledCount == digitBoxes.length)
        {
            String pwd = joinDigits();

            passwordHandler.onSubmit(pwd);

        }
    }

    public void clearInput()
    {
        // Empties every box and slot and sets filledCount back to 0, so the next press fills box 0
        // again.
        for (int i = 0; i < digitBoxes.length; i++)
        {
            digitBoxes[i].setText("");
            digits[i] = null;
            filledCount = 0;
        }
    }

    public void showWipeDialog()
    {
        // App data is reset before the dialog is built, so the wipe has already happened whichever
        // button is chosen.
        AppUtils.resetAppData();
        AlertDialog dlg = new AlertDialog.Builder(this, R.style.dlg_tips)
                .setTitle(R.string.tips)
                .setMessage(R.string.tips_password_error_wipedata)
                .setPositiveButton(R.string.password_reset, new WipeRestartClickListener(this))
                .setNegativeButton(R.string.exit_app, new WipeExitClickListener(this)).create();
        // Back and outside touches cannot dismiss it, so the user must pick restart or exit.
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pwd);

        action = getIntent().getStringExtra("action");
        String title = null;
        // Only "verify", "set" and "edit" assign a callback; the intent must carry one of them,
        // because showInitialTip is called on passwordHandler at the end of onCreate.
        if (action.equals("verify"))
        {
            passwordHandler = new PwdVerifyCallback(this);
            title = getString(R.string.title_password_verify);
        }
        if (action.equals("set"))
        {
            title = getString(R.string.title_set_password);
            passwordHandler = new PwdSetCallback(this);
        }
        if (action.equals("edit"))
        {
            title = getString(R.string.title_edit_password);
            passwordHandler = new PasswordInputHandler(this);
        }
        // Six boxes set the passcode length; inputDigit and clearInput read that length from this
        // array.
        digitBoxes = new AppCompatEditText[6];
        ImageView exitButton = (ImageView) findViewById(R.id.btn_exit);
        // The close button works only when the caller passes needcancel=true; otherwise it is
        // removed from the layout.
        if (getIntent().getBooleanExtra("needcancel", false))
        {
            exitButton.setOnClickListener(new PwdExitClickListener(this, this, android.R.anim.fade_in, android.R.anim.fade_out));
        }
        else
        {
            exitButton.setVisibility(View.GONE);
        }
        TextView titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(title);
        tipsText = (TextView) findViewById(R.id.text_tips);
        alterText = (TextView) findViewById(R.id.text_alter);
        AppCompatEditText digit_1 = (AppCompatEditText) findViewById(R.id.text_d1);
        AppCompatEditText digit_2 = (AppCompatEditText) findViewById(R.id.text_d2);
        AppCompatEditText digit_3 = (AppCompatEditText) findViewById(R.id.text_d3);
        AppCompatEditText digit_4 = (AppCompatEditText) findViewById(R.id.text_d4);
        AppCompatEditText digit_5 = (AppCompatEditText) findViewById(R.id.text_d5);
        AppCompatEditText digit_6 = (AppCompatEditText) findViewById(R.id.text_d6);
        digitBoxes[0] = digit_1;
        digitBoxes[1] = digit_2;
        digitBoxes[2] = digit_3;
        digitBoxes[3] = digit_4;
        digitBoxes[4] = digit_5;
        digitBoxes[5] = digit_6;
        // Sized from digitBoxes so that both arrays have the same length.
        digits = new String[digitBoxes.length];

        numButtons = new Button[10];
        numButtons[0] = (Button) findViewById(R.id.btn_num0);
        numButtons[1] = (Button) findViewById(R.id.btn_num1);
        numButtons[2] = (Button) findViewById(R.id.btn_num2);
        numButtons[3] = (Button) findViewById(R.id.btn_num3);
        numButtons[4] = (Button) findViewById(R.id.btn_num4);
        numButtons[5] = (Button) findViewById(R.id.btn_num5);
        numButtons[6] = (Button) findViewById(R.id.btn_num6);
        numButtons[7] = (Button) findViewById(R.id.btn_num7);
        numButtons[8] = (Button) findViewById(R.id.btn_num8);
        numButtons[9] = (Button) findViewById(R.id.btn_num9);

        // Button i gets index i, which inputDigit turns into digitValues[i].
        for (int i = 0; i < numButtons.length; i++)
        {
            numButtons[i].setOnClickListener(new PwdDigitClickListener(this, i));
        }
        backspaceLayout = (LinearLayout) findViewById(R.id.lay_backspace);
        backspaceLayout.setOnClickListener(new PwdDeleteClickListener(this));

        // Runs last, after every view is bound, so the callback can fill in the tip text.
        passwordHandler.showInitialTip();
    }
}
