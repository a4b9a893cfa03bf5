/*
 * Runs a key exchange and one-shot data transfer between two parties through a single shared
 * remote object at buildPath(authorizeID). uploadEncryptedData, the sender, publishes an RSA
 * public key and receives a symmetric key wrapped with it. It then sends its data encrypted under
 * that key and deletes the object after an acknowledgement. fetchAuthorizedKey, the receiver,
 * performs the matching steps and returns the decrypted Payload. Every packet begins with a
 * version int and a stage int, 1 to 4 in order; both sides overwrite the same object, so each
 * waiting loop sleeps while it still sees its own last stage.
 */
package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.ByteUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AuthorizeHelper {
    public static boolean isLongEnough(String authorizeID) {
        return authorizeID.length() >= 5;
    }


    /**
     * Receiver side, given the sender's id. Returns the decrypted Payload, or null after any
     * failure, and onFinished reports which of the two happened.
     */
    public static Payload fetchAuthorizedKey(String authorizeID, String keyType, TaskCallback callback) {
        PublicKey pubKey = null;
        SecretKey key = null;
        Cipher cipher = null;
        byte[] temp = null;
        if (callback != null) callback.onStart();
        boolean isOK = true;
        try {
            if (callback != null) callback.onStateChanged(KeyOperation.GET_OWNER_KEY);
            // Must find the sender's stage 1 packet; the encoded key block is skipped, and the key
            // is rebuilt from modulus and exponent.
            ByteBuffer buffer = OssClient.downloadToByteBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, null, true);

            int packetVersion = buffer.getInt();
            int purpose = buffer.getInt();
            if (purpose != 1) throw new Exception("file not match:PURPOSE_OWNER_PK_AUTHORIZE");
            byte[] pubkey = readBlock(buffer);
            byte[] modulus = readBlock(buffer);
            byte[] exponent = readBlock(buffer);
            if (callback != null) callback.onStateChanged(KeyOperation.GEN_KEY);
            KeyGenerator keyGen = KeyGenerator.getInstance(keyType);
            // keyType names the algorithm for KeyGenerator here and for SecretKeySpec and Cipher
            // on both sides, so it must accept 128-bit keys.
            keyGen.init(128);
            key = keyGen.generateKey();

            // Matches the sender's BigInteger.toByteArray, whose leading zero byte keeps a modulus
            // with its top bit set positive.
            BigInteger bi_modulus = new BigInteger(modulus);
            BigInteger bi_exponent = new BigInteger(exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bi_modulus, bi_exponent);
            pubKey = keyFactory.generatePublic(keySpec); //公钥

            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] part1 = key.getEncoded();
            byte[] part2 = cipher.doFinal(part1);

            // Stage 2 is version, stage, RSA-wrapped key block and key-type name block; with a
            // 1024-bit sender key and "AES" that is 4+4+4+128+4+3 = 147 bytes.
            ByteBuffer reply = ByteBuffer.allocate(1024 * 10);
            reply.putInt(1);
            reply.putInt(2);
            reply.putInt(part2.length);
            reply.put(part2, 0, part2.length);
            temp = keyType.getBytes("utf-8");
            reply.putInt(temp.length);
            reply.put(temp, 0, temp.length);
            // Copies only the written bytes: position is the packet length, and get after rewind
            // reads exactly that many.
            temp = new byte[reply.position()];
            reply.rewind();
            reply.get(temp);
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, temp, null, true);
            if (callback != null) callback.onStateChanged(KeyOperation.SWAP_DATA);
            // Leaves only by returning on stage 3 or by an exception; while the object still holds
            // this side's stage 2, it sleeps a second and retries.
            while (true) {
                buffer = OssClient.downloadToByteBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, null, true);
                packetVersion = buffer.getInt();
                purpose = buffer.getInt();
                // still our own request: poll until the other side answers
                if (purpose == 2) {
                    Thread.sleep(1000);
                    continue;
                }
                if (purpose != 3) throw new Exception("file not match:PURPOSE_OWNER_DATACIPHER_AUTHORIZE");
                temp = readBlock(buffer);
                // part1 still holds the raw generated key, the same one the sender unwrapped and
                // encrypted with.
                SecretKeySpec aesKeySpec = new SecretKeySpec(part1, keyType);
                cipher = Cipher.getInstance(keyType);
                cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
                part2 = cipher.doFinal(temp);
                if (part2.length < 8) throw new Exception("invalid block length");
                // Plaintext layout is a 4-byte length, the data, a 4-byte length, then the name;
                // uploadEncryptedData encrypts its argument as given, so its callers must frame it
                // this way.
                int len = ByteUtil.readInt(part2, 0, 4);
                // Both 4-byte headers must fit besides the data: with a 20-byte plaintext, len may
                // be at most 12.
                if (len < 0 || len > part2.length - 8) throw new Exception("invalid block length");
                temp = new byte[len];
                System.arraycopy(part2, 4, temp, 0, len);
                int len2 = ByteUtil.readInt(part2, len + 4, 4);
                // With 20 bytes and len 5, the name can take at most 20-8-5 = 7 bytes.
                if (len2 < 0 || len2 > part2.length - 8 - len) throw new Exception("invalid block length");
                byte[] name = new byte[len2];
                System.arraycopy(part2, 4 + len + 4, name, 0, len2);

                // Stage 4 is the bare 8-byte header and ends the sender's last wait.
                reply = ByteBuffer.allocate(1024 * 10);
                reply.putInt(1);
                reply.putInt(4);
                part1 = new byte[reply.position()];
                reply.rewind();
                reply.get(part1);
                OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, part1, null, true);
                Payload payload = new Payload();
                payload.data = temp;
                payload.name = new String(name, "utf-8");
                return payload;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        } finally {
            // Runs after the in-loop return too, so listeners always get the result.
            if (callback != null) callback.onFinished(isOK);
        }
        return null;
    }

    /**
     * Reads an int length and then that many bytes; a negative length or one past what remains,
     * say 12 with 10 left, throws a checked exception.
     */
    private static byte[] readBlock(ByteBuffer buffer) throws Exception {
        int len = buffer.getInt();
        if (len < 0 || len > buffer.remaining()) throw new Exception("invalid block length");
        byte[] block = new byte[len];
        buffer.get(block);
        return block;
    }

    /**
     * Both sides derive the same path from the id, so the id alone links them.
     */
    private static String buildPath(String authorizeID) {
        return "MemoryBox/Authorize/" + authorizeID;
    }

    /**
     * Sender side: creates a fresh random id and a 1024-bit RSA pair, and onMessage hands the id
     * to the caller so the receiver can use it. The shared object is deleted on every exit.
     */
    public static void uploadEncryptedData(ProtocolCallback callback, byte[] data) {
        RSAPublicKey pubKey = null;
        RSAPrivateKey privateKey = null;
        Cipher cipher = null;
        byte[] temp = null;
        if (callback != null) callback.onBegin();
        String authorizeID = AppUtils.randomId();
        boolean isOK = true;
        try {
            if (callback != null) callback.onStateChanged(KeyStep.GEN_KEY);
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            keyGen.initialize(1024);
            KeyPair keyPair = keyGen.generateKeyPair(); //获取密钥对
            pubKey = (RSAPublicKey) keyPair.getPublic();
            privateKey = (RSAPrivateKey) keyPair.getPrivate();
            if (callback != null) callback.onStateChanged(KeyStep.SWAP_KEY);
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 10);
            byte[] publicKeyFormat = pubKey.getEncoded();
            byte[] modulus = pubKey.getModulus().toByteArray();
            byte[] exponent = pubKey.getPublicExponent().toByteArray();
            // Stage 1 is version and stage, then the encoded key, modulus and exponent as
            // length-prefixed blocks.
            buffer.putInt(1);
            buffer.putInt(1);
            buffer.putInt(publicKeyFormat.length);
            buffer.put(publicKeyFormat, 0, publicKeyFormat.length);
            buffer.putInt(modulus.length);
            buffer.put(modulus, 0, modulus.length);
            buffer.putInt(exponent.length);
            buffer.put(exponent, 0, exponent.length);
            temp = new byte[buffer.position()];
            buffer.rewind();
            buffer.get(temp);
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, temp, null, true);
            if (callback != null) callback.onMessage(authorizeID);
            // Sleeps while the object still holds this side's stage 1; any stage but 2 aborts.
            while (true) {
                buffer = OssClient.downloadToByteBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, null, true);
                int packetVersion = buffer.getInt();
                int purpose = buffer.getInt();
                // still our own public key: poll until the other side answers
                if (purpose == 1) {
                    Thread.sleep(1000);
                    continue;
                }
                if (purpose != 2) throw new Exception("file not match:PURPOSE_CLIENT_KEY_AUTHORIZE");
                byte[] part2 = readBlock(buffer);
                byte[] keyType = readBlock(buffer);
                String keyTypeStr = new String(keyType, "utf-8");
                if (callback != null) callback.onStateChanged(KeyStep.SWAP_DATA);

                cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // Unwraps the receiver's symmetric key; the receiver's keyTypeStr then picks the
                // algorithm used to encrypt data.
                byte[] part1 = cipher.doFinal(part2);

                SecretKeySpec aesKeySpec = new SecretKeySpec(part1, keyTypeStr);
                cipher = Cipher.getInstance(keyTypeStr);
                cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
                part2 = cipher.doFinal(data);

                // Exact size of 12 header bytes plus the ciphertext, so position equals capacity
                // when the packet is copied out.
                buffer = ByteBuffer.allocate(12 + part2.length);
                buffer.putInt(1);
                buffer.putInt(3);
                buffer.putInt(part2.length);
                buffer.put(part2, 0, part2.length);
                temp = new byte[buffer.position()];
                buffer.rewind();
                buffer.get(temp);
                OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, temp, null, true);
                // Waits for stage 4 so the object is not deleted before the receiver has read
                // stage 3.
                while (true) {
                    buffer = OssClient.downloadToByteBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, null, true);
                    packetVersion = buffer.getInt();
                    purpose = buffer.getInt();
                    if (purpose == 3) {
                        Thread.sleep(1000);
                        continue;
                    }
                    if (purpose != 4) throw new Exception("file not match:PURPOSE_AUTHORIZE_END");
                    break;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        } finally {
            // Deletion errors are caught here so onDone still runs.
            try {
                OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, buildPath(authorizeID), true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) callback.onDone(isOK);
        }
    }

}
