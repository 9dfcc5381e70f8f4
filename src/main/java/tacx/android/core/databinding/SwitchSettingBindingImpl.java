/*
 * Holds the divider, icon, label and switch of a setting row, found once by id when the binding is
 * built. With no variables, every update hook below does nothing. The public constructor collects
 * the views with mapBindings, and the private one casts them for SwitchSettingBinding.
 */
package tacx.android.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tacx.android.core.R;

/**
 * Binding of switch_setting: its views, found by id, and no variables.
 */
public class SwitchSettingBindingImpl extends SwitchSettingBinding {

    /**
     * Each entry's number is a slot in the bindings array; slot 0 is left out of the map, so the
     * slots run from 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.switch_setting_divider, 1);
        sViewsWithIds.put(R.id.switch_setting_icon, 2);
        sViewsWithIds.put(R.id.switch_setting_label, 3);
        sViewsWithIds.put(R.id.switch_setting_switch, 4);
    }

    public SwitchSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array length, one above the highest slot, 4; a new view needs both a new map
        // entry and a larger length.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SwitchSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Switch) bindings[4]
        );
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
