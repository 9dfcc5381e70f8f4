/*
 * A settings row with an icon, a label, a SeekBar and a value text, supporting a minimum above
 * zero. The SeekBar's progress starts at 0, so the view keeps the minimum in mMin. setMax and
 * setValue subtract it, and the inner listener adds it back before reporting a value and writing
 * it to the value text. The listener exists only after setOnProgressChangedListener, and setMin
 * passes later minimum changes on to it.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import tacx.android.core.R;
import tacx.android.core.databinding.SeekBarSettingBinding;
import tacx.android.core.util.ResourcesUtils;

public class SeekBarSetting extends FrameLayout {
    
    private SeekBarSettingBinding mBinding;
    /**
     * The offset between reported values and SeekBar progress; it is 0 until setMin is called.
     */
    private int mMin;
    private SeekBarSettingOnSeekBarChangeListener mSeekBarSettingOnSeekBarChangeListener;
    
    public SeekBarSetting(Context context) {
        super(context);
        init(context, null);
    }
    
    public SeekBarSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public SeekBarSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    public SeekBarSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    
    public void setDividerBottom(boolean visible) {
        mBinding.seekBarSettingDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(@DrawableRes int icon) {
        // An id of 0 leaves the current icon as it is. setIcon(String) relies on this when the
        // name is null or not found.
        if (icon != 0) {
            mBinding.seekBarSettingIcon.setImageResource(icon);
        }
    }

    public void setIcon(String icon) {
        int resId = ResourcesUtils.getDrawableId(getContext(), icon);
        setIcon(resId);
    }

    public void setLabel(String label) {
        mBinding.seekBarSettingLabel.setText(label);
    }
    
    public void setMax(int max) {
        // With mMin 10, setMax(50) gives the SeekBar a max of 40, so full travel reports 50.
        mBinding.seekBarSettingSeekBar.setMax(max - mMin);
    }
    
    public void setMin(int min) {
        // Subtracts from the current max. setMin(10) after setMax(50) turns 50 into 40, the same
        // result as calling setMin first and then setMax.
        mBinding.seekBarSettingSeekBar.setMax(mBinding.seekBarSettingSeekBar.getMax() - min);
        mMin = min;
    
        // A listener created earlier captured the old minimum, so it is updated here as well.
        if (mSeekBarSettingOnSeekBarChangeListener != null) {
            mSeekBarSettingOnSeekBarChangeListener.setMin(min);
        }
    }
    
    public void setOnProgressChangedListener(SeekBarBindingAdapter.OnProgressChanged onProgressChangedListener) {
        // The listener copies the current mMin. The callback must not be null, because sync calls
        // it unchecked. The value text is written only by this listener.
        mSeekBarSettingOnSeekBarChangeListener = new SeekBarSettingOnSeekBarChangeListener(mMin,
                onProgressChangedListener,
                mBinding.seekBarSettingSeekBar, mBinding.seekBarSettingValue);
        mBinding.seekBarSettingSeekBar.setOnSeekBarChangeListener(mSeekBarSettingOnSeekBarChangeListener);
    }
    
    public void setValue(int value) {
        // With mMin 10, setValue(25) sets the progress to 15.
        mBinding.seekBarSettingSeekBar.setProgress(value - mMin);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the SeekBar changes. super is not called, so this layout's own enabled state stays
        // as it was.
        mBinding.seekBarSettingSeekBar.setEnabled(enabled);
    }

    private void init(Context context, AttributeSet attrs) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.seek_bar_setting, this, true);
        parseAttrs(context, attrs);
    }
    
    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarSetting);
        @DrawableRes int icon = typedArray.getResourceId(R.styleable.SwitchSetting_icon, 0);
        setIcon(icon);
        String label = typedArray.getString(R.styleable.SwitchSetting_label);
        setLabel(label);
        boolean dividerBottom = typedArray.getBoolean(R.styleable.SwitchSetting_dividerBottom, false);
        setDividerBottom(dividerBottom);
        // The TypedArray must be recycled after reading.
        typedArray.recycle();
    }
    
    private static class SeekBarSettingOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        
        private final SeekBarBindingAdapter.OnProgressChanged mOnProgressChanged;
        private final SeekBar mSeekBar;
        private final TextView mValue;
        /**
         * Set from touch start until touch stop, while the user drags.
         */
        private boolean mTrackingStarted;
        private int mMin;
        
        SeekBarSettingOnSeekBarChangeListener(int min, SeekBarBindingAdapter.OnProgressChanged onProgressChanged,
                SeekBar seekBar, TextView value) {
            mMin = min;
            mOnProgressChanged = onProgressChanged;
            mSeekBar = seekBar;
            mValue = value;
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Values during a drag are skipped. Changes made in code (fromUser false) are reported
            // at once.
            if (!mTrackingStarted) {
                sync(fromUser);
            }
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackingStarted = true;
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTrackingStarted = false;
            // A drag ends with a single report of the final value, marked as coming from the user.
            sync(true);
        }
        
        void setMin(int min) {
            mMin = min;
        }
        
        void sync(boolean fromUser) {
            // Converts progress back to the shown value: min 10 and progress 15 give 25, which
            // goes to both the callback and the value text.
            int value = mMin + mSeekBar.getProgress();
            mOnProgressChanged.onProgressChanged(mSeekBar, value, fromUser);
            mValue.setText(Integer.toString(value));
        }
    }
}
