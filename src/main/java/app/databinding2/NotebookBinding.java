package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the notebook screen: header controls, a ViewPager2, and three tabs, each made of a
 * container, an icon and a label.
 */
public abstract class NotebookBinding extends n_2 {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Parameters are positional, with six ImageView, five TextView and four LinearLayout. A
   * reordered argument in the subclass call would compile and bind the wrong view.
   */
  public NotebookBinding(final f_2 root_, final View root,
      final ImageView nbHeaderBack, final ImageView nbHeaderMore,
      final TextView nbHeaderSaveToMine, final ImageView nbHeaderShare, final TextView nbHeaderTitle,
      final FrameLayout plusPill, final LinearLayout subTabBar, final LinearLayout tabChat,
      final ImageView tabChatIcon, final TextView tabChatLabel, final LinearLayout tabSources,
      final ImageView tabSourcesIcon, final TextView tabSourcesLabel, final LinearLayout tabStudio,
      final ImageView tabStudioIcon, final TextView tabStudioLabel, final ViewPager2 viewPager) {
    // 0 equals LOCAL_FIELD_COUNT.
    super(root_, root, 0);
    this.nbHeaderBack = nbHeaderBack;
    this.nbHeaderMore = nbHeaderMore;
    this.nbHeaderSaveToMine = nbHeaderSaveToMine;
    this.nbHeaderShare = nbHeaderShare;
    this.nbHeaderTitle = nbHeaderTitle;
    this.plusPill = plusPill;
    this.subTabBar = subTabBar;
    this.tabChat = tabChat;
    this.tabChatIcon = tabChatIcon;
    this.tabChatLabel = tabChatLabel;
    this.tabSources = tabSources;
    this.tabSourcesIcon = tabSourcesIcon;
    this.tabSourcesLabel = tabSourcesLabel;
    this.tabStudio = tabStudio;
    this.tabStudioIcon = tabStudioIcon;
    this.tabStudioLabel = tabStudioLabel;
    this.viewPager = viewPager;
  }

  public final ImageView nbHeaderBack;

  public final ImageView nbHeaderMore;

  public final TextView nbHeaderSaveToMine;

  public final ImageView nbHeaderShare;

  public final TextView nbHeaderTitle;

  /**
   * plusPill is a FrameLayout. The icon inside it has a slot in the Impl but no field here.
   */
  public final FrameLayout plusPill;

  public final LinearLayout subTabBar;

  public final LinearLayout tabChat;

  public final ImageView tabChatIcon;

  public final TextView tabChatLabel;

  public final LinearLayout tabSources;

  public final ImageView tabSourcesIcon;

  public final TextView tabSourcesLabel;

  public final LinearLayout tabStudio;

  public final ImageView tabStudioIcon;

  public final TextView tabStudioLabel;

  public final ViewPager2 viewPager;
}
