/*
 * Orders account entries by name descending by comparing the second name with the first; compare
 * forwards to compareTitleDesc.
 */
package com.lorsalix.accountbox.Act;

import java.util.Comparator;

final class TitleDescComparator implements Comparator<AccountEntry>
{
    final MainAct activity;

    TitleDescComparator( MainAct activity )
    {
        this.activity = activity;
    }

    public int compareTitleDesc( AccountEntry a, AccountEntry b )
    {
        return b.name.compareTo( a.name );
    }

    @Override
    public int compare(AccountEntry first, AccountEntry second)
    {
        return compareTitleDesc( first, second );
    }
}
