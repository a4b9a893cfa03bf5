/*
 * Static helpers used across the app: masking text for display, random identifiers, string and
 * path checks, AES key handling and symmetric encryption, language selection, asset reading,
 * pinyin initials and toasts. Persistent state lives in SettingStore under string keys ("datakey",
 * "password", "deviceid", "language", the request and response flags, "timeserver"), so getters
 * and setters here pair up by key. getDataKey and getDeviceId create and store their value on
 * first call, and resetAppData clears both so the next call makes new ones. A static toast and an
 * in-memory temp map are the only state held in the class itself.
 */
package com.lorsalix.accountbox.Common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ActivityStack;
import com.lorsalix.accountbox.Midware.SettingStore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AppUtils {

    /**
     * Kept so that each new toast cancels the one still showing, rather than queueing behind it.
     */
    private static Toast toast;  // 单例的toast

    /**
     * One-shot handoff store: putTemp adds a value and takeTemp removes it when it is read.
     */
    public static TreeMap tempValues = new TreeMap();

    public static String maskText(String str) {

        if (AppUtils.isBlank(str)) {
            return str;
        }

        // Existing asterisks are dropped first so they can't be mistaken for real characters in
        // the masked output.
        str = str.replace("*", "");
        // Long input keeps only its first three and last three characters, so at most 6 characters
        // are placed into the 12-slot template.
        if (str.length() >= 6)
            str = new StringBuffer().append(str.substring(0, 3)).append(str.substring(str.length() - 3, str.length())).toString();

        StringBuffer masked = new StringBuffer("************");
        // Each entry is a distinct random slot 0..11 in the template.
        int r[] = new int[str.length()];
        for (int i = 0; i < r.length; i++) {
            int d = new Random().nextInt(12);
            for (int j = 0; j < i; j++) {
                if (r[j] == d) {
                    // On a duplicate slot, i is stepped back so the loop redraws the same index,
                    // and d = -1 stops the duplicate from being stored.
                    i--;
                    d = -1;
                    break;
                }
            }
            if (d != -1) r[i] = d;
        }

        // Bubble sort puts the slots in ascending order, so the characters appear in their
        // original order.
        for (int i = r.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (r[j + 1] < r[j]) {
                    int t = r[j];
                    r[j] = r[j + 1];
                    r[j + 1] = t;
                }
            }
        }

        // Example: "abcdefgh" becomes "abcfgh", and with slots {1,4,5,8,10,11} the result is
        // "*a**bc**f*gh".
        for (int i = 0; i < r.length; i++)
            masked.replace(r[i], r[i] + 1, str.substring(i, i + 1));

        return masked.toString();
    }    // 对显示的文本进行简单的混淆

    public static String stripPackage(String identifier) {
        // Example: "com.x.Foo" gives "Foo", and a name with no dot is returned unchanged.
        int lastDot = identifier.lastIndexOf('.');
        if (lastDot != -1) {
            return identifier.substring(lastDot + 1);
        }
        return identifier;
    }    // 去除包名前缀

    public static boolean resetAppData() {

        // Wipes stored accounts and settings so the app behaves like a first run: the key,
        // password and device ID are nulled, the retry counter is refilled and the first-time flag
        // is set again.
        AccountDatabase.getInstance().clearAll();    // 清空数据库

        SettingStore.getInstance().putString("datakey", null);    // 数据密钥
        SettingStore.getInstance().putString("password", null);    // 数据密码
        SettingStore.getInstance().putInt("remain", Cmn.MAX_PWD_INPUTTIMES);
        SettingStore.getInstance().putBoolean("firsttime", true);
        SettingStore.getInstance().putBoolean("confound", true);

        SettingStore.getInstance().putString("deviceid", null);    // 设备ID

        return true;
    }    // 重置应用数据

    public static void closeAllScreens() {
        ActivityStack.finishAll();
    }    // 关闭所有界面

    public static String randomId() {

        // The UUID's high 64 bits go into bytes 0-7 and its low 64 bits into bytes 8-15, and the
        // 16 bytes are returned as hex.
        byte bytes[] = new byte[16];
        UUID uuid = UUID.randomUUID();
        long low = uuid.getLeastSignificantBits();
        long high = uuid.getMostSignificantBits();
        ByteUtil.writeLong(high, bytes, 0, 8);
        ByteUtil.writeLong(low, bytes, 8, 8);
        return ByteUtil.toHexString(bytes);

    }    // 生成一个随机的ID

    public static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }    // 是否为空

    public static boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null && s2 == null) return true;
        if (s1 == null || s2 == null) return false;
        return s1.equals(s2);
    }    // 是否相等

    public static byte[] encrypt(byte[] keyData, String algorithm, byte[] data) {

        // Checked crypto exceptions are rethrown through sneakyThrow, so callers need no throws
        // clause, unlike decrypt.
        SecretKeySpec keySpec = new SecretKeySpec(keyData, algorithm);
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    public static String getStoragePath() {
        // Calls getDeviceId, so the first call creates and stores a device ID.
        return "MemoryBox/" + getDeviceId() + "/";
    }    // 获取存储路径

    public static boolean hasPendingMessage() {
        return hasNewRequest() || hasNewResponse();
    }    // 是否有挂起的消息

    public static boolean isDirectoryPath(String name) {
        // Example: "notes/" is a directory, while "notes" and null are not.
        return (!AppUtils.isBlank(name)) && name.endsWith("/");
    }    // 判断给定路径是否是一个目录

    public static void showToast(Context context, int resId) {

        showToast(context, context.getString(resId));

    }

    public static void showToast(Context context, String msg) {

        // Cancels any earlier toast so that quick repeated messages replace each other.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void putTemp(String key, Object value) {
        tempValues.put(key, value);
    }

    public static Object takeTemp(String key) {
        // Returns null when the key is absent, and the value is removed once taken.
        if (tempValues.containsKey(key)) return tempValues.remove(key);
        return null;
    }

    public static void setDeviceId(String id) {
        SettingStore.getInstance().putString("deviceid", id);
    }    // 设置设备ID

    public static void setLanguage(String lang) {

        SettingStore.getInstance().putString("language", lang);
    }    // 设置语言

    public static void saveDataKey(byte[] key) {
        // A null key clears the stored value; otherwise it is stored as Base64 text.
        if (key == null) {
            SettingStore.getInstance().putString("datakey", null);
        } else {
            String b64 = Base64.encodeToString(key, Base64.DEFAULT);
            SettingStore.getInstance().putString("datakey", b64);
        }
    }

    public static void setHaveNewRequest(boolean val) {
        SettingStore.getInstance().putBoolean("haveNewRequest", val);
    }

    public static void setHaveNewResponse(boolean val) {
        SettingStore.getInstance().putBoolean("haveNewResponse", val);
    }

    public static boolean checkPassword(String password) {
        // A missing stored password compares as ""; the argument must be non-null or equals is
        // called on null.
        String realPassword = SettingStore.getInstance().getString("password", "");
        return password.equals(realPassword);
    }

    public static boolean hasNewRequest() {
        return SettingStore.getInstance().getBoolean("haveNewRequest", false);
    }

    public static byte[] getDataKey() {

        try {

            byte data[] = null;
            String b64 = SettingStore.getInstance().getString("datakey", null);
            // With no stored key, a new 128-bit AES key is made and saved, and both paths then
            // decode the Base64 text.
            if (AppUtils.isBlank(b64)) {
                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                kgen.init(128);

                SecretKey skey = kgen.generateKey();
                data = skey.getEncoded();
                b64 = Base64.encodeToString(data, Base64.DEFAULT);
                saveDataKey(data);
            }
            data = Base64.decode(b64, Base64.DEFAULT);
            return data;

        } catch (Exception ex) {
            // Any failure yields null, so callers must handle a missing key.
            ex.printStackTrace();
            return null;
        }

    }

    public static String getLanguage() {
        return SettingStore.getInstance().getString("language", "system");
    }    // 获取设置的语言

    public static byte[] decrypt(byte[] keyData, String algorithm, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec keySpec = new SecretKeySpec(keyData, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }

    public static String getDeviceId() {

        // A new random ID is made when none is stored, and the value is written back on every
        // call.
        String deviceId = SettingStore.getInstance().getString("deviceid", null);
        if (deviceId == null) {
            deviceId = randomId();
        }
        setDeviceId(deviceId);
        return deviceId;
    }    // 获取设备ID

    public static String systemLanguageCode() {

        String lang = "zh_CN";
        // Locale.toString gives forms such as "en_US", matched by substring in this order with
        // zh_CN as fallback: "en_US" gives "en", while "it_IT" gives "zh_CN".
        String sys  = Locale.getDefault().toString();
        if (sys.contains("zh_CN"))       lang = "zh_CN";
        else if (sys.contains("en"))     lang = "en";
        else if (sys.contains("de"))     lang = "de";
        else if (sys.contains("fr"))     lang = "fr";
        else if (sys.contains("ja"))     lang = "ja";
        else if (sys.contains("ko"))     lang = "ko";
        else if (sys.contains("zh_TW"))  lang = "zh_TW";

        return  lang;
    }    // 系统的语言码

    public static String readAssetText(Context context, String filename) {
        InputStream is = null;
        ByteBuffer byteBuffer = null;
        // Reads in 10 KB chunks into a 1 MB buffer; larger assets throw BufferOverflowException,
        // which is caught and turned into null.
        byteBuffer = ByteBuffer.allocate(1024 * 1024);    // max 1MB
        int size = 0;
        try {
            is = context.getAssets().open(filename);
            byte buff[] = new byte[10240];
            int n = 0;
            while (true) {
                n = is.read(buff);
                if (n == -1) break;
                byteBuffer.put(buff, 0, n);
                size += n;
            }
            // Only the bytes actually read are copied out before UTF-8 decoding.
            buff = new byte[size];
            byteBuffer.rewind();
            byteBuffer.get(buff);
            return new String(buff, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and a close error is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static String currentLanguageCode() {

        String lang = getLanguage();
        // The saved choice wins; only "system" falls back to the device locale with the same
        // mapping as systemLanguageCode.
        if (lang.compareTo("system") == 0) {

            lang = "zh_CN";
            String sys = Locale.getDefault().toString();
            if      (sys.contains("zh_CN"))     lang = "zh_CN";
            else if (sys.contains("en"))        lang = "en";
            else if (sys.contains("de"))        lang = "de";
            else if (sys.contains("fr"))        lang = "fr";
            else if (sys.contains("ja"))        lang = "ja";
            else if (sys.contains("ko"))        lang = "ko";
            else if (sys.contains("zh_TW"))     lang = "zh_TW";
        }

        return  lang;
    }    // 当前使用的语言码

    public static boolean hasNewResponse() {
        return SettingStore.getInstance().getBoolean("haveNewResponse", false);
    }

    public static byte[] decodeHex(String hexString) {

        return ByteUtil.hexStringToBytes(hexString);
    }

    public static String baseName(String path) {
        if (path == null) return null;
        if (path.isEmpty()) return "";
        // Example: "a/b/c.txt" gives "c.txt", and "dir/" gives "".
        int pos	= path.lastIndexOf("/");
        if ( pos != -1 ) path = path.substring(pos+1);
        return path;
    }

    public static String toPinyin(String source) {
        StringBuffer pinyin = new StringBuffer();
        char[] chars = source.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char ch : chars) {
            // Chars above 128 become the first letter of their first pinyin reading; chars with no
            // reading are dropped.
            if (ch > 128) {
                try {
                    String[] list = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    if (list != null) {
                        pinyin.append(list[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyin.append(ch);
            }
        }
        // Non-word characters such as spaces and punctuation are then removed, so "张三 ab" gives
        // "zsab".
        return pinyin.toString().replaceAll("\\W", "").trim();
    }

    public static String toHexString(byte[] data) {
        String str = ByteUtil.toHexString(data);
        // Logs every converted value at error level under the tag "TAG".
        Log.e("TAG", "path " + str);
        return str;
    }

    public static TimeServerAddress getTimeServer() {

        // The stored value, or the default when unset, is expected as "host:port" and is split by
        // TimeServerAddress.parse.
        String str = SettingStore.getInstance().getString("timeserver", "203.0.113.10:12351");
        if ( str==null  ) return null;

        TimeServerAddress addr = new TimeServerAddress();
        addr.parse(str);
        return addr;
    }

    // 将受检异常作为非受检异常重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception escapes without being
        // declared; the RuntimeException return type lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }
}
