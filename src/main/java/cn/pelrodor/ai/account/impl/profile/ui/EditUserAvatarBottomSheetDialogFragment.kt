package cn.pelrodor.ai.account.impl.profile.ui

import android.net.Uri
import android.widget.ImageView
import cn.pelrodor.ai.common.util.ImageLoader

/**
 * The avatar picker sheet of the edit-profile page; setupAvatar shows a picked image (content
 * Uri) or an avatar URL in the avatar view.
 */
class EditUserAvatarBottomSheetDialogFragment {
    companion object {
        fun setupAvatar(source: Any?, imageView: ImageView?) {
            imageView ?: return
            when (source) {
                is Uri -> imageView.setImageURI(source)
                is String -> if (source.isNotEmpty()) {
                    ImageLoader.loadImage(imageView.context, source, imageView, 0)
                }
            }
        }
    }
}
