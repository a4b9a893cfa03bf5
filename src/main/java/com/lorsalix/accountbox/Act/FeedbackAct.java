/*
 * Feedback screen that limits the typed message, offers click-to-copy contact lines, and sends the
 * text on a background thread. onCreate wires the views: a text watcher and an input filter on the
 * editor, copy spans on the QQ and email lines, and a click listener on the send button.
 * sendFeedback replaces any earlier submit thread held in sendThread, and onDestroy interrupts it.
 * buildFeedbackUrl turns a message into a query URL whose SQL text is percent-encoded by
 * urlEncode.
 */
package com.lorsalix.accountbox.Act;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.AppMain;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.ExitOnClickListener;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackAct extends BaseAct {

    /**
     * Latest submit thread; sendFeedback replaces it and onDestroy interrupts it.
     */
    private NamedThread sendThread;

    public static String buildFeedbackUrl(String content, String type) {
        String appName = AppMain.getInstance().getResources().getString(R.string.app_name) + "_Android";

        // Eight values fill the row: app name with an _Android suffix, version, formatted current
        // time, device model, OS release, type, a fixed caption and content; only type and content
        // pass through escapeSql.
        String sql = String.format("INSERT INTO feedback(app, ver, commit_time, machine, osver, type, caption, content) VALUES ('%1$s', '%2$s', '%3$s', '%4$s', '%5$s', '%6$s', '%7$s', '%8$s')",
                appName, Cmn.getVersionName(AppMain.getInstance()), Cmn.getCurrentTimeString(System.currentTimeMillis()), Build.MODEL, Build.VERSION.RELEASE,
                escapeSql(type), "no special", escapeSql(content));

        // The whole statement is percent-encoded into the sql parameter, and the reply is
        // requested as HTML.
        return "http://203.0.113.53:48011/dbgatequery?db=feedback&resultfmt=html&sql=" + urlEncode(sql, "utf-8");
    }

    // Doubles single quotes so the values stay inside their SQL string literals
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    void sendFeedback(String text) {
        // Interrupting and then joining waits for the earlier submit to end before a new one
        // starts; if the join itself is interrupted, the field is still overwritten below.
        if(sendThread != null) {
            sendThread.interrupt();
            try {
                sendThread.join();
                sendThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        sendThread = new FeedbackSubmitTask(this, "FeedbackAct.Feedback", text);
        sendThread.start();
    }

    int getByteLength(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); index++) {
            char temp = text.charAt(index);
            // Chars below 0x80 count as one byte and every other UTF-16 unit as two, so "ab中"
            // gives 1 + 1 + 2 = 4.
            if (temp < 0x80)
                count ++;
            else
                count += 2;
        }
        return count;
    }

    public static String urlEncode(String text, String charset) {
        try {
            // URLEncoder does form encoding, so spaces come out as '+'; the chain turns those into
            // %20, encodes '*' as %2A and restores '~' and '/'. A literal '+' is already %2B and
            // is left alone. Example: "a b*~/" encodes to "a+b*%7E%2F", then becomes "a%20b%2A~/".
            // Null yields an empty string.
            return text == null ? "" : URLEncoder.encode(text, charset).replace(" ", "%20").replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("Failed to encode the URI.", e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);

        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(getResources().getString(R.string.feedback));

        //  退出时动画
        ImageView btnExit = (ImageView) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new ExitOnClickListener(this, android.R.anim.fade_in, R.anim.push_left_out));

        // 加载文字描述
        String noticeFormat = getResources().getString(R.string.feedback_edit_notice);
        final TextView tvNotice = (TextView) findViewById(R.id.notice);
        // The notice is formatted with 60, and the filter below is given double that, 60 * 2 =
        // 120.
        tvNotice.setText(String.format(noticeFormat, 60));

        // 编辑框控件
        final EditText etFeedback = (EditText) findViewById(R.id.editText);
        etFeedback.addTextChangedListener(new FeedbackTextWatcher(this, etFeedback, tvNotice, noticeFormat));
        etFeedback.setFilters(new InputFilter[]{new ByteLengthFilter(60 * 2)});

        // 设置QQ显示格式
        TextView tvQQ = (TextView) findViewById(R.id.qq);
        String clipQQ;
        String strQQ = getResources().getString(R.string.feedback_contact_click_to_copy);
        String qq = getResources().getString(R.string.feedback_app_qq_group);
        clipQQ = getResources().getString(R.string.feedback_contact_qq_prefix) + " " + qq + "  " + strQQ;
        SpannableString spnQQ = new SpannableString(clipQQ);
        // Colour and copy spans cover the same range, the click-to-copy label located by indexOf
        // in the assembled line, so only that label is coloured and tappable.
        spnQQ.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_enable_nobg)), clipQQ.indexOf(strQQ), clipQQ.indexOf(strQQ) + strQQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CopyContactSpan qqSpan = new CopyContactSpan(this, qq);
        spnQQ.setSpan(qqSpan, clipQQ.indexOf(strQQ), clipQQ.indexOf(strQQ) + strQQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvQQ.setText(spnQQ);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        tvQQ.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置Email显示格式
        TextView tvEmail = (TextView) findViewById(R.id.email);
        String clipEmail;
        String strEmail = getResources().getString(R.string.feedback_contact_click_to_copy);
        String email = getResources().getString(R.string.feedback_app_email);
        clipEmail = getResources().getString(R.string.feedback_contact_email_prefix) + " " + email + "  " + strEmail;
        SpannableString spnEmail = new SpannableString(clipEmail);
        // Same layout as the QQ line, with the email address handed to the copy span.
        spnEmail.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_enable_nobg)), clipEmail.indexOf(strEmail), clipEmail.indexOf(strEmail) + strEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CopyContactSpan emailSpan = new CopyContactSpan(this, email);
        spnEmail.setSpan(emailSpan, clipEmail.indexOf(strEmail), clipEmail.indexOf(strEmail) + strEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEmail.setText(spnEmail);
        tvEmail.setMovementMethod(LinkMovementMethod.getInstance());

        Button btnCommit = (Button) findViewById(R.id.btn_send);
        btnCommit.setOnClickListener(new FeedbackCommitClickListener(this, btnCommit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread is interrupted but not joined, so destruction does not wait for it.
        if(sendThread != null) {
            sendThread.interrupt();
        }
    }

}
