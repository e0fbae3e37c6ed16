/*
 * Downloads a PDF from the URL passed in the intent and shows it in a horizontally swiped viewer
 * with a page counter. startAction sets the title and asks for storage read permission under
 * request code 110. When doSomeThings receives that code, it reads book_id, may open
 * GuideActivity, and then calls init. init shows a wait dialog and starts an OkGo download. On
 * success loadPdf renders the file, and the page listener keeps tv_num current; the dialog is
 * dismissed in onFinish whether the download succeeds or fails.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.widget.Toast

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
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

import kotlinx.android.synthetic.main.activity_read.*

class ReadActivity2 : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_read
    }

    var book_id: String = ""
    override fun startAction() {
        showLeftBackButton()
        var title = intent.getStringExtra("title")
        // Titles longer than 10 characters are cut to their first 9 characters plus "...", so a
        // 12-character title shows 9 characters and the ellipsis; a title of exactly 10 is shown
        // whole.
        if (title.length > 10) {
            setTitleCenter(
                "${title.substring(
                    0,
                    9
                )}..."
            )
        } else {
            setTitleCenter(
                title
            )
        }
        var list = ArrayList<String>()
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The code 110 must match the check in doSomeThings, or the download never starts.
        getPermissions(110, list)

    }

    // Receives the total page count from onLoad; the page-change listener uses its own pageCount
    // parameter instead of this field.
    var pageCount = 0
    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        if (requestCode == 110) {
            book_id = intent.getStringExtra("book_id")
            // The guide opens whenever the stored "first" value is absent, since the default is
            // "first", or still equals "first"; the download below starts either way.
            if (SPUtils.getString(this, "first", "first") == "first") {
                Intent().run {
                    setClass(applicationContext, GuideActivity::class.java)
                    startActivity(this)
                }
            }
            init()
        }
    }

    private fun init() {
        pdfView.setBackgroundColor(Color.LTGRAY)
        dissMissDialog()
        // The wait dialog stays up until the download's onFinish or loadPdf dismisses it.
        showWiteDialog(this)
        var url = this@ReadActivity2.intent.getStringExtra("url")
        downLoad(url)
    }

    // Builds the viewer with the default page set to 0 and 10 dp gaps between pages, and attaches
    // listeners for page changes, load completion and first render.
    fun loadPdf(file: File) {
        pdfView.fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(true)
            .enableDoubletap(true)
            .defaultPage(0)
            .scrollHandle(null)
            .onPageChange(object : OnPageChangeListener {
                override fun onPageChanged(page: Int, pageCount: Int) {
                    // page is zero-based, so the first page of a 20-page file shows " 1 / 20".
                    tv_num.text = String.format(" %s / %s", page.plus(1), pageCount)
                }

            })
            .onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(nbPages: Int) {
                    pageCount = nbPages
                }

            })
            .onPageScroll(object : OnPageScrollListener {
                override fun onPageScrolled(page: Int, positionOffset: Float) {
                }

            })
            .onRender(object : OnRenderListener {
                override fun onInitiallyRendered(nbPages: Int, pageWidth: Float, pageHeight: Float) {
                    Log.e("asd", pageWidth.toString())
                    // Runs once after the first render so that pages fill the view width.
                    pdfView.fitToWidth()
                }

            })
            .enableAnnotationRendering(true)
            .enableAntialiasing(true)
            // spacing between pages in dp. To define spacing color, set view background
            .spacing(10)
            .load()
        dissMissDialog()
    }


    fun downLoad(uri: String) {
        // Tagged with the activity, so the request can be cancelled by that tag; FileCallback
        // saves the body under the intent title plus ".pdf".
        OkGo.get<File>(uri)     // 请求方式和请求url
            .tag(this)  // 请求的 tag, 主要用于取消对应的请求
            .execute(object : FileCallback(
                intent.getStringExtra("title") + ".pdf"
            ) {
                override fun onSuccess(response: Response<File>?) {
                    // The response body is the downloaded File, which is handed straight to the
                    // viewer.
                    loadPdf(response!!.body())
                }

                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    Log.e("asd", response!!.exception.toString())
                    Toast.makeText(this@ReadActivity2, "文件下载失败", Toast.LENGTH_SHORT).show()
                }

                // OkGo calls onFinish after both onSuccess and onError, so the wait dialog is
                // closed on every outcome.
                override fun onFinish() {
                    super.onFinish()
                    dissMissDialog()
                }
            })

    }

    override fun onResume() {
        super.onResume()

    }


}
