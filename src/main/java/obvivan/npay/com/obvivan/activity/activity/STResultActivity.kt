/*
 * Shows search results for a query text, choosing one of three result kinds from the integer type
 * extra. startAction reads the extras, creates only the adapter that matches the type and calls
 * the matching loader. Each loader sends the user id, class id and text through a mapper and, on a
 * parsed response, replaces that adapter's rows. Book and forum rows open detail screens using the
 * same list the callback just loaded.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import dratevia.activity.bean.TeacherTimeTestListBean
import dratevia.activity.bean.TushufabuBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.FabuAdapter
import obvivan.npay.com.obvivan.activity.adapter.TeacherTimeAdapter
import obvivan.npay.com.obvivan.activity.bean.TieziListBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import kotlinx.android.synthetic.main.activity_sresult.*
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.fragment.adapter.TieziAdapter
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.mapper.TeacherMapper

class STResultActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_sresult
    }

    override fun startAction() {

        showLeftBackButton()
        setTitleCenter("搜索结果")
        text = intent.getStringExtra("text")
        // A missing type extra defaults to 0, so the screen falls back to book results.
        type = intent.getIntExtra("type", 0)
        val rtLayoutManager = LinearLayoutManager(this)
        r_recyclerView.layoutManager = rtLayoutManager
        // Any type other than 0, 1 or 2 sets no adapter and starts no request, leaving the list
        // empty.
        when (type) {
            0 -> {
                adapter1 = FabuAdapter(this)
                r_recyclerView.adapter = adapter1
                getEbookList()

            }
            1 -> {
                adapter2 = TeacherTimeAdapter(this)
                r_recyclerView.adapter = adapter2
                getQuestionList()

            }
            2 -> {
                adapter3 = TieziAdapter(this)
                r_recyclerView.adapter = adapter3
                getForumList()
            }
        }
    }

    /**
     * Only the adapter for the current type is assigned, and reading an unassigned lateinit
     * property throws, so each loader touches only its own adapter.
     */
    lateinit var adapter1: FabuAdapter
    lateinit var adapter2: TeacherTimeAdapter
    lateinit var adapter3: TieziAdapter

    var type = 0
    var text = ""

    fun getEbookList() {
        // Requires a stored user, because the !! throws if getUser returns null; onSuccess2Bean
        // runs only after the response parses as TushufabuBean.
        TeacherMapper.getTimeBookList(BaseApplication.getUser(applicationContext)!!.user_id, BaseApplication.getclassid(), text, object : OkGoStringCallBack2<TushufabuBean>(this, TushufabuBean::class.java) {
            override fun onSuccess2Bean(bean: TushufabuBean) {
                adapter1.clear()
                adapter1.addAll(bean.data)
                // The listener is replaced on every response and captures this bean, so a tapped
                // position indexes the same list that was just added.
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val intent = Intent(context, ReadActivity2::class.java)
                        intent.putExtra("title", bean.data[position].book_name);
                        // The reader address is the fixed base string with book_text appended
                        // directly, with no separator added in between.
                        intent.putExtra("url", "http://books.example:8080/reader" + bean.data[position].book_text)
                        intent.putExtra("book_id", bean.data[position].book_id)
                        startActivity(intent)
                    }
                })
                adapter1.notifyDataSetChanged()
            }
        })
    }

    private fun getQuestionList() {
        TeacherMapper.getTeacherTimeTestList(BaseApplication.getUser(applicationContext)!!.user_id, BaseApplication.getclassid(), text, object : OkGoStringCallBack2<TeacherTimeTestListBean>(this, TeacherTimeTestListBean::class.java) {
            override fun onSuccess2Bean(bean: TeacherTimeTestListBean) {
                // No item click listener is set here for question results.
                adapter2.clear()
                adapter2.addAll(bean.data)
                adapter2.notifyDataSetChanged()
            }
        })
    }


    fun getForumList() {
        var classString = BaseApplication.getclassid()
        FragmentMapper.getForumList(BaseApplication.getUser(this)!!.user_id, classString, text, object : OkGoStringCallBack2<TieziListBean>(this, TieziListBean::class.java) {
            override fun onSuccess2Bean(bean: TieziListBean) {
                adapter3.clear()
                adapter3.addAll(bean.data)
                adapter3.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val inn = Intent(context, TieziDetilActivity::class.java)
                        // The whole forum item goes into the intent, so its type must be
                        // Serializable or Parcelable for putExtra to accept it.
                        inn.putExtra("item", bean.data[position])
                        startActivity(inn)
                    }
                })
                adapter3.notifyDataSetChanged()
            }
        })
    }
}
