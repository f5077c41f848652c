/*
 * Gives typed access to the views of the nb_fragment_chat layout through a data-binding object.
 * Callers create it with one of the inflate methods, or attach it to a view tree that already
 * exists with bind. Both paths end in the library, which builds the generated subclass and fills
 * the final view fields once in the constructor. The layout declares no variables and no observed
 * fields, so the binding only exposes views and never pushes data into them.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;

/**
 * The chat tab: the hosted web page container and the input area.
 */
public abstract class ChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final LinearLayout sourceBar;

  @NonNull
  public final LinearLayout sourceChip;

  @NonNull
  public final TextView sourceChipLabel;

  /**
   * Typed as the app's own input view. The layout must declare exactly this class at this id, or
   * the cast in the subclass fails while the binding is built.
   */
  @NonNull
  public final NotebookChatInputView chatInput;

  @NonNull
  public final TextView tvVoiceHint;

  /**
   * A plain View that the binding neither shows nor hides. Its visibility is left to the code that
   * owns this binding.
   */
  @NonNull
  public final View voiceOverlay;

  /**
   * A subclass must pass the views in exactly this order. Two arguments of the same type can be
   * swapped without a compile error, which would silently cross the fields.
   */
  protected ChatFragmentBinding(Object _bindingComponent, View _root,
      FrameLayout webviewContainer,
      LinearLayout emptyContainer,
      LinearLayout bottomContainer,
      View dragHandle,
      LinearLayout sourceBar,
      LinearLayout sourceChip,
      TextView sourceChipLabel,
      NotebookChatInputView chatInput,
      TextView tvVoiceHint,
      View voiceOverlay) {
    // The 0 tells the base class that no observable fields are tracked, which is why change
    // callbacks never arrive for this binding.
    super(_bindingComponent, _root, 0);
    this.webviewContainer = webviewContainer;
    this.emptyContainer = emptyContainer;
    this.bottomContainer = bottomContainer;
    this.dragHandle = dragHandle;
    this.sourceBar = sourceBar;
    this.sourceChip = sourceChip;
    this.sourceChipLabel = sourceChipLabel;
    this.chatInput = chatInput;
    this.tvVoiceHint = tvVoiceHint;
    this.voiceOverlay = voiceOverlay;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // The layout has no variables, so every id is refused and the false result tells the caller
    // the value was not stored.
    return false;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library-wide default component, so a binding made here matches one made through
    // DataBindingUtil without an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nb_fragment_chat, adds it to root when attachToRoot is true, and returns the
    // binding built for the new tree.
    return ViewDataBinding.<ChatFragmentBinding>inflateInternal(inflater, R.layout.nb_fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent with attach false means the root gets no layout params from a
    // container. The caller must add the root to a parent itself.
    return ViewDataBinding.<ChatFragmentBinding>inflateInternal(inflater, R.layout.nb_fragment_chat, null, false, component);
  }

  public static ChatFragmentBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate methods, so a binding created by bind behaves
    // like one created by inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ChatFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for the given view using this layout id, and the cast narrows
    // the result to this type.
    return (ChatFragmentBinding) bind(component, view, R.layout.nb_fragment_chat);
  }
}
