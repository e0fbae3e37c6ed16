/*
 * Wraps each forum action of the server API in one method. Each method builds a form POST to the
 * shared API path with the action name appended, attaches its arguments as named parameters, and
 * hands the String response body to the caller's callback asynchronously. The object holds no
 * state, so the calls may be made in any order and from any caller.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

import java.io.File

object TieziMapper {
    fun getForumInfo(forum_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "getForumInfo")
                .params("forum_id", forum_id)
                .execute(callback)
    }

    /**
     * The image argument is a local path wrapped in a File, so OkGo sends this request as a
     * multipart upload rather than a plain form. The path is not checked for existence here.
     */
    fun addForum(forum_title: String, forum_content: String, choiceclass_id: String, image: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "addForum")
                .params("forum_title", forum_title)
                .params("forum_content", forum_content)
                .params("choiceclass_id", choiceclass_id)
                .params("image", File(image))
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * This posts to the same addForum action as addForum but leaves out the image parameter, so
     * the request stays an ordinary form post for a post without a picture.
     */
    fun addForum2(forum_title: String, forum_content: String, choiceclass_id: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "addForum")
                .params("forum_title", forum_title)
                .params("forum_content", forum_content)
                .params("choiceclass_id", choiceclass_id)
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * The reply is linked to its post only through forum_id, and user_id is sent as the author.
     * Empty strings are passed on unchanged.
     */
    fun addForumreply(forum_id: String, forum_content: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "addForumreply")
                .params("forum_id", forum_id)
                .params("forum_content", forum_content)
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * This takes the same forum_id and user_id pair as delForumPoint; only the action name
     * differs.
     */
    fun addForumPoint(forum_id: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "addForumPoint")
                .params("forum_id", forum_id)
                .params("user_id", user_id)
                .execute(callback)
    }

    /**
     * This mirrors addForumPoint with identical parameters, posted under the delForumPoint action
     * instead.
     */
    fun delForumPoint(forum_id: String, user_id: String, callback: Callback<String>) {
        OkGo.post<String>("http://server.example:8080/portal/index.php?s=/Home/API/" + "delForumPoint")
                .params("forum_id", forum_id)
                .params("user_id", user_id)
                .execute(callback)
    }
}
