package obvivan.npay.com.obvivan.fragment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.EasyRecyclerView

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.MessageAdapter
import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.MessageMapper

/**
 * Shows the current user's messages in an EasyRecyclerView, loaded through
 * MessageMapper.getMessageList.
 */
class CFragment :Fragment(),SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
        getMessageList()
    }

    lateinit var view_fragment: View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_c, container, false)
        return view_fragment
    }

    lateinit var adapter: MessageAdapter
    /**
     * Only wires up the adapter, layout manager and refresh listener; the first load comes from
     * onResume, which runs after this.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter= MessageAdapter(requireContext())

        view!!.findViewById<EasyRecyclerView>(R.id.message_recyclerView).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        view!!.findViewById<EasyRecyclerView>(R.id.message_recyclerView).setRefreshListener(this)
        adapter.setNoMore(R.layout.easy_recycle_view_nomore)
        view!!.findViewById<EasyRecyclerView>(R.id.message_recyclerView).setRefreshingColorResources(R.color.color4)

        view!!.findViewById<EasyRecyclerView>(R.id.message_recyclerView).layoutManager = linearLayoutManager
    }
    fun getMessageList() {
        // The !! requires a stored user; getUser returning null throws here.
        val user_id = BaseApplication.getUser(requireContext())!!.user_id
        MessageMapper.getMessageList(user_id,
                object : OkGoStringCallBack2<MessageBean>(requireContext(),MessageBean::class.java,false) {
                    override fun onSuccess2Bean(bean: MessageBean) {
                        // Clearing before addAll makes each response replace the list, so repeated
                        // refreshes never duplicate rows.
                        adapter.clear()
                        adapter.addAll(bean.data)
                        adapter.notifyDataSetChanged()
                    }
                })
    }
    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, including its first display, so returning from
        // another screen always shows fresh messages.
        getMessageList()
    }

}
