/*
 * Orders FileEntry objects by String.compareTo on fileName, the same comparison merge's walk uses;
 * a non-FileEntry argument throws ClassCastException.
 */
package com.lorsalix.accountbox.Midware;

import java.util.Comparator;

class FileNameComparator implements Comparator
{
    final FileBundle     owner;

    FileNameComparator(FileBundle owner)
    {
        this.owner          = owner;
    }

    public int compareByName(FileEntry a, FileEntry b)
    {
        return a.fileName.compareTo(b.fileName);
    }

    @Override
    public int compare(Object a, Object b)
    {
        return compareByName((FileEntry)a, (FileEntry)b);
    }
}
