/*
 * Shows the current user's message list in an EasyRecyclerView and fetches it again through
 * MessageMapper on every resume and on every pull-to-refresh. onViewCreated sets up the adapter,
 * the refresh listener and the layout manager, and the button that opens AddChatActivity. Each
 * successful response replaces the adapter's contents, so the screen only ever shows the latest
 * fetch.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.activity.AddChatActivity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.TeacherMessageAdapter
import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.MessageMapper

class GFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        getMessageList()
    }
    lateinit var view_fragment: View
    /**
     * Assigned in onViewCreated. The callback in getMessageList dereferences this field, and
     * onResume triggers that method only after the view exists.
     */
    lateinit var adapter:TeacherMessageAdapter
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_g,container,false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context is asserted non-null, which holds here because the fragment is attached once its
        // view is created.
        adapter= TeacherMessageAdapter(context!!)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tmessage_recyclerView).setAdapter(adapter)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tmessage_recyclerView).setRefreshListener(this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tmessage_recyclerView).setRefreshingColorResources(R.color.color4)
        val linearLayoutManager = LinearLayoutManager(context)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tmessage_recyclerView).setLayoutManager(linearLayoutManager)
        //创建群
        getView()!!.findViewById<TextView>(R.id.tv_newqun).setOnClickListener {
            val inn= Intent(context,AddChatActivity::class.java )
            startActivity(inn)
        }

    }

    fun getMessageList(){
        // The request returns at once; the adapter is filled and notified only later, inside
        // onSuccess2Bean.
        MessageMapper.getMessageList(BaseApplication.getUser(context!!)!!.user_id,object : OkGoStringCallBack2<MessageBean>(context!!, MessageBean::class.java,false){
            override fun onSuccess2Bean(bean: MessageBean) {
                // Clearing first means a refresh replaces the rows instead of adding a second copy
                // after the old ones.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // There is no skip flag here, so every return to this screen, including from
        // AddChatActivity, sends a new request.
        getMessageList()
    }
}
