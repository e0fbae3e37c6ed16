/*
 * Wraps the question-bank, test, timed-test, collect, forum and class actions of one server behind
 * a single stateless object. Each method builds an OkGo POST request to a fixed URL, adds any
 * string arguments as form fields under the same names, and passes the caller's Callback<String>
 * to execute. The call therefore returns at once, and the raw response text arrives later through
 * that callback, which must also do all parsing. No state is shared between calls, so this code
 * needs no call order; any order between requests is up to the caller.
 */
package npay.npay.yinmengyuan.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

/**
 * Declared as a Kotlin object, so there is one shared instance and callers use it directly, as in
 * FragmentMapper.getBookList(...).
 */
object FragmentMapper {
    //获取题库列表
    fun getBookList(user_id:String,choiceclass_id:String,text:String,chapter_id:String,profession_id:String,difficult_id:String,type_id:String,callback: Callback<String>){
        // The seven filter values are passed to params unchanged, with no check for empty values,
        // so how a blank text or chapter_id filters the list is up to the server.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getBookList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .params("text", text)
                .params("chapter_id", chapter_id)
                .params("profession_id", profession_id)
                .params("difficult_id", difficult_id)
                .params("type_id", type_id)
                .execute(callback)
    }
    //获取题目
    fun getBookInfo(book_id:String,choiceclass_id:String,callback: Callback<String>){
        // Sends only the book id and the class id, with no user id, unlike the list and collect
        // calls.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getBookInfo")
                .params("book_id", book_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }
    //收藏
    fun addBookCollect(user_id:String,book_id:String,choiceclass_id:String,callback: Callback<String>){
        // addBookCollect and delBookCollect send the same three fields and differ only in the
        // action name. Collected state is not tracked here, so calling add twice sends two
        // requests.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/addBookCollect")
                .params("book_id", book_id)
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }
    //取消收藏
    fun delBookCollect(user_id:String,book_id:String,choiceclass_id:String,callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/delBookCollect")
                .params("book_id", book_id)
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .execute(callback)
    }
    //获取测验列表
    fun getTestList(user_id:String,choiceclass_id:String,text:String,chapter_id:String,profession_id:String,difficult_id:String,type_id:String,callback: Callback<String>){
        // Uses the same seven filters as getBookList and getTimeTestList; only the action name
        // differs.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTestList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .params("text", text)
                .params("chapter_id", chapter_id)
                .params("profession_id", profession_id)
                .params("difficult_id", difficult_id)
                .params("type_id", type_id)
                .execute(callback)
    }
    //获取测验
    fun getTestInfo(test_id:String,callback: Callback<String>){
        // The test is looked up by test_id alone, with no user or class id.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTestInfo")
                .params("test_id", test_id)
                .execute(callback)
    }
    //结束测验
    fun endTesting(user_id:String,test_id:String,answers:String,callback: Callback<String>){
        // answers is one string, so any joining of several answers into it must be done by the
        // caller before this call.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/endTesting")
                .params("user_id", user_id)
                .params("test_id", test_id)
                .params("answers", answers)
                .execute(callback)
    }
    //结束限时测验
    fun endTimeTesting(user_id: String,timetest_id: String,answers: String,callback: Callback<String>){
        // Timed version of endTesting, keyed by timetest_id instead of test_id.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/endTimeTesting")
                .params("user_id", user_id)
                .params("timetest_id", timetest_id)
                .params("answers", answers)
                .execute(callback)
    }
    /**
     * Has the same shape as endTesting, but is keyed by book_id and sent to the updateSpend
     * action.
     */
    fun updateSpend(user_id: String,book_id: String,answers: String,callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/updateSpend")
                .params("user_id", user_id)
                .params("book_id", book_id)
                .params("answers", answers)
                .execute(callback)
    }
    //测验收藏
    fun addTestCollect(user_id: String,test_id: String,callback: Callback<String>){
        // Unlike addBookCollect, sends no class id; only the test and user ids are posted.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/addTestCollect")
                .params("test_id", test_id)
                .params("user_id", user_id)
                .execute(callback)
    }
    //取消测验收藏
    fun delTestCollect(user_id: String,test_id: String,callback: Callback<String>){
        // Mirror of addTestCollect, with the same two fields and a different action.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/delTestCollect")
                .params("test_id", test_id)
                .params("user_id", user_id)
                .execute(callback)
    }
    //获取选课列表
    fun getClassList(user_id: String,callback: Callback<String>){
        // Posts to the getChoiceClassList action, whose name differs from this method's name.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getChoiceClassList")
                .params("user_id", user_id)
                .execute(callback)
    }
    //获取论坛列表
    fun getForumList(user_id: String,choiceclass_id: String,text: String,callback: Callback<String>){
        // text is sent as given, alongside the user and class ids.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getForumList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .params("text", text)
                .execute(callback)
    }
    //获取限时测验列表
    fun getTimeTestList(user_id:String,choiceclass_id:String,text:String,chapter_id:String,profession_id:String,difficult_id:String,type_id:String,callback: Callback<String>){
        // Takes the same filter set as getTestList and is posted to the timed-test list action.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTimeTestList")
                .params("user_id", user_id)
                .params("choiceclass_id", choiceclass_id)
                .params("text", text)
                .params("chapter_id", chapter_id)
                .params("profession_id", profession_id)
                .params("difficult_id", difficult_id)
                .params("type_id", type_id)
                .execute(callback)
    }
    //获取限时测验信息
    fun getTimeTestInfo(timetest_id:String,callback: Callback<String>){
        // Looks up a timed test by its id alone.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTimeTestInfo")
                .params("timetest_id", timetest_id)
                .execute(callback)
    }
    //获取阅读列表
    fun getReadingList(user_id: String,book_id: String,callback: Callback<String>){
        // Reading entries are requested per book and per user.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getReadingList")
                .params("book_id", book_id)
                .params("user_id", user_id)
                .execute(callback)
    }
    //获取测验列表
    fun getTestingList(user_id: String,test_id: String,callback: Callback<String>){
        // Unlike getTestList, this takes only a user and test id, with no filters.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTestingList")
                .params("user_id", user_id)
                .params("test_id", test_id)
                .execute(callback)
    }
    //获取限时测验列表
    fun getTimeTestingList(user_id: String,timetest_id: String,callback: Callback<String>){
        // The timed counterpart of getTestingList, keyed by timetest_id.
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getTimeTestingList")
                .params("user_id", user_id)
                .params("timetest_id", timetest_id)
                .execute(callback)
    }
    /**
     * Takes no arguments, so the request carries no form fields.
     */
    fun getType(callback: Callback<String>){
        OkGo.post<String>("http://school.example:8080/app/index.php?s=/Home/API/getType")
                .execute(callback)
    }
}
