/*
 * Collects a search term and a category index, then opens STResultActivity with both. The spinner
 * xiala2 is filled from the data2 string array, and its listener stores the chosen position in
 * selecter. The click handler on text_search2 rejects empty input with a toast; otherwise it sends
 * the "text" and "type" extras to the result screen.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity

import kotlinx.android.synthetic.main.activity_tsearch.*

class TSearchActivity : BaseActivity() {

    // Holds the last selected spinner position, and stays 0 until the user picks another item.
    var selecter: Int =0
    override fun setLayoutId(): Int {

        return R.layout.activity_tsearch
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("搜索")

        val types = resources.getStringArray(R.array.data2)
        val adapter = ArrayAdapter(this, R.layout.spinner_item,types)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        xiala2.adapter = adapter
        xiala2.onItemSelectedListener =object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // The position matches the index in types, because the adapter is built straight
            // from that array.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selecter =position

            }
        }
        text_search2.setOnClickListener { view ->
            if (text_in2.text.toString().length==0){
                Toast.makeText(this@TSearchActivity,"搜索内容不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var intent = Intent(this@TSearchActivity, STResultActivity::class.java)
            intent.putExtra("text",text_in2.text.toString())
            // The value goes in as an Int extra, so the receiving screen has to read it with an
            // Int getter.
            intent.putExtra("type",selecter)
            Log.e("asd",text_in2.text.toString())
            startActivity(intent)
        }
    }
}
