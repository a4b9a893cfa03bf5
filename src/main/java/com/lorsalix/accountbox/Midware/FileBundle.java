/*
 * Holds one shared group's metadata, keys and file list, and reconciles that list with a remote
 * copy. merge takes the remote's permission, times, tag and keys, then walks both lists in
 * file-name order. Matching entries stay, remote-only entries are adopted, and unchanged local
 * entries missing remotely are dropped and flag the bundle for UPDATE. serialize turns the kept
 * names into JSON, encrypts it under a file key and wraps that key under a data key.
 */
package com.lorsalix.accountbox.Midware;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsalix.accountbox.Common.AppUtils;

public class FileBundle {

    public String uuid;
    public String name;
    public long id = -1;
    public long lastSync;
    public ArrayList<FileEntry> entries = new ArrayList<>();
    public long buildTime;
    public int permission;
    public String eTag;
    public byte[] fileKey;
    public byte[] dataKey;
    public boolean isOwner;
    //当前修改的状态
    public ChangeType syncState = ChangeType.INVALID;


    public static FileBundle createNew(){
        FileBundle fileBundle = new FileBundle();
        fileBundle.uuid = AppUtils.randomId();//randomId实现了随机ID
        return fileBundle;

    }

    /**
     * Always returns true. Both lists are sorted in place, so the remote bundle's order changes
     * too, and entries are reused by reference rather than copied.
     */
    public boolean merge(FileBundle remote){
        permission = remote.permission;
        buildTime = remote.buildTime;
        lastSync = remote.lastSync;
        eTag = remote.eTag;
        fileKey = remote.fileKey;
        dataKey = remote.dataKey;
        Comparator<FileEntry> comparator = new FileNameComparator(this);
        Collections.sort(entries,comparator);
        Collections.sort(remote.entries,comparator);
        int len1 = entries.size();
        int len2 = remote.entries.size();
        ArrayList<FileEntry> newEntries = new ArrayList<>();
        int i=0;
        int j=0;
        while(i<len1 && j<=len2-1){
            FileEntry cur1 = entries.get(i);
            while(j<len2){
                FileEntry cur2 = remote.entries.get(j);
                int cmp = cur1.fileName.compareTo(cur2.fileName);
                // Local name sorts before the current remote one, so it is absent remotely: an
                // INSERT is kept, an unchanged INVALID entry is left out and flags an update, and
                // UPDATE or DELETE entries are left out.
                if(cmp<0){
                    if(cur1.state == ChangeType.INSERT){
                        newEntries.add(cur1);
                    }else if(cur1.state == ChangeType.INVALID){
                        cur1.state = ChangeType.DELETE;
                        syncState = ChangeType.UPDATE;
                    }
                    ++i;
                    break;
                }else if(cmp == 0){
                    if(cur1.state == ChangeType.INVALID){
                        cur1.copyFrom(cur2);
                        newEntries.add(cur1);
                    }else if( cur1.state != ChangeType.DELETE){
                        newEntries.add(cur1);
                    }
                    ++j;
                    ++i;
                    break;
                }else{
                    newEntries.add(cur2);
                    ++j;
                }
            }
        }
        // Take local [a INVALID, c INSERT] and remote [a, b]: a matches, b is adopted and ends the
        // remote list with i=1, no remote tail remains, and the next block keeps c, giving [a, b,
        // c].
        if(i>=len1-1){
            while(j<len2){
                newEntries.add(remote.entries.get(j));
                ++j;
            }
        }
        if(j>=len2-1){
            while(i<len1){
                FileEntry cur1 = entries.get(i);
                if(cur1.state == ChangeType.INSERT || cur1.state == ChangeType.UPDATE){
                    newEntries.add(cur1);
                }else if(cur1.state == ChangeType.INVALID){
                    cur1.state = ChangeType.DELETE;
                    syncState = ChangeType.UPDATE;
                }
                ++i;
            }
        }
        entries.clear();
        entries.addAll(newEntries);
        return true;
    }

    /**
     * The parameters, not the fields of the same name, are used. Output is the format version
     * followed by the wrapped key and the content as PacketBuffer byte blocks.
     */
    public byte[] serialize(String method, byte[] fileKey, byte[] dataKey){
        byte[] data = null;
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", ShareManager.formatVersion);
            jsonObject.put("name", name);
            jsonObject.put("uuid", uuid);
            jsonObject.put("datakey", Base64.encodeToString(dataKey, Base64.DEFAULT));
            jsonObject.put("buildTime", buildTime);
            JSONArray array = new JSONArray();
            for (FileEntry item : entries) {
                if (item.state == ChangeType.DELETE)
                    continue;
                JSONObject entryObj = new JSONObject();
                entryObj.put("filename", item.fileName);
                array.put(entryObj);
            }
            jsonObject.put("contents", array);
            byte[] rawtext = jsonObject.toString().getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(fileKey, method);
            Cipher cipher = Cipher.getInstance(method);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedContent = cipher.doFinal(rawtext);
            SecretKeySpec dataKeySpec = new SecretKeySpec(dataKey, method);
            Cipher dataKeyCipher = Cipher.getInstance(method);
            dataKeyCipher.init(Cipher.ENCRYPT_MODE, dataKeySpec);
            byte[] encryptedKey = dataKeyCipher.doFinal(fileKey);
            PacketBuffer buffer = PacketBuffer.allocate(1024 + encryptedContent.length+encryptedKey.length);
            buffer.putInt(ShareManager.formatVersion);
            buffer.putBytes(encryptedKey);
            buffer.putBytes(encryptedContent);
            data = buffer.copyOut(0, buffer.getPosition());
        }catch(Exception e){
            e.printStackTrace();
            // Failures surface as IllegalStateException, so callers do not get a null from a
            // failed build.
            throw new IllegalStateException("FileBundle.serialize failed", e);
        }
        return data;
    }
}
