package obvivan.npay.com.obvivan.Utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object JsonValidator {
    /**
     * True only for a JSON object or array text that parses whole. (fastjson's own isValid
     * rejects some valid arrays.)
     */
    fun valid(text: String): Boolean {
        return try {
            val value = JSON.parse(text)
            value is JSONObject || value is JSONArray
        } catch (e: Exception) {
            false
        }
    }
}
