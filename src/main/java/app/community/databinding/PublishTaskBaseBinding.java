/*
 * Holds the handles for the publish task screen: a cover image, an add image, a media list and a
 * content input. It also holds the view model and fragment variables. Subclasses implement both
 * setters and decide how the variables fill the views, and bind attaches to a view inflated from
 * the publish task layout.
 */
package app.community.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment;
import cn.pelrodor.ai.community.impl.viewmodel.CommunityPublishTaskViewModel;

public abstract class PublishTaskBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final ImageView coverImage;
    public final ImageView addImage;
    public final RecyclerView mediaList;
    public final EditText contentEt;
    public CommunityPublishTaskViewModel viewModel;
    public CommunityPublishTaskFragment fragment;

    public PublishTaskBaseBinding(DataBindingComponent component, View root, ImageView coverImage, ImageView addImage, RecyclerView mediaList, EditText contentEt) {
        // Reserves two local observable-field slots for subclasses to track; the four view handles
        // are stored as given.
        super(component, root, 2);
        this.coverImage = coverImage;
        this.addImage = addImage;
        this.mediaList = mediaList;
        this.contentEt = contentEt;
    }

    public abstract void setViewModel(CommunityPublishTaskViewModel viewModel);

    public abstract void setFragment(CommunityPublishTaskFragment fragment);

    /**
     * Binds a view that is already inflated against community_publish_task_fragment and casts the
     * result, which throws ClassCastException for another binding type.
     */
    public static PublishTaskBaseBinding bind(View view) {
        return (PublishTaskBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_publish_task_fragment);
    }
}
