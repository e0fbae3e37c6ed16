/*
 * Collects a search text and a result kind, then opens SResultActivity with them. The spinner,
 * filled from the data string array, stores the picked index in selecter. The search click sends
 * that index as the type extra, alongside the text extra.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun startAction() {

        showLeftBackButton()
        setTitleCenter("搜索")
        val types = resources.getStringArray(R.array.data)
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_item,types)
       adapter.setDropDownViewResource(R.layout.spinner_item)
        xiala.adapter = adapter
        xiala.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

                // The index is sent unchanged, so the order of the data array decides which result
                // kind each entry selects.
                selecter=p2
            }
        }

        text_search.setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(p0: View?) {
               var s= text_in.text.toString()
               // An empty entry shows a toast and returns before any screen is started.
               if(s.isNullOrEmpty()){
                   Toast.makeText(this@SearchActivity,"搜索内容不能为空", Toast.LENGTH_SHORT).show()
                   return
               }

                val intent = Intent(this@SearchActivity, SResultActivity::class.java)
                intent.putExtra("text",text_in.text.toString())
                intent.putExtra("type",selecter)
                startActivity(intent)
            }
        })


    }
    // Starts at 0, which matches the spinner's first entry before any selection event arrives.
    var selecter=0

}
