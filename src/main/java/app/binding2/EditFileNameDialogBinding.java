/*
 * Abstract data-binding class for the spaces_edit_file_name_fragment layout. It exposes the rename
 * input, its clear button, the cancel and confirm buttons and a hint text, plus the owning dialog
 * fragment as its binding variable. A concrete subclass implements setDialog and wires the clicks,
 * while the static helpers inflate or bind through the default DataBindingComponent.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment;

public abstract class EditFileNameDialogBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final TextView cancelBtn;
    public final ImageView clearBtn;
    public final TextView confirmBtn;
    public final EditText fileNameEdit;
    /**
     * Owning dialog, read by the concrete binding each time a click arrives; it stays null until
     * setDialog is called.
     */
    public SpacesEditFileNameDialogFragment dialog;
    public final TextView hintTv;

    public abstract void setDialog(SpacesEditFileNameDialogFragment dialog);

    /**
     * Unlike most bindings here, the root comes first and the component last. The zero passed on
     * means this binding observes no fields.
     */
    public EditFileNameDialogBinding(View root, EditText fileNameEdit, ImageView clearBtn, TextView cancelBtn, TextView confirmBtn, TextView hintTv, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.cancelBtn = cancelBtn;
        this.clearBtn = clearBtn;
        this.confirmBtn = confirmBtn;
        this.fileNameEdit = fileNameEdit;
        this.hintTv = hintTv;
    }

    public static EditFileNameDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_name_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static EditFileNameDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditFileNameDialogBinding bind(View view) {
        return (EditFileNameDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_name_fragment);
    }
}
