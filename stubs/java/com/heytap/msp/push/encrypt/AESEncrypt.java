// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp.push.encrypt.AESEncrypt). The SDK's
// decryption is not reproduced here (no decoder is written for the app's encoded data), so
// decrypt fails and callers take their failure path.
package com.heytap.msp.push.encrypt;

public class AESEncrypt {
    public static String decrypt(String key, String data) throws Exception {
        throw new Exception("AESEncrypt is not available in this build");
    }
}
