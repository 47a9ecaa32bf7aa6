/*
 * request() checks isGranted first and, only when something is missing, adds a headless
 * RequestFragment that asks the system and reports to the listener. Both checks go through
 * isGranted. asked() maps each storage name to what the running version grants, so callers may
 * pass any of the three on any version.
 */
package lib.media.picker.util.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions. Storage (read, write or manage) counts as granted when the app may manage
 * all files (Android 11+) or may read: WRITE_EXTERNAL_STORAGE below Android 11,
 * READ_EXTERNAL_STORAGE on 11 and 12, the media read permissions from 13 on.
 */
object PermissionUtils {
    private val STORAGE = setOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    interface PermissionResultListener {
        fun onGranted()
        fun onDenied() {}
    }

    /**
     * Calls [listener] at once when all [permissions] are granted; otherwise shows [reason], asks
     * the system and reports the answer.
     */
    @JvmStatic
    fun request(activity: FragmentActivity, reason: String, listener: PermissionResultListener, vararg permissions: String) {
        if (isGranted(activity, *permissions)) {
            listener.onGranted()
            return
        }
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show()
        val fragment = RequestFragment()
        fragment.arguments = Bundle().apply { putStringArray(RequestFragment.PERMISSIONS, permissions) }
        fragment.listener = listener
        // With no container it shows nothing; commitAllowingStateLoss still adds it after the
        // activity has saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }

    /**
     * && binds tighter than ||. E.g. READ_EXTERNAL_STORAGE on Android 13 without all-files access
     * needs all three READ_MEDIA permissions; on Android 10 it needs WRITE_EXTERNAL_STORAGE. The
     * SDK check keeps isExternalStorageManager, present from 30, from being called earlier.
     */
    @JvmStatic
    fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all { permission ->
        permission in STORAGE && Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager() ||
            asked(permission).all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** The permissions the system is asked for in place of [permission]. */
    private fun asked(permission: String): List<String> = when {
        permission !in STORAGE -> listOf(permission)
        Build.VERSION.SDK_INT >= 33 -> listOf(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        Build.VERSION.SDK_INT >= 30 -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Headless fragment that asks once and removes itself with the answer. */
    class RequestFragment : Fragment() {
        var listener: PermissionResultListener? = null
        private val permissions get() = requireArguments().getStringArray(PERMISSIONS)!!
        /**
         * Registered as a field, before the fragment is created, as the Activity Result API
         * requires; the callback ignores the result map and re-checks through isGranted.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // listener is not saved with the fragment, so after recreation it is null and neither
            // call is made.
            if (isGranted(requireContext(), *permissions)) listener?.onGranted() else listener?.onDenied()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Asks only on first creation; a recreated fragment gets the pending answer through
            // its re-registered launcher.
            if (savedInstanceState == null) {
                // distinct() drops repeats: READ and WRITE storage on Android 13 both map to the
                // same three media permissions.
                launcher.launch(permissions.flatMap { asked(it) }.distinct().toTypedArray())
            }
        }

        companion object {
            const val PERMISSIONS = "permissions"
        }
    }
}
