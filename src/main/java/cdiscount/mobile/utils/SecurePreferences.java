package cdiscount.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Preferences whose keys and values are stored AES-encrypted (Base64 text) in the default
 * preferences file. The AES key is derived from the package name and the device id, so the data
 * only reads back on the device that wrote it.
 */
public class SecurePreferences {

    private static final String TAG = SecurePreferences.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mKey;
    // Keys are encrypted with this fixed IV so that one key always gives the same stored name.
    private final byte[] mKeyIv;

    /**
     * Opens the secure preferences of the app.
     * @param context any context of the app
     */
    public SecurePreferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = sha256(context.getPackageName() + ":" + deviceId);
        mKey = new SecretKeySpec(digest, "AES");
        mKeyIv = Arrays.copyOf(sha256(Base64.encodeToString(digest, Base64.NO_WRAP)), IV_LENGTH);
    }

    // region Read

    /**
     * Reads and decrypts a string.
     * @param key preference key
     * @param defaultValue value returned when the key is absent or can't be decrypted
     * @return the stored string or defaultValue
     */
    public String getString(String key, String defaultValue) {
        String stored = mPreferences.getString(encryptKey(key), null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            byte[] iv = Arrays.copyOfRange(data, 0, IV_LENGTH);
            byte[] clear = cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Unable to decrypt a stored value: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * Starts a change of the stored values.
     * @return an editor; its changes are written by commit()
     */
    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    // endregion

    // region Crypto

    private String encryptKey(String key) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, mKeyIv).doFinal(key.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to encrypt a preference key", e);
        }
    }

    private String encryptValue(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to encrypt a preference value", e);
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, mKey, new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    // endregion

    /**
     * Encrypting editor over the backing preferences editor.
     */
    public class Editor {

        private final SharedPreferences.Editor mEditor;

        private Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        /**
         * Stores a string encrypted; null removes the key.
         * @param key preference key
         * @param value value to store
         * @return this editor
         */
        public Editor putString(String key, String value) {
            if (value == null) {
                mEditor.remove(encryptKey(key));
            } else {
                mEditor.putString(encryptKey(key), encryptValue(value));
            }
            return this;
        }

        /**
         * Writes the changes.
         * @return true when they were written
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}
