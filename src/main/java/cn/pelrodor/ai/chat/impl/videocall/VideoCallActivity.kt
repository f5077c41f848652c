/*
 * Hosts a single VideoCallFragment, copying the launching intent's "keyType" integer into the
 * fragment's arguments. It forwards back presses and layout changes to that fragment. On creation
 * it asks for external storage read and write permissions through the base class helper. Status
 * bar tinting follows the fragment's StatusBarConfig.
 */
package cn.pelrodor.ai.chat.impl.videocall

import android.Manifest
import android.os.Bundle
import android.view.ViewGroup
import videocall.ui.VideoCallBinding
import cn.pelrodor.ai.common.util.setMargins
import app.ui.base.SingleFragmentActivity
import w5.PermissionResultListener

class VideoCallActivity : SingleFragmentActivity<VideoCallFragment>() {
    
    companion object {
        const val DEFAULT_CALL_TYPE = 0
    }
    
    /**
     * A missing "keyType" extra yields DEFAULT_CALL_TYPE (0), and VideoCallFragment.onCreate reads
     * the same key back from its arguments.
     */
    override fun createFragment(): VideoCallFragment {
        // 从Intent中获取callType
        val callType = intent.getIntExtra("keyType", DEFAULT_CALL_TYPE)
        
        return VideoCallFragment().apply {
            arguments = Bundle().apply {
                putInt("keyType", callType)
            }
        }
    }
    
    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun isStatusBarTintEnabled(): Boolean {
        // Returns true while no fragment is attached; after VideoCallFragment.onCreate has run,
        // the config holds false, so tinting turns off.
        return fragment?.fragmentStatusBarConfig?.isEnable ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestPermissionsWithCallback(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            true,
            object : PermissionResultListener {
                override fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray) {

                }

            }
        )
    }
    
    /**
     * Does not call super, so back only leaves the screen through hangUp, which releases the RTC
     * engine and finishes; with no live fragment reference the press does nothing.
     */
    override fun onBackPressed() {
        // 结束通话并返回
        (fragmentRef?.get() as VideoCallFragment?)?.hangUp()
    }

    override fun onLayoutResourceChanged(layoutResId: Int) {
        (fragmentRef?.get() as VideoCallFragment?)?.let {
            (it.binding as VideoCallBinding).topBar?.let { view ->
                val oldMarginStart = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                // Margins missing from the layout params count as 0; only the top margin is
                // replaced, with the passed value, and the other three are kept.
                val oldMarginEnd = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                val oldMarginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                view.setMargins(oldMarginStart, layoutResId, oldMarginEnd, oldMarginBottom)
            }
        }
    }
}
