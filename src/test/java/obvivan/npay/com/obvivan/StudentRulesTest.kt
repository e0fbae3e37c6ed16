/*
 * Checks the limits the student screens enforce by trying each rule from its refused side, and for
 * distance from both sides. It covers the distance and state of a roll call, the time window of a
 * chat, and the required fields of posts and replies. Refusals are seen through their toast,
 * through no activity being started, or through unchanged row counts.
 */
package obvivan.npay.com.obvivan

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Rules under the student jobs: roll-call distance and state, chat times, required post fields. */
class StudentRulesTest : StudentSupport() {

    @Test
    fun signButtonOnlyWithinTheAllowedDistance() {
        rollCall()
        val sign = openSign(home(tab = 2))
        val button = sign.findViewById<View>(R.id.qiandao)
        val hint = sign.findViewById<View>(R.id.tish)
        // The classroom is at 30.5130 with 100 m allowed. 30.5230 is about 1.1 km away (disabled,
        // hint shown), 30.5138 is about 89 m away (enabled, hint only INVISIBLE), and 30.5140 is
        // about 111 m away (disabled again).
        fix(sign, 30.5230, 114.4130)
        assertFalse(button.isClickable)
        assertEquals(View.VISIBLE, hint.visibility)
        fix(sign, 30.5138, 114.4130)
        assertTrue(button.isClickable)
        assertEquals(View.INVISIBLE, hint.visibility)
        fix(sign, 30.5140, 114.4130)
        assertFalse(button.isClickable)
    }

    @Test
    fun signedOrExpiredRollCallsDoNotOpen() {
        rollCall()
        // Marks the student's newest sign record, the one rollCall just made, as signed.
        api("updateSign", "signing_id", rows("SELECT MAX(record_id) FROM sign_record WHERE user_id=2")[0][0]!!, "is_success", "1")
        val home = home(tab = 2)
        click(row(home, R.id.message_recyclerView, 0))
        assertEquals("已签到", toast())
        // With the new roll call on top, row 2 is the seeded roll call that has ended.
        click(row(home, R.id.message_recyclerView, 2))
        assertEquals("签到已过期", toast())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun chatOpensOnlyBetweenItsTimes() {
        val now = System.currentTimeMillis() / 1000
        // Times are in seconds: the chat opens in an hour and ends in two.
        api("addChat", "user_id", "[\"2\"]", "chat_name", "下周讨论", "begintime", "${now + 3600}", "endtime", "${now + 7200}",
            "choiceclass_id", "1", "up_author", "1")
        val home = home(tab = 2)
        click(row(home, R.id.message_recyclerView, 0))
        assertTrue(toast()!!.matches(Regex("群聊开始时间为\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d，请及时刷新!")))
        // Row 3 is now the seeded ended chat, behind the new chat, the open chat and the ended
        // roll call.
        click(row(home, R.id.message_recyclerView, 3))
        assertEquals("群聊已到期", toast())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun postNeedsTitleAndContent() {
        val publish = publish()
        type(publish, R.id.publish_content, "内容")
        click(publish, R.id.publish_btn)
        assertEquals("标题不能为空", toast())
        type(publish, R.id.publish_title, "标题")
        type(publish, R.id.publish_content, "")
        click(publish, R.id.publish_btn)
        assertEquals("内容不能为空", toast())
        // The title is checked before the content, and after both refusals only the seeded post
        // remains.
        assertEquals(1, rows("SELECT 1 FROM forum").size)
    }

    @Test
    fun replyNeedsText() {
        val post = post()
        click(post, R.id.tiezi_post)
        assertEquals("回复不能为空", toast())
        // The empty reply is refused, and forum_reply still holds only the seeded reply.
        assertEquals(1, rows("SELECT 1 FROM forum_reply").size)
    }
}
