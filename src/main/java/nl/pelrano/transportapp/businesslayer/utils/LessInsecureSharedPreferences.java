package nl.pelrano.transportapp.businesslayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file of the given name. Values and keys are stored as
 * they are: the secret key and the encryptKeys flag are ignored.
 */
public class LessInsecureSharedPreferences {
    private SharedPreferences preferences;

    public LessInsecureSharedPreferences(Context context, String name, String secretKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        this.preferences.edit().putString(key, value).commit();
    }

    public boolean containsKey(String key) {
        return this.preferences.contains(key);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return this.preferences.getString(key, null);
    }

    public void removeValue(String key) {
        this.preferences.edit().remove(key).commit();
    }
}
