package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.ByteUtil;
import com.lorsalix.accountbox.Common.TimeServerAddress;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reads the current time from the time server named by the "timeserver" setting. The server sends
 * exactly 8 bytes, the epoch milliseconds in ByteUtil.writeLong's layout, and then closes.
 */
public class NetworkTime
{
    private static final int TIMEOUT = 5000;    // 连接与读取超时（毫秒）

    public static long fetchNetworkTime() throws NetworkErrorException
    {
        TimeServerAddress addr = AppUtils.getTimeServer();
        if (addr == null)
            throw new NetworkErrorException("no time server");

        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(addr.host, addr.port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);

            byte[] data = new byte[8];
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readFully(data);     // 不足8字节时抛出 EOFException

            return ByteUtil.readLong(data, 0, data.length);
        }
        catch (IOException e)
        {
            throw new NetworkErrorException("can not get network time", e);
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
