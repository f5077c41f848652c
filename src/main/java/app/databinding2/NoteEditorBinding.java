/*
 * Gives typed access to the views of the layout named in the inflate and bind methods, through a
 * data binding that has no variables and no observed fields. inflate builds the view tree and the
 * binding in one step, and bind wraps a tree that already exists. Both routes go through the
 * library, which creates the generated subclass that fills these fields once. Reading the input,
 * counting words and reacting to the action labels are left to the owner.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.pelrodor.ai.notebook.impl.R;

/**
 * The HappyHorse video form.
 */
public abstract class NoteEditorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView noteIcon;

  @NonNull
  public final LinearLayout noteStatusBar;

  @NonNull
  public final TextView noteCloseLabel;

  @NonNull
  public final TextView noteDateLabel;

  /**
   * A TextView the binding never updates. Any word count must be written by the owner when the
   * input text changes.
   */
  @NonNull
  public final TextView noteWordCount;

  @NonNull
  public final LinearLayout noteToolbar;

  @NonNull
  public final LinearLayout noteHeader;

  @NonNull
  public final TextView noteEditLabel;

  /**
   * A FrameLayout, so its children stack on top of each other. The binding only holds it and adds
   * nothing.
   */
  @NonNull
  public final FrameLayout noteBody;

  @NonNull
  public final LinearLayout noteActionBar;

  /**
   * A container whose children come from the layout or the owner. The binding adds none itself.
   */
  @NonNull
  public final LinearLayout imageRow;

  /**
   * The only EditText among these fields. The binding attaches no text watcher, so the owner must
   * listen for edits itself.
   */
  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView noteShareLabel;

  @NonNull
  public final TextView noteDeleteLabel;

  @NonNull
  public final TextView noteMoreLabel;

  @NonNull
  public final TextView noteSubtitle;

  @NonNull
  public final TextView noteTitle;

  /**
   * A plain View with no behavior of its own here. Its look comes from the layout alone.
   */
  @NonNull
  public final View noteFooter;

  @NonNull
  public final TextView noteTag;

  /**
   * A subclass must pass the views in exactly this order. Many arguments share the TextView type,
   * so a swap compiles and silently crosses fields.
   */
  protected NoteEditorBinding(Object _bindingComponent, View _root,
      ImageView noteIcon,
      LinearLayout noteStatusBar,
      TextView noteCloseLabel,
      TextView noteDateLabel,
      TextView noteWordCount,
      LinearLayout noteToolbar,
      LinearLayout noteHeader,
      TextView noteEditLabel,
      FrameLayout noteBody,
      LinearLayout noteActionBar,
      LinearLayout imageRow,
      EditText noteInput,
      TextView noteShareLabel,
      TextView noteDeleteLabel,
      TextView noteMoreLabel,
      TextView noteSubtitle,
      TextView noteTitle,
      View noteFooter,
      TextView noteTag) {
    // The 0 means no observable fields are registered, so this binding never receives change
    // callbacks.
    super(_bindingComponent, _root, 0);
    this.noteIcon = noteIcon;
    this.noteStatusBar = noteStatusBar;
    this.noteCloseLabel = noteCloseLabel;
    this.noteDateLabel = noteDateLabel;
    this.noteWordCount = noteWordCount;
    this.noteToolbar = noteToolbar;
    this.noteHeader = noteHeader;
    this.noteEditLabel = noteEditLabel;
    this.noteBody = noteBody;
    this.noteActionBar = noteActionBar;
    this.imageRow = imageRow;
    this.noteInput = noteInput;
    this.noteShareLabel = noteShareLabel;
    this.noteDeleteLabel = noteDeleteLabel;
    this.noteMoreLabel = noteMoreLabel;
    this.noteSubtitle = noteSubtitle;
    this.noteTitle = noteTitle;
    this.noteFooter = noteFooter;
    this.noteTag = noteTag;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // The layout declares no variables, so the value is dropped and false is returned.
    return false;
  }

  @NonNull
  public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the full overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<NoteEditorBinding>inflateInternal(inflater, R.layout.nb_fragment_create_happyhorse, root, attachToRoot, component);
  }

  @NonNull
  public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent, the root has no container layout params and stays detached.
    return ViewDataBinding.<NoteEditorBinding>inflateInternal(inflater, R.layout.nb_fragment_create_happyhorse, null, false, component);
  }

  public static NoteEditorBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate methods.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NoteEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // The library creates the binding for this view from the layout id. The cast narrows it to
    // this type.
    return (NoteEditorBinding) bind(component, view, R.layout.nb_fragment_create_happyhorse);
  }
}
