/*
 * Counts the existing text first, then the inserted text, and returns only the part of the
 * insertion that fits.
 */
package com.lorsalix.accountbox.Act;

import android.text.InputFilter;
import android.text.Spanned;

// Limits input length, counting non-ASCII characters as two units
class ByteLengthFilter implements InputFilter
{
    private int maxLength;

    public ByteLengthFilter( int maxLength )
    {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter( CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd )
    {
        int i = 0, bytes = 0;
        // The loop stops once the count passes maxLength, so i ends one past the character that
        // crossed it, and i - 1 below drops that character.
        for ( i = 0; bytes <= maxLength && i < dest.length(); i++ )
            bytes += ( dest.charAt( i ) < 128 ) ? 1 : 2;

        if ( bytes > maxLength )
            return dest.subSequence( 0, i - 1 );

        int add = 0;
        // With maxLength 4, dest "ab" and source "éü": dest gives 2, é brings it to 4, ü to 6, add
        // ends at 2, so source.subSequence(0, 1) keeps only é.
        for ( add = 0; bytes <= maxLength && add < source.length(); add++ )
            bytes += ( source.charAt( add ) < 128 ) ? 1 : 2;

        if ( bytes > maxLength )
            return source.subSequence( 0, add - 1 );
        return source.subSequence( 0, add );
    }
}
