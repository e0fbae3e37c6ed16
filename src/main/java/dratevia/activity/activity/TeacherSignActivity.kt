/*
 * Inflates the activity_teacher_sign layout in onCreate and does nothing else: it loads no data
 * and wires up no views.
 */
package dratevia.activity.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import obvivan.npay.com.obvivan.R

class TeacherSignActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_sign)
    }
}
