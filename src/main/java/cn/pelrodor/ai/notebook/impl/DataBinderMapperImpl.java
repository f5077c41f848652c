/*
 * Maps notebook layouts to their binding classes in two steps. LAYOUT_IDS turns a layout resource
 * id into a local index from 1 to 16, and then the switch in getDataBinder checks the root view's
 * tag against the exact string for that layout before building the binding. getLayoutId works the
 * other way, from a tag string to a resource id through InnerLayoutIdLookup. Layouts unknown here
 * give null or 0, and collectDependencies names the base adapters mapper as a further source. The
 * index constants, both tables and the switch must list the same sixteen layouts and tag strings.
 */
package cn.pelrodor.ai.notebook.impl;

import android.util.SparseIntArray;
import android.view.View;


import app.databinding2.ChatFragmentBindingImpl;
import app.databinding2.CreationsBindingImpl;
import app.databinding2.DetailSheetBindingImpl;
import app.databinding2.DocViewerBindingImpl;
import app.databinding2.InfographicBindingImpl;
import app.databinding2.MindmapBindingImpl;
import app.databinding2.NotebookBindingImpl;
import app.databinding2.PodcastBindingImpl;
import app.databinding2.QuizActivityBindingImpl;
import app.databinding2.QuotaBindingImpl;
import app.databinding2.SourceListBindingImpl;
import app.databinding2.SourcePickerBindingImpl;
import app.databinding2.VideoPlayerBindingImpl;



import java.util.ArrayList;
import java.util.List;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding2.NoteEditorBindingImpl;
import app.databinding2.FragmentCreateLongVideoReportBindingImpl;
import app.databinding2.FragmentCreatePodcastBindingImpl;
import java.util.HashMap;

/**
 * Turns a layout resource id and its inflated root view into the binding object for the notebook
 * layouts listed below. A layout id missing from LAYOUT_IDS gives null from both getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * These indices start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as "not one of these layouts". A new layout needs the next free number
     * here, a matching put below and a case in getDataBinder.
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
    /**
     * 16 is the highest index. The capacity 16 passed to LAYOUT_IDS and sKeys is only a starting
     * size, so adding a layout needs no change there.
     */
    private static final int LAYOUT_NBFRAGMENTSTUDIO = 16;

    // Maps layout resource ids to the internal binding indices above
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(16);

    static {
        // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of
        // these puts does not matter. Putting the same resource id twice keeps only the last
        // index.
        LAYOUT_IDS.put(R.layout.nb_activity_document_preview, LAYOUT_NBACTIVITYDOCUMENTPREVIEW);
        LAYOUT_IDS.put(R.layout.nb_activity_infographic_viewer, LAYOUT_NBACTIVITYINFOGRAPHICVIEWER);
        LAYOUT_IDS.put(R.layout.nb_activity_mindmap_viewer, LAYOUT_NBACTIVITYMINDMAPVIEWER);
        LAYOUT_IDS.put(R.layout.nb_activity_podcast_player, LAYOUT_NBACTIVITYPODCASTPLAYER);
        LAYOUT_IDS.put(R.layout.nb_activity_quiz, LAYOUT_NBACTIVITYQUIZ);
        LAYOUT_IDS.put(R.layout.nb_activity_quota_detail, LAYOUT_NBACTIVITYQUOTADETAIL);
        LAYOUT_IDS.put(R.layout.nb_activity_video_player, LAYOUT_NBACTIVITYVIDEOPLAYER);
        LAYOUT_IDS.put(R.layout.nb_fragment_briefing_detail, LAYOUT_NBFRAGMENTBRIEFINGDETAIL);
        LAYOUT_IDS.put(R.layout.nb_fragment_chat, LAYOUT_NBFRAGMENTCHAT);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_happyhorse, LAYOUT_NBFRAGMENTCREATEHAPPYHORSE);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_long_video_report, LAYOUT_NBFRAGMENTCREATELONGVIDEOREPORT);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_podcast, LAYOUT_NBFRAGMENTCREATEPODCAST);
        LAYOUT_IDS.put(R.layout.nb_fragment_create_translation, LAYOUT_NBFRAGMENTCREATETRANSLATION);
        LAYOUT_IDS.put(R.layout.nb_fragment_notebook, LAYOUT_NBFRAGMENTNOTEBOOK);
        LAYOUT_IDS.put(R.layout.nb_fragment_sources, LAYOUT_NBFRAGMENTSOURCES);
        LAYOUT_IDS.put(R.layout.nb_fragment_studio, LAYOUT_NBFRAGMENTSTUDIO);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The one dependency is the library's base adapters mapper. The data binding runtime also
        // asks collected dependencies, so the layouts and BR ids that mapper knows stay resolvable
        // alongside the sixteen here.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.nb_fragment_sources gives 15, so the switch goes to
        // LAYOUT_NBFRAGMENTSOURCES and, if the tag is "layout/nb_fragment_sources_0", builds
        // SourceListBindingImpl. An id not in the table gives 0 and falls through to null, leaving
        // it for another mapper.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for known layouts. A view inflated without its layout tag
            // throws here.
            final Object tag = view.getTag();
            // A missing tag throws a plain RuntimeException, unlike a wrong tag, which throws
            // IllegalArgumentException from its case below.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each of the sixteen indices has a case, and every case either returns a binding or
            // throws, so only unknown layouts reach the final return.
            switch (localizedLayoutId) {
                case LAYOUT_NBACTIVITYDOCUMENTPREVIEW: {
                    // The literal is the receiver of equals, so any tag object can be compared. A
                    // tag that is not this exact String, such as another layout's tag or a
                    // non-String object, falls to the IllegalArgumentException, whose message
                    // shows the tag received.
                    if ("layout/nb_activity_document_preview_0".equals(tag)) {
                        return new DocViewerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_document_preview is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYINFOGRAPHICVIEWER: {
                    if ("layout/nb_activity_infographic_viewer_0".equals(tag)) {
                        return new InfographicBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_infographic_viewer is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYMINDMAPVIEWER: {
                    if ("layout/nb_activity_mindmap_viewer_0".equals(tag)) {
                        return new MindmapBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_mindmap_viewer is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYPODCASTPLAYER: {
                    if ("layout/nb_activity_podcast_player_0".equals(tag)) {
                        return new PodcastBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_podcast_player is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYQUIZ: {
                    if ("layout/nb_activity_quiz_0".equals(tag)) {
                        return new QuizActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_quiz is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYQUOTADETAIL: {
                    if ("layout/nb_activity_quota_detail_0".equals(tag)) {
                        return new QuotaBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_quota_detail is invalid. Received: " + tag);
                }
                case LAYOUT_NBACTIVITYVIDEOPLAYER: {
                    if ("layout/nb_activity_video_player_0".equals(tag)) {
                        return new VideoPlayerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_activity_video_player is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTBRIEFINGDETAIL: {
                    if ("layout/nb_fragment_briefing_detail_0".equals(tag)) {
                        return new DetailSheetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_briefing_detail is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTCHAT: {
                    if ("layout/nb_fragment_chat_0".equals(tag)) {
                        return new ChatFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_chat is invalid. Received: " + tag);
                }
                // Which binding class a layout gets is fixed only by this switch, not by matching
                // names. Renaming a layout or a binding class means changing this case, its
                // LAYOUT_IDS entry and its sKeys entry together.
                case LAYOUT_NBFRAGMENTCREATEHAPPYHORSE: {
                    if ("layout/nb_fragment_create_happyhorse_0".equals(tag)) {
                        return new NoteEditorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_happyhorse is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTCREATELONGVIDEOREPORT: {
                    if ("layout/nb_fragment_create_long_video_report_0".equals(tag)) {
                        return new FragmentCreateLongVideoReportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_long_video_report is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTCREATEPODCAST: {
                    if ("layout/nb_fragment_create_podcast_0".equals(tag)) {
                        return new FragmentCreatePodcastBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_podcast is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTCREATETRANSLATION: {
                    if ("layout/nb_fragment_create_translation_0".equals(tag)) {
                        return new SourcePickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_create_translation is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTNOTEBOOK: {
                    if ("layout/nb_fragment_notebook_0".equals(tag)) {
                        return new NotebookBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_notebook is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTSOURCES: {
                    if ("layout/nb_fragment_sources_0".equals(tag)) {
                        return new SourceListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_sources is invalid. Received: " + tag);
                }
                case LAYOUT_NBFRAGMENTSTUDIO: {
                    if ("layout/nb_fragment_studio_0".equals(tag)) {
                        return new CreationsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for nb_fragment_studio is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // None of these layouts has a merge root, so no binding is built from a view array.
        if (views == null || views.length == 0) {
            // A null or empty array returns before any lookup, which also keeps views[0] below in
            // range.
            return null;
        }
        // This is the same index lookup as in the single-view method, so unknown layouts skip the
        // tag check entirely.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // This method therefore yields null for every layoutId and array, or throws for a known
        // layout whose first view has no tag.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The null check returns 0 before sKeys is touched, so a null tag never causes
        // InnerLayoutIdLookup to be loaded.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // 0 stands for an unknown tag. "layout/nb_fragment_chat_0" gives
        // R.layout.nb_fragment_chat, while a tag spelled any other way, even with another numeric
        // suffix, misses the map.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // This mapper gives no BR id a name, so every localId gets null.
        return null;
    }

    /**
     * Because sKeys sits in a nested class, the table is built only when that class is first used,
     * on the first getLayoutId call with a non-null tag, under the Java rules for class
     * initialization.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same strings the switch in getDataBinder accepts, and values are the
         * resource ids keyed in LAYOUT_IDS. A resource id from getLayoutId(tag) therefore leads
         * getDataBinder to the case that accepts that tag.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

        static {
            // A key misspelled here makes getLayoutId return 0 for that tag, even though
            // getDataBinder still accepts it, since the two copies of each string are not checked
            // against each other.
            sKeys.put("layout/nb_activity_document_preview_0", R.layout.nb_activity_document_preview);
            sKeys.put("layout/nb_activity_infographic_viewer_0", R.layout.nb_activity_infographic_viewer);
            sKeys.put("layout/nb_activity_mindmap_viewer_0", R.layout.nb_activity_mindmap_viewer);
            sKeys.put("layout/nb_activity_podcast_player_0", R.layout.nb_activity_podcast_player);
            sKeys.put("layout/nb_activity_quiz_0", R.layout.nb_activity_quiz);
            sKeys.put("layout/nb_activity_quota_detail_0", R.layout.nb_activity_quota_detail);
            sKeys.put("layout/nb_activity_video_player_0", R.layout.nb_activity_video_player);
            sKeys.put("layout/nb_fragment_briefing_detail_0", R.layout.nb_fragment_briefing_detail);
            sKeys.put("layout/nb_fragment_chat_0", R.layout.nb_fragment_chat);
            sKeys.put("layout/nb_fragment_create_happyhorse_0", R.layout.nb_fragment_create_happyhorse);
            sKeys.put("layout/nb_fragment_create_long_video_report_0", R.layout.nb_fragment_create_long_video_report);
            sKeys.put("layout/nb_fragment_create_podcast_0", R.layout.nb_fragment_create_podcast);
            sKeys.put("layout/nb_fragment_create_translation_0", R.layout.nb_fragment_create_translation);
            sKeys.put("layout/nb_fragment_notebook_0", R.layout.nb_fragment_notebook);
            sKeys.put("layout/nb_fragment_sources_0", R.layout.nb_fragment_sources);
            // As with LAYOUT_IDS, a repeated key keeps only its last value.
            sKeys.put("layout/nb_fragment_studio_0", R.layout.nb_fragment_studio);
        }
    }
}
