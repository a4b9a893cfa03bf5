package com.lorsalix.accountbox.Act;

import android.text.InputFilter;
import android.text.Spanned;

// Limits the text length, counting ASCII characters as one unit and all others as two
class LengthInputFilter implements InputFilter {
    /**
     * maxByteLen is the budget in units, where an ASCII char costs 1 and any other char costs 2.
     */
    public LengthInputFilter(int maxByteLen) {
        maxLength = maxByteLen;
    }
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int textLen = 0;
        int i=0;
        // Stops as soon as the existing text exceeds the budget, so i is one past the first char
        // that overflowed. The chars being replaced (dstart to dend) are not counted.
        while( textLen <= maxLength  && i < dest.length() ) {
            textLen += ( i >= dstart && i < dend ) ? 0 : dest.charAt(i) < 0x80 ? 1 : 2;
            i ++;
        }

        CharSequence ret = null;

        // When the existing text is already over budget, the edit is replaced by a prefix of the
        // existing text.
        if( textLen > maxLength ) {
            ret = dest.subSequence(0, i-1);
        }
        else {
            for( i=0; textLen <= maxLength && i < source.length(); i++ ) {
                textLen += source.charAt(i) < 0x80 ? 1 : 2;
            }
            // Drops the char that tipped the count over; with a budget of 5 and "ab" in dest,
            // source "中文" keeps only "中" (2+2=4, then 6).
            ret = source.subSequence(0, textLen > this.maxLength ? i-1 : i);
        }

        return ret;
    }

    private int maxLength;
}
