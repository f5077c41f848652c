/*
 * Declares typed fields for the fifteen views of the podcast layout (source picker, five duration
 * options, three dialogue options, voice picker, query input and submit button) and the static
 * ways to obtain its data binding. inflate overloads route to inflateInternal for
 * nb_fragment_create_podcast and bind overloads to ViewDataBinding.bind; overloads that omit the
 * component use DataBindingUtil's default one. The concrete object comes from the data-binding
 * mapper and is returned typed as this class.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The podcast form.
 */
public abstract class FragmentCreatePodcastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout sourceSelector;

  @NonNull
  public final TextView sourceCountText;

  @NonNull
  public final TextView durationOption1;

  @NonNull
  public final TextView durationOption2;

  @NonNull
  public final TextView durationOption3;

  @NonNull
  public final TextView durationOption4;

  @NonNull
  public final TextView durationOption5;

  @NonNull
  public final TextView dialogueOption1;

  @NonNull
  public final TextView dialogueOption2;

  @NonNull
  public final TextView dialogueOption3;

  @NonNull
  public final LinearLayout voiceSelector;

  @NonNull
  public final TextView voiceSummaryText;

  @NonNull
  public final EditText queryInput;

  @NonNull
  public final TextView submitButton;

  protected FragmentCreatePodcastBinding(Object _bindingComponent, View _root,
      ImageView backButton,
      LinearLayout sourceSelector,
      TextView sourceCountText,
      TextView durationOption1,
      TextView durationOption2,
      TextView durationOption3,
      TextView durationOption4,
      TextView durationOption5,
      TextView dialogueOption1,
      TextView dialogueOption2,
      TextView dialogueOption3,
      LinearLayout voiceSelector,
      TextView voiceSummaryText,
      EditText queryInput,
      TextView submitButton) {
    // Registers no observable fields (count 0).
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.sourceSelector = sourceSelector;
    this.sourceCountText = sourceCountText;
    this.durationOption1 = durationOption1;
    this.durationOption2 = durationOption2;
    this.durationOption3 = durationOption3;
    this.durationOption4 = durationOption4;
    this.durationOption5 = durationOption5;
    this.dialogueOption1 = dialogueOption1;
    this.dialogueOption2 = dialogueOption2;
    this.dialogueOption3 = dialogueOption3;
    this.voiceSelector = voiceSelector;
    this.voiceSummaryText = voiceSummaryText;
    this.queryInput = queryInput;
    this.submitButton = submitButton;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Refuses every variable id; a subclass that does not override this inherits the refusal.
    return false;
  }

  @NonNull
  public static FragmentCreatePodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The component defaults to DataBindingUtil.getDefaultComponent(), which is null unless the
    // app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreatePodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and maps it to its binding; with attachToRoot true the
    // view is also added to root.
    return ViewDataBinding.<FragmentCreatePodcastBinding>inflateInternal(inflater, R.layout.nb_fragment_create_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreatePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreatePodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the root view is detached and gets no layout parameters from a container.
    return ViewDataBinding.<FragmentCreatePodcastBinding>inflateInternal(inflater, R.layout.nb_fragment_create_podcast, null, false, component);
  }

  public static FragmentCreatePodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCreatePodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected static bind, which takes the component first; the layout
    // id picks the binding to create.
    return (FragmentCreatePodcastBinding) bind(component, view, R.layout.nb_fragment_create_podcast);
  }
}
