/*
 * Lazily builds one signing object backed by the native "sign" library. getInstance downloads key
 * info bytes from a fixed object-storage path, hands them to native init, and caches the instance
 * only if init returns true, so a failed init is retried with a fresh download on the next call.
 */
package com.lorsalix.accountbox.Midware.Libs;

import com.lorsalix.accountbox.Midware.OssClient;

import java.nio.ByteBuffer;

public class SignGenerator {
    private static final String OSSDomain           = "https://public-bucket.oss.example/";
    private static final String OSSRelativePath     = "product/AccountBox/android/AKInfo/";

    static {
        System.loadLibrary("sign");
    }

    public static SignGenerator signGenerator;

    public long m_lID = -1;

    private SignGenerator() {}

    public static synchronized SignGenerator getInstance(){

        if(signGenerator==null){
            SignGenerator generator = new SignGenerator();
            //从服务端下载AccessKey信息，仅在初始化成功后保存实例
            ByteBuffer bbAKInfo = null;
            bbAKInfo = OssClient.downloadToByteBuffer(null, null, null, null, OSSDomain + OSSRelativePath + "AKInfo.txt", false, null, false);

            byte[] bAKInfo = bbAKInfo.array();

            boolean ret = generator.init(bAKInfo, bAKInfo.length);
            if(ret) {
                signGenerator = generator;
            }
        }

        // Null whenever init has not yet succeeded.
        return signGenerator;
    }

    /**JNI interfaces**/
    public synchronized native String getSign(byte[] sContent, int iNum);
    /**
     * Native calls are synchronized on the instance, so they run one at a time per object.
     */
    public synchronized native boolean init(byte[] sAKInfo, int iNum);
    public synchronized native boolean isInit();
    public synchronized native boolean release();
}
