/*
 * One file in a bundle's list, with its sync state. clone and copy give a shallow field copy,
 * while copyFrom takes only name and group, leaving id and state unchanged.
 */
package com.lorsalix.accountbox.Midware;

public class FileEntry implements Cloneable {
    public String fileName;
    public String groupId;
    public long id = -1;
    public ChangeType state = ChangeType.INVALID;

    @Override
    public Object clone() {
        return copy();
    }

    public FileEntry copy() {
        FileEntry result = null;
        try {
            result = (FileEntry) super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }

        return result;
    }
    public void copyFrom(FileEntry source){

        fileName = source.fileName;
        groupId  = source.groupId;
    }
}
