package obvivan.npay.com.obvivan.Utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Values live in one preferences file, through SharedPrefsUtil; a Serializable is stored as Base64
 * of its Java serialization.
 */
object SPUtils {
    private const val FILE = "sp_data"

    fun put(context: Context?, key: String, value: String) {
        SharedPrefsUtil.putValue(context!!, FILE, key, value)
    }

    fun getString(context: Context?, key: String, defValue: String): String {
        return SharedPrefsUtil.getValue(context!!, FILE, key, defValue)
    }

    /**
     * A null value stores an empty text, which getSerializable reads as nothing stored.
     */
    fun putSerializable(context: Context?, key: String, value: Serializable?) {
        if (value == null) {
            put(context, key, "")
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
