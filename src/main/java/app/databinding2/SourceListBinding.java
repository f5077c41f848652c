package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.f_2;
import androidx.databinding.n_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the sources list screen: an app bar with a briefing card, section headers, a
 * pending-import area, an empty-state text, and the list with its refresh layout.
 */
public abstract class SourceListBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Parameter order differs from both the field order and the assignment order below. Callers must
   * follow this signature, where sectionAllSources and sectionManage come before
   * pendingImportSection.
   */
  public SourceListBinding(final f_2 root_, final View root,
      final AppBarLayout appBar, final LinearLayout appBarContent,
      final ImageView briefingActionIcon, final LinearLayout briefingCard, final ImageView briefingIcon,
      final FrameLayout briefingIconContainer, final TextView briefingPill, final TextView briefingSubtitle,
      final TextView briefingTitle, final CoordinatorLayout coordinator,
      final LinearLayout sectionAllSources, final LinearLayout sectionManage,
      final LinearLayout pendingImportSection, final TextView emptyState,
      final TextView pendingImportList, final RecyclerView sourceList,
      final SwipeRefreshLayout sourceRefresh) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.appBar = appBar;
    this.appBarContent = appBarContent;
    this.briefingActionIcon = briefingActionIcon;
    this.briefingCard = briefingCard;
    this.briefingIcon = briefingIcon;
    this.briefingIconContainer = briefingIconContainer;
    this.briefingPill = briefingPill;
    this.briefingSubtitle = briefingSubtitle;
    this.briefingTitle = briefingTitle;
    this.coordinator = coordinator;
    this.emptyState = emptyState;
    this.pendingImportSection = pendingImportSection;
    this.pendingImportList = pendingImportList;
    this.sourceList = sourceList;
    // The parameter sourceRefresh is exposed as the field sourceRefresher.
    this.sourceRefresher = sourceRefresh;
    this.sectionAllSources = sectionAllSources;
    this.sectionManage = sectionManage;
  }

  public final AppBarLayout appBar;

  public final LinearLayout appBarContent;

  public final ImageView briefingActionIcon;

  public final LinearLayout briefingCard;

  public final ImageView briefingIcon;

  public final FrameLayout briefingIconContainer;

  public final TextView briefingPill;

  public final TextView briefingSubtitle;

  public final TextView briefingTitle;

  public final CoordinatorLayout coordinator;

  /**
   * emptyState and pendingImportList are TextView, while pendingImportSection is a LinearLayout.
   */
  public final TextView emptyState;

  public final LinearLayout pendingImportSection;

  public final TextView pendingImportList;

  public final RecyclerView sourceList;

  public final SwipeRefreshLayout sourceRefresher;

  public final LinearLayout sectionAllSources;

  public final LinearLayout sectionManage;
}
