/*
 * An edit text for a fixed-length code of letters and digits. Input is capped at CODE_LENGTH
 * characters, and a text watcher calls the registered listener whenever the text reaches exactly
 * that length. setSpacing turns a pixel gap into the em-based letter spacing the platform expects.
 */
package cn.pelrodor.ai.common.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a fixed-length code (SMS or graphic code): digits and letters up to
 * {@link #CODE_LENGTH}; the listener gets the code once that many are typed.
 */
public class PasswordInputView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    public interface InputListener {
        void onInputComplete(String code);
    }

    private InputListener inputListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The visible-password variation allows letters as well as digits and keeps the typed
        // characters shown.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Caps the text at six characters, so afterTextChanged never sees a longer code.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes six, so deleting a character and typing it
                // again reports the code again; a null listener is skipped.
                if (s.length() == CODE_LENGTH && inputListener != null) {
                    inputListener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Sets the gap between the code's characters, in px.
     */
    public void setSpacing(int spacingPx) {
        float size = getTextSize();
        if (size > 0) {
            // Letter spacing is measured in ems, so pixels are divided by the text size: 12 px at
            // a 48 px text size gives 0.25. A zero size is skipped to avoid dividing by zero.
            setLetterSpacing(spacingPx / size);
        }
    }
}
