/*
 * Shows a camera preview that decodes QR codes, plus a gallery button that decodes a picked image.
 * onCreate checks the camera permission and either calls startCamera or requests the permission.
 * startCamera waits for the ProcessCameraProvider and hands it to bindPreview, which binds a
 * preview and an image analysis use case on the back camera to this fragment's lifecycle.
 * ZXingAnalyzer passes decoded text to BarcodeResultAnalyzer, which reads and writes resumed and
 * scanning here. Because scanning is never set back to false, a camera result is acted on at most
 * once. The camera state drives the overlay animation, and onPause and onResume switch whether
 * results are accepted.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.toast
import cn.pelrodor.ai.scan.impl.R
import databinding.ScanBinding
import scanner.ZXingAnalyzer
import scanresult.ScanResultHandler

/**
 * 打开二维码扫描界面
 */
class QRScanFragment : BaseFragment() {

    companion object {
        /**
         * The request code passed to requestPermissions in onCreate and matched in
         * onRequestPermissionsResult; the two uses only have to agree.
         */
        private const val CAMERA_PERMISSION_RQ = 10
    }

    /**
     * The cast throws if binding is not the ScanBinding produced by createAnimator.
     */
    val scanBinding: ScanBinding
        get() = binding as ScanBinding

    /**
     * The launcher is registered as a field initialiser, because the Activity Result API requires
     * registration before the fragment is started. A cancelled pick delivers a null URI.
     */
    val galleryLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> decodeGalleryImage(uri) }

    /**
     * 相机提供者
     */
    var cameraProvider: ProcessCameraProvider? = null

    /**
     * 已绑定的相机
     */
    var camera: Camera? = null

    /**
     * 页面是否可接收扫描结果
     */
    var resumed: Boolean = true

    /**
     * 是否已处理扫描结果
     */
    var scanning = false

    /**
     * 给 [binding] 返回指定的布局 ID
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_qr_scan
    }

    /**
     * Binds the already inflated view instead of inflating a new one, flushes pending data
     * bindings and scopes LiveData updates to the view lifecycle.
     */
    override fun createAnimator(view: View): ViewBinding {
        return ScanBinding.bind(view).apply {
            executePendingBindings()
            this.lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * 初始化布局视图
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        scanBinding.flashButton?.setColorFilter(Color.WHITE)
        // The gallery button accepts any image MIME type, and the second button simply closes the
        // host activity.
        scanBinding.btnFirst?.setOnClickListener { galleryLauncher.launch("image/*") }
        scanBinding.btnSecond?.setOnClickListener { activity?.finish() }
        scanBinding.flashButton?.setOnClickListener {
            // A torch state that is still null counts as off, so the first tap turns the torch on.
            // With no camera bound, the safe calls skip the toggle entirely.
            val torchOn = camera?.cameraInfo?.torchState?.value == TorchState.ON
            camera?.cameraControl?.enableTorch(!torchOn)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no attached activity, neither the permission check nor the camera start happens.
        val activity = this.activity ?: return
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            this.startCamera()
        } else {
            // The request goes through the activity, so Android delivers its result to the
            // activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                activity,
                QRScanActivity.requiredPermissions,
                CAMERA_PERMISSION_RQ
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_RQ) {
            // Rechecks the permission instead of reading grantResults. Only the first entry of
            // requiredPermissions is checked.
            val ctx = AppHolder.getInstance()
            // 申请结果确认
            if (ContextCompat.checkSelfPermission(
                    ctx,
                    QRScanActivity.requiredPermissions[0]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                this.startCamera()
            } else {
                // On denial the user is told the camera permission is needed and the activity
                // closes, so the scanner is never shown without a camera.
                toast("需要相机权限")
                this.activity?.finish()
            }
        }
    }

    /**
     * 在 [onDestroy] 周期中进行释放相机功能
     */
    override fun onDestroy() {
        super.onDestroy()
        // If unbindAll() throws, camera and cameraProvider keep their old values.
        try {
            this.cameraProvider?.unbindAll()
            this.camera = null
            this.cameraProvider = null
        } catch (e: Exception) {
            // 释放失败时忽略
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-arms result handling after a pause; BarcodeResultAnalyzer ignores results while this
        // is false.
        this.resumed = true
    }

    override fun onPause() {
        super.onPause()
        // Results that arrive while paused are dropped, and the overlay is marked inactive before
        // its animation is stopped.
        resumed = false
        scanBinding.scanOverlay.active = false
        // 页面非激活态,取消动画
        scanBinding.scanOverlay.stopAnimation()
    }

    fun startCamera() {
        this.activity?.let { context ->
            // The provider is initialised once per process; repeated calls reuse it.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            // The listener runs on the main thread only after the future completes, so get() does
            // not block there.
            cameraProviderFuture.addListener({ bindPreview(cameraProviderFuture.get()) }, ContextCompat.getMainExecutor(context))
        }
    }

    fun bindPreview(cameraProvider: ProcessCameraProvider) {
        // Returns without binding if the fragment has lost its activity by the time the provider
        // is ready.
        val mContext = this.activity ?: return
        try {
            @Suppress("DEPRECATION")
            val preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).build()
            preview.setSurfaceProvider(scanBinding.previewView.surfaceProvider)
            // Analysis resolution is 1280x720; only the newest frame is kept, in YUV_420_888.
            val resolution = Size(1280, 720)
            @Suppress("DEPRECATION")
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(resolution)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build()
            // Posted to the preview view, so it runs later on the UI thread, not within this call:
            // frames are decoded by ZXingAnalyzer around the overlay's scan frame.
            scanBinding.previewView.post {
                // The analyzer runs on the main executor, so frames are decoded on the UI thread.
                // The overlay's scanRect is read when this post runs, not when bindPreview is
                // called.
                imageAnalysis.setAnalyzer(
                    ContextCompat.getMainExecutor(mContext),
                    ZXingAnalyzer(scanBinding.scanOverlay.scanRect, scanBinding.previewView, BarcodeResultAnalyzer(this))
                )
            }
            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            // Bind use cases to camera
            camera =
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
            // Observed with the fragment as owner. OPEN starts the overlay animation after a
            // delay, CLOSED stops it at once, and every other state leaves the overlay unchanged.
            camera?.cameraInfo?.cameraState?.observe(this, Observer {
                when (it.type) {
                    CameraState.Type.OPEN -> {
                        // After 500 ms the overlay is marked active even when it has no size yet.
                        // The animation itself starts only when hasSize is true and both width and
                        // height are positive.
                        scanBinding.scanOverlay.postDelayed({
                            scanBinding.scanOverlay.apply {
                                active = true
                                if (hasSize) {
                                    if (width > 0 && height > 0) {
                                        // 相机打开后启动动画
                                        startAnimation()
                                    }
                                }
                            }
                        }, 500L)
                    }
                    CameraState.Type.CLOSED -> {
                        scanBinding.scanOverlay.apply {
                            active = false
                            stopAnimation()
                        }
                    }
                    else -> {
                        // noop
                    }
                }
            })
        } catch (e: Exception) {
            // 相机绑定失败时忽略
        }
    }

    /**
     * The gallery button's result: the picked image is decoded like a camera frame
     * (ZXingAnalyzer.decodeBitmap) and the text goes the same way (BarcodeResultAnalyzer). An
     * image without a code, or one that cannot be read, is routed as an empty result, which
     * shows the "nothing recognised" message.
     */
    fun decodeGalleryImage(uri: Uri?) {
        // A cancelled pick yields a null URI and ends here without routing anything.
        uri ?: return
        val context = context ?: return
        // A null stream, an undecodable image, a null decode result or any exception all leave
        // text null.
        val text = try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?.let { ZXingAnalyzer.decodeBitmap(it) }
        } catch (e: Exception) {
            null
        }
        if (text != null) {
            // A fresh BarcodeResultAnalyzer still reads this fragment's flags. If the fragment is
            // not resumed, or a camera result has already set scanning, the gallery text is
            // dropped.
            BarcodeResultAnalyzer(this).invoke(text)
        } else {
            // The empty result skips the resumed and scanning checks, and the activity is not
            // finished on this path.
            ScanResultHandler.handleScanResult(activity, "")
        }
    }

}
