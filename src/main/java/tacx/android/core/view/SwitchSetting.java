/*
 * Builds a switch row from its layout and XML attributes. init inflates the binding, then
 * parseAttrs applies the icon, label and divider through the same public setters that callers use.
 * The checked state and the change listener pass straight through to the inner switch.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import tacx.android.core.R;
import tacx.android.core.databinding.SwitchSettingBinding;
import tacx.android.core.util.ResourcesUtils;

/**
 * Class for handling switch type of Settings field,
 * with an optional icon, a label and an optional bottom divider.
 */
public class SwitchSetting extends FrameLayout {

    private SwitchSettingBinding mBinding;

    public SwitchSetting(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SwitchSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * CompoundButton calls its listener when the state changes, so setting the first state before
     * setOnCheckedChangeListener avoids a callback for it.
     */
    public void setChecked(boolean checked) {
        mBinding.switchSettingSwitch.setChecked(checked);
    }

    public void setIcon(String iconName) {
        // The name resolves through ResourcesUtils, so dashes are also tried as underscores. The
        // icon becomes visible only when the name is found.
        int imageRes = ResourcesUtils.getDrawableId(getContext(), iconName);
        if (imageRes != 0) {
            mBinding.switchSettingIcon.setImageResource(imageRes);
            mBinding.switchSettingIcon.setVisibility(VISIBLE);
        }
    }

    public void setLabel(String label) {
        mBinding.switchSettingLabel.setText(label);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mBinding.switchSettingSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setDividerBottom(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        mBinding.switchSettingDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    private void init(Context context, AttributeSet attrs) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.switch_setting, this, true);
        parseAttrs(context, attrs);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchSetting);
        // The icon is read as a name string, not as a resource reference, and setIcon resolves it.
        String icon = typedArray.getString(R.styleable.SwitchSetting_icon);
        setIcon(icon);
        String label = typedArray.getString(R.styleable.SwitchSetting_label);
        setLabel(label);
        // Without the attribute, the divider defaults to hidden.
        boolean dividerBottom = typedArray.getBoolean(R.styleable.SwitchSetting_dividerBottom, false);
        setDividerBottom(dividerBottom);
        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();
    }
}
