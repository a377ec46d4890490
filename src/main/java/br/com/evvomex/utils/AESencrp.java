package br.com.evvomex.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The counterpart of FileManagementImpl.encript: AES in CTR mode without padding, with the same
 * fixed key and a zero IV.
 */
public class AESencrp {

    private static final String ALGORITHM = "AES/CTR/NoPadding";

    private static final String KEY_VALUE = "1234567890123456";

    public static byte[] decrypt(byte[] encryptedData) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        SecretKeySpec keySpec = new SecretKeySpec(KEY_VALUE.getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
        return cipher.doFinal(encryptedData);
    }
}
