/*
 * Drives the student forum through StudentSupport's forum, post and publish helpers, and checks
 * both the screens and the database rows they write. The seeded post (forum_id 1) is row 0 of the
 * forum list and the header of its detail list, with one seeded reply after it. In the database,
 * S1001 is user_id 2. Publishing with a photo stands in for the picker and the crop app by hand,
 * answering each started-for-result intent in turn.
 */
package obvivan.npay.com.obvivan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Student forum jobs as S1001, the author of the seeded post. */
class StudentForumJobTest : StudentSupport() {

    @Test
    fun forumListShowsTheCoursePosts() {
        val r = row(forum(), R.id.tiezi_recyclerView, 0)
        assertEquals("期中复习怎么准备？", text(r, R.id.tiezi_biaoti))
        assertEquals("大家觉得哪几章是重点？", text(r, R.id.tiezi_content))
        assertEquals("张三", text(r, R.id.tiezi_username))
        assertEquals("点赞1", text(r, R.id.dianzan))
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.img_main).visibility)
    }

    @Test
    fun postShowsItsReplies() {
        val post = post()
        val header = row(post, R.id.tiezidetil_recyclerView, 0)
        // The header row must fill the 1080 width, and each of its four text fields must get a
        // nonzero width, so none of them collapses.
        assertEquals(1080, header.width)
        assertEquals("期中复习怎么准备？", text(header, R.id.tiezi_biaoti))
        assertEquals("张三", text(header, R.id.tiezi_username))
        assertTrue(listOf(R.id.tiezi_biaoti, R.id.tiezi_content, R.id.tiezi_username, R.id.tiezi_time).all { header.findViewById<View>(it).width > 0 })
        // The first reply sits at row index 1, after the header, and is labelled as floor 2.
        val reply = row(post, R.id.tiezidetil_recyclerView, 1)
        assertEquals("2楼", text(reply, R.id.louceng))
        assertEquals("王老师", text(reply, R.id.t_username))
        assertEquals("第一章和第二章都要看，重点是测试方法。", text(reply, R.id.t_content))
    }

    @Test
    fun replyIsStoredAndListed() {
        val post = post()
        type(post, R.id.tiezi_in, "还有第三章")
        click(post, R.id.tiezi_post)
        assertEquals("", text(post, R.id.tiezi_in))
        // The new reply goes to row 2, behind the header and the seeded reply. The database must
        // then hold exactly this one reply from user 2 on post 1.
        assertEquals("还有第三章", text(row(post, R.id.tiezidetil_recyclerView, 2), R.id.t_content))
        assertEquals(listOf(listOf("还有第三章")), rows("SELECT forum_content FROM forum_reply WHERE forum_id=1 AND user_id=2"))
    }

    @Test
    fun likeThenUnlike() {
        val post = post()
        val like = row(post, R.id.tiezidetil_recyclerView, 0).findViewById<View>(R.id.dianzan)
        // The same view is clicked twice, so its label must update in place. The count goes from 1
        // to 2 with a forum_point row added, then back to 1 with that row removed.
        click(like)
        assertEquals("点赞2", (like as android.widget.TextView).text.toString())
        assertEquals(1, rows("SELECT 1 FROM forum_point WHERE forum_id=1 AND user_id=2").size)
        click(like)
        assertEquals("点赞1", like.text.toString())
        assertEquals(0, rows("SELECT 1 FROM forum_point WHERE forum_id=1 AND user_id=2").size)
    }

    /**
     * Newest post by user 2, as strings: title, content, course id and image path.
     */
    private fun lastPost() = rows("SELECT forum_title, forum_content, choiceclass_id, image FROM forum WHERE user_id=2 ORDER BY forum_id DESC LIMIT 1")[0]

    @Test
    fun publishWithoutPhoto() {
        val publish = publish()
        type(publish, R.id.publish_title, "实验课")
        type(publish, R.id.publish_content, "实验报告何时交？")
        click(publish, R.id.publish_btn)
        assertEquals("发布成功", toast())
        assertTrue(publish.isFinishing)
        // Without a photo, the post is stored under course 1 with an empty image path.
        assertEquals(listOf("实验课", "实验报告何时交？", "1", ""), lastPost())
    }

    @Test
    fun publishWithPhoto() {
        // Both permissions are granted first so that clicking img_plus starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val publish = publish()
        click(publish, R.id.img_plus)
        val pick = shadowOf(publish).nextStartedActivityForResult
        assertEquals(PhotoPickerActivity::class.java.name, pick.intent.component!!.className)
        val photo = File(publish.cacheDir, "photo.png")
        // A real 64x64 PNG is written so that the picked path points at a readable image.
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, arrayListOf(photo.path)))
        val crop = shadowOf(publish).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // the host's crop app writes the 1:1 crop where the app asked
        val out = File(crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // mkdirs returns true only if it made the folder. The finally block therefore removes the
        // folder only in that case, while the copied file is always deleted.
        val made = out.parentFile!!.mkdirs()
        try {
            photo.copyTo(out, true)
            shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
            settle()
            assertEquals(View.VISIBLE, publish.findViewById<View>(R.id.img_publish).visibility)
            assertEquals(View.VISIBLE, publish.findViewById<View>(R.id.delete_img).visibility)
            type(publish, R.id.publish_title, "板书")
            type(publish, R.id.publish_content, "今天的板书")
            click(publish, R.id.publish_btn)
        } finally {
            out.delete()
            if (made) out.parentFile!!.delete()
        }
        assertEquals("发布成功", toast())
        val stored = lastPost()
        assertEquals(listOf("板书", "今天的板书", "1"), stored.take(3))
        // Only the /upload/forum/ prefix of the stored image path is checked; the rest of the path
        // is not.
        assertTrue(stored[3]!!.startsWith("/upload/forum/"))
    }
}
