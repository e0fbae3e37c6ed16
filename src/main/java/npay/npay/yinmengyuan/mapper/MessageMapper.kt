/*
 * Groups the message, signing and chat actions of the same server in a stateless singleton. Each
 * method posts its string arguments as form fields through OkGo and passes the caller's
 * Callback<String> to execute. Results therefore come back asynchronously as raw text, and parsing
 * is left to that callback.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object MessageMapper {
    //获取消息列表
    fun getMessageList(user_id:String,callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getMessageList")
                .params("user_id", user_id)
                .execute(callback)
    }
    //获取消息内容
    fun getMessageInfo(message_id: String,callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getMessageInfo")
                .params("message_id", message_id)
                .execute(callback)
    }
    //获取签约内容
    fun getSigningInfo(signing_id: String,callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getSigningInfo")
                .params("signing_id", signing_id)
                .execute(callback)
    }
    //点击签约
    fun updateSign(signing_id: String,is_success: String,callback: Callback<String>){
        // is_success goes out as a plain string; which values the server accepts is not fixed
        // here.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/updateSign")
                .params("signing_id", signing_id)
                .params("is_success", is_success)
                .execute(callback)
    }
    //消息界面的发表
    fun updateChat(user_id: String,chat_id: String,message: String,callback: Callback<String>){
        // The message body is sent as an ordinary form field with the chat and user ids, and
        // nothing here trims or checks it, so an empty message is still posted.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/updateChat")
                .params("user_id", user_id)
                .params("chat_id", chat_id)
                .params("message", message)
                .execute(callback)
    }
}
