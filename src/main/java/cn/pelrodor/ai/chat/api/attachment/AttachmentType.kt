/*
 * Lists attachment kinds, each with a label string, an icon and a type string. Some type strings
 * are shared: CAMERA and PHOTO both use "photo", and CODE_CAMERA and CODE_PHOTO both use
 * "codePhoto". Because of this, the type string alone cannot identify an entry.
 */
package cn.pelrodor.ai.chat.api.attachment

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

import cn.pelrodor.ai.common.util.R

@Keep
enum class AttachmentType(
    @StringRes val nameResId: Int,
    @DrawableRes val iconResId: Int,
    @Keep val type: String
) {
    CAMERA(
        R.string.attachment_type_camera,
        R.drawable.attachment_type_camera_ic,
        "photo"
    ),
    PHOTO(
        R.string.attachment_type_photo,
        R.drawable.attachment_type_upload_photo_ic,
        "photo"
    ),
    FILE(
        R.string.attachment_type_file,
        R.drawable.attachment_type_upload_file_ic,
        "file"
    ),
    /**
     * Both resource ids are -1, which is not a valid resource, so the label and icon of this entry
     * must not be resolved. Its type is empty.
     */
    VOICE_CALL(
        -1,
        -1,
        ""
    ),
    /**
     * This entry also has an empty type string.
     */
    VIDEO_CALL(
        R.string.attachment_type_video_call,
        R.drawable.common_video_call_ic,
        ""
    ),
    /**
     * The label reuses the spaces tab string.
     */
    SPACE_FILE(
        R.string.tab_spaces,
        R.drawable.attachment_type_upload_spaces_file_ic,
        "spaces"
    ),
    CODE_FILE(
        R.string.attachment_type_file,
        R.drawable.attachment_type_upload_file_ic,
        "codeFile"
    ),
    CODE_CAMERA(
        R.string.attachment_type_camera,
        R.drawable.attachment_type_camera_ic,
        "codePhoto"
    ),
    CODE_PHOTO(
        R.string.attachment_type_photo,
        R.drawable.attachment_type_upload_photo_ic,
        "codePhoto"
    )
}
