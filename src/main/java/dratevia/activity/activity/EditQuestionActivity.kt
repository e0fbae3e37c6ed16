/*
 * Builds a screen for assembling a timed class quiz: question filters in a five-tab drop-down
 * menu, a results list, a "cart" panel of picked questions and a publish dialog. startAction wires
 * the views and loads the filter categories, and onResume loads questions for the current class.
 * Each filter pick stores an id and reloads the list through getQuestionList. Picked questions
 * live in the shared companion map, and freshList turns it into questionlistup and the cart rows.
 * Publishing checks the dialog input and that list, then sends everything through upLoad and
 * closes the screen on success.
 */
package dratevia.activity.activity

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONArray
import com.jude.easyrecyclerview.EasyRecyclerView
import com.shawnlin.numberpicker.NumberPicker
import com.yyydjk.library.DropDownMenu

import dratevia.activity.adapter.GirdDropDownAdapter
import dratevia.activity.bean.QuestionItemBean
import dratevia.activity.bean.SelectListBean
import dratevia.activity.bean.UpQuestionBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.adapter.GouwucheAdapter
import obvivan.npay.com.obvivan.activity.adapter.QuestionAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

import org.jetbrains.anko.find

class EditQuestionActivity : BaseActivity() {

    /**
     * Lives in the companion, so it outlasts any single instance. It is cleared on class change,
     * by the trash button and in onDestroy, and freshList is the only place here that reads it
     * into the cart.
     */
    companion object {
        var map: MutableMap<String, String> = mutableMapOf()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_edit_question
    }

    override fun startAction() {
        setTitleCenter("随堂测试")
        showLeftBackButton()
        setTitleRight2(BaseApplication.getclassname())
        adapter = QuestionAdapter(this)
        adapter2 = GouwucheAdapter(this)
        // Built in code rather than inflated, because it is later handed to the drop-down menu as
        // the content shown under the tabs.
        contentView1 = EasyRecyclerView(this)
        contentView1.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView1.setEmptyView(LayoutInflater.from(this).inflate(R.layout.easy_recycle_view_empty, null))
        contentView1.setAdapter(adapter)
        // The cart list comes from the layout and is filled only by freshList.
        var mRecyclerView2 = find<EasyRecyclerView>(R.id.gouwuche_recyclerView)
        mRecyclerView2.setAdapter(adapter2)
        var layoutManager = LinearLayoutManager(this)
        var layoutManager2 = LinearLayoutManager(this)
        contentView1.setLayoutManager(layoutManager)
        mRecyclerView2.setLayoutManager(layoutManager2)
        // Only the filter categories load here; the question list itself is loaded from onResume,
        // which runs after this.
        getSelectList()
        setListener()
    }

    private fun setListener() {
        find<TextView>(R.id.right_text2).setOnClickListener {
            // Records the class in use before opening the picker, so onResume can tell whether a
            // different class was chosen.
            classidold = classidnew

            val inn = Intent(this, LeftclassActivity::class.java)
            startActivity(inn)
        }
        // Touching the dim overlay closes the cart panel and redraws the question list; returning
        // true consumes the touch.
        find<View>(R.id.black_space2).setOnTouchListener { v, event ->
            find<View>(R.id.black_space2).visibility = View.GONE
            find<RelativeLayout>(R.id.gouwuche_space).visibility = View.GONE
            adapter.notifyDataSetChanged()
            true
        }
        // Empties every pick, then freshList resets the count label and cart rows to zero.
        find<RelativeLayout>(R.id.lajitong).setOnClickListener {
            map.clear()
            find<View>(R.id.black_space2).visibility = View.GONE
            find<RelativeLayout>(R.id.gouwuche_space).visibility = View.GONE
            freshList()
            adapter.notifyDataSetChanged()
        }
        // Toggles the cart panel and overlay together; the list redraws only when they close.
        find<RelativeLayout>(R.id.gouwuche).setOnClickListener {
            if (find<View>(R.id.black_space2).visibility == View.VISIBLE) {
                find<View>(R.id.black_space2).visibility = View.GONE
                find<RelativeLayout>(R.id.gouwuche_space).visibility = View.GONE
                adapter.notifyDataSetChanged()
            } else {
                find<View>(R.id.black_space2).visibility = View.VISIBLE
                find<RelativeLayout>(R.id.gouwuche_space).visibility = View.VISIBLE
            }
        }
        // Inflated once and reused by every dialog, so the title and picker value stay as last
        // entered.
        val vi = LayoutInflater.from(this).inflate(R.layout.dailog_view, null)
        find<TextView>(R.id.fabu).setOnClickListener {
            // With autoDismiss off, a failed check leaves the dialog open; it closes only after an
            // upload starts or on cancel.
            MaterialDialog.Builder(this)
                    .customView(vi, false)
                    .cancelable(false)
                    .backgroundColor(Color.WHITE)
                    .canceledOnTouchOutside(false)
                    .positiveText("发送")
                    .autoDismiss(false)
                    .onPositive { dialog, _ ->
                        val text = vi.find<TextView>(R.id.q_title)
                        if (text.text.toString().isEmpty()) {
                            Toast.makeText(this, "测试标题不能为空", Toast.LENGTH_SHORT).show()
                        } else {
                            val number_picker = vi.find<NumberPicker>(R.id.number_picker)
                            Log.e("asd", "text" + text.text.toString() + "num" + number_picker.value)
                            var resultlist = arrayListOf<String>()
                            // questionlistup is rebuilt only in freshList, so this sends the picks
                            // as of its last call.
                            questionlistup.forEach {
                                resultlist.add(it.id)
                            }
                            if (resultlist.size == 0) {
                                Toast.makeText(this, "测试题目数量不能为零", Toast.LENGTH_SHORT).show()
                            } else {

                                // Serializes the id list into a JSON array string, e.g. two picks
                                // give ["12","15"].
                                val json = JSONArray.toJSONString(resultlist)
                                Log.e("asd", resultlist.toString())

                                // The picker value is sent as text as the time argument.
                                upLoad(text.text.toString(), number_picker.value.toString(), json)
                                dialog.dismiss()
                            }
                        }
                    }
                    .title("确认发送")
                    .titleColor(resources.getColor(R.color.textcolor))
                    .negativeText("取消")
                    .onNegative { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    override fun onResume() {
        super.onResume()
        classidnew = BaseApplication.getclassid()
        setTitleRight2(BaseApplication.getclassname())
        // Both ids start as "", and classidold keeps the class of the last resume. So a plain
        // resume with the same class keeps the list and selection, while a new class reloads
        // questions and drops the old picks.
        if (classidnew != classidold) {
            getQuestionList()
            map.clear()
            freshList()
        }
        classidold = classidnew
    }

    private fun getSelectList() {
        TeacherMapper.getExamType(object : OkGoStringCallBack2<SelectListBean>(this, SelectListBean::class.java) {
            override fun onSuccess2Bean(bean: SelectListBean) {
                questionlist.clear()
                questionlist.addAll(bean.data)
                val headArray = ArrayList<String>()
                // Tab titles follow the order of categories in the response.
                for (i in questionlist.indices) {
                    headArray.add(questionlist[i].name)
                }

                // chapter menu
                val array1 = ArrayList<String>()
                // Indexes 0 to 4 are read directly, so the response must hold at least five
                // categories or this throws.
                for (i in questionlist[0].list.indices) {
                    array1.add(questionlist[0].list[i].name)
                }
                val view1 = ListView(this@EditQuestionActivity)
                Adapter1 = GirdDropDownAdapter(this@EditQuestionActivity, array1)
                view1.dividerHeight = 0;
                view1.adapter = Adapter1
                // Position 0 shows the category name on the tab instead of the item name, but
                // chapter_id still takes that item's id.
                view1.setOnItemClickListener { parent, view, position, id ->
                    Adapter1!!.setCheckItem(position)
                    find<DropDownMenu>(R.id.dropDownMenu).setTabText(if (position == 0) headArray[0] else array1[position])
                    chapter_id = questionlist[0].list[position].id
                    Log.e("asd", chapter_id.toString())
                    find<DropDownMenu>(R.id.dropDownMenu).closeMenu()
                    // Reloads at once with all current filter ids, so filters stack.
                    getQuestionList()
                }

                // exam type menu
                val array2 = ArrayList<String>()
                // Same pattern as the chapter menu, for category 1.
                for (i in questionlist[1].list.indices) {
                    array2.add(questionlist[1].list[i].name)
                }
                val view2 = ListView(this@EditQuestionActivity)
                Adapter2 = GirdDropDownAdapter(this@EditQuestionActivity, array2)
                view2.dividerHeight = 0;
                view2.adapter = Adapter2
                view2.setOnItemClickListener { parent, view, position, id ->
                    Adapter2!!.setCheckItem(position)
                    find<DropDownMenu>(R.id.dropDownMenu).setTabText(if (position == 0) headArray[1] else array2[position])
                    examtype_id = questionlist[1].list[position].id
                    Log.e("asd", examtype_id.toString())
                    find<DropDownMenu>(R.id.dropDownMenu).closeMenu()
                    getQuestionList()
                }

                // question type menu
                val array3 = ArrayList<String>()
                // Same pattern, for category 2, which sets type_id.
                for (i in questionlist[2].list.indices) {
                    array3.add(questionlist[2].list[i].name)
                }
                val view3 = ListView(this@EditQuestionActivity)
                Adapter3 = GirdDropDownAdapter(this@EditQuestionActivity, array3)
                view3.dividerHeight = 0;
                view3.adapter = Adapter3
                view3.setOnItemClickListener { parent, view, position, id ->
                    Adapter3!!.setCheckItem(position)
                    find<DropDownMenu>(R.id.dropDownMenu).setTabText(if (position == 0) headArray[2] else array3[position])
                    type_id = questionlist[2].list[position].id
                    Log.e("asd", type_id.toString())
                    find<DropDownMenu>(R.id.dropDownMenu).closeMenu()
                    getQuestionList()
                }

                // difficulty menu
                val array4 = ArrayList<String>()
                // Same pattern, for category 3, which sets difficult_id.
                for (i in questionlist[3].list.indices) {
                    array4.add(questionlist[3].list[i].name)
                }
                val view4 = ListView(this@EditQuestionActivity)
                Adapter4 = GirdDropDownAdapter(this@EditQuestionActivity, array4)
                view4.dividerHeight = 0;
                view4.adapter = Adapter4
                view4.setOnItemClickListener { parent, view, position, id ->
                    Adapter4!!.setCheckItem(position)
                    find<DropDownMenu>(R.id.dropDownMenu).setTabText(if (position == 0) headArray[3] else array4[position])
                    difficult_id = questionlist[3].list[position].id
                    Log.e("asd", difficult_id.toString())
                    find<DropDownMenu>(R.id.dropDownMenu).closeMenu()
                    getQuestionList()
                }

                // profession menu
                val array5 = ArrayList<String>()
                // Same pattern, for category 4, which sets profession_id.
                for (i in questionlist[4].list.indices) {
                    array5.add(questionlist[4].list[i].name)
                }
                val view5 = ListView(this@EditQuestionActivity)
                Adapter5 = GirdDropDownAdapter(this@EditQuestionActivity, array5)
                view5.dividerHeight = 0;
                view5.adapter = Adapter5
                view5.setOnItemClickListener { parent, view, position, id ->
                    Adapter5!!.setCheckItem(position)
                    find<DropDownMenu>(R.id.dropDownMenu).setTabText(if (position == 0) headArray[4] else array5[position])
                    profession_id = questionlist[4].list[position].id
                    Log.e("asd", profession_id.toString())
                    find<DropDownMenu>(R.id.dropDownMenu).closeMenu()
                    getQuestionList()
                }

                // Added in the same order as headArray so each tab opens its own list.
                popupViews.add(view1)
                popupViews.add(view2)
                popupViews.add(view3)
                popupViews.add(view4)
                popupViews.add(view5)

                //init dropdownview
                find<DropDownMenu>(R.id.dropDownMenu)?.setDropDownMenu(headArray, popupViews, contentView1)
            }
        })
    }

    fun getQuestionList() {
        // Uses the class id from BaseApplication and whatever filter ids are set when it runs;
        // each success replaces the whole list.
        TeacherMapper.getChoiceExamList(BaseApplication.getclassid(), chapter_id, profession_id, difficult_id, type_id, examtype_id, object : OkGoStringCallBack2<QuestionItemBean>(this, QuestionItemBean::class.java) {
            override fun onSuccess2Bean(bean: QuestionItemBean) {
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Filled once in getSelectList.
     */
    val popupViews = ArrayList<View>()
    lateinit var contentView1: EasyRecyclerView
    var questionlist = arrayListOf<SelectListBean.DataBean>()
    var questionlistup = arrayListOf<UpQuestionBean>()
    var classidnew: String = ""
    var classidold: String = ""
    /**
     * These filter ids start as "0" and keep that value until an item is picked in their menu.
     */
    var profession_id: String = "0"
    var type_id: String = "0"
    var difficult_id: String = "0"
    var chapter_id: String = "0"
    var examtype_id: String = "0"

    /**
     * Set in getSelectList; the click handlers that use !! can only fire after that.
     */
    var Adapter1: GirdDropDownAdapter? = null
    var Adapter2: GirdDropDownAdapter? = null
    var Adapter3: GirdDropDownAdapter? = null
    var Adapter4: GirdDropDownAdapter? = null
    var Adapter5: GirdDropDownAdapter? = null
    lateinit var adapter: QuestionAdapter
    lateinit var adapter2: GouwucheAdapter

    fun upLoad(title: String, time: String, jsonString2: String) {
        // Needs a logged-in user, since getUser is forced with !!. On success it shows a toast and
        // finishes the screen.
        TeacherMapper.addTimeTest(BaseApplication.getUser(applicationContext)!!.user_id, BaseApplication.getclassid(), jsonString2, title, time, chapter_id, profession_id, difficult_id, type_id, object : OkGoStringCallBack2<BaseBean>(this, BaseBean::class.java) {
            override fun onSuccess2Bean(bean: BaseBean) {
                Toast.makeText(this@EditQuestionActivity, "发布成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared picks so the next opening of this screen starts empty.
        map.clear()
    }

    /**
     * Rebuilds the cart from map each time. Because mutableMapOf keeps insertion order, rows
     * follow pick order, e.g. three entries give a count of 3 and three rows.
     */
    fun freshList() {
        find<TextView>(R.id.timushu).text = "已选" + map.size + "题"
        adapter2.clear()
        questionlistup.clear()
        for ((k, v) in map) {
            questionlistup.add(UpQuestionBean(k, v))
        }
        adapter2.addAll(questionlistup)
        adapter2.notifyDataSetChanged()
    }
}
