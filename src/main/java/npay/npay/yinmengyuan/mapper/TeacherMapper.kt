/*
 * Wraps the teacher-side server calls: class rosters, sign-ins, scores, timed books and tests,
 * chats and messages. Every function builds a POST to BASE_URL plus an action name, adds its
 * String arguments as form fields of the same names, and starts it through OkGo with the caller's
 * Callback<String>, which receives the raw response body. Nothing is returned or parsed here, and
 * no state is kept between calls. BASE_URL is private and repeated in NewTestMapper, so moving the
 * server means editing both objects.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object TeacherMapper {
    private const val BASE_URL = "http://campus.example:8080/app/index.php?s=/Home/API/"

    fun getStudentList(choiceclass_id: String, callback: Callback<String>) {
        // Sends only the class id; getChoiceStudentList below posts the same single field to a
        // different action.
        OkGo.post<String>(BASE_URL + "getStudentList").params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun getTecSigningList(signing_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getTecSigningList").params("signing_id", signing_id).execute(callback)
    }

    fun getScoreAll(choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getScoreAll").params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun getInfoAll(choiceclass_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getInfoAll").params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun getTimeBookList(user_id: String, choiceclass_id: String, text: String, callback: Callback<String>) {
        // text is sent as-is, including an empty string, and nothing here trims or validates it.
        OkGo.post<String>(BASE_URL + "getTimeBookList").params("user_id", user_id).params("text", text).params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun getChoiceExamList(choiceclass_id: String, chapter_id: String, profession_id: String, difficult_id: String, type_id: String, examtype_id: String, callback: Callback<String>) {
        // All six filter ids are non-null Strings and every field is always sent, so a caller that
        // wants no filter on one of them must still pass some string.
        OkGo.post<String>(BASE_URL + "getChoiceExamList").params("choiceclass_id", choiceclass_id).params("chapter_id", chapter_id).params("profession_id", profession_id).params("difficult_id", difficult_id).params("type_id", type_id).params("examtype_id", examtype_id).execute(callback)
    }

    fun getExamType(callback: Callback<String>) {
        // Takes no arguments, so the POST carries an empty form and only the action name selects
        // the data.
        OkGo.post<String>(BASE_URL + "getExamType").execute(callback)
    }

    fun addTimeBokks(user_id: String, book_id: String, choiceclass_id: String, begintime: String, endtime: String, callback: Callback<String>) {
        // begintime and endtime are forwarded unchanged; this wrapper neither formats them nor
        // checks that begintime comes before endtime.
        OkGo.post<String>(BASE_URL + "addTimeBokks").params("user_id", user_id).params("book_id", book_id).params("choiceclass_id", choiceclass_id).params("begintime", begintime).params("endtime", endtime).execute(callback)
    }

    fun addTimeTest(user_id: String, choiceclass_id: String, exam_id: String, timetest_name: String, time: String, chapter_id: String, profession_id: String, difficult_id: String, type_id: String, callback: Callback<String>) {
        // The largest request here, with nine fields: the exam choice, its name and time, plus the
        // same chapter, profession, difficulty and type filters that getChoiceExamList takes.
        OkGo.post<String>(BASE_URL + "addTimeTest").params("user_id", user_id).params("choiceclass_id", choiceclass_id).params("exam_id", exam_id).params("timetest_name", timetest_name).params("time", time).params("chapter_id", chapter_id).params("profession_id", profession_id).params("difficult_id", difficult_id).params("type_id", type_id).execute(callback)
    }

    fun addSign(up_author: String,choiceclass_id: String,lng: String,lat: String,time: String, callback: Callback<String>) {
        // lng and lat are strings, so whatever precision the caller formats them with is exactly
        // what the server receives.
        OkGo.post<String>(BASE_URL + "addSign").params("up_author", up_author).params("time", time).params("choiceclass_id", choiceclass_id).params("lng", lng).params("lat", lat).execute(callback);
    }

    fun is_sign(user_id: String,choiceclass_id: String,callback: Callback<String>) {
        // The answer is known only once the callback runs, so callers cannot read the sign-in
        // state synchronously after this call returns.
        OkGo.post<String>(BASE_URL + "is_sign").params("user_id", user_id).params("choiceclass_id", choiceclass_id).execute(callback);
    }

    fun getChoiceStudentList(choiceclass_id: String,callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getChoiceStudentList").params("choiceclass_id", choiceclass_id).execute(callback);
    }

    fun addChat(user_id: String,chat_name: String,begintime: String,endtime: String,choiceclass_id: String,up_author: String, callback: Callback<String>) {
        // Fields are added in a different order from the parameter list, which does not matter
        // because form fields are matched by name, not position.
        OkGo.post<String>(BASE_URL + "addChat").params("user_id", user_id).params("chat_name", chat_name).params("begintime", begintime).params("endtime", endtime).params("choiceclass_id", choiceclass_id).params("up_author", up_author).execute(callback);
    }

    /** 获取考试记录列表**/
    fun getTeacherTimeTestList(user_id:String,choiceclass_id:String,text:String,callback:Callback<String>) {
        // Sends the same three fields as getTimeBookList; only the action name differs.
        OkGo.post<String>(BASE_URL+"getTeacherTimeTestList")
                .params("user_id", user_id)
                .params("choiceclass_id",choiceclass_id)
                .params("text",text)
                .execute(callback)
    }

    /**查看考试记录**/
    fun getTeacherTimeTestingList(timetest_id: String,choiceclass_id: String, callback: Callback<String>) {
        // Both timetest_id and choiceclass_id are always present in the form.
        OkGo.post<String>(BASE_URL + "getTeacherTimeTestingList").params("timetest_id", timetest_id).params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun getChatGradeList(chat_id: String, callback: Callback<String>) {
        // Posts only the chat id; postChatScore below takes the same id together with a score.
        OkGo.post<String>(BASE_URL + "getChatGradeList").params("chat_id", chat_id).execute(callback)
    }

    fun delMessage(user_id: String, type: String,id: String, callback: Callback<String>) {
        // All three fields go out unchanged, and this wrapper does not confirm the deletion, so
        // success must be read from the callback response.
        OkGo.post<String>(BASE_URL + "delMessage").params("user_id", user_id).params("type", type).params("id", id).execute(callback)
    }

    fun getTecBookCollect(user_id: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "getTecBookCollect").params("user_id", user_id).execute(callback)
    }

    fun getTeacherTimeBookingList(book_id: String, choiceclass_id: String, callback: Callback<String>) {
        // Takes a book id together with the class id, the same pair of fields that addTimeBokks
        // sends.
        OkGo.post<String>(BASE_URL + "getTeacherTimeBookingList").params("book_id", book_id).params("choiceclass_id", choiceclass_id).execute(callback)
    }

    fun postChatScore(chat_id: String, score: String, callback: Callback<String>) {
        // score is a String, so any numeric range check has to happen before this call.
        OkGo.post<String>(BASE_URL + "postChatScore").params("chat_id", chat_id).params("score", score).execute(callback)
    }

    fun updateteltype(user_id: String, type: String, callback: Callback<String>) {
        OkGo.post<String>(BASE_URL + "updateteltype").params("user_id", user_id).params("type", "0").execute(callback)
    }

}
