/*
 * Completes the billing-date dialog binding: the constructor pulls twelve views out of the layout,
 * clears their binding tags and marks everything dirty, and executeBindings later styles them.
 * Styling reads four color strings from ColorUtil, parses them with Color.parseColor, and applies
 * them as text colors and solid-color backgrounds. Nothing here sets the dirty bit except
 * invalidateAll, since no observable fields are registered. mDirtyFlags is read and written only
 * while holding this object's lock.
 */
package com.quamevex.driversdk.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.quamevex.driversdk.R;
import com.quamevex.driversdk.utils.ColorUtil;

public class DialogBillingDateBindingImpl extends DialogBillingDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no bound expression go to fixed slots 9, 10 and 11 of the
        // bindings array, while tagged views fill slots 0 to 8, which is why mapBindings is asked
        // for 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.datePickerDialogFrom, 9);
        sViewsWithIds.put(R.id.datePickerDialogTo, 10);
        sViewsWithIds.put(R.id.cancelDialogButton, 11);
    }

    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final com.quamevex.yallowsdk.views.QuamevexTextView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.view.View mboundView7;

    public DialogBillingDateBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogBillingDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quamevex.yallowsdk.views.QuamevexTextView) bindings[11]
            , (android.widget.DatePicker) bindings[9]
            , (android.widget.DatePicker) bindings[10]
            , (com.quamevex.yallowsdk.views.QuamevexTextView) bindings[4]
            , (com.quamevex.yallowsdk.views.QuamevexTextView) bindings[8]
            , (com.quamevex.yallowsdk.views.QuamevexTextView) bindings[6]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.fromTextButton.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.quamevex.yallowsdk.views.QuamevexTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.okDialogButton.setTag(null);
        this.toTextButton.setTag(null);
        // Links this binding to root so a later bind on the same view can find it.
        setRootTag(root);
        // Narrows the all-ones initial value of mDirtyFlags to 0x1 and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value a new instance holds
            // before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so no observed field can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing under the lock means an invalidateAll that arrives during
            // this pass sets the bit again and schedules another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If bit 0 is clear these stay 0, and the second check below skips every setter, so the
        // views keep their current colors.
        int blackTextColor=0, primaryColor=0, infoColor=0, wightColor = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                String textcolrBlack = ColorUtil.getTextcolorBlack();
            String textcolrPrimary = ColorUtil.getColorPrimery();
            String textcolorInfo = ColorUtil.getTextcolorInfo();
            String textcolorWight = ColorUtil.getColorWight();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            blackTextColor = Color.parseColor(textcolrBlack);
            primaryColor = Color.parseColor(textcolrPrimary);
            infoColor =Color.parseColor(textcolorInfo);
            wightColor =Color.parseColor(textcolorWight);
        }
        // The white color becomes the from button's background. The black color is the text color
        // of the from, ok and to buttons and of mboundView1. Primary backs mboundView1 and
        // mboundView3, and info backs mboundView2, mboundView5 and mboundView7. The cancel button
        // and both date pickers are left unstyled here.
        if ((dirtyFlags & 0x1L) != 0) {

            ViewBindingAdapter.setBackground(this.fromTextButton, Converters.convertColorToDrawable(wightColor));
            this.fromTextButton.setTextColor(blackTextColor);
            this.mboundView1.setTextColor(blackTextColor);
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(primaryColor));
            ViewBindingAdapter.setBackground(this.mboundView2, Converters.convertColorToDrawable(infoColor));
            ViewBindingAdapter.setBackground(this.mboundView3, Converters.convertColorToDrawable(primaryColor));
            ViewBindingAdapter.setBackground(this.mboundView5, Converters.convertColorToDrawable(infoColor));
            ViewBindingAdapter.setBackground(this.mboundView7, Converters.convertColorToDrawable(infoColor));
            this.okDialogButton.setTextColor(blackTextColor);
            this.toTextButton.setTextColor(blackTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
