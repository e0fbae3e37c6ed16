/*
 * Base callback for string requests that shows a waiting dialog from onStart until onFinish and
 * turns the body into a bean through json. Subclasses receive either onSuccess2Bean with the
 * parsed bean or onErrorr, which is reached from library errors, a null response and failed
 * parsing alike.
 */
package obvivan.npay.com.obvivan.Utils

import android.content.Context
import android.util.Log

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

abstract class OkGoStringCallBack<S>(val context: Context, val clazz: Class<S>) : StringCallback() {
    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        showWiteDialog(context)
    }

    override fun onFinish() {
        super.onFinish()
        dissMissDialog()
    }

    override fun onError(response: Response<String>?) {
        super.onError(response)
        if (response != null) {
            Log.e("asd","请求出错---${response.exception}")
        } else {
            Log.e("asd","请求出错---返回null")
        }
        onErrorr(response)
    }

    override fun onSuccess(response: Response<String>?) {
        if (response == null) {
            onError(null)
            return
        }
        // String  ---> Bean
        val bean = json(context, response.body(), clazz)

        if (bean != null) {
            onSuccess2Bean(bean)
        } else {
            // Attaching an exception lets onError log the raw body. When checkJsonBean rejected
            // the code, the user has already seen its toast and onErrorr still runs.
            response.setException(IllegalStateException("json 解析出错---返回---${response.body()}"))
            onError(response)
        }
    }

    abstract fun onSuccess2Bean(bean: S)

    abstract fun onErrorr(response: Response<String>?)

}
