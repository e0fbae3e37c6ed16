/*
 * Turns a response string into a typed object after checking that it is valid JSON, returning null
 * instead of throwing. json also checks the BaseBean2 envelope through checkJsonBean before
 * converting, while jsonNative skips that check.
 */
package obvivan.npay.com.obvivan.Utils

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSON

import obvivan.npay.com.obvivan.base.BaseBean2

fun <S> json(context: Context, result: String, clazz: Class<S>): S? {
    return if (!JsonValidator.valid(result)) {
        Log.e("asd", "this is not a json String");
        null
    } else {
        try {
            // The envelope is parsed only so checkJsonBean can read its code and msg. The caller's
            // class is then parsed from the same string.
            val baseBean = JSON.parseObject(result, BaseBean2::class.java)
            if (checkJsonBean(context, baseBean)) {
                return JSON.parseObject(result, clazz)
            }
            return null
        } catch (e: Exception) {
            Log.e("asd", "json parse exception");
            Log.e("asd", Log.getStackTraceString(e));
            null
        }
    }
}

fun <S> jsonNative(result: String,clazz: Class<S>):S? {
    return if (!JsonValidator.valid(result)){
        Log.e("asd","this is not a json String");
        null
    } else {
        try {
            return JSON.parseObject(result, clazz)
        } catch (e: Exception) {
            Log.e("asd","json parse exception")
            Log.e("asd",Log.getStackTraceString(e))
            null
        }
    }
}

private fun checkJsonBean(context: Context, baseBean: BaseBean2): Boolean {
    // Any code other than 2000 shows msg.dialog as a short toast and makes json return null.
    return if (baseBean.code == 2000) {
        true
    } else {
        Toast.makeText(context, baseBean.msg.dialog, Toast.LENGTH_SHORT).show()
        false
    }

}
