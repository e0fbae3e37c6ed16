/*
 * Adapts plain strings for an EasyRecyclerView list, returning a CommenViewHolder for every view
 * type, so all rows share one layout.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class CommenAdapter(context: Context) : RecyclerArrayAdapter<String>(context)  {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        return CommenViewHolder(parent)
    }


}
