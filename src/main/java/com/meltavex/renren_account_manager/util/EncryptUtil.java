/*
 * Encrypts and decrypts strings with AES under a key the caller supplies, and carries the
 * ciphertext as lowercase hexadecimal text. encrypt runs the cipher over the string's
 * default-charset bytes and hex-encodes the result. decrypt parses the hex back into bytes and
 * reverses the cipher. Cipher failures, including a key of an invalid length, are rethrown as
 * RuntimeException.
 */
package com.meltavex.renren_account_manager.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    /*
       @Description: AES加密方法
       @Parameters:  plainText明文
                     key秘钥
       @Return:      加密后的密文
     */
    public static String encrypt(String plainText, byte[] key) {
        byte[] encrypt = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypt = cipher.doFinal(plainText.getBytes());
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        
        // bytesToHex returns uppercase, so its result is lowercased here. hexToBytes accepts
        // either case, because parseInt with radix 16 does.
        return bytesToHex(encrypt).toLowerCase();
    }

    /*
       @Description: 将byte数组转换为字符串16进制串
       @Parameters:  byte[]是需要转换的byte[]数组
       @Return:      返回大写的16进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        String tmp = "";
        StringBuffer sb = new StringBuffer();

        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff" and not
            // "ffffffff". A single digit gets a leading zero so that every byte takes two
            // characters.
            tmp = (Integer.toHexString(bytes[n] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0");
                sb.append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        
        return sb.toString().toUpperCase();
    }

    // 将16进制字符的字节数组还原为byte数组
    private static byte[] hexToBytes(byte[] by) {
        int len = by.length;
        if ((len % 2) != 0)
            throw new IllegalArgumentException("length is not even");
        byte[] newBy = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            String byteStr = new String(by, i, 2);
            int byteInt = Integer.parseInt(byteStr, 16);
            newBy[i / 2] = (byte) byteInt;
        }
        return newBy;
    }
    
    /*
       @Description: AES解密方法
       @Parameters:  encryptWord密文
                     key秘钥
       @Return:      返回JAVA标准UTF8字符串
     */
    public static String decrypt(String encryptWord, byte[] key) {
        String decrypt = null;
        try {

            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] byOut = cipher.doFinal(hexToBytes(encryptWord.getBytes()));
            // Both conversions use the platform default charset, which is the same charset encrypt
            // used for plainText.getBytes().
            decrypt = new String(byOut);
            decrypt = new String(decrypt.getBytes(), "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return decrypt;
    }
}
