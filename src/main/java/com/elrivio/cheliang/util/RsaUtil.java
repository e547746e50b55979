/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as
 * Base64. The key is read as X.509 encoded, and PKCS#1 v1.5 padding limits one call to the key
 * size in bytes minus 11 bytes of UTF-8 input, e.g. 245 bytes for a 2048-bit key. A malformed key
 * or oversized input throws to the caller.
 */
package com.elrivio.cheliang.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具
 */
public class RsaUtil {
    /**
     * 公钥加密
     * @param data      明文
     * @param publicKey Base64编码的X509公钥
     * @return Base64编码的密文
     * @throws Exception
     */
    @SuppressLint("NewApi")
    public static String encryptByPublicKey(String data, String publicKey)throws Exception {  // 加密后的字符串

        byte[]  keyBytes = Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT); // 通过X509编码的Key指令获得公钥对象
        KeyFactory  keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);  // 对数据加密
        Cipher  cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);  //加密并转换为Base64字符串
        // A 2048-bit key yields 256 cipher bytes, which Base64 turns into 344 characters; DEFAULT
        // also inserts line breaks and a trailing newline.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)),Base64.DEFAULT);
    }
}
