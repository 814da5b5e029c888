/*
 * Acts as both a task continuation and a result callback, each path casting primary and secondary
 * to what it expects.
 */
package app.dispatch

import com.callavex.piano.ui.activities.popups.SignupPopupActivity
import com.callavex.piano.ui.fragments.AccountLoginFragment
import com.callavex.piano.ui.fragments.TaskRunnable
import com.callavex.piano.utils.ResultCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.parse.ParseException

import app.popup.callbacks.SignupCallback

/** Shared holder; what [primary] and [secondary] hold depends on [kind]. */
@Suppress("UNCHECKED_CAST")
class SharedHolder(val kind: Int, @JvmField var primary: Any?, @JvmField var secondary: Any?) : Continuation<Any?, Any?>, ResultCallback<Any?> {

    override fun done(user: Any?, e: Throwable?) {
        // Throws ClassCastException unless primary is a SignupCallback; the reported code is read
        // from secondary, not from e.
        val activity = (primary as SignupCallback).activity
        SignupPopupActivity.clearSigningUp(activity)
        SignupPopupActivity.reportParseError(activity, (secondary as ParseException).code)
    }

     override fun then(task: Task<Any?>): Any? {
         // Ignores the task; hands this holder to the host activity's UI thread as a TaskRunnable
         // with code 2.
         AccountLoginFragment.getHostActivity(this.primary as AccountLoginFragment).runOnUiThread(TaskRunnable(this, 2));
         return null;
     }
}
