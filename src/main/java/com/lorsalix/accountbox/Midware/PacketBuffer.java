/*
 * Serializes and parses messages field by field. Each put writes at the current position and each
 * get reads there, and both move position forward by the field's size. Writes and reads share one
 * position with no rewind, so to read back what was written, copy it out with copyOut(0,
 * getPosition()) and wrap the result.
 */
package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.ByteUtil;
import com.lorsalix.accountbox.Common.Cmn;

import java.nio.charset.Charset;

/**
 * Position-based byte buffer in ByteUtil's little-endian layout. Byte arrays and strings (UTF-8)
 * are written with an int length in front, so get reads back exactly what put wrote.
 */
public class PacketBuffer
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private byte[]  buffer;
    /**
     * Next byte to read or write; it only ever increases.
     */
    private int     position;

    private PacketBuffer(byte[] buffer)
    {
        this.buffer     = buffer;
        this.position   = 0;
    }

    public static PacketBuffer allocate(int capacity)
    {
        // The new array starts zero-filled and has a fixed size, and nothing grows it.
        return new PacketBuffer(new byte[capacity]);
    }

    // 不复制，直接在给定数组上读写
    public static PacketBuffer wrap(byte[] data)
    {
        return new PacketBuffer(data);
    }

    public int getPosition()
    {
        return position;
    }

    public void putInt(int value)
    {
        ByteUtil.writeInt(value, buffer, position, buffer.length - position);
        position += Cmn.INT_LENGTH;
    }

    public int getInt()
    {
        int value = ByteUtil.readInt(buffer, position, buffer.length - position);
        position += Cmn.INT_LENGTH;
        return value;
    }

    public void putLong(long value)
    {
        ByteUtil.writeLong(value, buffer, position, buffer.length - position);
        position += Long.BYTES;
    }

    public long getLong()
    {
        long value = ByteUtil.readLong(buffer, position, buffer.length - position);
        position += Long.BYTES;
        return value;
    }

    public void putBoolean(boolean value)
    {
        ByteUtil.writeBoolean(value, buffer, position, buffer.length - position);
        position += Byte.BYTES;
    }

    public boolean getBoolean()
    {
        boolean value = ByteUtil.readBoolean(buffer, position, buffer.length - position);
        position += Byte.BYTES;
        return value;
    }

    public void putBytes(byte[] data)
    {
        putInt(data.length);
        System.arraycopy(data, 0, buffer, position, data.length);
        position += data.length;
    }

    public byte[] getBytes()
    {
        int length = getInt();
        // A negative or oversized length read from corrupt input makes the allocation or the copy
        // throw.
        byte[] data = new byte[length];
        System.arraycopy(buffer, position, data, 0, length);
        position += length;
        return data;
    }

    public void putString(String value)
    {
        // The length counts bytes, not characters: putString("é") writes 2 and then the two UTF-8
        // bytes, advancing position by INT_LENGTH plus 2.
        putBytes(value.getBytes(UTF8));
    }

    public String getString()
    {
        return new String(getBytes(), UTF8);
    }

    public byte[] copyOut(int offset, int length)
    {
        // Reads at the given offset and leaves position untouched.
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        return data;
    }
}
