/*
 * Checks on the plain JVM that PacketBuffer reads values back in the order and layout it wrote
 * them, and throws rather than inventing data at either end of its space. Also checks that every
 * SyncType code is unique and maps back through fromCode.
 */
package com.lorsalix.accountbox.Midware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.BufferUnderflowException;
import java.util.HashSet;
import java.util.Set;

/** Pure-JVM rules of the share packets (PacketBuffer) and the sync queue's codes (SyncType). */
public class WireRulesTest {

    @Test
    public void packetBufferReadsBackWhatItWrote() {
        // as a share code: written, copied out up to the position, wrapped and read on the other side
        PacketBuffer out = PacketBuffer.allocate(1024);
        out.putInt(-2);
        out.putLong(0x8877665544332211L);
        out.putBoolean(true);
        out.putBoolean(false);
        out.putBytes(new byte[] {0, -1, 127});
        out.putString("MemoryBox/账号_é");
        out.putBytes(new byte[0]);
        byte[] wire = out.copyOut(0, out.getPosition());
        // Ints take 4 bytes, the long 8 and each boolean 1; byte arrays and strings carry a 4-byte
        // length before their bytes, strings as UTF-8. So the total is 4+8+1+1+(4+3)+(4+n)+4, and
        // the empty array still costs its prefix.
        assertEquals(4 + 8 + 1 + 1 + (4 + 3) + (4 + "MemoryBox/账号_é".getBytes(java.nio.charset.StandardCharsets.UTF_8).length) + 4, wire.length);
        // -2 shows up as fe ff ff ff, so ints are stored low byte first.
        assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff}, java.util.Arrays.copyOf(wire, 4));

        PacketBuffer in = PacketBuffer.wrap(wire);
        assertEquals(-2, in.getInt());
        assertEquals(0x8877665544332211L, in.getLong());
        assertTrue(in.getBoolean());
        assertFalse(in.getBoolean());
        assertArrayEquals(new byte[] {0, -1, 127}, in.getBytes());
        assertEquals("MemoryBox/账号_é", in.getString());
        assertEquals(0, in.getBytes().length);
        // A full read lands exactly on the end, so nothing extra was written.
        assertEquals(wire.length, in.getPosition());

        // reading past the end or writing past the capacity fails instead of making up values
        try {
            in.getInt();
            fail("read past the end");
        } catch (BufferUnderflowException expected) {
        }
        PacketBuffer small = PacketBuffer.allocate(10);
        small.putInt(1);
        small.putBoolean(false);
        try {
            // Capacity 10 with 5 bytes used leaves 5, fewer than the long's 8, so this must throw.
            small.putLong(1L);
            fail("wrote past the capacity");
        } catch (BufferUnderflowException expected) {
        }
    }

    @Test
    public void syncTypeCodesTurnBack() {
        Set<Integer> codes = new HashSet<>();
        for (SyncType type : SyncType.values()) {
            // add returns false on a repeat, so a code shared by two types fails here.
            assertTrue(codes.add(type.getCode()));
            assertEquals(type, SyncType.fromCode(type.getCode()));
        }
        assertNull(SyncType.fromCode(-1));
        // Codes just outside the range give null instead of a type.
        assertNull(SyncType.fromCode(SyncType.values().length));
    }
}
