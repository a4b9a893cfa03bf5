/*
 * Downloads a JSON server list and stores each entry's host under its name in SettingStore,
 * retrying once a second after any failure. The loop ends after the first list that parses fully,
 * or when a sleep between retries is interrupted; that interrupt is what ServerListLoader.stop
 * sends.
 */
package com.lorsalix.accountbox.Midware;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerListTask implements Runnable {
    final ServerListLoader          owner;

    ServerListTask( ServerListLoader owner ) {
        this.owner  =   owner;
    }

    @Override
    public void run() {

        while( true ) {

            try {

                ByteBuffer byteBuf = OssClient.downloadToByteBuffer("", "", "", "", "https://public.example/product/AccountBox/android/serverlist.txt", false, null, false);

                try {
                    // The whole backing array of the returned buffer is decoded as UTF-8 text.
                    String data             =   new String(byteBuf.array(),"utf-8");
                    JSONObject json         =   new JSONObject(data);

                    JSONArray servers       =   json.getJSONArray("servers");
                    for( int i=0; i<servers.length(); i++ ) {

                        JSONObject server   =   servers.getJSONObject(i);
                        // A repeated name overwrites the host stored for the earlier entry.
                        // Entries stored before a failing entry stay stored when the retry begins.
                        SettingStore.getInstance().putString( server.getString("name") , server.getString("host") );
                    }
                } catch (Exception e) {
                    try {
                        NamedThread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        break;
                    }
                    continue;
                }

                break;
            } catch ( Exception e ) {
                try {
                    NamedThread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        }
    }
}
