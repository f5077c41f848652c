/*
 * Routes several unrelated callbacks to a target object fixed at construction: list load-more,
 * activity results and clicks on a one-key login page. Only onActivityResult looks at kind, and
 * each kind casts both target and result to the types that branch expects, so a mismatched pairing
 * fails with ClassCastException. onLoadMore always treats target as a HistoryView and onClick
 * always as a OneKeyLoginUi. The login and file-picking branches hand their outcome back through
 * the target's callbacks or deliverEmpty and keep no state of their own.
 */
package androidx.camera.core.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginUi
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
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import app.registry.ServiceRegistry
import app.event.LoginStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import app.mime.DocumentTypes
import app.mime.OfficeOrCsvType
import app.mime.TextOrDocxType
import app.home.mode.ModeManager
import app.attachment.picker.PhotoPickerBehavior
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import account.LoginController
import org.json.JSONException
import org.json.JSONObject

// One class for many small callbacks; kind selects which one an instance stands for.
class MultiCallback(val target: Any, val kind: Int) :
    AuthUIControlClickListener,
    ActivityResultCallback<Any?>,
    OnLoadMoreListener {

    override fun onLoadMore(layout: RefreshLayout) {
        // Only touches HistoryView's static field; the value is not used.
        val i = HistoryView.DEFAULT_ITEM_INDEX
        // The view model may be null; in that case the load-more request is dropped without
        // calling anything.
        val hVM = (target as HistoryView).historyViewModel
        if (hVM != null) {
            hVM.loadMoreIfNeeded()
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            5 -> {
                (target as UserProfileFragment).run {
                    val userProfileData = (result as UserProfileBean?)
                    // A profile result is only published while the shared login state is exactly
                    // true. A false or null state replaces the profile with a UserProfileBean
                    // built from empty strings, so the result is discarded.
                    if (getSharedViewModel().loginState.value == true) {
                        getSharedViewModel().profile.postOrSetValue(userProfileData)
                    } else {
                        getSharedViewModel().profile.postOrSetValue(UserProfileBean("", ""))
                    }
                }
            }
            15 -> {
                val params = result as LoginResultParams<*>
                val actionId = params.actionId
                val b = target as LoginController
                // A successful result for action 6 posts a login-changed event and passes the data
                // to loginCallback. The data becomes null if it is not LoginData. Both callbacks
                // are then cleared so they fire once.
                if (actionId == 6 && params.success) {
                    EventBus.getDefault().post(LoginStatusChangedEvent(true))
                    b.loginCallback?.invoke(params.data as? LoginData)
                    b.loginCallback = null
                    b.errorCallback = null
                } else if (params.code == 101) {
                    b.errorCallback?.invoke(params.code)
                    b.loginCallback = null
                    b.errorCallback = null
                }
                // This runs after either branch, so loginCallback is cleared whatever the outcome.
                b.loginCallback = null
            }
            19 -> {
                val uri = result as Uri?
                val fileInfo = uri?.let { getFileInfo(it) }
                val b = target as app.attachment.picker.FilePicker
                // A null Uri and a Uri whose file info cannot be read both end in deliverEmpty.
                if (fileInfo == null) {
                    Log.e("SelectFileBehavior", "DEBUG: 无法获取文件信息")
                    b.deliverEmpty()
                } else {
                    if (fileInfo.fileSize <= 0) {
                        Log.e("SelectFileBehavior", "DEBUG: 文件大小出错")
                        b.deliverEmpty()
                    } else {
                        // The limits come from the current mode's upload config, with fallbacks of
                        // 20 MB overall, 200 KB for the text group and 50 KB for the office/CSV
                        // group.
                        val maxFileSize = ModeManager.findMode(ModeManager).uploadConfig?.maxFileSize ?: (20L * 1024 * 1024)
                        val maxTxtMd = ModeManager.findMode(ModeManager).uploadConfig?.maxTxtFileSize ?: (200L * 1024)
                        val maxXlsxCsv = ModeManager.findMode(ModeManager).uploadConfig?.maxXlsxFileSize ?: (50L * 1024)
                        val txtOrMdFormat = TextOrDocxType(1)
                        val officeOrCsvFormat = OfficeOrCsvType(1)
                        // Limits of 1024 KB or more are shown in whole MB, and smaller ones in KB.
                        // For example, 204800 bytes gives 200, which is below 1024, so the label
                        // is "200KB". 20971520 bytes gives 20480, so the label is "20MB".
                        val sizeString2 = if (maxTxtMd / 1024L >= 1024L) { "${maxTxtMd / 1024 / 1024}MB" } else { "${maxTxtMd / 1024}KB" }
                        val sizeString3 = if (maxXlsxCsv / 1024L >= 1024L) { "${maxXlsxCsv / 1024 / 1024}MB" } else { "${maxXlsxCsv / 1024}KB" }
                        var maxSizeString = if (maxFileSize / 1024L >= 1024L) { "${maxFileSize / 1024 / 1024}MB" } else { "${maxFileSize / 1024}KB" }
                        // One message is built up front and used for every size failure below. The
                        // template for the named mode code also takes the office/CSV limit.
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
                        // The file type is lowercased and matched against both the MIME types and
                        // the extensions of each group. The group limits are checked first and
                        // return early, before the overall limit.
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
                        // A file that passes its group limit must still fit within the overall
                        // limit.
                        if (fileInfo.fileSize > maxFileSize) {
                            Log.e("SelectFileBehavior", "DEBUG: 文件太大了")
                            ToastUtils.showToastText(maxFileSizeError)
                            b.deliverEmpty()
                        } else {
                            // The accepted set starts with the picker's raw entries. Each entry
                            // then has its dots removed, and any document type whose extensions
                            // include it adds its MIME types. For example, ".pdf" is looked up as
                            // "pdf". This lets a MIME-type fileType match an accepted type given
                            // as an extension.
                            var acceptedTypesAll = mutableSetOf<String>()
                            acceptedTypesAll.addAll(b.acceptedTypes)
                            for (indexOfDocumentType in b.acceptedTypes) {
                                val founDocType = DocumentTypes.documentTypes.find { it.extensions.contains(indexOfDocumentType.replace(".", "")) }
                                if (founDocType != null) {
                                    acceptedTypesAll.addAll(founDocType.mimeTypes)
                                }
                            }
                            // This comparison uses fileType as it is, without lowercasing.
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
                // Every other kind is treated as an image pick. A non-null Uri goes to
                // processImage, and a null one gives an empty result.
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
        // Empty or null JSON gives null, while unparseable JSON gives an empty object. Later
        // branches therefore tell "no payload" apart from "bad payload".
        val json = try {
            if (!TextUtils.isEmpty(jsonString)) JSONObject(jsonString) else null
        } catch (exception: JSONException) {
            JSONObject()
        }
        when (code) {
            "700000" -> {
                Log.e("CustomXmlConfig", "点击了授权页默认返回按钮")
                val b = target as OneKeyLoginUi
                // Quits the login page through the helper, then finishes the hosting activity.
                // Either step is skipped if its reference is null.
                b.helper?.quitLoginPage()
                b.activity?.finish()
            }
            "700001" -> {
                Log.e("CustomXmlConfig", "点击了授权页默认切换其他登录方式")
            }
            "700002" -> {
                // Nothing happens if the payload already reports the box as checked, or if no user
                // is logged in.
                if (json != null && json.optBoolean("isChecked")) {
                    return
                }
                if (!ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()) {
                    return
                }
                val b = target as OneKeyLoginUi
                // The checkbox is found in the grandparent of switchAccountView's parent chain. If
                // any link is missing, container is null and the search gets null.
                val vg = b.switchAccountView?.parent as? ViewGroup
                val container = vg?.parent as? View
                val cb = OneKeyLoginUi.findCheckBox(container)
                if (cb?.isChecked == true) {
                    return
                }
                // Ticks the box through a click, then re-checks its state 100 ms later on the main
                // thread, once the click has been handled.
                cb?.performClick()
                MainThread.mainHandler.postDelayed(
                    { (target as OneKeyLoginUi).directAuthBoxState(container) },
                    100
                )
            }
            "700003" -> {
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
                b.helper?.quitLoginPage()
                b.activity?.finish()
            }
            "700011" -> {
                Log.e("CustomXmlConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制")
                val b = target as OneKeyLoginUi
                b.helper?.quitLoginPage()
                // Unlike the other back path, this one reports cancellation through the UI's
                // callback instead of finishing the activity.
                b.callback?.onCancel()
            }
        }
    }
}

/** ModeManager.findMode as the branch for kind 19 calls it (the mode in use). */
private fun ModeManager.findMode(manager: ModeManager) = manager.findMode()
