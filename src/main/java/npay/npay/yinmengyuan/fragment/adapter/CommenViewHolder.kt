/*
 * Inflates class_select_item for each string row; setData only calls the base implementation and
 * binds nothing itself.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R

class CommenViewHolder(parent:ViewGroup) : BaseViewHolder<String>(parent,R.layout.class_select_item){

    override fun setData(data: String?) {
        super.setData(data)



    }
}
