package obvivan.npay.com.obvivan.Utils

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

private var waitDialog: ProgressDialog? = null

fun T(context: Context, msg: String, duration: Int) {
    Toast.makeText(context, msg, duration).show()
}

/**
 * Shows the one "please wait" dialog, replacing any that is still showing.
 */
fun showWiteDialog(context: Context) {
    dissMissDialog()
    try {
        waitDialog = ProgressDialog.show(context, null, "请稍候...")
    } catch (e: Exception) {
        // A finished activity or a context without a window cannot show a dialog.
    }
}

fun dissMissDialog() {
    try {
        waitDialog?.dismiss()
    } catch (e: Exception) {
        // The dialog's activity may already be gone.
    }
    waitDialog = null
}
