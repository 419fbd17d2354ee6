package helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the slider captcha sends back: AES/ECB/PKCS5Padding under the key the captcha
 * server handed out, as Base64 on one line. Without a key the text goes as it is.
 */
public final class CaptchaCrypto {

    private CaptchaCrypto() {
    }

    /**
     * The key's UTF-8 bytes are the AES key itself, so they must be 16, 24 or 32 bytes long; any
     * other length makes init throw.
     */
    public static String encrypt(String plain, String key) throws Exception {
        if (key == null || key.isEmpty()) {
            return plain;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }
}
