/*
 * Stores and reads single values in a named private SharedPreferences file, with one putValue and
 * one getValue overload per type. Every call looks the file up again by name, so callers keep no
 * shared instance. The overload is picked from the static type of the value or default.
 */
package obvivan.npay.com.obvivan.Utils

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsUtil {
    fun putValue(context: Context, name: String, key: String, value: Int) {
        val sp = getEditor(context, name)
        sp.putInt(key, value)
        // commit writes synchronously on the calling thread. Its success flag is ignored, so a
        // failed write goes unreported.
        sp.commit()
    }

    fun putValue(context: Context, name: String, key: String, value: Boolean) {
        val sp = getEditor(context, name)
        sp.putBoolean(key, value)
        sp.commit()
    }

    fun putValue(context: Context, name: String, key: String, value: String) {
        val sp = getEditor(context, name)
        sp.putString(key, value)
        sp.commit()
    }

    fun putValue(context: Context, name: String, key: String, value: Float) {
        val sp = getEditor(context, name)
        sp.putFloat(key, value)
        sp.commit()
    }

    fun putValue(context: Context, name: String, key: String, value: Long) {
        val sp = getEditor(context, name)
        sp.putLong(key, value)
        sp.commit()
    }

    /**
     * A missing key yields defValue. A key stored under another type throws ClassCastException:
     * for example, putValue(ctx, "p", "n", 3) stores an Int, so getValue(ctx, "p", "n", 0L) fails.
     */
    fun getValue(context: Context, name: String, key: String, defValue: Int): Int {
        val sp = getSharedPreferences(context, name)
        return sp.getInt(key, defValue)
    }

    fun getValue(context: Context, name: String, key: String, defValue: Boolean): Boolean {
        val sp = getSharedPreferences(context, name)
        return sp.getBoolean(key, defValue)
    }

    fun getValue(context: Context, name: String, key: String, defValue: String): String {
        val sp = getSharedPreferences(context, name)
        return sp.getString(key, defValue)
    }

    fun getValue(context: Context, name: String, key: String, defValue: Float): Float {
        val sp = getSharedPreferences(context, name)
        return sp.getFloat(key, defValue)
    }

    fun getValue(context: Context, name: String, key: String, defValue: Long): Long {
        val sp = getSharedPreferences(context, name)
        return sp.getLong(key, defValue)
    }

    private fun getEditor(context: Context, name: String): SharedPreferences.Editor {
        return getSharedPreferences(context, name).edit()
    }

    private fun getSharedPreferences(context: Context, name: String): SharedPreferences {
        // MODE_PRIVATE limits the file to the calling app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
