/*
 * Turns a passphrase and a string into uppercase hex ciphertext and back. encrypt hashes the
 * passphrase into a 16-byte AES key, encrypts the string's bytes and hex-encodes the result.
 * decrypt hex-decodes, decrypts with a key derived the same way and rebuilds the string. Both
 * directions must use the same passphrase and the same platform default charset, because getBytes
 * and new String both rely on it.
 */
package app.tute;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {
    /**
     * decrypt strToDecrypt using key
     */
    public static String decrypt(final String key, final String strToDecrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A wrong passphrase or altered hex makes the decrypt step throw one of the declared
        // exceptions or yield garbled text.
        byte[] baseKey=deriveKey(key.getBytes());
        byte[] data=hexToBytes(strToDecrypt);
        byte[] raw= decryptBytes(baseKey,data);
        return new String(raw);
    }

    private static byte[] decryptBytes(byte[] baseKey,byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(baseKey, "AES");
        // Both directions request plain "AES", so they get the provider's same default mode and
        // padding. Changing this transformation string without changing the one in encryptBytes
        // makes earlier output unreadable.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return(cipher.doFinal(data));
    }

    /**
     * Encrypt strToEncrypt using key
     */
    public static String encrypt(final String key, final String strToEncrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] baseKey=deriveKey(key.getBytes());
        byte[] data=strToEncrypt.getBytes();
        byte[] raw= encryptBytes(baseKey,data);
        return(bytesToHex(raw));
    }

    private static byte[] encryptBytes(byte[] baseKey,byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(baseKey, "AES");
        // Must stay the same transformation as in decryptBytes.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return(cipher.doFinal(data));
    }

    // AES key bytes are the MD5 digest of the passphrase
    private static byte[] deriveKey(byte[] k1) throws NoSuchAlgorithmException {
        MessageDigest md=MessageDigest.getInstance("MD5");
        // MD5 gives 16 bytes for a passphrase of any length, which is a valid AES-128 key.
        // Wrapping it in SecretKeySpec and calling getEncoded yields those same bytes.
        byte[] raw= md.digest(k1);
        SecretKey secretKey2 = new SecretKeySpec(raw, "AES");
        return secretKey2.getEncoded();
    }

    public static byte[] hexToBytes(String str) {
        // Two hex characters make one byte, and an odd trailing character is dropped. Radix 16
        // accepts either letter case, and byteValue folds values above 127, e.g. "FF" gives 255,
        // which becomes -1. A non-hex pair throws NumberFormatException.
        byte[] bytes=new byte[str.length()/2];
        for (int i=0;i<bytes.length;i++) {
            bytes[i]=Integer.valueOf(str.substring(2*i, 2*i+2),16).byteValue();
        }
        return (bytes);
    }

    public static String bytesToHex(byte[] data) {
        // Null gives an empty string rather than an exception.
        if (data==null) {
            return "";
        }
        int len=data.length;
        StringBuffer sb=new StringBuffer(len*2);
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        for (int i=0;i<len;i++) {
            byte2hex(data[i],sb,hexDigits);
        }
        return (sb.toString());
    }

    private static void byte2hex(byte b,StringBuffer buf,char[] hexDigits) {
        // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For b =
        // -1 (0xFF), high and low are both 15 and "FF" is appended; for 0x3A, "3A" is appended.
        int high=((b>>4)&0x0f);
        int low=(b&0x0f);
        buf.append(hexDigits[high]);
        buf.append(hexDigits[low]);
    }
}
