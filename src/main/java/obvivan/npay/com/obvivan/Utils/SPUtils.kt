package obvivan.npay.com.obvivan.Utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Values live in one preferences file; a Serializable is stored as Base64 of its Java
 * serialization.
 */
object SPUtils {
    private fun sp(context: Context?): SharedPreferences =
            context!!.getSharedPreferences("sp_data", Context.MODE_PRIVATE)

    fun put(context: Context?, key: String, value: String) {
        sp(context).edit().putString(key, value).apply()
    }

    fun getString(context: Context?, key: String, defValue: String): String {
        return sp(context).getString(key, defValue) ?: defValue
    }

    /**
     * A null value removes the entry.
     */
    fun putSerializable(context: Context?, key: String, value: Serializable?) {
        if (value == null) {
            sp(context).edit().remove(key).apply()
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
    }

    /**
     * Returns null when nothing is stored or the stored object can no longer be read.
     */
    fun getSerializable(context: Context?, key: String): Any? {
        val text = getString(context, key, "")
        if (text.isEmpty()) return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}
