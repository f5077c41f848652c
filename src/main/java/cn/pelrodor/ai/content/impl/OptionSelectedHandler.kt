/*
 * Callback run with the option the user picked. For ACTION_CONTENT_OPERATION it compares the
 * option's title with the localized redraw, delete and share strings. For any other action it
 * forwards an option list to DualOptionView.showOptions. Redraw and delete record the item on the
 * list fragment and show a confirm dialog in its child fragment manager, while share opens the
 * bean's report link through DocumentHost. The constructor slots change meaning by action;
 * fragment, for example, is a MyContentListFragment in one case and a DualOptionView in the other.
 */
package cn.pelrodor.ai.content.impl

import android.view.View
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.ui.widget.ConfirmBottomDialog
import app.ui.widget.DualOptionView
import app.ui.widget.OptionIconModel
import app.ui.widget.OptionPickerLayout
import functions.Callback1
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.api.bean.MyContentBean
import cn.pelrodor.ai.home.impl.ui.TitleStatusUpdater
import java.util.concurrent.CopyOnWriteArrayList
import ui.webselection.DocumentHost
import web.bridge.WebNavigator

class OptionSelectedHandler(
    val fragment: Any?,
    val param1: Any?,
    val context: Any?,
    val params: Any?,
    val param4: Any?,
    val action:Int
) : Callback1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when(action){
            ACTION_CONTENT_OPERATION ->{
                // Titles are compared with freshly formatted strings, so the option models must be
                // built with the same strings, as ContentActionClickListener's menu does. A null
                // param gives a null title that matches nothing, but the picker is still dismissed
                // at the end.
                val title = (param as OptionIconModel?)?.title
                val listFragment = fragment as MyContentListFragment
                val item = param1 as ContentAdapter.ContentItem
                if(title == AppUtils.getStringFormatted(R.string.redraw)){
                    val confirmContent = AppUtils.getStringFormatted(R.string.redraw_tip_content)
                    val confirmTitle = AppUtils.getStringFormatted(R.string.redraw)
                    // Both confirm paths store the item on the fragment before showing the dialog,
                    // whose confirm label is the same string as its title.
                    listFragment.selectedItem = item
                    ConfirmBottomDialog.ConfirmBottomDialogFactory.newInstance(confirmTitle, confirmContent, confirmTitle)
                        .showInChildFragment(listFragment,
                            "CommonBottomDialog")

                }else if(title == AppUtils.getStringFormatted(R.string.delete)){
                    val confirmContent = AppUtils.getStringFormatted(R.string.delete_tip_content)
                    val confirmTitle = AppUtils.getStringFormatted(R.string.delete)
                    listFragment.selectedItem = item
                    ConfirmBottomDialog.ConfirmBottomDialogFactory.newInstance(confirmTitle, confirmContent, confirmTitle).showInChildFragment(listFragment, "CommonBottomDialog")


                }else if(title == AppUtils.getStringFormatted(R.string.share)){
                    (context as? BaseActivity)?.let {
                        // Share works only when context is a BaseActivity and is otherwise
                        // ignored. It passes dialogCopy as true and both dialogSpaceDownload and
                        // dialogSave as false.
                        ServiceRegistry.firstOf(DocumentHost::class.java).openLink(
                            it, android.support.v4.media.StringMapHelpers.concatTwo(
                                ServiceRegistry.firstOf(WebNavigator::class.java).getUserId(),
                                (param4 as MyContentBean).contentBeanReportUrl
                            ),
                            bundleOf(
                                "dialogCopy" to true,
                                "dialogSpaceDownload" to false,
                                "dialogSave" to false
                            ),
                            ""
                        )
                    }
                }
                (params as OptionPickerLayout).dismiss()

            }
            else ->{
                // param must be a non-null CopyOnWriteArrayList of OptionModel, and null fails at
                // the !! below. The same list instance is handed over unchanged.
                val list = param as CopyOnWriteArrayList<*>?
                @Suppress("UNCHECKED_CAST")
                (fragment as DualOptionView).showOptions(
                    list!! as MutableList<DualOptionView.OptionModel>,
                    param1 as View?,
                    context as String?,
                    params as String?,
                    param4 as TitleStatusUpdater?
                )
            }
        }
        // Unit is returned in every case.
        return Unit
    }
    companion object{
        const val ACTION_CONTENT_OPERATION = 0
    }
}
