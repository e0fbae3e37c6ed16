/*
 * Sends the test-practice requests to the server's API as asynchronous form POSTs. Each function
 * appends its action name to BASE_URL, adds its String arguments as form fields of the same names,
 * and starts the request through OkGo with the caller's Callback<String>. Nothing is returned
 * directly; the raw response body reaches the caller only through that callback. The object keeps
 * no state beyond the constant, so calls may be made in any order.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object NewTestMapper {
    /**
     * Ends at the API path inside the s query value, so appending an action name such as
     * getNewTestList selects the server route.
     */
    private const val BASE_URL = "http://campus.example:8080/app/index.php?s=/Home/API/"

    fun getNewTestList(type: String, choiceclass_id: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getNewTestList").params("type", type).params("choiceclass_id", choiceclass_id).params("user_id", user_id).execute(callback)
    }
    fun getNewTestInfo(type_id: String, choiceclass_id: String, page: String, callback: Callback<String>) {
        // The builder adds fields in a different order from the parameter list, which does not
        // matter because form fields are matched by name.
        OkGo.post<String>(BASE_URL + "getNewTestInfo").params("type_id", type_id).params("page", page).params("choiceclass_id", choiceclass_id).execute(callback)
    }
    fun newendTesting(user_id: String, type_id: String, choiceclass_id: String, answers: String, page: String, callback: Callback<String>) {
        // answers is forwarded as one opaque string, and nothing here builds or checks it.
        OkGo.post<String>(BASE_URL + "newendTesting").params("user_id", user_id).params("type_id", type_id).params("choiceclass_id", choiceclass_id).params("answers", answers).params("page", page).execute(callback)
    }
    fun newgetTestingList(user_id: String, type_id: String, choiceclass_id: String, page: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "newgetTestingList").params("user_id", user_id).params("type_id", type_id).params("choiceclass_id", choiceclass_id).params("page", page).execute(callback)
    }
    fun newaddTestCollect(user_id: String, type_id: String, choiceclass_id: String,page: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "newaddTestCollect").params("user_id", user_id).params("type_id", type_id).params("choiceclass_id", choiceclass_id).params("page", page).execute(callback)
    }
    fun newgetMyTestCollect(user_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "newgetMyTestCollect").params("user_id", user_id).execute(callback)
    }
}
