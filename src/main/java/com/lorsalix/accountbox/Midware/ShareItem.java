/*
 * Represents one shared item: its file name, a list of RecordItem entries, and favorite and
 * position settings, each setting with a ChangeType for pending local edits. mergeFrom folds a
 * remote copy into this one by matching records on uuid, keeping pending local edits and taking
 * remote values elsewhere. copy and clone give a new record list holding duplicated records, and
 * getTitle and getFlags read values out of the records.
 */
package com.lorsalix.accountbox.Midware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * records holds only RecordItem; copy, getTitle and getFlags cast every element to RecordItem.
 */
public class ShareItem implements Serializable, Cloneable {
    public String                   fileName;

    long                            id;
    public String                   eTag;
    public ChangeType               lastOperate     =  ChangeType.INVALID;
    public ArrayList<RecordItem>    records         =  new ArrayList<RecordItem>();
    public boolean                  favorite        =  false;
    public long                     fileAddTime     =  -1;
    public long                     position        =  0;
    public long                     positionTime    =  -1;

    public ChangeType               positionTimeLastOp = ChangeType.INVALID;
    public ChangeType               favoriteLastOp  = ChangeType.INVALID;
    public ChangeType               positionLastOp  = ChangeType.INVALID;

    protected ShareItem() {

    }

    /**
     * Sets fileAddTime and positionTime to the current time in milliseconds, which the constructor
     * alone leaves at -1.
     */
    public static ShareItem create() {
        ShareItem item      =   new ShareItem();
        item.fileAddTime    =   System.currentTimeMillis();
        item.position       =   0;
        item.positionTime   =   System.currentTimeMillis();

        return item;
    }

    /**
     * Always returns true, and a null remote leaves this item unchanged. A uuid found only locally
     * is kept if INSERT or UPDATE; if unchanged, it is marked DELETE, lastOperate becomes UPDATE,
     * and the record is dropped. A remote-only uuid is added, and a shared uuid keeps the local
     * record unless it is DELETE. Example: local a (no change) and c (UPDATE) with remote b and c
     * give b plus the local c.
     */
    public boolean mergeFrom( ShareItem item ) {
        if( item == null )
            return true;

        // Both lists are sorted in place, so the remote item's records are reordered too.
        RecordComparator comp   =   new RecordComparator(this);
        Collections.sort( records    , comp );
        Collections.sort( item.records, comp );

        int localIndex  =   0;
        int localMax    =   records.size();

        int remoteIndex =   0;
        int remoteMax   =   item.records.size();

        ArrayList<RecordItem>  temp  =   new ArrayList<RecordItem>();
        while( localIndex < localMax && remoteIndex <= remoteMax-1 ) {
            RecordItem l    =   records.get(localIndex);

            while( remoteIndex < remoteMax ) {
                RecordItem r    =   item.records.get(remoteIndex);
                int cmp         =   l.uuid.compareTo( r.uuid );
                // A local record marked DELETE matches neither branch. Records marked DELETE here
                // are not added to temp, so they leave records after the final copy.
                if( cmp < 0 ) {
                    if ( l.syncState == ChangeType.UPDATE || l.syncState == ChangeType.INSERT ) { // 对方没有此记录,保留本方新增或更新
                        temp.add(l);
                    }
                    else if ( l.syncState == ChangeType.INVALID ) { // 对方没有此记录,本方无操作,标记删除
                        l.syncState = ChangeType.DELETE;
                        lastOperate = ChangeType.UPDATE;
                    }
                    localIndex  ++;
                    break;
                } else if ( cmp > 0 ) {
                    // Remote-only records are added as the remote objects themselves, not copies,
                    // so both items then hold the same instances.
                    temp.add(r);
                    remoteIndex++;
                }
                else {
                    if ( l.syncState == ChangeType.UPDATE ) // 双方更新,取本方
                        temp.add(l);
                    else if( l.syncState == ChangeType.INVALID) {
                        // copyContent leaves the local syncState, fileId and recordId in
                        // place.
                        l.copyContent(r);   // 本方无操作,覆盖为更新值
                        temp.add(l);
                    }
                    else if( l.syncState != ChangeType.DELETE ){
                        temp.add(l);
                    }

                    remoteIndex ++;
                    localIndex  ++;
                    break;
                }
            }
        }

        // Handles leftovers once one side runs out: remaining remote records are all added, and
        // remaining local ones go through the same keep-or-mark rules. An empty local list takes
        // every remote record, and an empty remote list sends every local record through these
        // rules.
        if ( localIndex >= (localMax-1) ) {
            while ( remoteIndex<item.records.size() ) {
                temp.add( item.records.get(remoteIndex++) );
            }
        }

        if ( remoteIndex >= (remoteMax-1) ) {
            while ( localIndex<records.size() ) {
                RecordItem l = records.get(localIndex);
                if ( l.syncState == ChangeType.INSERT || l.syncState == ChangeType.UPDATE ) { // 对方没有此记录,保留本方新增或更新
                    temp.add(l);
                }
                else if( l.syncState == ChangeType.INVALID ) {  // 对方没有此记录,本方无操作,标记删除
                    l.syncState     =   ChangeType.DELETE;
                    lastOperate     =   ChangeType.UPDATE;
                }

                localIndex ++;
            }
        }

        // A scalar setting with no pending local change takes the remote value.
        if ( favoriteLastOp == ChangeType.INVALID )
            favorite        =   item.favorite;

        if ( positionTimeLastOp == ChangeType.INVALID )
            positionTime    =   item.positionTime;

        if ( positionLastOp == ChangeType.INVALID )
            position        =   item.position;

        // The list is refilled in place rather than replaced, so other references to records see
        // the merged result.
        records.clear();
        records.addAll(temp);

        return true;
    }

    /**
     * Returns null if Object.clone fails; otherwise scalar fields are copied as they are and each
     * record is duplicated.
     */
    public ShareItem copy() {
        ShareItem newItem = null;
        try {
            newItem         =   (ShareItem) super.clone();
            newItem.records =   new ArrayList<RecordItem>();

            Iterator it     =   records.iterator();
            while( it.hasNext() ) {
                RecordItem ri   =   (RecordItem)it.next();
                newItem.records.add(ri.duplicate());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return  newItem;
    }

    public long getId() {
        return  id;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns the value of the first TITLE record in list order, or null if there is none.
     */
    public String getTitle() {
        Iterator it     =   records.iterator();
        while( it.hasNext() ) {
            RecordItem item =   (RecordItem) it.next();
            if( item.type == EntryType.TITLE )
                return item.value;
        }
        return null;
    }

    /**
     * Uses the last FLAG record's value split on commas, so "a,b" gives ["a","b"]. No FLAG record
     * or an empty value gives null.
     */
    public String[] getFlags() {
        String flagStr      =   null;
        Iterator it         =   records.iterator();
        while( it.hasNext() ) {
            RecordItem item =   (RecordItem) it.next();
            flagStr         =   item.type==EntryType.FLAG ? item.getValue() : flagStr;
        }

        if( flagStr==null || flagStr.length()==0 )
            return null;

        return flagStr.split(",");
    }
}
