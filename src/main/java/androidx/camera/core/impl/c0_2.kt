package androidx.camera.core.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.camera.video.VideoEncoderSession
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Predicate
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginUi
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.chat.api.attachment.CodeFileAttachment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import com.facebook.react.bridge.UIManager
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.text.internal.span.ReactUnderlineSpan
import com.facebook.react.views.textinput.ReactEditText
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.internal.mlkit_vision_barcode.li_2
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mrousavy.camera.core.CodeScannerPipeline
import com.reactnativecommunity.webview.RNCWebChromeClient
import com.swmansion.rnscreens.CustomSearchView
import expo.modules.kotlin.allocators.ObjectConstructor
import expo.modules.kotlin.allocators.ObjectConstructorFactory
import app.registry.ServiceRegistry
import app.event.LoginStatusChangedEvent
import eventbus.EventHub
import futures.FutureBridge
import layout.RefreshableLayout
import listeners.ListenerQueue
import app.mime.DocumentTypes
import app.mime.OfficeOrCsvType
import app.mime.TextOrDocxType
import app.home.mode.ModeManager
import app.attachment.picker.PhotoPickerBehavior
import preview.TextureViewImpl
import refresh.LoadMoreListener
import tasks.SuccessListener
import video.FrameReleaseHelper
import account.LoginController
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Constructor

// One class for many small callbacks; kind selects which one an instance stands for.
class c0_2(val target: Any, val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?>,
    AuthUIControlClickListener,
    ActivityResultCallback<Any?>,
    Predicate<Any?>,
    ListenerQueue.Event,
    SuccessListener,
    PermissionListener,
    UIManagerModule.CustomEventNamesResolver,
    SearchView.OnCloseListener,
    ObjectConstructor<Any>,
    LoadMoreListener {

    override fun onLoadMore(layout: RefreshableLayout<*>) {
        // Only touches HistoryView's static field; the value is not used.
        val i = HistoryView.INIT_MARKER
        val hVM = (target as HistoryView).historyViewModel
        // With no view model yet, a load-more request is ignored.
        if (hVM != null) {
            hVM.loadMoreIfNeeded()
        }
    }

    fun onDisplayChanged(display: Display?) {
        val b = target as FrameReleaseHelper
        if (display != null) {
            val fpsAsDouble = display.refreshRate.toDouble()
            // Nanoseconds per frame from the refresh rate. At 60 Hz this is 1e9 / 60 = 16,666,666
            // ns after truncation, and the late threshold is 80% of that, 13,333,332 ns.
            b.frameIntervalNs = (1.0E9 / fpsAsDouble).toLong()
            // Multiplying before dividing keeps this in whole nanoseconds. Dividing first by 100
            // would drop up to 99 ns before scaling.
            b.lateFrameThresholdNs = b.frameIntervalNs * 80 / 100
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Both fields get the same value when the display is unknown, so they stay consistent
            // with each other.
            b.frameIntervalNs = -9223372036854775807L
            b.lateFrameThresholdNs = -9223372036854775807L
        }
    }

    override fun onClose(): Boolean {
        return CustomSearchView.e(target as CustomSearchView)
    }

    override fun construct(): Any {
        return ObjectConstructorFactory.a(target as Constructor<*>)
    }

    override fun invoke(listener: com.google.android.exoplayer2.v0_2.b_2) {
        listener.q(target as Metadata)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        // kind picks the future being bound. The returned string is only a debug tag for the
        // future. Any kind other than 0, 2 and 3 goes to the TextureViewImpl branch.
        return when (kind) {
            0 -> {
                val b = target as CameraRepository
                // The completer is stored while holding b.a, so code locking the same object sees
                // it.
                synchronized(b.a) {
                    b.e = completer
                    return@attachCompleter "CameraRepository-deinit"
                }
            }
            2 -> {
                val b = target as VideoEncoderSession
                b.m = completer
                "ReadyToReleaseFuture ${b}"
            }
            3 -> {
                val b = target as FutureBridge.PendingFuture
                b.completer = completer
                "SettableFuture hashCode: ${b.hashCode()}"
            }
            else -> {
                (target as TextureViewImpl).frameCompleter.set(completer)
                return@attachCompleter "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            5 -> {
                (target as UserProfileFragment).run {
                    val userProfileData = (result as UserProfileBean?)
                    // A null logged-in value counts as logged out, and then an empty profile
                    // replaces whatever was shown.
                    if (sharedViewModel.loggedIn.d() == true) {
                        sharedViewModel.userProfile.postOrSetValue(userProfileData)
                    } else {
                        sharedViewModel.userProfile.postOrSetValue(UserProfileBean("", ""))
                    }
                }
            }
            15 -> {
                val params = result as LoginResultParams
                val actionId = params.actionId
                val b = target as LoginController
                // Only a successful result with action 6 counts as a login. It broadcasts the new
                // status before handing the data to the callback.
                if (actionId == 6 && params.success) {
                    EventHub.getDefault().post(LoginStatusChangedEvent(true))
                    b.loginCallback?.invoke(params.data as? LoginData)
                    b.loginCallback = null
                    b.errorCallback = null
                } else if (params.code == 101) {
                    b.errorCallback?.invoke(params.code)
                    b.loginCallback = null
                    b.errorCallback = null
                }
                // loginCallback is always cleared here. errorCallback survives unless one of the
                // two branches above ran, so other failures keep it for a later result.
                b.loginCallback = null
            }
            19 -> {
                val uri = result as Uri?
                val fileInfo = uri?.let { li_2.a(it) }
                val b = target as picker.SelectFileBehavior
                // A null Uri also ends here, since fileInfo is only computed for a non-null Uri.
                if (fileInfo == null) {
                    Log.e("SelectFileBehavior", "DEBUG: 无法获取文件信息")
                    b.deliverEmpty()
                } else {
                    // A size of zero or below is rejected like missing info.
                    if (fileInfo.fileSize <= 0) {
                        Log.e("SelectFileBehavior", "DEBUG: 文件大小出错")
                        b.deliverEmpty()
                    } else {
                        // Limits come from the current mode's upload config. Without one they fall
                        // back to 20 MiB overall, 200 KiB for text or docx, and 50 KiB for office
                        // or csv.
                        val maxFileSize = ModeManager.findMode(ModeManager).uploadConfig?.maxFileSize ?: (20L * 1024 * 1024)
                        val maxTxtMd = ModeManager.findMode(ModeManager).uploadConfig?.maxTxtFileSize ?: (200L * 1024)
                        val maxXlsxCsv = ModeManager.findMode(ModeManager).uploadConfig?.maxXlsxFileSize ?: (50L * 1024)
                        val txtOrMdFormat = TextOrDocxType(1)
                        val officeOrCsvFormat = OfficeOrCsvType(1)
                        // Shows MB once the limit reaches 1024 KiB, otherwise KB. Integer division
                        // truncates, so 200 * 1024 gives "200KB" and 1.5 MiB gives "1MB".
                        val sizeString2 = if (maxTxtMd / 1024L >= 1024L) { "${maxTxtMd / 1024 / 1024}MB" } else { "${maxTxtMd / 1024}KB" }
                        val sizeString3 = if (maxXlsxCsv / 1024L >= 1024L) { "${maxXlsxCsv / 1024 / 1024}MB" } else { "${maxXlsxCsv / 1024}KB" }
                        var maxSizeString = if (maxFileSize / 1024L >= 1024L) { "${maxFileSize / 1024 / 1024}MB" } else { "${maxFileSize / 1024}KB" }
                        // Outside MANUS_CHATBOT the message leaves out the office or csv limit,
                        // sizeString3.
                        val maxFileSizeError = if (ModeManager.modeCode != "MANUS_CHATBOT") {
                            AppUtils.getStringFormatted(
                                R.string.common_one_file_max_file_size_exceeded,
                                fileInfo.fileName, sizeString2, maxSizeString
                            )
                        } else {
                            AppUtils.getStringFormatted(
                                R.string.one_file_max_file_size_exceeded,
                                fileInfo.fileName, sizeString2, sizeString3, maxSizeString
                            )
                        }
                        // The type is matched, lowercased, against both mime types and extensions.
                        // A type in both groups meets the text limit first.
                        if (txtOrMdFormat.mimeTypes.contains(fileInfo.fileType.lowercase()) || txtOrMdFormat.extensions.contains(fileInfo.fileType.lowercase())) {
                            if (fileInfo.fileSize > maxTxtMd) {
                                Log.e("SelectFileBehavior", "DEBUG: 文件太大了")
                                ToastUtils.showToastText(maxFileSizeError)
                                b.deliverEmpty()
                                return
                            }
                        }
                        if (officeOrCsvFormat.mimeTypes.contains(fileInfo.fileType.lowercase()) || officeOrCsvFormat.extensions.contains(fileInfo.fileType.lowercase())) {
                            if (fileInfo.fileSize > maxXlsxCsv) {
                                Log.e("SelectFileBehavior", "DEBUG: 文件太大了")
                                ToastUtils.showToastText(maxFileSizeError)
                                b.deliverEmpty()
                                return
                            }
                        }
                        // The overall limit still applies after a type-specific limit has passed.
                        if (fileInfo.fileSize > maxFileSize) {
                            Log.e("SelectFileBehavior", "DEBUG: 文件太大了")
                            ToastUtils.showToastText(maxFileSizeError)
                            b.deliverEmpty()
                        } else {
                            // acceptedTypes may hold extensions such as ".pdf". Each is stripped
                            // of every dot, and the mime types of a matching document type are
                            // added. That way a fileType given as a mime type can still match.
                            var acceptedTypesAll = mutableSetOf<String>()
                            acceptedTypesAll.addAll(b.acceptedTypes)
                            for (indexOfDocumentType in b.acceptedTypes) {
                                val founDocType = DocumentTypes.documentTypes.find { it.extensions.contains(indexOfDocumentType.replace(".", "")) }
                                if (founDocType != null) {
                                    acceptedTypesAll.addAll(founDocType.mimeTypes)
                                }
                            }
                            // This check compares fileType exactly as given, without lowercasing.
                            if (acceptedTypesAll.contains(fileInfo.fileType)) {
                                val attachment = CodeFileAttachment(uri, fileInfo)
                                b.callback.onResult(attachment)
                            } else {
                                Log.e("SelectFileBehavior", "DEBUG: 文件类型不支持")
                                b.deliverEmpty()
                            }
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 5, 15 and 19 is treated as a photo pick. A null Uri means
                // nothing was chosen.
                val uri = result as Uri?
                val b = target as PhotoPickerBehavior
                if (uri != null) {
                    b.processImage(uri)
                } else {
                    b.deliverEmpty()
                }
            }
        }
    }

    override fun onClick(code: String?, context: Context?, jsonString: String?) {
        // An empty or null payload leaves json null, and malformed JSON yields an empty object.
        val json = try {
            if (!TextUtils.isEmpty(jsonString)) JSONObject(jsonString) else null
        } catch (exception: JSONException) {
            JSONObject()
        }
        when (code) {
            "700000" -> {
                Log.e("CustomXmlConfig", "点击了授权页默认返回按钮")
                val b = target as OneKeyLoginUi
                b.authHelper?.quitLoginPage()
                b.activity?.finish()
            }
            "700001" -> {
                Log.e("CustomXmlConfig", "点击了授权页默认切换其他登录方式")
            }
            "700002" -> {
                // Nothing happens when the box is already checked or when no account is logged in.
                if (json != null && json.optBoolean("isChecked")) {
                    return
                }
                if (!ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()) {
                    return
                }
                val b = target as OneKeyLoginUi
                // The checkbox is looked up from the grandparent of switchAccountView's container.
                val vg = b.switchAccountView?.parent as? ViewGroup
                val container = vg?.parent as? View
                val cb = OneKeyLoginUi.findCheckBox(container)
                if (cb?.isChecked == true) {
                    return
                }
                // The click toggles the box. The box state is then handled 100 ms later on the
                // main handler, after the click has been dispatched.
                cb?.performClick()
                MainThread.mainHandler.postDelayed(
                    { (target as OneKeyLoginUi).directAuthBoxState(container) },
                    100
                )
            }
            "700003" -> {
                // This branch and the next one dereference json with !!, so they expect a
                // non-empty payload.
                Log.e("CustomXmlConfig", "checkbox状态变为" + json!!.optBoolean("isChecked"))
            }
            "700004" -> {
                Log.e(
                    "CustomXmlConfig", "点击协议，name: " + json!!.optString("name") + ", url: " + json.optString("url")
                )
            }
            "700010" -> {
                Log.e("CustomXmlConfig", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制")
                val b = target as OneKeyLoginUi
                b.authHelper?.quitLoginPage()
                b.activity?.finish()
            }
            "700011" -> {
                Log.e("CustomXmlConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制")
                val b = target as OneKeyLoginUi
                // Unlike the on-screen back button, the physical back key reports a cancel instead
                // of finishing the activity.
                b.authHelper?.quitLoginPage()
                b.callback?.onCancel()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        return RNCWebChromeClient.a(target as RNCWebChromeClient, requestCode, permissions, grantResults)
    }

    override fun onSuccess(o: Any?) {
        CodeScannerPipeline.h(target as DispatchFunction, o)
    }

    override fun resolveCustomEventName(eventName: String): String {
        return (target as UIManager).resolveCustomDirectEventName(eventName)
    }

    override fun test(obj: Any?): Boolean {
        return ReactEditText.g(target as ReactEditText, obj as ReactUnderlineSpan)
    }
}
