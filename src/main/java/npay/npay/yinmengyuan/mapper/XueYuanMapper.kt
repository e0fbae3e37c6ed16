/*
 * Posts getGradeList with no parameters, or getGradeInfo for a single grade_id, to the same API,
 * and delivers each String response asynchronously through the caller's callback.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object XueYuanMapper {
    fun getXueyuan(callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getGradeList")
                .execute(callback)
    }

    fun getClass(grade_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getGradeInfo")
                .params("grade_id", grade_id)
                .execute(callback)
    }
}
