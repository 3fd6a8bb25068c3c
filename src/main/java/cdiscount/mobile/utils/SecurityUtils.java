/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV built
 * from constant strings, and carries the result as URL-safe Base64 text.
 */
package cdiscount.mobile.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {


	private static final String IV = "YOUR_AES_IV_16BY";

	private static final String KEY = "YOUR_AES_KEY_16B";

	private static final String SALT = "YOUR_SALT";

	@SuppressLint("NewApi")
	private static byte[] cryptAes(int pCryptMode, byte[] pData, String pKey) {
        byte[] rtrn = new byte[0];
        String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
		byte[] vectorBytes = IV.getBytes();

        try
        {
            SecretKey key = new SecretKeySpec(pKey.getBytes("UTF-8"), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(vectorBytes);
            Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
            c.init(pCryptMode, key, ivspec);

            rtrn = c.doFinal(pData);
        }
        catch (Exception e)
        {
            Log.e("SecurityUtils", "Error encryption");
            rtrn = null;
        }

        return (rtrn);
    }

    @SuppressLint("NewApi")
    public static String encryptAES(String pData) {
        String rtrn = null;

        try {
            byte[] dataBuffer = pData.getBytes("UTF-8");
            byte[] encBuffer = cryptAes(Cipher.ENCRYPT_MODE, dataBuffer, KEY);

            // Padding '=' is stripped, and '+' and '/' become '-' and '_', the URL-safe Base64
            // alphabet that decryptAES decodes with the URL_SAFE flag.
            rtrn = Base64.encodeToString(encBuffer, Base64.DEFAULT)
                    .replace("=", "").replace("+", "-").replace("/", "_");
        }
        catch (UnsupportedEncodingException exception) {
            Log.e("Security Utils", "Error encrypt : " + exception.getLocalizedMessage());
        }

        return (rtrn);
    }

    @SuppressLint("NewApi")
    public static String decryptAES(String pData) {
        String rtrn = null;

        try {
            // Any failure, from invalid Base64 to a null result from cryptAes, is swallowed and
            // returns null.
            byte[] encBuffer = Base64.decode(pData.getBytes(), Base64.URL_SAFE);
            byte[] decBuffer = cryptAes(Cipher.DECRYPT_MODE, encBuffer, KEY);

            rtrn = new String(decBuffer);
        }
        catch (Exception exception) {
        }
        return rtrn;
    }
}
