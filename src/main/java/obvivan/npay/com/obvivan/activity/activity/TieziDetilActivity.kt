/*
 * Shows one forum post, handed in as a serialized list item, together with its replies, and lets
 * the user post a reply and like the post. The activity builds the list adapter first and then
 * reads the item; on every resume getInfo fetches the replies through TieziMapper, clears and
 * refills the adapter, and adds the post as a header row. The post's text fields and its like
 * state (is_point and point) live in the shared item field, which the reply, header and
 * standalone-view handlers all read and change in place. When the server returns no replies, the
 * post is shown in the separate out view and the list is hidden.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.TieziDetilBean
import obvivan.npay.com.obvivan.activity.bean.TieziListBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean
import obvivan.npay.com.obvivan.base.BaseBean2

import kotlinx.android.synthetic.main.activity_tiezi_detil.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.fragment.adapter.TieziDetilAdapter
import npay.npay.yinmengyuan.mapper.TieziMapper

class TieziDetilActivity: BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_tiezi_detil
    }

    /**
     * setRecycle runs before anything else so that adapter is set before getInfo needs it. The
     * item extra is cast to a non-null type, so a missing extra throws a TypeCastException here.
     */
    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("帖子详情")
        setRecycle()
        item=intent.getSerializableExtra("item") as TieziListBean.DataBean
        tiezi_post.setOnClickListener {
            // Only the length is checked, so an empty field shows a toast and sends nothing, but
            // text made only of spaces is still posted.
            if (tiezi_in.text.toString().length==0)
            {
                Toast.makeText(applicationContext,"回复不能为空",Toast.LENGTH_SHORT).show()
            }
            else
            {
                // The current user is read with !!, so a null user throws a NullPointerException
                // before any request is made.
                TieziMapper.addForumreply(item.forum_id,tiezi_in.text.toString(),BaseApplication.getUser(applicationContext)!!.user_id,object : OkGoStringCallBack2<BaseBean2>(this, BaseBean2::class.java ,false) {
                    override fun onSuccess2Bean(bean: BaseBean2) {
                        // Clearing the input and then refetching makes the new reply show up in
                        // the list.
                        tiezi_in.text.clear()
                        getInfo()
                    }
                })

            }
        }
    }

    /**
     * Holds the post shown on this screen; is_point equal to "1" means liked, and point keeps the
     * like count as a string.
     */
    lateinit var item:TieziListBean.DataBean

    /**
     * Reloads the replies for item.forum_id and redraws both the post and the list from the
     * response.
     */
    fun getInfo(){
        TieziMapper.getForumInfo(item.forum_id,object : OkGoStringCallBack2<TieziDetilBean>(this, TieziDetilBean::class.java ) {
            override fun onSuccess2Bean(bean: TieziDetilBean) {
                // Header and rows are both removed first, so repeated calls after each resume or
                // reply don't stack duplicate headers or rows.
                adapter.removeAllHeader()
                adapter.removeAll()
                // A non-empty reply list shows the list, whose header carries the post; an empty
                // one hides the list and fills out instead.
                if (bean.data.size>0)
                {
                    tiezidetil_recyclerView.visibility=View.VISIBLE
                    out.visibility=View.GONE
                }
                else
                {
                    // no replies yet: show the post itself in the standalone view
                    tiezidetil_recyclerView.visibility=View.INVISIBLE
                    out.visibility=View.VISIBLE
                    var tiezi_biaoti=out?.findViewById(R.id.tiezi_biaoti) as TextView
                    var tiezi_content=out?.findViewById(R.id.tiezi_content) as TextView
                    var img_main=out?.findViewById(R.id.img_main) as SimpleDraweeView
                    var img_touxiang=out?.findViewById(R.id.img_touxiang) as SimpleDraweeView
                    var tiezi_username=out?.findViewById(R.id.tiezi_username) as TextView
                    var tiezi_time=out?.findViewById(R.id.tiezi_time) as TextView
                    var dianzan=out?.findViewById(R.id.dianzan) as CheckBox
                    var yilou=out?.findViewById(R.id.yilou) as TextView
                    yilou.visibility=View.VISIBLE
                    tiezi_biaoti.text=item.forum_title
                    tiezi_content.text=item.forum_content
                    // An empty image path hides the main picture; otherwise the relative path is
                    // appended to the server base address.
                    if(item.image.length==0)
                    {
                        img_main.visibility=View.GONE
                    }
                    else
                    {
                        img_main.setImageURI("http://forum.example:8080/app"+item.image)
                    }
                    img_touxiang.setImageURI("http://forum.example:8080/app"+item.avatar)
                    tiezi_username.text=item.user_name
                    tiezi_time.text=item.createtime
                    dianzan.text = "点赞 " + item.point
                    dianzan.setOnClickListener {
                        // In this view a tap on an already liked post only shows a toast, and no
                        // request is sent.
                        if(item.is_point=="1")
                        {
                            Toast.makeText(context,"该帖子您已点赞",Toast.LENGTH_SHORT).show()
                        }else
                        {
                            TieziMapper.addForumPoint(item.forum_id,BaseApplication.getUser(context)!!.user_id,object :OkGoStringCallBack2<BaseBean>(context,BaseBean::class.java){
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show()
                                    item.is_point="1"
                                    // The label is built from the old point before the next line
                                    // stores the new one, so both add one to the same value: with
                                    // point "5", the label shows 6 and point becomes "6". A
                                    // non-numeric point throws a NumberFormatException in toInt.
                                    dianzan.text = "点赞"+(item.point.toInt() + 1)
                                    item.point=(item.point.toInt() + 1).toString()
                                }
                            })
                        }
                    }

                }
                // Rows are added even when the list is empty, and the header is added in every
                // case.
                adapter.addAll(bean.data)
                adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
                    // Every bind reads from item, so a rebound header shows the latest like state
                    // that any handler stored there.
                    override fun onBindView(headerView: View?) {
                        var tiezi_biaoti=headerView?.findViewById(R.id.tiezi_biaoti) as TextView
                        var tiezi_content=headerView?.findViewById(R.id.tiezi_content) as TextView
                        var img_main=headerView?.findViewById(R.id.img_main) as SimpleDraweeView
                        var img_touxiang=headerView?.findViewById(R.id.img_touxiang) as SimpleDraweeView
                        var tiezi_username=headerView?.findViewById(R.id.tiezi_username) as TextView
                        var tiezi_time=headerView?.findViewById(R.id.tiezi_time) as TextView
                        var yilou=headerView?.findViewById(R.id.yilou) as TextView
                        yilou.visibility=View.VISIBLE
                        var dianzan=headerView?.findViewById(R.id.dianzan) as CheckBox
                        dianzan.text="点赞 "+item.point
                        dianzan.setOnClickListener {
                            // This button toggles: a liked post sends delForumPoint and subtracts
                            // one (point "5" becomes "4", is_point "0"), while an unliked post
                            // sends addForumPoint and adds one. Both update the label before
                            // storing the new count.
                            if(item.is_point=="1")
                            {
                                TieziMapper.delForumPoint(item.forum_id,BaseApplication.getUser(context)!!.user_id,object :OkGoStringCallBack2<BaseBean>(context,BaseBean::class.java){
                                    override fun onSuccess2Bean(bean: BaseBean) {
                                        item.is_point="0"
                                        dianzan.text= "点赞"+(item.point.toInt() - 1)
                                        item.point=(item.point.toInt() - 1).toString()
                                    }
                                })
                            }else
                            {
                                TieziMapper.addForumPoint(item.forum_id,BaseApplication.getUser(context)!!.user_id,object :OkGoStringCallBack2<BaseBean>(context,BaseBean::class.java){
                                    override fun onSuccess2Bean(bean: BaseBean) {
                                        item.is_point="1"
                                        dianzan.text = "点赞"+(item.point.toInt() + 1)
                                        item.point=(item.point.toInt() + 1).toString()
                                    }
                                })
                            }
                        }
                        tiezi_biaoti.text=item.forum_title
                        tiezi_content.text=item.forum_content
                        if(item.image.length==0)
                        {
                            img_main.visibility=View.GONE
                        }
                        else
                        {
                            img_main.setImageURI("http://forum.example:8080/app"+item.image)
                        }
                        img_touxiang.setImageURI("http://forum.example:8080/app"+item.avatar)
                        tiezi_username.text=item.user_name
                        tiezi_time.text=item.createtime
                    }

                    override fun onCreateView(parent: ViewGroup?): View {
                        // The header layout is inflated without a parent, so it is not attached
                        // here; the adapter places it.
                        return LayoutInflater.from(this@TieziDetilActivity).inflate(R.layout.tiezi_item2, null)

                    }
                })
                // Tells the list to redraw after the removals and additions above.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Created in setRecycle and filled again on each getInfo call.
     */
    lateinit var adapter:TieziDetilAdapter

    /**
     * Attaches the adapter to the list with a vertical linear layout.
     */
    private fun setRecycle(){
        adapter= TieziDetilAdapter(this)
        tiezidetil_recyclerView.adapter=adapter
        var linearLayoutManager= LinearLayoutManager(this)
        tiezidetil_recyclerView.layoutManager=linearLayoutManager
    }

    override fun onResume() {
        super.onResume()
        // Refetches every time the screen returns to the foreground, so the replies and header are
        // rebuilt from fresh server data.
        getInfo()
    }

}
