/*
 * Converts between byte arrays and uppercase hex text, and packs int, long and boolean values into
 * a byte array at a given offset in little-endian order, reading them back the same way. Each read
 * or write checks only the caller-supplied length against the value's size and throws
 * BufferUnderflowException when it is too small. Whether pos fits the array is left to ordinary
 * array indexing.
 */
package com.lorsalix.accountbox.Common;

import java.nio.BufferUnderflowException;

public class ByteUtil
{
    /**
     * Returns the character's position in the uppercase digit table, so 'A' gives 10; input must
     * be uppercased first, as hexStringToBytes does.
     */
    private static byte hexCharToByte(char ch)
    {
        String sHex="0123456789ABCDEF";

        return (byte)sHex.indexOf(ch);
    }
   /**
     * normal convert bytes to hex string
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data == null || data.length == 0) return "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 yields "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(data[i] & 0xFF);
            // Single-digit values get a leading zero (appending int 0 adds the character '0'), so
            // 0x0A becomes "0A" and every byte takes exactly two characters.
            if (hex.length() == 1) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static void    writeInt(int value,byte[] ucBuf,int pos,int length)
    {
        if(length < Cmn.INT_LENGTH)
        {
            throw new BufferUnderflowException();
        }

        // Least significant byte first: 0x12345678 is stored as 78 56 34 12 at pos through pos+3.
        ucBuf[pos + 0]  = (byte)(((value >> 0 )  & 0xFF));
        ucBuf[pos + 1]  = (byte)(((value >> 8 )  & 0xFF) );
        ucBuf[pos + 2]  = (byte)(((value >> 16)  & 0xFF) );
        ucBuf[pos + 3]  = (byte)(((value >> 24)  & 0xFF) );

       return;
    }

    public static void    writeLong(long value,byte[] ucBuf,int pos,int length)
    {
        if(length < Long.BYTES)
        {
            throw new BufferUnderflowException();
        }

        // Same little-endian order as writeInt, spread over eight bytes.
        ucBuf[pos + 0]  = (byte)(((value >> 0)  & 0xFFL));
        ucBuf[pos + 1]  = (byte)(((value >> 8)  & 0xFFL) );
        ucBuf[pos + 2]  = (byte)(((value >> 16) & 0xFFL) );
        ucBuf[pos + 3]  = (byte)(((value >> 24) & 0xFFL) );

        ucBuf[pos + 4]  = (byte)(((value >> 32) & 0xFFL));
        ucBuf[pos + 5]  = (byte)(((value >> 40) & 0xFFL) );
        ucBuf[pos + 6]  = (byte)(((value >> 48) & 0xFFL) );
        ucBuf[pos + 7]  = (byte)(((value >> 56) & 0xFFL) );

       return;
    }

    public static void     writeBoolean(boolean value,byte[] ucBuf,int pos,int length)
    {
        if(length < Byte.BYTES)
            throw new BufferUnderflowException();

        ucBuf[pos + 0]  = (byte)((value ? 1 : 0) );
    }

    public static boolean   readBoolean(byte[] ucBuf,int pos,int length)
    {
        if(length < Byte.BYTES)
            throw new BufferUnderflowException();

        // Any nonzero byte reads as true, while writeBoolean only ever writes 1 or 0.
        return ( (ucBuf[pos + 0] ) == 0 ? false : true);
    }



    public static byte[] hexStringToBytes(String hexString)
    {
        if (hexString == null || hexString.equals(""))
            return null;

        hexString = hexString.toUpperCase();
        // Integer division drops a trailing odd character, so "ABC" gives one byte, 0xAB.
        int        nLength = hexString.length()/2;
        char[]     hexChars = hexString.toCharArray();
        byte[]     d = new byte[nLength];
        for (int n = 0; n < nLength; n++)
        {
            int pos   = n * 2;
            // The even-index character becomes the high nibble and the next one the low nibble:
            // "3F" gives 0x3F.
            d[n]      = (byte)(hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static  int    readInt(byte[] ucBuf,int pos,int length)
    {
        if(length < Cmn.INT_LENGTH)
        {
            throw new BufferUnderflowException();
        }

        // Each byte is sign-extended when promoted to int, so the mask keeps only its eight bits;
        // bytes 78 56 34 12 rebuild 0x12345678, the inverse of writeInt.
        return (((ucBuf[pos + 0] << 0)   & 0x000000FF) |
                ((ucBuf[pos + 1] << 8)   & 0x0000FF00) |
                ((ucBuf[pos + 2] << 16)  & 0x00FF0000) |
                ((ucBuf[pos + 3] << 24)  & 0xFF000000) );
    }


    public static  long   readLong(byte[] ucBuf,int pos,int length)
    {
        if(length < Long.BYTES)
        {
            throw new BufferUnderflowException();
        }

        // Casting to long before shifting matters because an int shift count is taken modulo 32,
        // so shifts of 32 and more would wrap without it.
        return (((((long)ucBuf[pos + 0]) << 0  ) & 0x00000000000000FFL) |
                ((((long)ucBuf[pos + 1]) << 8  ) & 0x000000000000FF00L) |
                ((((long)ucBuf[pos + 2]) << 16 ) & 0x0000000000FF0000L) |
                ((((long)ucBuf[pos + 3]) << 24 ) & 0x00000000FF000000L) |
                ((((long)ucBuf[pos + 4]) << 32 ) & 0x000000FF00000000L) |
                ((((long)ucBuf[pos + 5]) << 40 ) & 0x0000FF0000000000L) |
                ((((long)ucBuf[pos + 6]) << 48 ) & 0x00FF000000000000L) |
                ((((long)ucBuf[pos + 7]) << 56 ) & 0xFF00000000000000L) );
    }

}
