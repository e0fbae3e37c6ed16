/*
 * Downloads a PDF from the "url" extra and shows it in a horizontally swiped PDFView, offering a
 * "开始测试" button on the last page that opens QuestionActivity2 for the same book_id. startAction
 * sets the title and asks for external-storage read permission with request code 110.
 * doSomeThings, on that code, reads book_id, may open GuideActivity and calls init, which shows a
 * wait dialog and starts the download. OkGo saves the file under the title plus ".pdf", onSuccess
 * passes it to loadPdf, and onFinish hides the dialog on both success and error.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.widget.Toast
import android.widget.TextView

import com.github.barteksc.pdfviewer.PDFView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response

import java.io.File

import dratevia.activity.activity.GuideActivity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.Utils.dissMissDialog
import obvivan.npay.com.obvivan.Utils.showWiteDialog
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.fragment.fragment.AFragment

class ReadActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_read
    }

    override fun startAction() {
        showLeftBackButton()
        val title = getIntent().getStringExtra("title")
        // Titles over 10 characters keep only their first 9, so a 15-character title shows
        // characters 0 to 8, while one of exactly 10 is shown whole.
        if (title.length > 10) {
            setTitleCenter(title.substring(0, 9))
        } else {
            setTitleCenter(title)
        }

        val ls = ArrayList<String>()
        ls.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Setup continues in doSomeThings, which matches this same code 110.
        getPermissions(110, ls)
    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        if (requestCode == 110) {
            book_id = getIntent().getStringExtra("book_id")

            // With a default of "first", the guide opens whenever the key is unset or still holds
            // "first"; nothing here changes it.
            if (SPUtils.getString(this, "first", "first") == "first") {
                val intent = Intent(getApplicationContext(), GuideActivity::class.java)
                startActivity(intent)
            }
            init()
        }
    }

    private fun init() {
        findViewById<PDFView>(R.id.pdfView).setBackgroundColor(Color.WHITE)
        // Dismisses any open dialog before showing the wait dialog, so only one is on screen.
        dissMissDialog()
        showWiteDialog(this)
        val url = getIntent().getStringExtra("url")
        downLoad(url)
    }

    /**
     * Set by onLoad, while the onPageChange lambda uses its own pageCount parameter, which hides
     * this field.
     */
    var pageCount: Int = 0
    var book_id = ""
    fun loadPdf(file: File) {
        findViewById<PDFView>(R.id.pdfView).fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .scrollHandle(null)
                .onLoad {
                    // Total number of pages reported once the document has loaded.
                    pageCount = it
                }
                .onPageChange { page, pageCount ->
                    findViewById<TextView>(R.id.tv_num).setText(" %s / %s".format(page + 1, pageCount))
                    // In a 20-page file, index 19 gives 19 + 1 == 20, so the title button appears;
                    // reaching the last page again replaces its click listener.
                    if (page + 1 == pageCount) {
                        setTitleRight("开始测试")
                        findViewById<TextView>(R.id.right_text).setOnClickListener {
                            // AFragment.flag is cleared before QuestionActivity2 starts, and
                            // finish removes the reader from the back stack.
                            AFragment.flag = false
                            val intent = Intent(getApplicationContext(), QuestionActivity2::class.java)
                            intent.putExtra("book_id", book_id)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                .onPageScroll { page, positionOffset ->

                }
                .onRender { nbPages, pageWidth, pageHeight ->
                    Log.e("asd", pageWidth.toString())
                    // Scales the pages to the view's width after the first render.
                    findViewById<PDFView>(R.id.pdfView).fitToWidth()
                }// called after document is rendered for the first time
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(10)
                .load()
        // Hides the wait dialog once loading has been started.
        dissMissDialog()
    }


    /**
     * tag(this) ties the request to this activity, so OkGo can cancel it by tag.
     */
    fun downLoad(uri: String) {
        OkGo.get<File>(uri)
                .tag(this)
                .execute(object : FileCallback(intent.getStringExtra("title") + ".pdf") {
                    override fun onSuccess(response: Response<File>?) {
                        loadPdf(response!!.body())
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        // Only logs and shows a toast; the dialog is dismissed in onFinish.
                        val exception = response!!.exception
                        Log.e("asd", exception.toString())
                        Toast.makeText(this@ReadActivity, "文件下载失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Runs after either onSuccess or onError.
                        dissMissDialog()

                    }

                })
    }

}
