/*
 * Wraps an OkGo string callback so that, when dialogopen is true, a wait dialog shows from onStart
 * until onFinish. The response body is parsed into clazz with json, and a parsed bean goes to the
 * subclass through onSuccess2Bean. A failed parse becomes an error response that is routed through
 * onError, which logs the exception.
 */
package npay.npay.yinmengyuan.Utils.httpcomponent

import android.content.Context
import android.util.Log

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import obvivan.npay.com.obvivan.Utils.dissMissDialog
import obvivan.npay.com.obvivan.Utils.json
import obvivan.npay.com.obvivan.Utils.showWiteDialog

abstract class OkGoStringCallBack2<S>(val context: Context, val clazz: Class<S>,var dialogopen : Boolean = true) : StringCallback() {


    override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        if (dialogopen) showWiteDialog(context)
    }

    override fun onSuccess(response: Response<String>?) {
        Log.e("asd", "body${response!!.body()}")

        if (response == null) {
            onError(null)
        }

        val bean = json(context, response.body(), clazz)
        if (bean != null) {
            onSuccess2Bean(bean)
        } else {
            // Attaching the exception lets onError log the raw body that could not be parsed.
            response.exception = IllegalStateException("json 解析出错---返回---" + response.body())
            onError(response)
        }
    }

    override fun onFinish() {
        super.onFinish()
        if (dialogopen) dissMissDialog()
    }

    abstract fun onSuccess2Bean(bean: S)

    override fun onError(response: Response<String>?) {
        super.onError(response)
        if (response != null) {
            Log.e("asd", "请求出错---" + response.exception)
        } else {
            Log.e("asd", "请求出错---返回null")
        }
    }

}
