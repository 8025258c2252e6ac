/*
 * Thin wrapper over one named SharedPreferences file opened in private mode: typed overloads of
 * putValue and getValue map to the matching putX/getX calls. Each call fetches the preferences
 * through the stored context again and commits writes with apply, so the new value is visible to
 * reads at once while the disk write finishes later. showError only shows a fixed toast and does
 * not touch the preferences.
 */
package cs.saom.azero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

/**
 * 使用SP保存数据，包含5种类型的常用数据类型，以及putSet
 */
public class SharedPreferencesUtils {

    public static final String SP = "sp";// 默认sp文件名
    public static final String TIMES = "times";// 默认sp文件中 计时数

    private final Context mContext;
    /**
     * Name of the preferences file; each instance with the same name reads and writes the same
     * data.
     */
    private final String mName;

    public SharedPreferencesUtils(Context context, String name) {
        this.mContext = context;
        this.mName = name;
    }

    /**
     * 保存String类型数据
     */
    public void putValue(String key, String value) {
        // Overloads are chosen by the static argument type: putValue(key, 5) stores an int and
        // putValue(key, 5L) stores a long, so the read must use the matching default type, such as
        // getValue(key, 0) versus getValue(key, 0L).
        getEditor().putString(key, value).apply();
    }

    // 通用Toast 显示较为友好的错误内容
    public void showError() {
        // Uses mContext, so it must be called on a thread that can show a toast.
        Toast.makeText(mContext, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取保存的String类型数据
     * 参数：要获取的Key 没有时的默认值
     */
    public String getValue(String key, String defaultValue) {
        // Returns defaultValue when the key is absent. Reading a key stored under a different type
        // throws ClassCastException.
        return getSharedPreferences().getString(key, defaultValue);
    }

    /**
     * 保存int类型数据
     */
    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * 获取保存的int类型数据
     * 参数：要获取的Key 没有时的默认值
     */
    public int getValue(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    /**
     * 保存boolean类型数据
     */
    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * 获取保存的boolean类型数据
     * 参数：要获取的Key 没有时的默认值
     */
    public boolean getValue(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 保存Float类型数据
     */
    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    /**
     * 获取保存的Float类型数据
     * 参数：要获取的Key 没有时的默认值
     */
    public float getValue(String key, float defaultValue) {
        // A key written with the int overload cannot be read here; the stored type must be float.
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    /**
     * 获取保存的Long类型数据
     * 参数：要获取的Key 没有时的默认值
     */
    public long getValue(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    /**
     * 保存Long类型数据
     */
    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        // apply queues the write without blocking. Its result is not reported back, so failures
        // are not visible here.
        editor.apply();
    }

    /**
     * 保存Set类型数据
     */
    public void putValue(String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * 获取保存的Set类型数据
     * 参数：要获取的Key 没有时的默认值(Set)
     */
    public Set<String> getValue(String key, Set<String> defaultValue) {
        // Returns the stored set, or defaultValue when the key is missing.
        return getSharedPreferences().getStringSet(key, defaultValue);
    }

    // 移除
    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    // 删除文件内容
    public void clear() {
        // Empties this file only; other named files are untouched.
        getEditor().clear().apply();
    }

    // 判断文件中有没有保存某key的值
    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    // 获取文件所有键值
    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    /**
     * 获取SharedPreferences
     */
    private SharedPreferences getSharedPreferences() {
        // Looked up on every call rather than cached. MODE_PRIVATE limits the file to this app.
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * 获取Editor
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

}
