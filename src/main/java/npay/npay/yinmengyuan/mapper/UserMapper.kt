/*
 * Wraps the account, course-record and collection actions of the same server API, one method per
 * action. Each method posts to the shared API path plus the action name, adds its arguments as
 * form fields, and returns at once; the String response reaches the given callback later. No
 * method stores anything from a response, so values such as user_id must be kept by the caller and
 * passed in again on every call that needs them.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

import java.io.File

object UserMapper {
    /**
     * The name argument is sent as the studentId field and password as pwd, so the parameter names
     * here differ from the field names the server receives.
     */
    fun userLogin(name: String, password: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "login")
                .params("studentId", name)
                .params("pwd", password)
                .execute(callback)
    }

    /**
     * This sends only the telephone to the sendVaild action. The code later passed to register and
     * forgetpwd is neither produced nor checked in this object.
     */
    fun getVertify(telephone: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "sendVaild")
                .params("telephone", telephone)
                .execute(callback)
    }

    /**
     * Both pwd and pwd1 are sent as given. This method does not compare them or validate any other
     * field, so empty or mismatched values reach the server unchanged.
     */
    fun register(telephone: String, pwd: String, pwd1: String, sex: String, user_name: String, studentId: String, class_id: String, code: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "register")
                .params("telephone", telephone)
                .params("pwd", pwd)
                .params("pwd1", pwd1)
                .params("sex", sex)
                .params("user_name", user_name)
                .params("studentId", studentId)
                .params("class_id", class_id)
                .params("code", code)
                .execute(callback)
    }

    /**
     * This posts to findPwd with the same telephone, code and two-password set as register but no
     * user_id, so the account is named only by telephone.
     */
    fun forgetpwd(telephone: String, code: String, pwd: String, pwd1: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "findPwd")
                .params("telephone", telephone)
                .params("code", code)
                .params("pwd", pwd)
                .params("pwd1", pwd1)
                .execute(callback)
    }

    /**
     * This posts to resetpwd, naming the account by user_id and proving it with oldpwd rather than
     * a code. newpwd and newpwd1 are sent without being compared.
     */
    fun changepwd(user_id: String, oldpwd: String, newpwd: String, newpwd1: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "resetpwd")
                .params("user_id", user_id)
                .params("oldpwd", oldpwd)
                .params("newpwd", newpwd)
                .params("newpwd1", newpwd1)
                .execute(callback)
    }

    fun getMyTakeList(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getMyTakeList")
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * This sends the user_id and choiceclass_id pair, which getTaskList1, getStuChatGradeList and
     * getSignGradeList also take; those methods differ only in action name.
     */
    fun getTaskList(user_id: String, choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getTaskList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }

    fun getTaskList1(user_id: String, choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getTaskList1")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }

    fun getStuChatGradeList(user_id: String, choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getStuChatGradeList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }

    fun getSignGradeList(user_id: String, choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getSignGradeList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }

    /**
     * The week value is a String passed without any range or format check, so whatever the caller
     * supplies goes to the server as typed.
     */
    fun getSyllabus(user_id: String, week: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getSyllabus")
                .params("user_id", user_id)
                .params("week", week)
                .execute(callback)
    }

    fun getMyBookCollect(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getMyBookCollect")
                .params("user_id", user_id)
                .execute(callback)
    }

    fun getMyTestCollect(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getMyTestCollect")
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * As in TieziMapper.addForum, wrapping the image path in a File makes OkGo send this request
     * as a multipart upload.
     */
    fun updateAvatar(user_id: String, image: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "updateAvatar")
                .params("user_id", user_id)
                .params("image", File(image))
                .execute(callback)
    }

    /**
     * This only notifies the server; nothing held by the app is cleared in this method.
     */
    fun loginout(user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "loginout")
                .params("user_id", user_id)
                .execute(callback)
    }
}
