package cn.pelrodor.ai.notebook.impl;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.e_2;
import androidx.databinding.f_2;
import androidx.databinding.n_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding2.ChatFragmentBindingImpl;
import app.databinding2.CreationsBindingImpl;
import app.databinding2.DetailSheetBindingImpl;
import app.databinding2.DocViewerBindingImpl;
import databinding.FragmentCreateHappyhorseBinding;
import databinding.FragmentCreateLongVideoReportBinding;
import databinding.FragmentCreatePodcastBinding;
import app.databinding2.InfographicBindingImpl;
import app.databinding2.MindmapBindingImpl;
import app.databinding2.NotebookBindingImpl;
import app.databinding2.PodcastBindingImpl;
import app.databinding2.QuizActivityBindingImpl;
import app.databinding2.QuotaBindingImpl;
import app.databinding2.SourceListBindingImpl;
import app.databinding2.SourcePickerBindingImpl;
import app.databinding2.VideoPlayerBindingImpl;

import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a layout resource id and its inflated root view into the binding object for the sixteen
 * layouts listed below. A layout id missing from LAYOUT_IDS gives null from both b and c.
 */
public class DataBinderMapperImpl extends androidx.databinding.e_2 {
    /**
     * These indices start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
     * b and c read 0 as "not one of these layouts". A new layout needs the next free number here,
     * a matching put below and a case in b.
     */
    private static final int LAYOUT_NBACTIVITYDOCUMENTPREVIEW = 1;
    private static final int LAYOUT_NBACTIVITYINFOGRAPHICVIEWER = 2;
    private static final int LAYOUT_NBACTIVITYMINDMAPVIEWER = 3;
    private static final int LAYOUT_NBACTIVITYPODCASTPLAYER = 4;
    private static final int LAYOUT_NBACTIVITYQUIZ = 5;
    private static final int LAYOUT_NBACTIVITYQUOTADETAIL = 6;
    private static final int LAYOUT_NBACTIVITYVIDEOPLAYER = 7;
    private static final int LAYOUT_NBFRAGMENTBRIEFINGDETAIL = 8;
    private static final int LAYOUT_NBFRAGMENTCHAT = 9;
    private static final int LAYOUT_NBFRAGMENTCREATEHAPPYHORSE = 10;
    private static final int LAYOUT_NBFRAGMENTCREATELONGVIDEOREPORT = 11;
    private static final int LAYOUT_NBFRAGMENTCREATEPODCAST = 12;
    private static final int LAYOUT_NBFRAGMENTCREATETRANSLATION = 13;
    private static final int LAYOUT_NBFRAGMENTNOTEBOOK = 14;
    private static final int LAYOUT_NBFRAGMENTSOURCES = 15;
    private static final int LAYOUT_NBFRAGMENTSTUDIO = 16;
    // Maps layout resource ids to the internal binding indices above
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(16);

    static {
        // The values are literals rather than the constants above, so each one must be kept equal
        // to its constant by hand. For example, nb_fragment_chat must stay 9 to reach the
        // LAYOUT_NBFRAGMENTCHAT case. The array was sized 16 for exactly these entries.
        LAYOUT_IDS.put(R.layout.nb_activity_document_preview, 1);
        LAYOUT_IDS.put(R.layout.nb_activity_infographic_viewer, 2);
        LAYOUT_IDS.put(R.layout.nb_activity_mindmap_viewer, 3);
        LAYOUT_IDS.put(R.layout.nb_activity_podcast_player, 4);
        LAYOUT_IDS.put(R.layout.nb_activity_quiz, 5);
        LAYOUT_IDS.put(R.layout.nb_activity_quota_detail, 6);
        LAYOUT_IDS.put(R.layout.nb_activity_video_player, 7);
        LAYOUT_IDS.put(R.layout.nb_fragment_briefing_detail, 8);
        LAYOUT_IDS.put(R.layout.nb_fragment_chat, 9);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_happyhorse, 10);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_long_video_report, 11);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_podcast, 12);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_translation, 13);
        LAYOUT_IDS.put(R.layout.nb_fragment_notebook, 14);
        LAYOUT_IDS.put(R.layout.nb_fragment_sources, 15);
        LAYOUT_IDS.put(R.layout.nb_fragment_studio, 16);
    }

    @Override
    public final List<e_2> a() {
        // Capacity 3 matches the three mappers added below, and the list keeps them in this order.
        ArrayList<e_2> result = new ArrayList<e_2>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        result.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final n_2 b(f_2 bindingComponent, View view, int layoutId) {
        // An id absent from LAYOUT_IDS comes back as 0, skips the whole block and reaches the
        // final return null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts. A null tag fails before any case is chosen,
            // so a view inflated without its layout tag always throws RuntimeException here.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_NBACTIVITYDOCUMENTPREVIEW: {
                    // Each case accepts only the exact string "layout/<layout name>_0". Any other
                    // tag, including one from a different layout, throws IllegalArgumentException
                    // with the received tag in the message.
                    if ("layout/nb_activity_document_preview_0".equals(tag)) {
                      // The count passed here is one more than the highest index read below: this
                      // layout reads bindings[0] to bindings[7], so the count is 8. Every case
                      // follows the same rule, for example quiz passes 27 for index 26 and the
                      // video player passes 31 for index 30. A view added at a higher index needs
                      // the count raised with it.
                      Object[] bindings = n_2.o(bindingComponent, view, 8, null, DocViewerBindingImpl.VIEWS_WITH_IDS);
                      // Each cast must match the view class in the layout, or a ClassCastException
                      // is thrown when the binding is built. Index order and constructor order
                      // differ: bindings[2] is passed first here and bindings[1] last.
                      ImageView tvBack = (ImageView) bindings[2];
                      FrameLayout tvDateTime = (FrameLayout) bindings[7];
                      TextView tvMoreMsg = (TextView) bindings[4];
                      TextView tvName = (TextView) bindings[6];
                      TextView tvSize = (TextView) bindings[5];
                      TextView tvTitle = (TextView) bindings[3];
                      View view_line_share = (View) bindings[1];
                      // Arguments must follow the constructor's parameter order exactly. Swapping
                      // two views of the same type would still compile but bind the wrong views.
                      // bindings[0], the root, is not passed.
                      DocViewerBindingImpl binding = new DocViewerBindingImpl(bindingComponent, view, tvBack, tvDateTime, tvMoreMsg, tvName, tvSize, tvTitle, view_line_share);
                      // 0xffffffffffffffffL is -1L, with all 64 bits set, so every flag starts
                      // dirty. The root cast that follows must match the layout's root class:
                      // LinearLayout here, ConstraintLayout for nb_fragment_chat,
                      // CoordinatorLayout for nb_fragment_studio. Clearing the root's tag removes
                      // the layout marker string once it has been checked.
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        // Every case that uses the index array calls u and then m in this order.
                        // Only nb_fragment_sources replaces u with a direct setTag.
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_document_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYINFOGRAPHICVIEWER: {
                    if ("layout/nb_activity_infographic_viewer_0".equals(tag)) {
                      Object[] bindings = n_2.o(bindingComponent, view, 7, null, InfographicBindingImpl.VIEWS_WITH_IDS);
                      ImageView btnBack = (ImageView) bindings[2];
                      FrameLayout btnFullscreen = (FrameLayout) bindings[5];
                      TextView chatMessage = (TextView) bindings[4];
                      TextView infographicTitle = (TextView) bindings[3];
                      ImageView infographicView = (ImageView) bindings[6];
                      View viewLineShare = (View) bindings[1];
                      InfographicBindingImpl binding = new InfographicBindingImpl(bindingComponent, view, btnBack, btnFullscreen, chatMessage, infographicTitle, infographicView, viewLineShare);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_infographic_viewer is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYMINDMAPVIEWER: {
                    if ("layout/nb_activity_mindmap_viewer_0".equals(tag)) {
                      Object[] bindings = n_2.o(bindingComponent, view, 6, null, MindmapBindingImpl.VIEWS_WITH_IDS);
                      ImageView btnBack = (ImageView) bindings[2];
                      TextView chatMessage = (TextView) bindings[4];
                      TextView mindmapTitle = (TextView) bindings[3];
                      WebView mindmapWebView = (WebView) bindings[5];
                      View viewLineShare = (View) bindings[1];
                      MindmapBindingImpl binding = new MindmapBindingImpl(bindingComponent, view, btnBack, chatMessage, mindmapTitle, mindmapWebView, viewLineShare);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_mindmap_viewer is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYPODCASTPLAYER: {
                    if ("layout/nb_activity_podcast_player_0".equals(tag)) {
                        // This case and the create and notebook cases below build their binding
                        // from the view alone. They use no index array, set no dirty flags and
                        // make no u or m call here.
                        return new PodcastBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_podcast_player is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYQUIZ: {
                    if ("layout/nb_activity_quiz_0".equals(tag)) {
                      // QuizActivityBindingImpl, VideoPlayerBindingImpl, DetailSheetBindingImpl,
                      // ChatFragmentBindingImpl and CreationsBindingImpl take their id map from
                      // viewIdMap, while the others use VIEWS_WITH_IDS.
                      Object[] bindings = n_2.o(bindingComponent, view, 27, null, QuizActivityBindingImpl.viewIdMap);
                      ImageView btnBack = (ImageView) bindings[2];
                      TextView btnCancel = (TextView) bindings[26];
                      TextView btnSave = (TextView) bindings[25];
                      LinearLayout completionStep = (LinearLayout) bindings[22];
                      TextView controlShowAnswers = (TextView) bindings[23];
                      LinearLayout controlsBar = (LinearLayout) bindings[11];
                      TextView currentCount = (TextView) bindings[13];
                      ImageView btnNext = (ImageView) bindings[12];
                      TextView btnPrevious = (TextView) bindings[14];
                      LinearLayout emptyState = (LinearLayout) bindings[10];
                      TextView controlClear = (TextView) bindings[7];
                      LinearLayout controlsBar2 = (LinearLayout) bindings[6];
                      TextView controlMastered = (TextView) bindings[8];
                      TextView controlSomewhat = (TextView) bindings[9];
                      LinearLayout questionStep = (LinearLayout) bindings[5];
                      TextView btnChoiceA = (TextView) bindings[4];
                      TextView btnChoiceB = (TextView) bindings[3];
                      TextView explanationText = (TextView) bindings[18];
                      LinearLayout loadingState = (LinearLayout) bindings[24];
                      ScrollView quizBody = (ScrollView) bindings[15];
                      TextView quizAnswer = (TextView) bindings[19];
                      TextView btnChoiceC = (TextView) bindings[16];
                      TextView btnChoiceD = (TextView) bindings[17];
                      TextView quizContent = (TextView) bindings[21];
                      TextView quizQuestion = (TextView) bindings[20];
                      View viewLineShare = (View) bindings[1];
                      // Twenty-six views are passed in an order unrelated to their indices, so
                      // check each position against the constructor before moving any line.
                      QuizActivityBindingImpl binding = new QuizActivityBindingImpl(bindingComponent, view, btnBack, btnCancel, btnSave, completionStep, controlShowAnswers, controlsBar, currentCount, btnNext, btnPrevious, emptyState, controlClear, controlsBar2, controlMastered, controlSomewhat, questionStep, btnChoiceA, btnChoiceB, explanationText, loadingState, quizBody, quizAnswer, btnChoiceC, btnChoiceD, quizContent, quizQuestion, viewLineShare);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_quiz is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYQUOTADETAIL: {
                    if ("layout/nb_activity_quota_detail_0".equals(tag)) {
                      Object[] bindings = n_2.o(bindingComponent, view, 7, null, QuotaBindingImpl.VIEWS_WITH_IDS);
                      TextView allocatedText = (TextView) bindings[5];
                      TextView ownRatio = (TextView) bindings[4];
                      ImageView btnBack = (ImageView) bindings[2];
                      LinearLayout llShared = (LinearLayout) bindings[3];
                      LinearLayout personalContent = (LinearLayout) bindings[6];
                      View viewLineShare = (View) bindings[1];
                      QuotaBindingImpl binding = new QuotaBindingImpl(bindingComponent, view, allocatedText, ownRatio, btnBack, personalContent, viewLineShare);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_quota_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_NBACTIVITYVIDEOPLAYER: {
                    if ("layout/nb_activity_video_player_0".equals(tag)) {
                      Object[] bindings = n_2.o(bindingComponent, view, 31, null, VideoPlayerBindingImpl.viewIdMap);
                      ImageView btnBack = (ImageView) bindings[3];
                      ImageView btnFullscreen = (ImageView) bindings[16];
                      ImageView btnPause = (ImageView) bindings[30];
                      ImageView btnPlay = (ImageView) bindings[28];
                      ImageView btnSeekBackward = (ImageView) bindings[6];
                      ImageView btnSeekForward = (ImageView) bindings[27];
                      ImageView btnSpeed = (ImageView) bindings[29];
                      LinearLayout chatLayout = (LinearLayout) bindings[25];
                      ImageView controlChat = (ImageView) bindings[12];
                      ImageView controlFullscreen = (ImageView) bindings[10];
                      FrameLayout controlLayout = (FrameLayout) bindings[2];
                      TextView currentDuration = (TextView) bindings[5];
                      TextView durationText = (TextView) bindings[4];
                      FrameLayout gestureLayout = (FrameLayout) bindings[24];
                      LinearLayout layoutButton = (LinearLayout) bindings[17];
                      View line = (View) bindings[23];
                      SeekBar miniProgressBar = (SeekBar) bindings[21];
                      TextView speedText = (TextView) bindings[26];
                      View viewLineShare = (View) bindings[1];
                      TextView videoSubtitleEn = (TextView) bindings[20];
                      TextView videoSubtitleEnShadow = (TextView) bindings[22];
                      TextView videoSubtitleZh = (TextView) bindings[19];
                      TextView videoSubtitleZhShadow = (TextView) bindings[18];
                      LinearLayout volumeBrightnessLayout = (LinearLayout) bindings[11];
                      FrameLayout videoContainer = (FrameLayout) bindings[8];
                      SeekBar videoProgressBar = (SeekBar) bindings[14];
                      SurfaceView videoSurface = (SurfaceView) bindings[9];
                      TextView videoTitle = (TextView) bindings[13];
                      TextView volumeBrightnessText = (TextView) bindings[15];
                      FrameLayout videoView = (FrameLayout) bindings[7];
                      // Thirty views are passed in constructor order, not index order. For
                      // example, btnPause is bindings[30] but the third argument.
                      VideoPlayerBindingImpl binding = new VideoPlayerBindingImpl(bindingComponent, view, btnBack, btnFullscreen, btnPause, btnPlay, btnSeekBackward, btnSeekForward, btnSpeed, chatLayout, controlChat, controlFullscreen, controlLayout, currentDuration, durationText, gestureLayout, layoutButton, line, miniProgressBar, speedText, viewLineShare, videoSubtitleEn, videoSubtitleEnShadow, videoSubtitleZh, videoSubtitleZhShadow, volumeBrightnessLayout, videoContainer, videoProgressBar, videoSurface, videoTitle, volumeBrightnessText, videoView);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_video_player is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTBRIEFINGDETAIL: {
                    if ("layout/nb_fragment_briefing_detail_0".equals(tag)) {
                      // This layout has no separator view at index 1: bindings[1] is the close
                      // button, and the six views run to index 6, so the count is 7.
                      Object[] bindings = n_2.o(bindingComponent, view, 7, null, DetailSheetBindingImpl.viewIdMap);
                      ImageView close = (ImageView) bindings[1];
                      TextView content = (TextView) bindings[6];
                      TextView generateTime = (TextView) bindings[3];
                      TextView title = (TextView) bindings[2];
                      FlexboxLayout recommendedQuestions = (FlexboxLayout) bindings[5];
                      LinearLayout toolbar = (LinearLayout) bindings[4];
                      DetailSheetBindingImpl binding = new DetailSheetBindingImpl(bindingComponent, view, close, content, generateTime, title, recommendedQuestions, toolbar);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_briefing_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTCHAT: {
                    if ("layout/nb_fragment_chat_0".equals(tag)) {
                      Object[] bindings = n_2.o(bindingComponent, view, 8, null, ChatFragmentBindingImpl.viewIdMap);
                      LinearLayout emptyState = (LinearLayout) bindings[3];
                      NotebookChatInputView inputView = (NotebookChatInputView) bindings[7];
                      LinearLayout loadingState = (LinearLayout) bindings[2];
                      LinearLayout quotaBar = (LinearLayout) bindings[4];
                      TextView tvQuotaHint = (TextView) bindings[5];
                      TextView tvQuotaLabel = (TextView) bindings[6];
                      FrameLayout webView = (FrameLayout) bindings[1];
                      ChatFragmentBindingImpl binding = new ChatFragmentBindingImpl(bindingComponent, view, emptyState, inputView, loadingState, quotaBar, tvQuotaHint, tvQuotaLabel, webView);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_chat is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTCREATEHAPPYHORSE: {
                    if ("layout/nb_fragment_create_happyhorse_0".equals(tag)) {
                        return new FragmentCreateHappyhorseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_happyhorse is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTCREATELONGVIDEOREPORT: {
                    if ("layout/nb_fragment_create_long_video_report_0".equals(tag)) {
                        return new FragmentCreateLongVideoReportBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_long_video_report is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTCREATEPODCAST: {
                    if ("layout/nb_fragment_create_podcast_0".equals(tag)) {
                        return new FragmentCreatePodcastBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_podcast is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTCREATETRANSLATION: {
                    if ("layout/nb_fragment_create_translation_0".equals(tag)) {
                        // The translation layout tag returns a SourcePickerBindingImpl, so the
                        // class and layout names do not match when tracing this binding.
                        return new SourcePickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_translation is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTNOTEBOOK: {
                    if ("layout/nb_fragment_notebook_0".equals(tag)) {
                        return new NotebookBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_notebook is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTSOURCES: {
                    if ("layout/nb_fragment_sources_0".equals(tag)) {
                      // Count 17 covers indices 0 to 16, and here index 0 is read as a child view
                      // too.
                      Object[] bindings = n_2.o(bindingComponent, view, 17, null, SourceListBindingImpl.VIEWS_WITH_IDS);
                      AppBarLayout appBar = (AppBarLayout) bindings[2];
                      LinearLayout batchBtn = (LinearLayout) bindings[3];
                      ImageView batchIcon = (ImageView) bindings[10];
                      LinearLayout expandBtn = (LinearLayout) bindings[4];
                      ImageView expandIcon = (ImageView) bindings[6];
                      FrameLayout expandLayout = (FrameLayout) bindings[5];
                      TextView expandText = (TextView) bindings[8];
                      TextView expandTitle = (TextView) bindings[9];
                      TextView expandTitle2 = (TextView) bindings[7];
                      CoordinatorLayout mainContent = (CoordinatorLayout) bindings[1];
                      LinearLayout ntbIndexBottomLayout = (LinearLayout) bindings[15];
                      LinearLayout ntbIndexLoadingLayout = (LinearLayout) bindings[14];
                      LinearLayout ntbIndexNodataLayout = (LinearLayout) bindings[13];
                      TextView ntbIndexRetryBtn = (TextView) bindings[11];
                      TextView ntbIndexTvBottom = (TextView) bindings[12];
                      RecyclerView rvNotebook = (RecyclerView) bindings[16];
                      // The root, bindings[0], is itself the SwipeRefreshLayout passed to the
                      // constructor, not just a view whose tag gets cleared.
                      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) bindings[0];
                      SourceListBindingImpl binding = new SourceListBindingImpl(bindingComponent, view, appBar, batchBtn, batchIcon, expandBtn, expandIcon, expandLayout, expandText, expandTitle, expandTitle2, mainContent, ntbIndexBottomLayout, ntbIndexLoadingLayout, ntbIndexNodataLayout, ntbIndexRetryBtn, ntbIndexTvBottom, rvNotebook, swipeRefresh);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        // Unlike the other index-array cases, this one clears the root tag through
                        // the binding's rootLayout field. It then stores the binding on the view
                        // under the dataBinding tag id itself, in place of calling u(view). m is
                        // still called last.
                        binding.rootLayout.setTag(null);
                        view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_sources is invalid. Received: " + tag);
                }
                case  LAYOUT_NBFRAGMENTSTUDIO: {
                    if ("layout/nb_fragment_studio_0".equals(tag)) {
                      // Count 11 covers indices 0 to 10, and bindings[0] is the CoordinatorLayout
                      // root cleared below.
                      Object[] bindings = n_2.o(bindingComponent, view, 11, null, CreationsBindingImpl.viewIdMap);
                      AppBarLayout appBar1 = (AppBarLayout) bindings[1];
                      LinearLayout featurePreviewList = (LinearLayout) bindings[2];
                      LinearLayout gridPodcasts = (LinearLayout) bindings[9];
                      LinearLayout gridPpts = (LinearLayout) bindings[5];
                      LinearLayout gridReports = (LinearLayout) bindings[3];
                      RecyclerView recyclerView = (RecyclerView) bindings[10];
                      TextView tvAllCreations = (TextView) bindings[8];
                      LinearLayout tvCreations = (LinearLayout) bindings[6];
                      TextView tvMoreFeatures = (TextView) bindings[4];
                      TextView tvQuotaManagement = (TextView) bindings[7];
                      CreationsBindingImpl binding = new CreationsBindingImpl(bindingComponent, view, appBar1, featurePreviewList, gridPodcasts, gridPpts, gridReports, recyclerView, tvAllCreations, tvCreations, tvMoreFeatures, tvQuotaManagement);
                      binding.dirtyFlags = 0xffffffffffffffffL;
                        ((CoordinatorLayout) bindings[0]).setTag(null);
                        binding.u(view);
                        binding.m();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_studio is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from LAYOUT_IDS. Every known id either returns a binding or
        // throws, since all sixteen indices have a case.
        return null;
    }

    @Override
    public final n_2 c(f_2 bindingComponent, View[] views, int layoutId) {
        // An empty view array returns null before any lookup, so views[0] below is never read out
        // of bounds.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout, only the first view's tag is checked, and a null tag throws. No
            // case follows.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw returns null, so no binding is ever built from a view
        // array for these layouts.
        return null;
    }
}
