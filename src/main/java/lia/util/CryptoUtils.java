package lia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 암호화와 관련한 유틸 클래스
 *
 *
 */
public final class CryptoUtils {

    /**
     * SHA256 암호화
     *
     * @param sString
     *            평문
     * @return 암호화 된 문자열
     */
    public static String sha256(String sString) {
        // Returns a 64-character lowercase hex string built from the platform default charset
        // bytes. A null input throws, since only NoSuchAlgorithmException is caught.
        String enSString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(sString.getBytes());
            byte bytData[] = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // byte 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toString((bytData[i] & 0xff) + 0x100, 16).substring(1));
            }
            enSString = sb.toString();
        } catch (NoSuchAlgorithmException ne) {
            ne.printStackTrace();
        }
        return enSString;
    }

    /**
     * 주어진 iv, key, text를 이용해서 AES암호화를 하고 그 값을 16진수 문자열로 리턴한다.
     *
     * @param iv
     * @param key
     * @param text
     * @return 암호화 된 값
     */
    public static String aesEncrypt(String iv, String key, String text) {
        IvParameterSpec ivParamSpec = null;
        // iv and key are read before any try block, so null throws NullPointerException. AES needs
        // a 16-byte IV and a 16, 24 or 32-byte key; other lengths make init fail and return null.
        ivParamSpec = new IvParameterSpec(iv.getBytes());

        // javax.crypto.spec.SecretKeySpec클래스를 이용한다.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");// key.getBytes()에 오면 enc값을 byte[]로 교환하여 넣어 준다.

        // javax.crypto.Cipher 클래스를 이용한다.
        // 여기서 중요한게 getInstance.. 인자로 넘어가는 변수가 정말 중요한 역할을 한다.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // javax.crypto.Cipher.init(){
        // @param opmode - 이 작업은 ENCRYPT_MODE, DECRYPT_MODE, WRAP_MODE or UNWRAP_MODE 될 수 있다.
        // @param key - 암호화 또는 복호화를 위한 키
        // @param params - 알고리즘 파라미터
        if (StringUtils.isBlank(text)) {
            return null;
        }

        // Blank text returns null before encryption, so an empty string never produces ciphertext.
        byte[] encrypted;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);
            encrypted = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayToHexString(encrypted);
    }

    public static String aesDecrypt(String iv, String key, String text) {
        IvParameterSpec ivParamSpec = null;
        ivParamSpec = new IvParameterSpec(iv.getBytes());

        // javax.crypto.spec.SecretKeySpec클래스를 이용한다.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");// key.getBytes()에 오면 enc값을 byte[]로 교환하여 넣어 준다.

        // javax.crypto.Cipher 클래스를 이용한다.
        // 여기서 중요한게 getInstance.. 인자로 넘어가는 변수가 정말 중요한 역할을 한다.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // javax.crypto.Cipher.init(){
        // @param opmode - 이 작업은 ENCRYPT_MODE, DECRYPT_MODE, WRAP_MODE or UNWRAP_MODE 될 수 있다.
        // @param key - 암호화 또는 복호화를 위한 키
        // @param params - 알고리즘 파라미터
        if (StringUtils.isBlank(text)) {
            return null;
        }
        byte[] decrypted;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);
            // text must be hex as produced by aesEncrypt. Malformed hex or a wrong key or IV makes
            // this throw, and null is returned.
            decrypted = cipher.doFinal(hexToBytes(text));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Decoded with the platform default charset, matching text.getBytes() in aesEncrypt on the
        // same platform.
        return new String(decrypted);
    }

    private static String padString(String source) {
        char paddingChar = '\0';
        int size = 16;
        int x = source.length() % size;
        int padLength = size - x;

        for (int i = 0; i < padLength; i++) {
            source += paddingChar;
        }

        return source;
    }

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        int len = b.length;
        for (int i = 0; i < len; i++) {
            // Single-digit values get a leading zero, so 0x05 becomes "05" and the output is
            // always twice the input length.
            if ((b[i] & 0xFF) < 16)
                sb.append("0");
            sb.append(Integer.toHexString(b[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        } else if (hex.length() < 2) {
            return null;
        } else {
            // Reads pairs from the left, and an odd trailing character is ignored, so "abc" gives
            // one byte 0xab. Input shorter than two characters returns null, and a non-hex pair
            // throws NumberFormatException.
            int len = hex.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }
}
