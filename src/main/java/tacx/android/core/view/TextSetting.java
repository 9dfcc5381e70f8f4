/*
 * Setting row with a label, an optional icon and divider, and an editable value field inside a
 * holder that can show an error. Every constructor calls init. Init inflates the binding, queues a
 * one-time pre-draw pass that moves the label over the value field, and applies the XML attributes
 * through the same setters callers use later. Callers hear about value edits through
 * setAfterTextChanged, while clearFocus and restoreState handle focus and the soft keyboard for
 * the value field.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tacx.android.core.databinding.TextSettingBinding;
import tacx.android.core.util.ResourcesUtils;

public class TextSetting extends FrameLayout {

    /**
     * Created in init; every method reaches the child views through it.
     */
    private TextSettingBinding mBinding;

    public TextSetting(Context context) {
        super(context);
        init(context, null);
    }

    public TextSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TextSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Does not call super: only the value field loses focus, and then the soft keyboard is hidden
     * using that field's window token.
     */
    @Override
    public void clearFocus() {
        mBinding.textSettingValue.clearFocus();
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mBinding.textSettingValue.getWindowToken(), 0);
        }
    }

    /**
     * Reopens the keyboard when the value field still holds focus but the input method is not
     * active for it. toggleSoftInput flips the keyboard state, so it is called only in that case.
     */
    public void restoreState() {
        if (mBinding.textSettingValue.hasFocus()) {
            final InputMethodManager imms = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imms != null) {
                if (!imms.isActive(mBinding.textSettingValue)) {
                    imms.toggleSoftInput(0, 0);
                }
            }
        }
    }

    public void setAfterTextChanged(TextViewBindingAdapter.AfterTextChanged afterTextChanged) {
        // Only the after-text-changed slot is set; the before-change, on-change and attribute
        // listener slots are passed as null.
        TextViewBindingAdapter.setTextWatcher(mBinding.textSettingValue, null, null, afterTextChanged, null);
    }

    public void setError(String error) {
        mBinding.textSettingValueHolder.setError(error);
        // The error view belongs to the Material text input layout. Its parent gets zero start
        // padding, and its top, end and bottom padding are copied from the error view. When no
        // error view exists, the padding is left alone.
        final View errorView = mBinding.textSettingValueHolder.findViewById(com.google.android.material.R.id.textinput_error);
        if (errorView != null) {
            final View indicatorArea = (View) errorView.getParent();
            ViewCompat.setPaddingRelative(indicatorArea, 0,
                    errorView.getPaddingTop(), errorView.getPaddingEnd(), errorView.getPaddingBottom());
        }
    }

    public void setIcon(String iconName) {
        int drawableId = ResourcesUtils.getDrawableId(getContext(), iconName);
        // A result of 0 means no drawable was found, so the icon keeps its current image and
        // visibility.
        if (drawableId != 0) {
            mBinding.textSettingIcon.setImageResource(drawableId);
            mBinding.textSettingIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setLabel(String label) {
        mBinding.textSettingLabel.setText(label);
    }

    public void setDividerBottom(boolean show) {
        mBinding.textSettingDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setValue(String value) {
        Editable prev = mBinding.textSettingValue.getText();
        // Nothing happens when the text already matches, so an unchanged value does not move the
        // cursor or fire the text watcher again.
        if ((value == null && prev != null) || (value != null && !value.equals(prev.toString()))) {
            // The cursor moves one step per length change, assuming a single-character edit. For
            // example, "12" with the cursor at 2 becoming "123" puts it at 3. Null keeps the old
            // position. The result is kept within the new text.
            int selection = mBinding.textSettingValue.getSelectionStart();
            if (value != null) {
                if (value.length() > prev.length()) {
                    ++selection;
                } else if (value.length() < prev.length()) {
                    --selection;
                }
            }
            mBinding.textSettingValue.setText(value);
            mBinding.textSettingValue.setSelection(Math.min(Math.max(selection, 0), mBinding.textSettingValue.length()));
        }
    }

    /**
     * Registers a listener that runs once, before the next draw, to line the label up with the
     * value field.
     */
    private void fixLayout() {
        mBinding.textSettingValue.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // We need to remove this listener first to prevent an endless loop.
                mBinding.textSettingValue.getViewTreeObserver().removeOnPreDrawListener(this);
                // Calculate margin
                int marginLabel = (mBinding.textSettingValue.getHeight() - mBinding.textSettingLabel.getHeight()) / 2 + mBinding.textSettingValue.getTop();
                View view = (View) mBinding.textSettingValue.getParent();
                do {
                    marginLabel = marginLabel + view.getTop();
                    view = (View) view.getParent();
                } while (view != mBinding.textSettingValueHolder);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mBinding.textSettingLabel.getLayoutParams();
                marginLayoutParams.setMargins(0, marginLabel, 0, 0);
                mBinding.textSettingLabel.setLayoutParams(marginLayoutParams);
                // Calculate padding
                mBinding.textSettingValue.setPadding(mBinding.textSettingValue.getPaddingLeft() + mBinding.textSettingLabel.getWidth(),
                        mBinding.textSettingValue.getPaddingTop(),
                        mBinding.textSettingValue.getPaddingRight(),
                        mBinding.textSettingValue.getPaddingBottom());
                // If we return true the layout will be drawn. We don't want that.
                return false;
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated and attached to this view before fixLayout and parseAttrs run, since both use
        // the binding.
        mBinding = TextSettingBinding.inflate(LayoutInflater.from(context), this, true);
        fixLayout();
        parseAttrs(context, attrs);
        mBinding.textSettingValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        // Attributes missing from the XML come back as null strings, and dividerBottom defaults to
        // false, which hides the divider.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, tacx.android.core.R.styleable.TextSetting);

        String error = typedArray.getString(tacx.android.core.R.styleable.TextSetting_error);
        // The error goes straight to the holder, without the padding change that setError makes.
        mBinding.textSettingValueHolder.setError(error);

        String icon = typedArray.getString(tacx.android.core.R.styleable.TextSetting_icon);
        setIcon(icon);

        String label = typedArray.getString(tacx.android.core.R.styleable.TextSetting_label);
        setLabel(label);

        String value = typedArray.getString(tacx.android.core.R.styleable.TextSetting_value);
        setValue(value);

        boolean dividerBottom = typedArray.getBoolean(tacx.android.core.R.styleable.TextSetting_dividerBottom, false);
        setDividerBottom(dividerBottom);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }
}
