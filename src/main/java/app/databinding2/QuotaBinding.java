/*
 * Holds typed references to the views of the nb_activity_quota_detail layout: a status bar spacer,
 * a banner with back button, label, icon and expiry text, and the container for quota rows.
 * inflate builds the view tree with its binding, and bind wraps a tree inflated elsewhere. Both go
 * through the library, which creates the subclass that fills these fields once. With no variables
 * in the layout, filling the rows and setting the texts fall to the owner.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The quota detail screen: banner and the quota rows.
 */
public abstract class QuotaBinding extends ViewDataBinding {
  @NonNull
  public final View statusBarSpacer;

  /**
   * The banner container. The back button, label, icon and expiry views are held as separate
   * fields.
   */
  @NonNull
  public final LinearLayout pcBanner;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView bannerMemberLabel;

  @NonNull
  public final ImageView pcBannerIcon;

  @NonNull
  public final TextView bannerExpiry;

  /**
   * Only the container is held. Any quota rows inside it must be added by the owner.
   */
  @NonNull
  public final LinearLayout quotaList;

  /**
   * A subclass must pass the views in this exact order. Same-typed arguments can be swapped
   * without a compile error.
   */
  protected QuotaBinding(Object _bindingComponent, View _root,
      View statusBarSpacer,
      LinearLayout pcBanner,
      ImageView btnBack,
      TextView bannerMemberLabel,
      ImageView pcBannerIcon,
      TextView bannerExpiry,
      LinearLayout quotaList) {
    // No observable fields are registered, so change callbacks never arrive.
    super(_bindingComponent, _root, 0);
    this.statusBarSpacer = statusBarSpacer;
    this.pcBanner = pcBanner;
    this.btnBack = btnBack;
    this.bannerMemberLabel = bannerMemberLabel;
    this.pcBannerIcon = pcBannerIcon;
    this.bannerExpiry = bannerExpiry;
    this.quotaList = quotaList;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // There are no layout variables, so any id is refused.
    return false;
  }

  @NonNull
  public static QuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_activity_quota_detail, attaching it to root only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<QuotaBinding>inflateInternal(inflater, R.layout.nb_activity_quota_detail, root, attachToRoot, component);
  }

  @NonNull
  public static QuotaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the root gets no container layout params and stays detached.
    return ViewDataBinding.<QuotaBinding>inflateInternal(inflater, R.layout.nb_activity_quota_detail, null, false, component);
  }

  public static QuotaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static QuotaBinding bind(@NonNull View view, @Nullable Object component) {
    // The library binds the existing view using this layout id, and the cast narrows the result to
    // this type.
    return (QuotaBinding) bind(component, view, R.layout.nb_activity_quota_detail);
  }
}
