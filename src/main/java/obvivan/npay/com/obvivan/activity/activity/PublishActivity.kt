/*
 * Creates a forum post from a title, content and at most one picture. Tapping img_plus requests
 * camera and storage permissions under code 123, and doSomeThings then opens PhotoPicker for a
 * single photo. onActivityResult hands the picked file to the system crop action, which writes to
 * imageUri (request 999). The cropped file is then compressed with Luban, whose success callback
 * shows the preview and sets flag. publish_btn reads flag to choose between addForum, which sends
 * imageUri's path, and addForum2, which sends no photo; both toast and finish on success.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import java.io.File

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.ImageUtils
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean2

import kotlinx.android.synthetic.main.activity_publish.*

import me.iwf.photopicker.PhotoPicker

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TieziMapper

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PublishActivity :BaseActivity(){
    /**
     * True only after a compression success and until delete_img is tapped; it decides which
     * upload call publish_btn makes.
     */
    var flag = false
    var photo=""
    val IMAGE_FILE_LOCATION = "file:///sdcard/temp.png" //temp file
    /**
     * Shared target of the crop output and source of the path uploaded by addForum, so the crop
     * intent and the publish branch must keep using the same Uri.
     */
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION) //The Uri to store the big bitmap
    override fun setLayoutId(): Int {
        return R.layout.activity_publish
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("创建帖子")

        setClick()
    }

    private fun setClick() {
        img_plus.setOnClickListener{
            var list = ArrayList<String>()
            list.add(Manifest.permission.CAMERA)
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            getPermissions(123,list)
        }
        // Only hides the preview and clears flag; the file at imageUri is left in place but is no
        // longer sent.
        delete_img.setOnClickListener{
            flag = false
            img_publish.visibility = View.INVISIBLE
            img_plus.visibility = View.VISIBLE
            delete_img.visibility = View.INVISIBLE
        }
        publish_btn.setOnClickListener {
            // Checks only for zero length, so whitespace-only title or content still passes.
            if(publish_title.text.toString().length==0){
                Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(publish_content.text.toString().length==0){
                Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(flag==true){//有图片
                // Sends the crop output path, not the compressed file that the Luban callback
                // received.
                photo = imageUri.path!!
                var news_title= publish_title.text.toString()
                var content = publish_content.text.toString()
                var class_id = BaseApplication.getclassid()
                var user_id = BaseApplication.getUser(applicationContext)!!.user_id
                TieziMapper.addForum(news_title,content,class_id,photo,user_id,object : OkGoStringCallBack2<BaseBean2>(this, BaseBean2::class.java) {
                    override fun onSuccess2Bean(data: BaseBean2) {
                        Toast.makeText(context,"发布成功",Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })

            }
            else{
                photo = ""
                var news_title= publish_title.text.toString()
                var content = publish_content.text.toString()
                var class_id = BaseApplication.getclassid()
                var user_id = BaseApplication.getUser(applicationContext)!!.user_id
                // Same request as the photo branch minus the photo argument; photo is reset to ""
                // although addForum2 does not take it.
                TieziMapper.addForum2(news_title,content,class_id,user_id,object : OkGoStringCallBack2<BaseBean2>(this, BaseBean2::class.java) {
                    override fun onSuccess2Bean(data: BaseBean2) {
                        Toast.makeText(context,"发布成功",Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
            }
        }
    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        // 123 matches the code passed to getPermissions in img_plus's listener; other codes do
        // nothing here.
        if(requestCode==123){
            getPicture()
        }
    }

    private fun getPicture() {
        PhotoPicker.builder()
                .setPhotoCount(1)//一次选择的图片数量
                .setShowCamera(true)
                .setShowGif(false)//是否显示动画图
                .setPreviewEnabled(false)    //是否可以预览
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    //选图之后启动裁剪，裁剪完成之后压缩图片
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both picker and crop results arrive here; the picker code and 999 are checked separately
        // so each stage triggers only the next one.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            //PhotoPicker.KEY_SELECTED_PHOTOS返回选择的图片地址字符串数组
            var selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            // Only the first path is read, which matches setPhotoCount(1).
            var file =  File(selectedPhotos[0])
            var intent =  Intent("com.android.camera.action.CROP")
            // The crop action is given a content Uri built from the file by ImageUtils rather than
            // the raw path.
            var uri = ImageUtils.getImageContentUri(this, file)
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1) // 裁剪框比例
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)//去黑边
            // With return-data false the cropped image is not returned in the result Intent; it is
            // only written to EXTRA_OUTPUT (imageUri).
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true) // no face detection
            startActivityForResult(intent, 999)
        }
        // The crop result carries no needed data, so the file is read back from imageUri's path.
        if (resultCode == Activity.RESULT_OK && requestCode == 999){
            luBanYaSuo(File(imageUri.path))
        }
    }

    private fun luBanYaSuo(file: File) {
        Luban.with(this)                         // 初始化方法：with(Context)
                .load(file)
                .setCompressListener(object:OnCompressListener{
                    override fun onSuccess(file: File?) {
                        var uri_after1 = Uri.parse("file://" + file!!.path)
                        flag = true
                        img_publish.visibility = View.VISIBLE
                        img_plus.visibility = View.INVISIBLE
                        delete_img.visibility=View.VISIBLE
                        img_publish.setImageURI(uri_after1)
                    }
                    override fun onStart() {

                    }
                    // On failure flag and the visible views are unchanged, so a post made now uses
                    // whatever image state existed before.
                    override fun onError(e: Throwable?) {
                        Log.e("asd",Log.getStackTraceString(e))
                        Toast.makeText(this@PublishActivity,"图片处理出现错误，请重试", Toast.LENGTH_SHORT).show()
                    }

                })
                .launch()

    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
