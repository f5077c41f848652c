package cn.pelrodor.ai.scan.impl.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.camera2.internal.r0_2
import androidx.camera.camera2.internal.r_2
import androidx.camera.core.CameraState
import androidx.camera.core.CameraX
import androidx.camera.core.c0_2
import androidx.camera.core.h1_2
import androidx.camera.core.k_2
import androidx.camera.core.q_2
import androidx.camera.core.w0_2
import androidx.camera.core.impl.b1_2
import androidx.camera.core.impl.j0_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.n0_2
import androidx.camera.core.impl.z0_2
import androidx.camera.lifecycle.e_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Observer
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.toast
import cn.pelrodor.ai.scan.impl.R
import databinding.ScanBinding

/**
 * 打开二维码扫描界面
 */
class QRScanFragment : BaseFragment() {

    companion object {
        private const val CAMERA_PERMISSION_RQ = 10
    }

    val binding: ScanBinding
        get() = viewBinding() as ScanBinding

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created.
     */
    val galleryLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(b.b_2(), r0_2(this, 4))

    /**
     * 相机提供者
     */
    var cameraProvider: e_2? = null

    /**
     * 已绑定的相机
     */
    var camera: k_2? = null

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
    override fun getLayoutId(): Int {
        return R.layout.activity_qr_scan
    }

    /**
     * The view lifecycle owner lets bound observers stop with the view, not the fragment.
     */
    override fun createBinding(view: View): m1.a_2 {
        return ScanBinding.bind(view).apply {
            u()
            this.lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * 初始化布局视图
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        binding.flashButton?.setColorFilter(Color.WHITE)
        binding.btnFirst?.setOnClickListener(GalleryClickListener(this))
        binding.btnSecond?.setOnClickListener(CloseClickListener(this))
        binding.flashButton?.setOnClickListener(FlashClickListener(this, 1))
    }

    /**
     * The camera is requested before any view exists. Without permission, a request is sent and
     * onRequestPermissionsResult starts the camera later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity ?: return
        // 检查相机权限
        if (l0.a_2.a(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            this.startCamera()
        } else {
            k0.a_2.d(
                activity,
                QRScanActivity.CAMERAX_PERMISSIONS,
                CAMERA_PERMISSION_RQ
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_RQ) {
            // Rechecks the permission instead of reading grantResults. Only the first entry of
            // CAMERAX_PERMISSIONS is checked.
            val ctx = AppHolder.getInstance()
            // 申请结果确认
            if (l0.a_2.a(
                    ctx,
                    QRScanActivity.CAMERAX_PERMISSIONS[0]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                this.startCamera()
            } else {
                // Without camera access the screen closes.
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
        // If c() throws, camera and cameraProvider keep their old values.
        try {
            this.cameraProvider?.c()
            this.camera = null
            this.cameraProvider = null
        } catch (e: Exception) {
            // 释放失败时忽略
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets BarcodeResultAnalyzer accept one more result. scanning is not reset here.
        this.resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // onResume does not restart the overlay animation; only a later OPEN camera state does.
        binding.overlayView.active = false
        // 页面非激活态,取消动画
        binding.overlayView.stopAnimation()
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    fun startCamera() {
        this.activity?.let { context ->
            val provider = e_2.f
            // The init future is created once under the provider's lock and stored, so repeated
            // calls reuse it.
            val initFuture = synchronized(provider.a) {
                var future = provider.b
                if (future == null) {
                    val cameraX = CameraX(context)
                    future = CallbackToFutureAdapter.a(h1_2(provider, 1, cameraX))
                    provider.b = future
                }
                future
            }
            val cameraProviderFuture =
                t.f_2.f(initFuture, androidx.camera.lifecycle.b_2(context), s7.e_2.F())
            cameraProviderFuture.a(r_2(this, 7, cameraProviderFuture), l0.a_2.c(context))
        }
    }

    fun bindPreview(cameraProvider: e_2) {
        val mContext = this.activity ?: return
        // Any binding failure is swallowed; camera may stay null and the overlay inactive.
        try {
            val previewOptions = w0_2.a_2().a
            previewOptions.O(n0_2.f, 1)
            val previewConfig = b1_2(z0_2.K(previewOptions))
            m0_2.f(previewConfig)
            val preview = w0_2(previewConfig)
            preview.F(binding.previewView.surfaceProvider)
            val analysisOptions = c0_2.c_2().a
            // Analysis resolution is 1280x720.
            val resolution = Size(1280, 720)
            analysisOptions.O(n0_2.j, resolution)
            analysisOptions.O(j0_2.F, 0)
            analysisOptions.O(j0_2.I, 1)
            val analysisConfig = j0_2(z0_2.K(analysisOptions))
            m0_2.f(analysisConfig)
            val imageAnalysis = c0_2(analysisConfig)
            // Posted to the preview view, so it runs later on the UI thread, not within this call.
            binding.previewView.post(AnalysisRunnable(this, 0, imageAnalysis, mContext))
            // Select back camera as a default
            val cameraSelector = q_2.c

            // Unbind use cases before rebinding
            cameraProvider.c()

            // Bind use cases to camera
            camera =
                cameraProvider.a(this, cameraSelector, preview, imageAnalysis)
            camera?.a()?.b()?.observe(this, Observer {
                when (it.type) {
                    CameraState.Type.OPEN -> {
                        // Starts 500 ms after OPEN. active is set either way, but the animation
                        // starts only once the overlay has a non-zero measured size.
                        binding.overlayView.postDelayed({
                            binding.overlayView.apply {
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
                    // CLOSED stops the animation at once, with no delay.
                    CameraState.Type.CLOSED -> {
                        binding.overlayView.apply {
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

}
