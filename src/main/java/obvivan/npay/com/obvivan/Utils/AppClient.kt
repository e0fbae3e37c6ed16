/*
 * Initializes the OkGo client singleton with the given Application context.
 */
package obvivan.npay.com.obvivan.Utils

import android.app.Application

import com.lzy.okgo.OkGo

object AppClient {
    fun initOkGo(app: Application) {
        OkGo.getInstance().init(app)
    }
}
