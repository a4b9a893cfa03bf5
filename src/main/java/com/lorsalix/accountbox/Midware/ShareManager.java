/*
 * Shares encrypted file bundles through an object store, with object keys built from
 * AppUtils.getStoragePath() plus fixed prefixes. An owner shares a bundle with createNewShare or
 * createShareToken: each uploads a guide object and returns a Base64 token holding the guide key
 * and the bundle's file key. joinByCode reads that guide. For a writable share it writes a member
 * record and a local guide directly; for a read-only share it files a request with the owner and a
 * wait record for itself. The owner answers with respondVerifyRequest, the joiner picks up the
 * answer through listVerifyResults and applyVerifyResult, and listGuides then loads joined
 * bundles. A bundle's directories are named by the hex of its uuid encrypted with the owner's data
 * key, which listVerifyRequests decrypts back.
 */
package com.lorsalix.accountbox.Midware;

import android.accounts.NetworkErrorException;
import android.util.Base64;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

    /**
     * Key prefix, under the storage path, of the objects holding each owned bundle's serialized
     * data; listGroups lists everything under it and groupPath appends a uuid.
     */
    private static String groupPrefix = "group/group_";
    /**
     * Key prefix for this user's guides to joined bundles; listGuides lists it and normalPathGuide
     * appends a bundle uuid.
     */
    private static String guidePrefix = "guide_normal/guide_";

    /**
     * Written as the first int of every buffer this class uploads; the readers here read it back
     * but never branch on it.
     */
    public static int formatVersion = 1;

    /**
     * Shares a bundle for the first time. It gives the bundle a fresh uuid and a new 128-bit AES
     * file key, uploads a guide and then the serialized bundle, and returns the token. On any
     * exception it returns null after onFinish(false). On success the bundle's eTag, keys and
     * buildTime are set, so createShareToken can later mint more tokens for it.
     */
    public static AccessToken createNewShare(
            FileBundle bundle, long expiredTime, long serverSpaceLimit, int serverTrafficLimit, boolean readOnly, byte[] dataKey, AuthorizeProgressListener listener) {

        if(listener != null)
            listener.onStart();

        boolean success = false;

        try {
            AccessToken shareToken;
            // 生成随机BUNDLE ID
            bundle.uuid = AppUtils.randomId();

            // 生成密钥
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            //设置密钥长度
            kgen.init(128);
            //生成密钥
            SecretKey key = kgen.generateKey();
            //返回基本编码格式的密钥
            byte[] newShareKey = key.getEncoded();
            // fileKey is the same array as newShareKey; it is packed into the token and stored as
            // bundle.fileKey.
            byte[] fileKey = newShareKey;

            // 序列化并加密
            byte[] serializeResult = bundle.serialize("AES", newShareKey, dataKey);

            // Key of the bundle data object; for example, uuid "ab" gives storage +
            // "group/group_ab".
            String groupObj = groupPath(bundle.uuid);

            // nameHash names this bundle's member, request and return directories.
            // listVerifyRequests turns it back into the uuid by hex-decoding and decrypting with
            // the data key, so the same dataKey must be used everywhere.
            String nameHash = AppUtils.toHexString(AppUtils.encrypt(dataKey,"AES",bundle.uuid.getBytes("utf-8")));

            // Network time, not device time, stamps the share, and joinByCode checks expiry
            // against the same source.
            long curTime = NetworkTime.fetchNetworkTime();

            // 生成GUIDE
            {
                // Guide layout: version, share time, expiry, name and read-only flag, then the
                // mode-specific fields. joinByCode reads it back in exactly this order, so the two
                // must change together.
                PacketBuffer targetInfoBuf = PacketBuffer.allocate(1024);
                targetInfoBuf.putInt(formatVersion);        // 格式版本
                targetInfoBuf.putLong(curTime);             // 分享时时间
                targetInfoBuf.putLong(expiredTime);         // 过期时间
                targetInfoBuf.putString(bundle.name);       // BUNDLE 名称预览
                targetInfoBuf.putBoolean(readOnly);         // 是否只读

                // A writable share hands the joiner the member directory, the group object and the
                // uuid, so the joiner can register itself without owner approval.
                if(readOnly == false) {
                    // With a null message hash the path ends in "/", e.g. storage +
                    // "user_normal_<hash>/", so joinByCode can append "user_<id>" to it.
                    targetInfoBuf.putString(normalPath(nameHash,null));     // 普通分享用户目录
                    targetInfoBuf.putString(groupObj);      // 数据保存对象
                    targetInfoBuf.putString(bundle.uuid);   // 分享身份保存对象
                    targetInfoBuf.putLong(serverSpaceLimit);
                    targetInfoBuf.putInt(serverTrafficLimit);
                }
                else {
                    // A read-only share hands out the request and return directories instead, so
                    // the joiner has to wait for respondVerifyRequest.
                    String path_req = verifyRequestPath(nameHash, null);
                    String path_ret = verifyReturnPath(nameHash, null);

                    targetInfoBuf.putString(path_req);
                    targetInfoBuf.putString(path_ret);
                    targetInfoBuf.putLong(serverSpaceLimit);
                    targetInfoBuf.putInt(serverTrafficLimit);
                }

                // shareCode 是分享token的特殊id
                String shareCode = AppUtils.randomId();
                // Each token gets its own guide at "share/code_<random id>", so several tokens for
                // one bundle can coexist.
                String guideObj = sharePath(groupObj,shareCode);

                OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideObj, true, targetInfoBuf.copyOut(0, targetInfoBuf.getPosition()), null, true);

                // 保存加入信息
                PacketBuffer shareInfoBuf = PacketBuffer.allocate(1024);
                // Token layout: version, guide key bytes, raw file key. joinByCode decodes these
                // three fields in this order.
                shareInfoBuf.putInt(formatVersion);     // 格式版本
                shareInfoBuf.putBytes(guideObj.getBytes("utf-8"));    // 分享对象url
                shareInfoBuf.putBytes(fileKey);         // Bundle加密密码

                byte[] byteResult = shareInfoBuf.copyOut(0,shareInfoBuf.getPosition());

                // Android's DEFAULT flag appends a line break to the encoded text; trim removes it
                // from the token value.
                String shareReqName = Base64.encodeToString(byteResult,Base64.DEFAULT);
                shareReqName = shareReqName.trim();

                shareToken = new AccessToken();
                shareToken.value = shareReqName;
            }

            // 保存分组数据
            {
                // The serialized bundle is uploaded only after the token is built, and its
                // returned eTag is kept on the bundle.
                String eTag = OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, groupObj, true, serializeResult, null, true);

                bundle.eTag = eTag;
                bundle.dataKey = dataKey;
                bundle.fileKey = fileKey;
                bundle.buildTime = curTime;
            }
            // success is set only here, so any exception before this point reports onFinish(false)
            // and falls through to return null.
            success = true;
            return shareToken;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(listener != null) {
                listener.onFinish(success);
            }
        }
        return null;
    }

    /**
     * Makes another token for a bundle already shared by createNewShare. It reuses bundle.uuid and
     * bundle.fileKey, uploads only a new guide and leaves the group data alone. Precondition:
     * bundle.uuid and bundle.fileKey are set, as createNewShare or listGroups leave them. Failures
     * return null after onFinish(false).
     */
    public static AccessToken createShareToken(
            FileBundle bundle, long expiredTime, long serverSpaceLimit, int serverTrafficLimit, boolean readOnly, byte[] dataKey,
            AuthorizeProgressListener listener) {

        if (listener != null)
            listener.onStart();

        boolean success = false;
        try {
            String groupObj = groupPath(bundle.uuid);
            // This is the same derivation as in createNewShare, so with the same dataKey the new
            // guide points at the same member and request directories.
            String nameHash = AppUtils.toHexString(AppUtils.encrypt(dataKey, "AES", bundle.uuid.getBytes("utf-8")));

            long curTime = NetworkTime.fetchNetworkTime();

            AccessToken shareToken;

            // 生成GUIDE
            {
                // Same guide layout as in createNewShare; keep both in step with joinByCode.
                PacketBuffer targetInfoBuf = PacketBuffer.allocate(1024);
                targetInfoBuf.putInt(formatVersion);        // 格式版本
                targetInfoBuf.putLong(curTime);             // 分享时时间
                targetInfoBuf.putLong(expiredTime);         // 过期时间
                targetInfoBuf.putString(bundle.name);       // BUNDLE 名称预览
                targetInfoBuf.putBoolean(readOnly);         // 是否只读

                if (!readOnly) {
                    targetInfoBuf.putString(normalPath(nameHash, null));     // 普通分享用户目录
                    targetInfoBuf.putString(groupObj);      // 数据保存对象
                    targetInfoBuf.putString(bundle.uuid);   // 分享身份保存对象
                    targetInfoBuf.putLong(serverSpaceLimit);
                    targetInfoBuf.putInt(serverTrafficLimit);
                }
                else {
                    String path_req = verifyRequestPath(nameHash, null);
                    String path_ret = verifyReturnPath(nameHash, null);

                    targetInfoBuf.putString(path_req);
                    targetInfoBuf.putString(path_ret);
                    targetInfoBuf.putLong(serverSpaceLimit);
                    targetInfoBuf.putInt(serverTrafficLimit);
                }

                // shareCode 是分享token的特殊id
                String shareCode = AppUtils.randomId();
                // A fresh share code means a new guide object, and the guides of earlier tokens
                // stay in place.
                String guideObj = sharePath(groupObj, shareCode);

                OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideObj, true, targetInfoBuf.copyOut(0, targetInfoBuf.getPosition()), null, true);

                // 保存加入信息
                PacketBuffer shareInfoBuf = PacketBuffer.allocate(1024);
                shareInfoBuf.putInt(formatVersion);     // 格式版本
                shareInfoBuf.putBytes(guideObj.getBytes("utf-8"));    // 分享对象url
                // Unlike createNewShare, the key here comes from the bundle as stored earlier.
                shareInfoBuf.putBytes(bundle.fileKey);          // Bundle加密密码

                byte[] byteResult = shareInfoBuf.copyOut(0, shareInfoBuf.getPosition());

                String shareReqName = Base64.encodeToString(byteResult, Base64.DEFAULT);
                shareReqName = shareReqName.trim();

                shareToken = new AccessToken();
                shareToken.value = shareReqName;
            }
            success = true;
            return shareToken;

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (listener != null)
                listener.onFinish(success);
        }
        return null;
    }

    // 获得该用户路径，返回的路径带前缀
    public static String normalPath(String userHash, String messageHash)
    {
        // With both arguments null it returns the bare prefix storage + "user_normal_", used to
        // list every bundle's member directory. Otherwise a null messageHash becomes "": ("ab",
        // null) gives storage + "user_normal_ab/" and ("ab", "user_7") gives storage +
        // "user_normal_ab/user_7".
        if(userHash == null && messageHash == null) {
            return AppUtils.getStoragePath() + "user_normal_";
        }
        else {
            if(messageHash == null)
                messageHash = "";

            return AppUtils.getStoragePath() + "user_normal_" + userHash + "/" + messageHash;
        }

    }

    // 获得权限验证请求路径，返回的路径带前缀
    public static String verifyRequestPath(String userHash, String messageHash)
    {
        // Follows the same rules as normalPath with the "user_verfyreq_" prefix.
        // listVerifyRequests relies on this exact spelling when it strips the prefix from the
        // directory name.
        if(userHash == null && messageHash == null) {
            return AppUtils.getStoragePath() + "user_verfyreq_";
        }
        else {
            if(messageHash == null)
                messageHash = "";

            return AppUtils.getStoragePath() + "user_verfyreq_" + userHash + "/" + messageHash;
        }
    }

    // 获得权限验证返回路径，返回的路径带前缀
    public static String verifyReturnPath(String userHash, String messageHash)
    {
        // Return directories mirror request directories. A request and its answer share one file
        // name, and that is how listVerifyResults finds the answer.
        if(userHash == null && messageHash == null) {
            return AppUtils.getStoragePath() + "user_verfyret_";
        }
        else {
            if(messageHash == null)
                messageHash = "";

            return AppUtils.getStoragePath() + "user_verfyret_" + userHash + "/" + messageHash;
        }
    }

    /**
     * A null session yields the bare prefix storage + "guide_wait/guide_", which listVerifyResults
     * lists; session "x1" gives storage + "guide_wait/guide_x1".
     */
    public static String guideWaitPath(String session)
    {
        if(session == null)
            session = "";

        return AppUtils.getStoragePath() + "guide_wait/guide_" + session;
    }

    /**
     * Loads every bundle this user owns. Each group object holds a version, the file key encrypted
     * with dataKey, and metadata encrypted with that file key. A bundle is added even when
     * decryption or JSON parsing fails, so entries may lack a name, uuid or keys.
     */
    public static ArrayList listGroups(byte[] dataKey) {
        ArrayList<FileInfo> foundObjs = new ArrayList<FileInfo>();
        OssClient.listObjects(foundObjs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, AppUtils.getStoragePath() + groupPrefix, "", true, true);

        ArrayList<FileBundle> files = new ArrayList<FileBundle>();
        for (FileInfo obj : foundObjs) {
            if (AppUtils.isDirectoryPath(obj.url))
                continue;
            FileBundle bundle = new FileBundle();
            PacketBuffer packetBuffer = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, obj.url, true, null, true);
            int packetVersion = packetBuffer.getInt();

            byte[] encryptedKey = packetBuffer.getBytes();
            byte[] encodeMeta = packetBuffer.getBytes();

            {
                byte[] fileKey = null;

                // The owner's dataKey unwraps the per-bundle file key. If this step fails, fileKey
                // stays null; the next block's SecretKeySpec then throws IllegalArgumentException,
                // which its catch handles.
                SecretKeySpec key = new SecretKeySpec(dataKey, "AES");
                try {
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    fileKey = cipher.doFinal(encryptedKey);

                    bundle.fileKey = fileKey;
                    bundle.dataKey = dataKey;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    SecretKeySpec keySpec = new SecretKeySpec(fileKey, "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec);

                    byte[] metaData = cipher.doFinal(encodeMeta);
                    String jsonString = new String(metaData, "UTF-8");

                    JSONObject jsonObject = new JSONObject(jsonString);

                    bundle.name = jsonObject.getString("name");
                    bundle.uuid = jsonObject.getString("uuid");
                    // The eTag comes from the listing, not from the decrypted metadata.
                    bundle.eTag = obj.eTag;
                    // Bundles found under this user's group prefix are marked as owned; listGuides
                    // marks joined ones false.
                    bundle.isOwner = true;

                    JSONArray contents = jsonObject.getJSONArray("contents");
                    for (int i = 0; i < contents.length(); i++) {
                        JSONObject content = (JSONObject) contents.get(i);
                        FileEntry entry = new FileEntry();
                        entry.fileName = content.getString("filename");
                        // Each entry keeps only its file name and the uuid of the bundle it
                        // belongs to.
                        entry.groupId = bundle.uuid;

                        bundle.entries.add(entry);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                files.add(bundle);
            }
        }
        return files;
    }

    /**
     * Joins a share from a token made by createNewShare or createShareToken. It returns the key of
     * the local guide or wait record it wrote, or null on a handled failure. A non-null listener
     * gets onStatus with the final status: FAIL_CANNOT_JOIN_SELF, FAIL_CODE_EXPIRE, FAIL_CIPHER,
     * REQ_SUCESS for read-only shares or GET_SUCESS for writable ones. It gets FAIL when any other
     * throwable escapes, and that throwable escapes unchanged.
     */
    public static JoinResult joinByCode(String userId, String shareCode, String userName, ShareProgressListener listener, byte[] dataKey)
            throws NetworkErrorException, UnsupportedEncodingException{

        if(listener != null)
            listener.onStart();

        ShareStatus dataStatus = ShareStatus.FAIL;

        try {
            // Reads the three token fields in the order createNewShare wrote them. The file key is
            // only ever stored after re-encryption with this user's dataKey.
            PacketBuffer buf = PacketBuffer.wrap(Base64.decode(shareCode, Base64.DEFAULT));
            int packetVersion = buf.getInt();
            byte[] guidePath = buf.getBytes();
            byte[] fileKey = buf.getBytes();
            String guideStr = new String(guidePath);
            String storagePath = AppUtils.getStoragePath();
            // The guide key embeds the sharer's storage path, so finding this user's own path in
            // it means the token is one of this user's own shares.
            if(guideStr.contains(storagePath)) {
                dataStatus = ShareStatus.FAIL_CANNOT_JOIN_SELF;
                return null;
            }

            PacketBuffer guideBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideStr, true, null, true);

            String guideUrl;
            // 解析路径
            {
                // Reads the guide in the layout createNewShare wrote; sharedTime is read only to
                // move past it.
                packetVersion = guideBuf.getInt();
                long sharedTime = guideBuf.getLong();
                long expiredTime = guideBuf.getLong();
                String name = guideBuf.getString();
                boolean readOnly = guideBuf.getBoolean();
                long curTime = NetworkTime.fetchNetworkTime();
                // Expiry is checked against network time: expiredTime 1000 with a current time of
                // 1001 fails, while equal times pass.
                if (expiredTime < curTime) {
                    dataStatus = ShareStatus.FAIL_CODE_EXPIRE;
                    return null;
                }
                if (readOnly) {
                    String reqUrl = guideBuf.getString();
                    String retUrl = guideBuf.getString();
                    long spaceLimit = guideBuf.getLong();
                    int trafficLimit = guideBuf.getInt();

                    // The request file name encodes the joiner as "user_<userId>_<hex user
                    // name>_<hex bundle name>_<random id>". respondVerifyRequest and
                    // listVerifyRequests split this name on "_", so a userId without "_" keeps its
                    // fields at indexes 1 to 3.
                    String randomId = AppUtils.randomId();
                    String nameHex = AppUtils.toHexString(userName.getBytes("utf-8"));
                    String bundleNameHex = AppUtils.toHexString(name.getBytes("utf-8"));
                    String suffix = "user_" + userId + "_" + nameHex + "_" + bundleNameHex + "_" + randomId;

                    // reqUrl and retUrl were directory paths ending in "/", so both now name files
                    // with the same name, one in the owner's request directory and one in the
                    // return directory.
                    reqUrl = reqUrl + suffix;
                    retUrl = retUrl + suffix;
                    // The wait record lives under this user's own storage path and is keyed by the
                    // same random id.
                    guideUrl = guideWaitPath(randomId);

                    // The request body carries only the limits; the owner learns who the joiner is
                    // from the file name.
                    PacketBuffer reqBuf = PacketBuffer.allocate(50);
                    reqBuf.putInt(formatVersion);   // 格式版本
                    reqBuf.putLong(spaceLimit);
                    reqBuf.putInt(trafficLimit);

                    // Wait record layout: version, file key encrypted with this user's dataKey,
                    // return-file key, bundle name. listVerifyResults reads it in this order.
                    PacketBuffer retBuf = PacketBuffer.allocate(1024);
                    retBuf.putInt(formatVersion);
                    retBuf.putBytes(AppUtils.encrypt(dataKey, "AES", fileKey));
                    retBuf.putString(retUrl);
                    retBuf.putString(name);

                    OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, reqUrl, true, reqBuf.copyOut(0, reqBuf.getPosition()), null, true);
                    OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideUrl, true, retBuf.copyOut(0, retBuf.getPosition()), null, true);
                    dataStatus = ShareStatus.REQ_SUCESS;
                } else {
                    // In the writable branch the joiner writes its own member record and guide,
                    // with no owner approval.
                    String normalUrl = guideBuf.getString();
                    String groupObj = guideBuf.getString();
                    String bundleUuid = guideBuf.getString();
                    long spaceLimit = guideBuf.getLong();
                    int trafficLimit = guideBuf.getInt();

                    // normalUrl ends in "/", giving for example owner storage +
                    // "user_normal_<hash>/user_42". A second join by the same user overwrites the
                    // same record.
                    String urlReqStr = normalUrl + "user_" + userId;

                    PacketBuffer reqBuf = PacketBuffer.allocate(1024);
                    // The local guide is keyed by bundle uuid, so rejoining the same bundle
                    // replaces its guide.
                    guideUrl = normalPathGuide(bundleUuid);
                    // Member record layout: version, user name, group object key, bundle uuid, a
                    // long, an int. listGuides and listSyncEntries read it in this order.
                    reqBuf.putInt(formatVersion);
                    reqBuf.putString(userName);
                    reqBuf.putString(groupObj);
                    reqBuf.putString(bundleUuid);
                    reqBuf.putLong(spaceLimit);
                    reqBuf.putInt(trafficLimit);

                    // Guide layout: version, encrypted file key, member record key. listGuides and
                    // deleteBundle read it back.
                    PacketBuffer retBuf = PacketBuffer.allocate(1024);
                    retBuf.putInt(formatVersion);
                    retBuf.putBytes(AppUtils.encrypt(dataKey, "AES", fileKey));
                    retBuf.putString(urlReqStr);

                    OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, urlReqStr, true, reqBuf.copyOut(0, reqBuf.getPosition()), null, true);
                    OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideUrl, true, retBuf.copyOut(0, retBuf.getPosition()), null, true);

                    dataStatus = ShareStatus.GET_SUCESS;
                }
            }

            JoinResult joinResult = new JoinResult();
            joinResult.value = guideUrl;
            return joinResult;
        }
        catch (Throwable th){
            // Only these cipher exceptions become FAIL_CIPHER with a null result.
            if (th instanceof NoSuchPaddingException || th instanceof NoSuchAlgorithmException
                    || th instanceof InvalidKeyException || th instanceof BadPaddingException
                    || th instanceof IllegalBlockSizeException) {
                th.printStackTrace();
                dataStatus = ShareStatus.FAIL_CIPHER;
                return null;
            }
            // Any other throwable is rethrown unchanged through sneakyThrow, while the finally
            // block still reports FAIL.
            throw sneakyThrow(th);
        }
        finally {
            if(listener != null)
                listener.onStatus(dataStatus);
        }
    }

    /**
     * Removes an owned bundle from the server. It deletes every object in the bundle's return,
     * request and member directories, then its group object. The uuid is hashed with
     * AppUtils.getDataKey() rather than a passed key, so that key must match the one used at
     * sharing. The result is always true.
     */
    public static boolean deleteUserData(FileBundle bundle){
        // group数据
        String groupUrl = groupPath(bundle.uuid);

        //请求
        byte[] encrypted = new byte[0];
        try {
            // UTF-8 is always available in Java, so this catch is not expected to run; if it did,
            // encrypted would stay an empty array.
            encrypted = AppUtils.encrypt(AppUtils.getDataKey(),"AES",bundle.uuid.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String hashName = AppUtils.toHexString(encrypted);
        // With a null message hash each path ends in "/", so each listing covers only this
        // bundle's directory.
        String reqUrl = verifyRequestPath(hashName, null);
        String retUrl = verifyReturnPath(hashName, null);
        String nomUrl = normalPath(hashName, null);

        ArrayList<FileInfo> reqs = new ArrayList<FileInfo>();
        ArrayList<FileInfo> rets = new ArrayList<FileInfo>();
        ArrayList<FileInfo> nos = new ArrayList<FileInfo>();

        OssClient.listObjects(reqs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, reqUrl, "", true, true);
        OssClient.listObjects(rets, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, retUrl, "", true, true);
        OssClient.listObjects(nos, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, nomUrl, "", true, true);

        for(FileInfo retFile : rets)
            OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, retFile.url, true, true);
        for(FileInfo reqFile : reqs)
            OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, reqFile.url, true, true);
        for(FileInfo nomFile : nos)
            OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, nomFile.url, true, true);

        //验证数据
        OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, groupUrl, true, true);
        return true;
    }

    /**
     * Answers a read-only join request found by listVerifyRequests. Either answer writes a return
     * file, under the bundle's return directory, with the same name as the request. It then
     * renames the request with a "_refuse" or "_recv" suffix, which hides it from
     * listVerifyRequests unless responses are wanted. Accepting also writes the member record that
     * the joiner's guide will point to.
     */
    public static void respondVerifyRequest(byte[] dataKey, ShareConfig config, boolean isAccept) throws UnsupportedEncodingException {
        String hashName = AppUtils.toHexString(AppUtils.encrypt(dataKey, "AES",
                    config.groupUuid.getBytes("UTF-8")));
        // retUrl equals the return key the joiner stored in its wait record:
        // ".../user_verfyreq_<hash>/user_42_..." is answered at
        // ".../user_verfyret_<hash>/user_42_...", where listVerifyResults looks for it.
        String retUrl = verifyReturnPath(hashName, AppUtils.baseName(config.requestUrl));
        String last = AppUtils.baseName(config.requestUrl);

        PacketBuffer buf;
        String respondedUrl;
        if (!isAccept) {
            // The refusal body is a version and false; listVerifyResults turns the false into
            // retryable.
            buf = PacketBuffer.allocate(10);
            buf.putInt(formatVersion);
            buf.putBoolean(false);

            respondedUrl = config.requestUrl + "_refuse";
        } else {
            respondedUrl = config.requestUrl + "_recv";

            // Splitting "user_42_<name hex>_<bundle hex>_<id>" gives ls[1] = "42" and ls[2] = the
            // hex user name, so newName is "user_42".
            String[] ls = last.split("_");

            String newName = ls[0] + "_" + ls[1];
            // This is the same member record key a writable join would produce, so listSyncEntries
            // and deleteUserEntry also find accepted read-only members.
            String normalUrl = normalPath(hashName,newName);

            PacketBuffer shareInfo = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                    config.requestUrl, true, null, true);
            // Reads the request's version, long and int; the long and the int are copied into the
            // member record as its time and permission fields.
            int packetVersion = shareInfo.getInt();
            long sharedTime = shareInfo.getLong();
            int permissionLevel = shareInfo.getInt();

            // The acceptance body is a version, true and the member record key, which
            // listVerifyResults stores in response.code.
            buf = PacketBuffer.allocate(500);
            buf.putInt(formatVersion);
            buf.putBoolean(true);
            buf.putString(normalUrl);

            PacketBuffer userInfo = PacketBuffer.allocate(500);
            userInfo.putInt(formatVersion);
            userInfo.putString(new String(AppUtils.decodeHex(ls[2]), "UTF-8"));  //session name
            userInfo.putString(groupPath(config.groupUuid));
            userInfo.putString(config.groupUuid);
            userInfo.putLong(sharedTime);
            userInfo.putInt(permissionLevel);
            // The member record is uploaded before the return file, so the key the return file
            // names already exists once the joiner can read it.
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                    normalUrl, true, userInfo.copyOut(0, userInfo.getPosition()) , null, true);
        }

        OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                retUrl, true, buf.copyOut(0, buf.getPosition()) , null, true);
        // The rename comes last, so an exception in the uploads leaves the request listed as
        // unanswered.
        OssClient.renameObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                config.requestUrl, respondedUrl, true, true);
    }

    /**
     * Completes a join on the joiner's side for a response from listVerifyResults. A retryable
     * (refused) response only renames the wait record with "_refuse". Otherwise response.code must
     * hold the member record key. Its header gives the bundle uuid, and a guide holding the
     * encrypted file key is written before the wait record is renamed with "_recv".
     */
    public static void applyVerifyResult(byte[] dataKey, ShareResponse response) {
        if (response.retryable) {
            OssClient.renameObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, response.url,response.url + "_refuse",true,true);
        } else {
            // Only the first three strings are needed; the bundle uuid keys the local guide.
            PacketBuffer infoBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY,
                    Cmn.PRIVATE_KEY,response.code, true, null, true);
            int packetVersion = infoBuf.getInt();
            String username = infoBuf.getString();
            String groupUrl = infoBuf.getString();
            String bundleUuid = infoBuf.getString();

            // Same guide layout as a writable joinByCode: version, file key encrypted with this
            // user's dataKey (the wait record's payload), member record key.
            PacketBuffer buf = PacketBuffer.allocate(500);
            buf.putInt(formatVersion);
            buf.putBytes(response.payload);
            buf.putString(response.code);

            String guideUrl = normalPathGuide(bundleUuid);
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                    guideUrl, true, buf.copyOut(0, buf.getPosition()), null, true);

            // The suffix makes listVerifyResults report this record as answered rather than
            // pending.
            OssClient.renameObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, response.url, response.url + "_recv", true, true);
        }
    }

    /**
     * Writes or overwrites the member record for record.userId in the bundle's member directory,
     * in the layout listSyncEntries and listGuides read. record.groupUuid and dataKey choose the
     * directory: user id 42 lands at storage + "user_normal_<hash>/user_42".
     */
    public static void uploadUserEntry(byte[] dataKey, ShareRecord record,int permissionID, long sharedTime) throws UnsupportedEncodingException {
        PacketBuffer userInfo = PacketBuffer.allocate(500);
        userInfo.putInt(formatVersion);
        userInfo.putString(record.name);
        userInfo.putString(record.groupPath);
        userInfo.putString(record.groupUuid);
        userInfo.putLong(sharedTime);
        userInfo.putInt(permissionID);

        String hashName = AppUtils.toHexString(AppUtils.encrypt(dataKey,"AES",record.groupUuid.getBytes("UTF-8")));
        String userUrlStr = ShareManager.normalPath(hashName, "user_" + record.userId);
        OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                userUrlStr, true, userInfo.copyOut(0,userInfo.getPosition()), null, true);
    }

    /**
     * Lists join requests across all of this user's bundles by listing the bare "user_verfyreq_"
     * prefix. Requests with a "_recv" or "_refuse" suffix are answered and are skipped unless
     * getResponses is set. Pending ones leave answered and accepted unset. Any throwable, such as
     * one from a malformed name, is rethrown unchanged.
     */
    public static ArrayList listVerifyRequests(byte[] dataKey, boolean getResponses) {
        try {
            String prefixStr = verifyRequestPath(null, null);

            ArrayList<FileInfo> foundObjs = new ArrayList<FileInfo>();
            OssClient.listObjects(foundObjs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, prefixStr, null, true, true);

            ArrayList result = new ArrayList<ShareConfig>();
            for (FileInfo obj : foundObjs) {
                if (AppUtils.isDirectoryPath(obj.url))
                    continue;

                // 文件名格式: user_<用户ID>_<用户名hex>_<分享名hex>_<随机ID>，应答后带 _recv 或 _refuse 后缀
                String urlStr = obj.getFileName();
                // ".../user_42_6a6f_7061_x9" splits into user, 42, 6a6f, 7061 and x9, plus a sixth
                // part once answered; the fields come from indexes 1 to 3 in both cases.
                String[] array = urlStr.split("_");
                ShareConfig request = new ShareConfig();
                if(array[array.length - 1].equals("recv")){
                    if(!getResponses) {
                        continue;
                    }

                    request.answered = true;
                    request.accepted = true;
                }

                if(array[array.length - 1].equals("refuse")){
                    if(!getResponses) {
                        continue;
                    }

                    request.answered = true;
                    request.accepted = false;
                }

                request.userId = array[1];
                request.userName = new String(AppUtils.decodeHex(array[2]), "UTF-8");
                request.groupName = new String(AppUtils.decodeHex(array[3]), "UTF-8");
                request.requestUrl = obj.url;
                // The second-to-last path segment is the directory "user_verfyreq_<hex>". Dropping
                // its 14-character prefix and hex-decoding it gives the uuid encrypted with
                // dataKey, which is then decrypted back to the group uuid.
                String[] token = obj.url.split("/");
                byte[] hashTokenBytes = AppUtils.decodeHex(token[token.length - 2].substring("user_verfyreq_".getBytes("UTF-8").length));
                byte[] tokenBytes = AppUtils.decrypt(dataKey,"AES",hashTokenBytes);
                request.groupUuid = new String(tokenBytes,"UTF-8");

                result.add(request);
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Lists this user's wait records from read-only joins and checks each one for the owner's
     * answer. Records renamed with "_recv" or "_refuse" are already applied: they are skipped
     * unless getResponses is set, and they get ok true, with retryable false for recv. For a
     * pending record the return file it names decides the state. A missing file means not ready, a
     * false flag means retryable, and a true flag stores the member record key in response.code.
     * With removeStale set, unanswered pending records are left out of the result but not deleted.
     */
    public static ArrayList listVerifyResults(byte[] dataKey, boolean getResponses, boolean removeStale){
        try {
            String prefixStr = guideWaitPath(null);

            ArrayList<FileInfo> foundObjs = new ArrayList<FileInfo>();
            OssClient.listObjects(foundObjs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, prefixStr, null, true, true);

            ArrayList result = new ArrayList<ShareResponse>();
            for (FileInfo obj : foundObjs) {
                if (AppUtils.isDirectoryPath(obj.url))
                    continue;

                String urlString = obj.getFileName();

                // The text after the last "_" gives the state: "guide_x9_recv" yields "recv",
                // while a pending "guide_x9" yields "x9", which matches neither.
                int p = urlString.lastIndexOf("_");
                String suffix = urlString.substring(p+1);

                ShareResponse response = new ShareResponse();
                if(suffix.equals("recv") || suffix.equals("refuse")){
                    if(!getResponses) {
                        continue;
                    }
                    response.ok = true;
                    if(suffix.equals("recv"))
                        response.retryable = false;
                    else
                        response.retryable = true;
                }

                PacketBuffer retBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                        obj.url, true, null, true);

                int packetVersion = retBuf.getInt();
                byte[] byteResult = retBuf.getBytes();
                String retUrl = retBuf.getString();
                String title = retBuf.getString();
                // The return file name is the request name, so index 2 of the split is the hex
                // user name, decoded as UTF-8.
                String name = AppUtils.baseName(retUrl);
                String [] names = name.split("_");

                response.userName = new String(AppUtils.decodeHex(names[2]), "UTF-8");

                boolean responseReady = true;
                // Only pending records look for the owner's return file; answered ones keep
                // responseReady true.
                if (!response.ok) {
                    String readyUrl = retUrl;
                    if (!OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, readyUrl, true, true)) {
                        responseReady = false;
                    }
                    else{
                        PacketBuffer readyBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, readyUrl, true, null, true);
                        int version = readyBuf.getInt();
                        boolean canUse = readyBuf.getBoolean();
                        // A refusal written by respondVerifyRequest holds false here, so retryable
                        // becomes true and applyVerifyResult will mark the record refused.
                        response.retryable = !canUse;
                        if(canUse) {
                            response.code = readyBuf.getString();
                        }
                    }
                }

                if (removeStale && !responseReady) {
                    continue;
                }
                else
                {
                    response.title = title;
                    response.url = obj.url;
                    // payload is the file key encrypted with this user's dataKey;
                    // applyVerifyResult copies it into the guide.
                    response.payload = byteResult;
                    result.add(response);
                }
            }
            return result;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Leaves a joined bundle. If the local guide exists, it deletes the member record the guide
     * points to, then the guide itself; with no guide it does nothing.
     */
    public static void deleteBundle(FileBundle bundle){
        String guideUrl = normalPathGuide(bundle.uuid);

        if(OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideUrl, true, true)) {
            PacketBuffer buf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideUrl, true, null, true);
            int packetVersion = buf.getInt();
            // The encrypted key is read only to reach the member record key that follows it.
            byte[] encryptedKey = buf.getBytes();
            String userUrl = buf.getString();
            OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, userUrl, true, true);
            OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideUrl, true, true);
        }
    }

    /**
     * Removes one member from an owned bundle by deleting storage +
     * "user_normal_<hash>/user_<id>". The directory is chosen by bundle.uuid alone, not by
     * record.groupUuid.
     */
    public static void deleteUserEntry(byte[] dataKey, FileBundle bundle, ShareRecord record) {
        byte[] uuidBytes = null;
        try {
            // UTF-8 is always available in Java, so this catch is not expected to run.
            uuidBytes = bundle.uuid.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String userUrlStr = normalPath(AppUtils.toHexString(AppUtils.encrypt(dataKey, "AES", uuidBytes)),
                "user_" + record.userId);
        OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, userUrlStr, true, true);
    }

    /**
     * Lists the member records of an owned bundle, as written by writable joins, accepted requests
     * or uploadUserEntry. The user id comes from the file name, so "user_42" gives "42", and the
     * other fields come from the record body.
     */
    public static ArrayList listSyncEntries(FileBundle bundle,byte[] dataKey) throws UnsupportedEncodingException {
        String hashName = AppUtils.toHexString(AppUtils.encrypt(dataKey,"AES",bundle.uuid.getBytes("utf-8")));

        String url = normalPath(hashName, null);

        ArrayList<FileInfo> foundObjs = new ArrayList<FileInfo>();
        OssClient.listObjects(foundObjs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, url, null, true, true);

        ArrayList result = new ArrayList<ShareRecord>();
        for (FileInfo obj : foundObjs) {
            if (AppUtils.isDirectoryPath(obj.url))
                continue;

            //user名称 和 时间戳
            PacketBuffer resultBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET,Cmn.PUBLIC_KEY,Cmn.PRIVATE_KEY,obj.url, true, null, true);

            ShareRecord record = new ShareRecord();
            // Only the text between the first and second "_" is kept, so a user id containing "_"
            // would be cut short here.
            String[] parts = obj.getFileName().split("_");
            record.userId = parts[1];

            int packetVersion = resultBuf.getInt();
            record.name = resultBuf.getString();
            record.groupPath = resultBuf.getString();
            record.groupUuid = resultBuf.getString();
            record.createTime = resultBuf.getLong();
            record.permission = resultBuf.getInt();
            result.add(record);
        }
        return result;
    }

    /**
     * Loads every bundle this user has joined by following each local guide to its member record,
     * then to the owner's group object. A guide whose member record is gone is deleted. A record
     * whose time field is nonzero and already past by network time, or whose group object is gone,
     * is deleted together with its guide. Bundles whose metadata JSON fails to parse are skipped;
     * other throwables are rethrown unchanged.
     */
    public static ArrayList listGuides(byte[] dataKey){
        try {
            String url = guidePrefix;

            ArrayList<FileInfo> foundObjs = new ArrayList<FileInfo>();
            OssClient.listObjects(foundObjs, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, AppUtils.getStoragePath() + url, "", true, true);

            ArrayList result = new ArrayList<FileBundle>();
            for (FileInfo obj : foundObjs) {
                PacketBuffer guideBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                        obj.url, true, null, true);

                int packetVersion = guideBuf.getInt();
                byte[] byteResult = guideBuf.getBytes();
                String hash = guideBuf.getString();

                // recFileKey stays null if the stored key cannot be decrypted with dataKey.
                byte[] recFileKey = null;
                try {
                    SecretKeySpec key = new SecretKeySpec(dataKey, "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    recFileKey =  cipher.doFinal(byteResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The member record is gone, as it is after deleteUserEntry or deleteUserData, so
                // the guide is deleted as well.
                if(!OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, hash, true, true)){
                    OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,obj.url, true, true);
                    continue;
                }

                PacketBuffer infoBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                        hash, true, null, true);
                packetVersion = infoBuf.getInt();
                String name = infoBuf.getString();
                String guideObject = infoBuf.getString();
                String groupUUID = infoBuf.getString();
                long sharedTime = infoBuf.getLong();
                int permissionLevelID = infoBuf.getInt();

                // && binds tighter than ||, so the test is (time nonzero and before now) or group
                // object missing. A time of 0 never expires, while 500 with a network time of 600
                // does.
                if (sharedTime != 0 && sharedTime < NetworkTime.fetchNetworkTime() ||
                    !OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideObject,true,true)){
                    OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,hash, true, true);
                    OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,obj.url, true, true);
                    continue;
                }

                PacketBuffer groupBuf = OssClient.downloadObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                        guideObject, true, null, true);

                packetVersion = groupBuf.getInt();
                // The group's own encrypted key is skipped; the metadata is decrypted with the
                // file key unwrapped from the guide.
                byte[] encryptedKey = groupBuf.getBytes();
                byte[] encryptedBytes = groupBuf.getBytes();
                byte[] document = null;
                try {
                    SecretKeySpec key = new SecretKeySpec(recFileKey, "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    document =  cipher.doFinal(encryptedBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The eTag is taken from the object's current info, so it reflects the group data
                // as stored now.
                FileInfo infoReturn = OssClient.getFileInfo(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, guideObject, true, true);
                FileBundle recBundle = new FileBundle();
                String jsonString =  new String(document, "UTF-8");
                recBundle.lastSync = sharedTime;
                recBundle.permission = permissionLevelID;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    recBundle.name = jsonObject.getString("name");
                    recBundle.uuid = jsonObject.getString("uuid");
                    recBundle.eTag = infoReturn.eTag;
                    recBundle.dataKey = Base64.decode(jsonObject.getString("datakey"), Base64.DEFAULT);
                    recBundle.buildTime = jsonObject.getInt("buildTime");
                    recBundle.isOwner = false;

                    JSONArray jsonArray = jsonObject.getJSONArray("contents");
                    for(int i = 0; i < jsonArray.length(); i ++ ){
                        JSONObject content = (JSONObject) jsonArray.get(i);
                        FileEntry entry = new FileEntry();
                        entry.fileName = content.getString("filename");
                        entry.groupId = recBundle.uuid;

                        recBundle.entries.add(entry);
                    }
                } catch (JSONException e) {
                    // A JSON failure skips this bundle without deleting anything on the server.
                    recBundle = null;
                    e.printStackTrace();
                    continue;
                }
                recBundle.fileKey = recFileKey;
                recBundle.eTag = infoReturn.eTag;
                result.add(recBundle);
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Key of an owned bundle's data object; uuid "ab" gives storage + "group/group_ab". Used both
     * to upload the data and to point member records at it.
     */
    public static String groupPath(String uuid) {
        return AppUtils.getStoragePath() + groupPrefix + uuid;
    }

    /**
     * Key of this user's guide for a joined bundle, one per bundle uuid.
     */
    private static String normalPathGuide(String uuid){
        return AppUtils.getStoragePath() + guidePrefix + uuid;
    }

    /**
     * The key is built from the storage path and the session alone; session "s1" gives storage +
     * "share/code_s1".
     */
    private static String sharePath(String path, String session) {
        return AppUtils.getStoragePath() + "share/code_" + session;
    }

    // 原样抛出受检异常而无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable, checked or not, propagates unchanged. The return type exists only so
        // callers can write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

}
