/*
 * Shows one sign-in history entry: its creation time, its end time prefixed with a dash so the two
 * read as a range, and its grade followed by the 分 suffix.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.SigHisBean

class SigHisHolder(parent: ViewGroup) : BaseViewHolder<SigHisBean.DataBean.ListBean>(parent, R.layout.call_name_item) {
    override fun setData(data: SigHisBean.DataBean.ListBean) {
        val time:TextView = itemView.findViewById(R.id.sig_creat)
        val end:TextView = itemView.findViewById(R.id.sig_end)
        val fenshu:TextView = itemView.findViewById(R.id.sig_fenshu)
        time.setText(data.createtime)
        end.setText("-"+data.endtime)
        // The grade goes through toString(), so a grade of 5 shows as "5分".
        fenshu.setText(data.grades.toString()+"分")
    }
}
