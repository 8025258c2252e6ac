/*
 * Same typed get/put wrapper over a named private SharedPreferences file, without a toast helper
 * or constant keys. Each method fetches the preferences through the context and writes with apply,
 * so values are readable immediately while the disk write finishes in the background.
 */
package cs.saom.azero.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 使用SP保存数据，包含5种类型的常用数据类型，以及putSet
 */
public class SpUtils {

    private final Context mContext;
    private final String mName;

    public SpUtils(Context context, String name) {
        this.mContext = context;
        // The file name selects which preferences file every call on this instance uses.
        this.mName = name;
    }

    /**
     * Writes go through a fresh editor, and apply commits asynchronously.
     */
    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    /**
     * The value's static type picks the overload: passing 5 stores an int and passing 5L stores a
     * long, and reads must use the matching default type.
     */
    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defaultValue) {
        // Reading a key stored with another type throws ClassCastException instead of returning
        // the default.
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putValue(String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public Set<String> getValue(String key, Set<String> defaultValue) {
        // Returns defaultValue when the key is absent.
        return getSharedPreferences().getStringSet(key, defaultValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this named file only.
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        // Fetched from the context on every call; MODE_PRIVATE keeps the file private to this app.
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

}
