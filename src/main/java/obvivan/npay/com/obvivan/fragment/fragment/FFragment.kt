/*
 * Shows the forum posts for the class id held by BaseApplication in an EasyRecyclerView and
 * reloads them from the server on pull-to-refresh and on resume. onViewCreated sets up the
 * adapter, the refresh listener and the layout manager, and the post button. getForumList asks
 * FragmentMapper for the posts, and its callback replaces the adapter's contents. Tapping a post
 * opens its detail screen and sets flag, so the next onResume skips one reload.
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
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import java.io.Serializable

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.PublishActivity
import obvivan.npay.com.obvivan.activity.activity.TieziDetilActivity
import obvivan.npay.com.obvivan.activity.bean.TieziListBean
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.fragment.adapter.TieziAdapter
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2

class FFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh runs the same full reload as onResume, so the list is fetched again from
     * scratch.
     */
    override fun onRefresh() {
        getForumList()
    }
    lateinit var view_fragment: View
    /**
     * Set in onViewCreated, which runs before the first onResume; the success callback in
     * getForumList depends on this field being set.
     */
    lateinit var adapter1:TieziAdapter
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_b,container,false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter1= TieziAdapter(context!!)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setAdapter(adapter1)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setRefreshListener(this)
        adapter1.setNoMore(R.layout.easy_recycle_view_nomore)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setRefreshingColorResources(R.color.color4)
        val linearLayoutManager = LinearLayoutManager(context)
        getView()!!.findViewById<EasyRecyclerView>(R.id.tiezi_recyclerView).setLayoutManager(linearLayoutManager)
        //发贴
        getView()!!.findViewById<TextView>(R.id.tv_new).setOnClickListener {
            val inn= Intent(context,PublishActivity::class.java )
            startActivity(inn)
        }

    }

    fun getForumList(){
        val choiceclass_id= BaseApplication.getclassid()
        // getUser is asserted non-null, so with no stored user this throws before any request is
        // sent.
        FragmentMapper.getForumList(BaseApplication.getUser(context!!)!!.user_id ,choiceclass_id,"",object : OkGoStringCallBack2<TieziListBean>(context!!, TieziListBean::class.java){
            override fun onSuccess2Bean(bean: TieziListBean) {
                // Clearing before addAll replaces the list instead of appending to it, so repeated
                // refreshes never show a post twice.
                adapter1.clear()
                adapter1.addAll(bean.data)

                // The listener is set again on every load and captures this bean, so position
                // indexes the latest data list.
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        val inn=Intent(context,TieziDetilActivity::class.java)
                        inn.putExtra("item", bean.data[position] as Serializable?)
                        // Set before leaving for the detail screen so that returning from it does
                        // not reload and rebuild the list.
                        flag=true
                        startActivity(inn)
                    }

                })
                adapter1.notifyDataSetChanged()

            }

        })
    }
    /**
     * A one-shot switch, cleared by the first onResume that sees it.
     */
    var flag=false
    override fun onResume() {
        super.onResume()
        // First resume: flag is false, so the list loads. After a post is tapped: flag is true, so
        // it is reset and nothing loads. The resume after that loads again.
        if(flag){
            flag=false
        }else {

            getForumList()
        }
    }
}
