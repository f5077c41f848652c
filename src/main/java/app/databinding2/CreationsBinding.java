package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Ten final view references for the creations screen, each set once in the constructor.
 */
public abstract class CreationsBinding extends n_2 {
    /**
     * Set in the static block, so not a compile-time constant and not inlined into callers.
     */
    public static final int ZERO;
    public final AppBarLayout appBar;
    public final LinearLayout appBarContent;
    public final LinearLayout creationEmptyState;
    public final LinearLayout creationGrid;
    public final LinearLayout creationTopHeader;
    public final RecyclerView myCreationList;
    public final TextView myCreationManage;
    public final LinearLayout myCreationsHeader;
    public final TextView quotaDetailEntry;
    public final TextView sectionMyCreations;

    static {
        ZERO = 0;
    }

    /**
     * Positional and alphabetical. Adjacent LinearLayout arguments, such as creationEmptyState,
     * creationGrid and creationTopHeader, can be swapped without a compile error.
     * CreationsBindingImpl forwards in this same order.
     */
    public CreationsBinding(f_2 component, View root, AppBarLayout appBar, LinearLayout appBarContent,
            LinearLayout creationEmptyState, LinearLayout creationGrid, LinearLayout creationTopHeader,
            RecyclerView myCreationList, TextView myCreationManage, LinearLayout myCreationsHeader,
            TextView quotaDetailEntry, TextView sectionMyCreations) {
        super(component, root, 0);
        this.appBar = appBar;
        this.appBarContent = appBarContent;
        this.creationEmptyState = creationEmptyState;
        this.creationGrid = creationGrid;
        this.creationTopHeader = creationTopHeader;
        this.myCreationList = myCreationList;
        this.myCreationManage = myCreationManage;
        this.myCreationsHeader = myCreationsHeader;
        this.quotaDetailEntry = quotaDetailEntry;
        this.sectionMyCreations = sectionMyCreations;
    }

}
