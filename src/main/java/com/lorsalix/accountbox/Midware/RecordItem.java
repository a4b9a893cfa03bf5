/*
 * Holds one entry of a shared item: its type, key, value and display flags, plus a random uuid
 * that identifies it across copies and a syncState marking pending local changes. compareTo sorts
 * for display by type code and then position, while RecordComparator and ShareItem.mergeFrom match
 * records by uuid. copyFrom, copyContent and duplicate differ in which fields they carry over.
 */
package com.lorsalix.accountbox.Midware;

import java.io.Serializable;
import java.util.UUID;

import com.lorsalix.accountbox.Common.AppUtils;

public class RecordItem implements Serializable, Cloneable, Comparable {
    public EntryType                type;
    public String                   key;
    public String                   value;
    public boolean                  confound;
    public boolean                  needHide;

    long                            fileId              =   -1;
    long                            recordId            =   -1;
    public long                     position            =   -1;
    public ChangeType               syncState           =   ChangeType.INVALID;

    /**
     * Each new instance gets a fresh random uuid. duplicate, copyFrom and copyContent carry the
     * source's uuid over, so a copy counts as the same record when merging.
     */
    protected String                uuid                =   UUID.randomUUID().toString();

    public String getConfigKey() {
        return key;
    }

    /**
     * Copies every field, including uuid, syncState and both row ids.
     */
    public void copyFrom(RecordItem item) {
        fileId          =   item.fileId;
        recordId        =   item.recordId;

        uuid            =   item.uuid;

        type            =   item.type;
        key             =   item.key;
        value           =   item.value;

        position        =   item.position;
        syncState       =   item.syncState;
        confound        =   item.confound;
        needHide        =   item.needHide;
    }

    public String getDisplayName() {
        String locale   =   AppUtils.currentLanguageCode();
        return  AccountDatabase.getInstance().translate( this.key , "zh_CN" , locale );
    }

    /**
     * Copies identity and content but leaves syncState, fileId and recordId untouched, so
     * merge can take remote values without losing the local sync state.
     */
    public void copyContent(RecordItem item) {
        uuid        =   item.uuid;
        type        =   item.type;
        key         =   item.key;
        value       =   item.value;
        position    =   item.position;
        confound    =   item.confound;
        needHide    =   item.needHide;
    }

    public String getValue() {
        return  value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /**
     * Example: a TITLE (code 1) at position 5 sorts before an ACCOUNT (code 2) at position 0. Two
     * ACCOUNT items then sort by position, and equal type and position return 0.
     */
    @Override
    public int compareTo(Object obj) {
        RecordItem item =   (RecordItem)obj;
        if( type.getCode() > item.type.getCode() )
            return  1;
        else if( type.getCode() < item.type.getCode() )
            return -1;
        else if( position > item.position )
            return  1;
        else if( position < item.position )
            return -1;

        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the copy keeps uuid, syncState and both row ids and
     * shares the same String and enum references.
     */
    public RecordItem duplicate() throws CloneNotSupportedException {
        return (RecordItem)super.clone();
    }

    /**
     * Compares row ids, uuid, type, key, value, position and syncState. confound and needHide are
     * not compared.
     */
    @Override
    public boolean equals( Object o ) {
        RecordItem item      =   (RecordItem)o;
        return  fileId==item.fileId && recordId==item.recordId && AppUtils.equalsNullSafe( uuid , item.uuid ) &&
                type == item.type && AppUtils.equalsNullSafe( key , item.key) && AppUtils.equalsNullSafe( value, item.value ) &&
                position == item.position && syncState == item.syncState;
    }
}
