/*
 * Radio button that can take its button tint from the current theme. setUseMaterialThemeColors
 * stores the flag and either applies the theme tint list or clears the tint. onAttachedToWindow
 * applies the theme tint again when the flag is set but the button has no tint list. The list
 * itself is built lazily and cached in materialThemeTintList.
 */
package ui.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import color.ThemeColors;

import com.google.android.material.R;

public final class MaterialRadioButton extends AppCompatRadioButton {

    public static final int DEFAULT_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    public static final int[][] TINT_STATES;
    static {
        // Four state sets whose order pairs with the four colors built below; a ColorStateList
        // uses the first set that the view's state matches.
        TINT_STATES = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
    }

    /*
     * When true, the button is tinted with a list built from `colorControlActivated`, `colorOnSurface` and
     * `colorSurface` of the current theme; the list is built once, while it is still null.
     * When false, the button tint list is cleared.
     */
    public boolean useMaterialThemeColors;
    public ColorStateList materialThemeTintList;

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built only once, so colors resolved here are kept even if the theme changes
        // later.
        if (this.materialThemeTintList == null) {
            final int controlActivated = ThemeColors.resolve(R.attr.colorControlActivated, this);
            final int onSurface = ThemeColors.resolve(R.attr.colorOnSurface, this);
            final int surface = ThemeColors.resolve(R.attr.colorSurface, this);
            final int[] array = new int[4];
            // Index i colors TINT_STATES[i]: factor 1.0 with controlActivated, then 0.54 with
            // onSurface, and 0.38 with onSurface for both last sets, so those two share one color.
            array[0] = ThemeColors.blend(1.0f, surface, controlActivated);
            array[1] = ThemeColors.blend(0.54f, surface, onSurface);
            array[2] = ThemeColors.blend(0.38f, surface, onSurface);
            array[3] = ThemeColors.blend(0.38f, surface, onSurface);
            this.materialThemeTintList = new ColorStateList(TINT_STATES, array);
        }
        return this.materialThemeTintList;
    }
    public MaterialRadioButton(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
            this.setUseMaterialThemeColors(true);
        }
    }
    public void setUseMaterialThemeColors(final boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
        }
        else {
            this.setButtonTintList((ColorStateList) null);
        }
    }
}
