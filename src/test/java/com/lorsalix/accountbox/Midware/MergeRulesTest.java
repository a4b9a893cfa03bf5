package com.lorsalix.accountbox.Midware;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pure-JVM rules of the two-sided merges that sync rests on: a local entry that sorts after the
 * last remote one is still kept (a pending insert) or marked deleted (an unchanged one).
 */
public class MergeRulesTest {

    @Test
    public void localEntriesAfterTheLastRemoteOneAreNotDropped() {
        // a record's fields (ShareItem.mergeFrom)
        ShareItem local = ShareItem.create();
        local.records.add(record("b", ChangeType.INSERT));
        local.records.add(record("c", ChangeType.INVALID));
        ShareItem remote = ShareItem.create();
        remote.records.add(record("a", ChangeType.INVALID));
        local.mergeFrom(remote);
        List<String> uuids = new ArrayList<String>();
        for (RecordItem r : local.records) {
            uuids.add(r.uuid);
        }
        assertEquals(Arrays.asList("a", "b"), uuids);
        assertEquals(ChangeType.UPDATE, local.lastOperate);

        // a share group's file list (FileBundle.merge)
        FileBundle group = new FileBundle();
        group.entries.add(entry("b", ChangeType.INSERT));
        FileBundle cloud = new FileBundle();
        cloud.entries.add(entry("a", ChangeType.INVALID));
        group.merge(cloud);
        assertEquals(2, group.entries.size());
        assertEquals("a", group.entries.get(0).fileName);
        assertEquals("b", group.entries.get(1).fileName);
    }

    static RecordItem record(String uuid, ChangeType state) {
        RecordItem r = new RecordItem();
        r.uuid = uuid;
        r.syncState = state;
        return r;
    }

    static FileEntry entry(String name, ChangeType state) {
        FileEntry e = new FileEntry();
        e.fileName = name;
        e.state = state;
        return e;
    }
}
