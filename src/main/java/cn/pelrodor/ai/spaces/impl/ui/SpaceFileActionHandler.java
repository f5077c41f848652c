/*
 * Runs one of two actions on a space file item for the spaces page. The first action opens the
 * item's scholar file in the registered document viewer, passing its URL, type, name, content id,
 * a JSON description and the current space's session id. The second action handles the delete
 * dialog result. On confirm it checks the network, asks the view model to delete server content,
 * and removes items that never finished uploading from local state. On cancel it sends an
 * analytics event.
 */
package cn.pelrodor.ai.spaces.impl.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import cn.pelrodor.ai.account.impl.login.verifycode.BranchedCallback;
import cn.pelrodor.ai.application.FlowApplication;
import cn.pelrodor.ai.common.doc.DocType;
import cn.pelrodor.ai.common.util.ToastUtils;
import cn.pelrodor.ai.logging.TrackingEvent;
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo;
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean;
import cn.pelrodor.ai.spaces.impl.model.file.SpaceScholarFileBean;
import cn.pelrodor.ai.spaces.impl.model.file.SpaceScholarFileBeanKt;
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem;
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter.SpaceFileItem;
import cn.pelrodor.ai.spaces.impl.ui.util.SpaceToolKt;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import ui.webselection.DocumentHost;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.registry.ServiceRegistry;
import tracking.TrackingHelper;
import app.core.AppHolder;

/**
 * One Function1 with two roles, fixed by which constructor built it. The (fragment, item) order
 * gives variant 0, which opens the file. The (item, fragment) order gives variant 1, which handles
 * the delete dialog result.
 */
public final class SpaceFileActionHandler implements Function1 {
    /**
     * Set only by the constructors: 0 opens the file, 1 handles the delete result.
     */
    public final int variant;
    public final SpacesFragment fragment;
    /**
     * The item being opened or deleted; invoke reads its file bean, name and upload status.
     */
    public final SpaceFileItem uploadItem;

    public SpaceFileActionHandler(SpacesFragment spacesFragment, SpaceFileItem spaceFileItem) {
        this.variant = 0;
        this.fragment = spacesFragment;
        this.uploadItem = spaceFileItem;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        String str;
        SpacesFragment this$0 = this.fragment;
        SpaceFileItem uploadItem = this.uploadItem;
        // 0: open the scholar file, 1: handle the delete confirmation result
        switch (this.variant) {
            case 0:
                // May be null; the URL then becomes empty and the doc type is derived from null.
                SpaceScholarFileBean spaceScholarFileBean = (SpaceScholarFileBean) obj;
                int i10 = SpacesFragment.PANEL_HEIGHT;
                FragmentActivity activity = this$0.getActivity();
                // Without an attached activity nothing opens, and the call still returns Unit.
                if (activity != null) {
                    // Takes the first DocumentHost in the service registry to do the actual
                    // opening.
                    DocumentHost documentHost = ServiceRegistry.firstOf(DocumentHost.class);
                    String url = spaceScholarFileBean != null ? spaceScholarFileBean.getUrl() : null;
                    if (url == null) {
                        url = "";
                    }
                    DocType docType = SpaceScholarFileBeanKt.getDocType(spaceScholarFileBean);
                    String str2 = uploadItem.getFileName();
                    SpaceFileBean spaceFileBean = uploadItem.getFileBean();
                    String contentId = spaceFileBean != null ? spaceFileBean.getContentId() : null;
                    // A missing content id is passed as an empty string, like every other absent
                    // text value here.
                    String str3 = contentId != null ? contentId : "";
                    LiveData<SimpleSpaceInfo> currentSpace = this$0.getSharedViewModel().getCurrentSpace();
                    SimpleSpaceInfo currentInfo;
                    // Falls back to an empty space name if either the LiveData or its value is
                    // null.
                    String name = currentSpace != null && (currentInfo = currentSpace.getValue()) != null ? currentInfo.getName() : null;
                    String buildFileJson = SpaceToolKt.buildFileJson(uploadItem, name != null ? name : "");
                    SimpleSpaceInfo d10 = this$0.getSharedViewModel().getCurrentSpace().getValue();
                    if (d10 != null) {
                        str = d10.getSessionId();
                    } else {
                        str = null;
                    }
                    // The final argument is always an empty string.
                    documentHost.openDocument(activity, url, docType, str2, str3, buildFileJson, str == null ? "" : str, "");
                }
                return Unit.INSTANCE;
            default:
                // The dialog reports true for cancel and false for confirmed delete.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i11 = SpacesFragment.PANEL_HEIGHT;
                if (!booleanValue) {
                    // If the connectivity service cannot be obtained, the network check is skipped
                    // and deletion goes ahead.
                    Object systemService = ((FlowApplication) AppHolder.getInstance()).getSystemService("connectivity");
                    ConnectivityManager connectivityManager;
                    if (systemService instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) systemService;
                    } else {
                        connectivityManager = null;
                    }
                    if (connectivityManager != null) {
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        if (activeNetwork == null) {
                            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available);
                            return Unit.INSTANCE;
                        }
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        // A network counts only if it has Wi-Fi, cellular or Ethernet transport.
                        // For example, an active network with only Bluetooth transport shows the
                        // toast and returns before anything is deleted.
                        if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available);
                            return Unit.INSTANCE;
                        }
                    }
                    SpaceFileBean spaceFileBean2 = uploadItem.getFileBean();
                    // Server deletion is requested only for items that already have a non-empty
                    // content id. The callback receives both the item and the fragment.
                    if (spaceFileBean2 != null && spaceFileBean2.getContentId().length() > 0) {
                        this$0.getSharedViewModel().deleteFile(uploadItem, new BranchedCallback(uploadItem, 6, this$0));
                    }
                    // Items that never reached UPLOAD_SUCCESS are removed locally at once. An item
                    // with a content id but a failed status gets both the server delete and the
                    // local removal.
                    if (uploadItem.getStatus().getValue() != IUploadItem.Status.UPLOAD_SUCCESS) {
                        SpacesViewModel spacesViewModel = this$0.getSharedViewModel();
                        SimpleSpaceInfo d11 = this$0.getSharedViewModel().getCurrentSpace().getValue();
                        if (d11 != null) {
                            str = d11.getSpaceId();
                        } else {
                            str = null;
                        }
                        if (str == null) {
                            // A missing space id is passed to removeUploadItem as an empty string.
                            str = "";
                        }
                        spacesViewModel.removeUploadItem(str, uploadItem);
                        this$0.getSharedViewModel().removeItem(uploadItem);
                        // Refreshing after both removals keeps the page state in step with the
                        // shortened list.
                        this$0.refreshPageState();
                    }
                } else {
                    // The common tracking params are copied into a new map, so adding control-hit
                    // data cannot change the shared source.
                    LinkedHashMap params = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
                    UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(params, "spaces", "content_delete_cancel");
                    // Every param is copied onto the hit as a string property before it is sent.
                    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                        builder.setProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The argument order is the reverse of the open constructor, and that order alone selects
     * variant 1.
     */
    public SpaceFileActionHandler(SpaceFileItem spaceFileItem, SpacesFragment spacesFragment) {
        this.variant = 1;
        this.uploadItem = spaceFileItem;
        this.fragment = spacesFragment;
    }
}
