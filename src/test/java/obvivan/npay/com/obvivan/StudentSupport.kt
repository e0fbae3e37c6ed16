package obvivan.npay.com.obvivan

import android.app.Activity
import android.location.Location
import android.view.View
import android.view.ViewGroup
import com.amap.api.interfaces.IAMap
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.flyco.tablayout.CommonTabLayout
import obvivan.npay.com.obvivan.activity.activity.ConversationActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.PublishActivity
import obvivan.npay.com.obvivan.activity.activity.SignActivity
import obvivan.npay.com.obvivan.activity.activity.TieziDetilActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Helpers of the student job tests: a seeded student logged in through LoginActivity, tabs, list rows. */
abstract class StudentSupport : AppTestSupport() {

    fun home(studentId: String = "S1001", tab: Int = 0): MyActivity {
        val home = logIn(studentId) as MyActivity
        click((home.findViewById<CommonTabLayout>(R.id.sliding_tabs).getChildAt(0) as ViewGroup).getChildAt(tab))
        return home
    }

    /** Row [i] of the list [id], laid out as on a screen. */
    fun row(a: Activity, id: Int, i: Int): View = items(a.findViewById(id))[i]

    /** The teacher starts a 10-minute roll call of course 1 at the classroom (100 m allowed). */
    fun rollCall() = api("addSign", "up_author", "1", "choiceclass_id", "1", "lat", "30.5130", "lng", "114.4130", "time", "10")

    /** Opens the newest message row's roll call. */
    fun openSign(home: MyActivity): SignActivity {
        click(row(home, R.id.message_recyclerView, 0))
        return follow(home, SignActivity::class.java)
    }

    /** The fix the host gives: the map hands it to the my-location listener the screen registered. */
    fun fix(sign: SignActivity, lat: Double, lng: Double) {
        val map = sign.findViewById<MapView>(R.id.map).map
        val delegate = AMap::class.java.declaredFields.first { it.type == IAMap::class.java }.apply { isAccessible = true }.get(map) as IAMap
        delegate.showMyLocationOverlay(Location("gps").apply { latitude = lat; longitude = lng })
        settle()
    }

    /** Starts what the chat kit's startGroupChat asked for, resolved through the manifest's intent filter. */
    fun openChat(from: Activity): ConversationActivity {
        val intent = shadowOf(from).nextStartedActivity!!
        assertEquals(ConversationActivity::class.java.name, from.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return start(ConversationActivity::class.java, intent)
    }

    /** The forum tab, as it stands right after login. */
    fun forum(): MyActivity = home(tab = 1)

    fun post(): TieziDetilActivity {
        val home = forum()
        click(row(home, R.id.tiezi_recyclerView, 0))
        return follow(home, TieziDetilActivity::class.java)
    }

    fun publish(): PublishActivity {
        val home = home(tab = 1)
        click(home, R.id.tv_new)
        return follow(home, PublishActivity::class.java)
    }
}
