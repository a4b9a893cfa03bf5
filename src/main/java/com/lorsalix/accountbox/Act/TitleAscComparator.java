/*
 * Orders account entries by name ascending, using the natural order of name's compareTo; compare
 * forwards to compareTitleAsc.
 */
package com.lorsalix.accountbox.Act;

import java.util.Comparator;

final class TitleAscComparator implements Comparator<AccountEntry>
{
    final MainAct activity;

    TitleAscComparator( MainAct activity )
    {
        this.activity = activity;
    }

    public int compareTitleAsc( AccountEntry a, AccountEntry b )
    {
        return a.name.compareTo( b.name );
    }
    @Override
    public int compare( AccountEntry first, AccountEntry second )
    {
        return compareTitleAsc( first, second );
    }

}
