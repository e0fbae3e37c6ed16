/*
 * Shows a list of posts in an EasyRecyclerView, loaded through FragmentMapper.getForumList when
 * the view is created, on pull-to-refresh and on resume. Each successful load replaces the adapter
 * contents and rebinds the item click listener, so a tap opens TieziDetilActivity with the tapped
 * post as a Serializable extra. The flag field links that click handler to onResume: opening a
 * detail sets it, so the next resume clears it instead of reloading. The tv_new view starts
 * PublishActivity, and coming back from it does reload the list through onResume.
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

import java.io.Serializable

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.PublishActivity
import obvivan.npay.com.obvivan.activity.activity.TieziDetilActivity
import obvivan.npay.com.obvivan.activity.bean.TieziListBean
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.fragment.adapter.TieziAdapter
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2

class BFragment :Fragment(),SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
        getForumList()
    }

    lateinit var view_fragment: View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_b, container, false)

        return view_fragment
    }

    // Set when a post detail is opened, so the next onResume skips reloading the list
    var flag:Boolean = false
    lateinit var adapter1:TieziAdapter
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned before the first getForumList call, which happens below and in onResume; the
        // success callback writes to this lateinit field.
        adapter1= TieziAdapter(requireContext())

        view!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setRefreshListener(this)
        adapter1.setNoMore(R.layout.easy_recycle_view_nomore)

        view!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).adapter = adapter1
        val linearLayoutManager = LinearLayoutManager(context)
        view!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setRefreshingColorResources(R.color.color4)

        view!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).layoutManager = linearLayoutManager
        view!!.findViewById<TextView>(R.id.tv_new).setOnClickListener {
            var inn = Intent(context,PublishActivity::class.java)
            startActivity(inn)
        }
        getForumList()
    }
    fun getForumList() {
        val choiceclass_id = BaseApplication.getclassid()
        // The !! requires a stored user; without one this throws before any request is sent.
        val user_id = BaseApplication.getUser(requireContext())!!.user_id
        val keywords = ""
            FragmentMapper.getForumList(user_id, choiceclass_id, keywords,
                    object : OkGoStringCallBack2<TieziListBean>(requireContext(), TieziListBean::class.java) {
        override fun onSuccess2Bean(bean: TieziListBean) {
            adapter1.clear()
            adapter1.addAll(bean.data)
            // Rebound on every load so the captured bean matches the adapter; the position in it
            // indexes bean.data, which was just passed whole to addAll.
            adapter1.setOnItemClickListener {
                var inn = Intent(context,TieziDetilActivity::class.java)
                inn.putExtra("item",bean.data[it] as Serializable )
                flag  = true
                startActivity(inn)
            }
            adapter1.notifyDataSetChanged()
        }
    })
    }
    override fun onResume() {
        super.onResume()
        // On first display onResume runs after onViewCreated, so the flag is false and a second
        // request is made.
        if(flag){
            flag = false
        }else{
            getForumList()
        }
    }

}
