/*
 * Turns a gallery pick or a camera capture into a downscaled, upright bitmap plus a saved image
 * path for the calling screen. A caller first uses checkPermissionsAndLaunch, which asks for
 * permissions when needed and starts the picker or camera with request code 1 or 2. The caller
 * must then route its activity result to onPhotoResult, which on a background dispatcher decodes
 * at reduced size, applies the EXIF rotation, writes the result to the external cache, and hands
 * back both values on the UI thread. The cache path and the camera target URI are kept in fields
 * of the singleton and shared between those two calls.
 */
package cn.pelrodor.ai.common.util

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import w5.PermissionResultHandler
import app.threading.MainDispatchers
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil

object PhotoUtils {
    /**
     * Cap for the longer image side, used only to pick the decode sample size.
     */
    private const val MAX_WIDTH_HEIGHT_SIZE = 640.0
    /**
     * Filled lazily by ensureCacheDir from the external cache directory, and used by both the
     * camera launch and the save step; empty means not yet resolved.
     */
    var cacheDirPath = ""
    var cameraFilePath = ""
    /**
     * Set when the camera is launched and read back in onPhotoResult for request code 2, so only
     * the most recent capture can be picked up.
     */
    var cameraUri: Uri? = null

    /**
     * Type 1 (gallery) starts at once without asking for anything; type 2 (camera) asks for
     * permissions first; any other type does nothing.
     */
    fun checkPermissionsAndLaunch(activity: BaseActivity?, type: Int) {

        if (activity == null) return

        when (type) {
            1 -> launchImagePicker(activity, type)
            2 -> {
                val permissionList: MutableList<String> = ArrayList()

                permissionList.add(Manifest.permission.CAMERA)
                // Below Android 10 the camera flow also asks for external storage write access.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                activity.dispatchPermissionRequest(
                    activity,
                    permissionList.toTypedArray(),
                    object : PermissionResultHandler {
                        override fun onPermissionsResult(
                            permissions: Array<String>,
                            grantResults: IntArray
                        ) {
                            // Whether storage must also be granted is taken from what was
                            // requested, and the current state is re-read with checkSelfPermission
                            // rather than taken from grantResults.
                            val contains =
                                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            val permissionState = if (contains) {
                                //申请了存储权限
                                (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                                        && (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                        == PackageManager.PERMISSION_GRANTED))
                            } else {
                                //没有申请存储权限
                                ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            }

                            if (permissionState) {
                                //权限申请通过了
                                launchImagePicker(activity, type)
                            } else {

                                ToastUtils.showToast(
                                    R.string.please_grant_permission
                                )
                            }
                        }
                    })
            }
        }
    }

    /**
     * Returns false after showing a toast when no external cache directory is available; once the
     * path is cached, later calls skip the lookup.
     */
    private fun ensureCacheDir(context: Context): Boolean {
        if (cacheDirPath.isEmpty()) {
            cacheDirPath = context.externalCacheDir?.path ?: ""
            if (cacheDirPath.isEmpty()) {
                ToastUtils.showToast(
                    R.string.lack_of_storage
                )
                return false
            }
        }
        return true
    }

    private fun launchImagePicker(activity: Activity, type: Int) {
        when (type) {
            1 -> {
                //相册
                if (activity is BaseActivity) {
                    // Any image type may be chosen; the request code 1 is what onPhotoResult
                    // matches for the gallery branch.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.setType("image/*")
                    try {
                        activity.startActivityForResult(intent, 1)
                    } catch (e: Exception) {
                        ToastUtils.showToast(
                            R.string.open_gallery_fail
                        )
                    }

                }
            }
            2 -> {
                //照相机
                if (!ensureCacheDir(activity)) {
                    return
                }

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // A null result means no installed app handles image capture, so the camera is
                // never started.
                if (intent.resolveActivity(activity.packageManager) == null) {
                    ToastUtils.showToast(
                        R.string.no_take_photo_app
                    )
                    return
                }

                // 创建临时文件
                cameraFilePath = cacheDirPath + File.separator + System.currentTimeMillis() + ".jpg"
                val file = File(cameraFilePath)
                try {
                    try {
                        // If the file already exists, createNewFile returns false and no camera is
                        // launched.
                        if (file.createNewFile()) {
                            val values = ContentValues(1)
                            // The file path is registered with MediaStore, and the returned
                            // content URI is passed to the camera as EXTRA_OUTPUT so the full-size
                            // photo is written there.
                            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                            cameraUri = activity.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                            )
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                            activity.startActivityForResult(intent, 2)
                        }
                    } catch (e: IllegalArgumentException) {
                        // If the path-based insert throws IllegalArgumentException, the target is
                        // instead registered by relative path under Pictures on the primary
                        // external volume, so the camera writes to shared storage rather than to
                        // the cache file.
                        val values = ContentValues(1)
                        values.put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                        val external = MediaStore.Images.Media.getContentUri("external_primary")
                        cameraUri = activity.contentResolver.insert(external, values)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        activity.startActivityForResult(intent, 2)
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Result codes other than RESULT_OK, and request codes other than 1 and 2, never call
     * onResult. On any failure inside the background work, the callback gets a null bitmap and an
     * empty path.
     */
    fun onPhotoResult(
        activity: BaseActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onResult: ((Bitmap?, String) -> Unit)?
    ) {
        when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch(MainDispatchers.ioDispatcher) {
                var bitmap: Bitmap? = null
                var path = ""
                try {
                    // The stream is opened again for the EXIF read because decoding has already
                    // consumed the first one.
                    bitmap = rotateBitmapByExif(
                        activity.contentResolver, data?.data,
                        decodeSampledBitmap(activity.contentResolver, data?.data)
                    )
                    path = saveBitmapToFile(bitmap, activity, activity.contentResolver)
                } catch (e: Exception) {
                }

                activity.runOnUiThread {
                    onResult?.invoke(bitmap, path)
                }
            }
            2 -> if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch(MainDispatchers.ioDispatcher) {
                var bitmap: Bitmap? = null
                var path = ""
                try {
                    // Read once into a local so the decode and the EXIF read use the same URI.
                    val uri = cameraUri
                    bitmap = rotateBitmapByExif(
                        activity.contentResolver, uri,
                        decodeSampledBitmap(activity.contentResolver, uri)
                    )
                    path = saveBitmapToFile(bitmap, activity, activity.contentResolver)
                } catch (e: Exception) {
                }

                activity.runOnUiThread {
                    onResult?.invoke(bitmap, path)
                }
            }
        }
    }

    /**
     * 按照长边 640 等比例缩放到内存
     */
    private fun decodeSampledBitmap(contentResolver: ContentResolver?, uri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null

        if (uri == null || contentResolver == null) {
            return bitmap
        }

        try {
            val opts = BitmapFactory.Options()
            // This first pass fills only outWidth and outHeight; no pixels are allocated.
            opts.inJustDecodeBounds = true
            val stream = contentResolver.openInputStream(uri)
            stream?.use { BitmapFactory.decodeStream(it, null, opts) }
            val oriWidth = opts.outWidth
            val oriHeight = opts.outHeight
            // Example: a 4000x3000 image has its wider side over 640, so the sample size is
            // ceil(4000/640) = ceil(6.25) = 7. Images of 640 or less on both sides, or bounds that
            // failed to decode (-1), give 1. The decoder may round a sample size down to a power
            // of two, so the output can still be larger than 640.
            val sampleSize: Int = if (oriWidth > MAX_WIDTH_HEIGHT_SIZE || oriHeight > MAX_WIDTH_HEIGHT_SIZE) {
                if (oriWidth >= oriHeight) {
                    ceil(oriWidth / MAX_WIDTH_HEIGHT_SIZE).toInt()
                } else {
                    ceil(oriHeight / MAX_WIDTH_HEIGHT_SIZE).toInt()
                }
            } else {
                1
            }


            opts.inJustDecodeBounds = false
            opts.inSampleSize = sampleSize

            // A fresh stream is needed because the bounds pass read the first one to its end.
            bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        } catch (e: Exception) {
        }

        return bitmap
    }

    /**
     * 根据Exif方向信息修正图像方向
     *
     * @param bitmap         需要修正的Bitmap
     * @return 修正后的Bitmap
     */
    private fun rotateBitmapByExif(
        contentResolver: ContentResolver?, uri: Uri?, bitmap: Bitmap?
    ): Bitmap? {
        // Without a URI or resolver this returns null even when a decoded bitmap was passed in.
        if (uri == null || contentResolver == null) {
            return null
        }

        // A null stream yields null. Orientations other than the three plain rotations, such as
        // mirrored ones, return the bitmap unchanged.
        return contentResolver.openInputStream(uri)
            ?.use {
                val orientation = ExifInterface(it).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                    else -> bitmap
                }
            }
    }

    /**
     * 旋转Bitmap
     *
     * @param bitmap 需要旋转的Bitmap
     * @param degree 旋转的角度
     * @return 旋转后的Bitmap
     */
    private fun rotateBitmap(bitmap: Bitmap?, degree: Float): Bitmap? {

        if (bitmap == null) {
            return null
        }

        val matrix = Matrix()
        matrix.postRotate(degree)
        // Builds a new bitmap with the rotation applied and filtering on; for 90 and 270 degrees,
        // width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Returns an absolute cache file path, an empty string when there is no bitmap or the write
     * fails, or the MediaStore result when no cache directory exists.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?, context: Context, contentResolver: ContentResolver): String {

        if (bitmap == null) {
            return ""
        }

        // The _magic suffix plus the .jpg extension below is what clearMagicImages matches when it
        // cleans up.
        val name = "${System.currentTimeMillis()}_magic"
        if (ensureCacheDir(context)) {
            val file = File(cacheDirPath + File.separator + name + ".jpg")
            try {
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }
            } catch (e: Exception) {
                return ""
            }
            return file.absolutePath
        }

        // Used only when ensureCacheDir fails, so the image goes into the shared media store
        // instead of the cache.
        return MediaStore.Images.Media.insertImage(contentResolver, bitmap, name, "resizedImage")
    }

    /**
     * Runs as fire-and-forget on a new scope with the IO dispatcher. It deletes only top-level
     * files in the external cache whose names end in magic.jpg, so timestamp-named camera capture
     * files are kept.
     */
    fun clearMagicImages(context: Context?) {
        MainScope().launch(MainDispatchers.ioDispatcher) {
            if (context == null) {
                return@launch
            }

            context.externalCacheDir?.takeIf { it.isDirectory }?.listFiles()?.let {
                for (file in it) {
                    if (file.isFile
                        && file.name.endsWith("magic.jpg")
                    ) {
                        file.delete()
                    }
                }
            }
        }
    }
}
