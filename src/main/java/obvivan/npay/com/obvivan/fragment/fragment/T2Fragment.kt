/*
 * Lists score statistics for the current class in a recycler view and reloads them each time the
 * fragment resumes. onViewCreated wires the adapter and a vertical linear layout manager.
 * getScoreList fetches the scores for the stored class id and replaces the adapter's contents with
 * the result.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.bean.TongJiBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.TongJiAdapter
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class T2Fragment : Fragment() {
    lateinit var view_fragment: View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_t2, container, false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here, before onResume first calls getScoreList, which depends
        // on it being initialised.
        adapter=TongJiAdapter(context)
        this.view.findViewById<EasyRecyclerView>(R.id.tongji_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(context)
        this.view.findViewById<EasyRecyclerView>(R.id.tongji_recyclerView).setLayoutManager(linearLayoutManager)
    }

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TongJiAdapter

    private fun getScoreList() {
        TeacherMapper.getScoreAll(BaseApplication.getclassid(),object:OkGoStringCallBack2<TongJiBean>(context, TongJiBean::class.java){
            override fun onSuccess2Bean(bean: TongJiBean) {
                // Clearing first makes each reload replace the list instead of appending to it, so
                // resuming twice does not show rows twice.
                adapter.clear()
                adapter.addAll(bean.data)
                // Tells the recycler to rebind all rows after the bulk change.
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        getScoreList()
    }

}
