/*
 * A settings row whose Spinner adapter class is named by the items_adapter attribute and built by
 * reflection during construction. Callers pass items and the selection as model objects. The
 * adapter keeps them in mItems and maps an object to its position for setSelection, and
 * OnItemSelectedWrapper maps a selected position back to its object. Without a usable adapter
 * class, setItems and setSelectedItem do nothing.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import tacx.android.core.R;
import tacx.android.core.databinding.SpinnerSettingBinding;
import tacx.android.core.util.ResourcesUtils;

/**
 * Class for handling Spinner type of Settings field.
 * The items adapter class is given by name in the items_adapter attribute.
 */
public class SpinnerSetting extends FrameLayout {

    /**
     * Sets the items first so that the selected item can be found among them.
     */
    public static void setItemsAndSelection(SpinnerSetting view, List items, Object selectedItem) {
        view.setItems(items);
        view.setSelectedItem(selectedItem);
    }

    /**
     * Null when items_adapter is absent or its class could not be loaded or built.
     */
    private SpinnerSettingAdapter mItemsAdapter;
    private SpinnerSettingBinding mBinding;

    public SpinnerSetting(Context context) {
        super(context);
        init(context, null);
    }

    public SpinnerSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpinnerSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SpinnerSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setIcon(String iconName) {
        int imageRes = ResourcesUtils.getDrawableId(getContext(), iconName);
        // The icon becomes visible only when the name resolves. A null or unknown name leaves the
        // icon as the layout sets it.
        if (imageRes != 0) {
            mBinding.spinnerSettingIcon.setImageResource(imageRes);
            mBinding.spinnerSettingIcon.setVisibility(VISIBLE);
        }
    }

    public void setItems(List items) {
        if (mItemsAdapter != null) {
            // Clears the old entries before addItems adds the new list.
            mItemsAdapter.clear();
            mItemsAdapter.addItems(items);
        }
    }

    public void setLabel(String label) {
        mBinding.spinnerSettingLabel.setText(label);
    }

    public void setDividerBottom(boolean visible) {
        mBinding.spinnerSettingDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnItemSelectedListener(OnItemSelectedWrapper onItemSelectedListener) {
        // Null is passed for both the nothing-selected callback and the inverse-binding listener.
        AdapterViewBindingAdapter.setOnItemSelectedListener(mBinding.spinnerSettingSpinner,
                onItemSelectedListener, null, null);
    }

    public void setSelectedItem(Object item) {
        if (mItemsAdapter != null) {
            // The position comes from indexOf, so items match by equals, and an item not in the
            // list gives -1.
            mBinding.spinnerSettingSpinner.setSelection(mItemsAdapter.getItemPosition(item));
        }
    }

    private void createItemsAdapter(String name) {
        try {
            Class<SpinnerSettingAdapter> superClass = SpinnerSettingAdapter.class;
            // name must be a fully qualified class name that this view's class loader can find.
            Class<?> inheritedClass = getClass().getClassLoader().loadClass(name);

            // A class that is not a SpinnerSettingAdapter is ignored, leaving mItemsAdapter null.
            if (superClass.isAssignableFrom(inheritedClass)) {
                // getConstructor finds only a public constructor that takes a single Context.
                Constructor<?> constructor = inheritedClass.getConstructor(Context.class);
                mItemsAdapter = (SpinnerSettingAdapter) constructor.newInstance(getContext());

                mBinding.spinnerSettingSpinner.setAdapter(mItemsAdapter);
            }
        } catch (ClassNotFoundException e) {
            // Every failure is only printed, and construction continues without an adapter.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mBinding = SpinnerSettingBinding.inflate(LayoutInflater.from(context), this, true);
        parseAttrs(context, attrs);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSetting);
        String icon = typedArray.getString(R.styleable.SpinnerSetting_icon);
        setIcon(icon);
        String spinnerItemsAdapter = typedArray.getString(R.styleable.SpinnerSetting_items_adapter);
        // The adapter is built while the attributes are read, so it exists before any later
        // setItems call.
        if (spinnerItemsAdapter != null) {
            createItemsAdapter(spinnerItemsAdapter);
        }
        String label = typedArray.getString(R.styleable.SpinnerSetting_label);
        setLabel(label);
        boolean dividerBottom = typedArray.getBoolean(R.styleable.SpinnerSetting_dividerBottom, false);
        setDividerBottom(dividerBottom);
        typedArray.recycle();
    }

    public abstract static class OnItemSelectedWrapper implements AdapterViewBindingAdapter.OnItemSelected {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The cast needs the spinner's adapter to be a SpinnerSettingAdapter, as set by
            // createItemsAdapter.
            SpinnerSettingAdapter adapter = (SpinnerSettingAdapter) parent.getAdapter();
            onItemSelected(adapter.getItemAt(position));
        }

        public abstract void onItemSelected(Object selectedItem);
    }

    /**
     * The ArrayAdapter holds the strings the spinner shows, while mItems holds the matching
     * objects. addItems must add both in the same order, because a position in one indexes the
     * other.
     */
    public abstract static class SpinnerSettingAdapter<T> extends ArrayAdapter<String> {

        protected final List<T> mItems = new ArrayList<>();

        public SpinnerSettingAdapter(Context context) {
            super(context, R.layout.spinner_item);
            // The closed spinner and its drop-down rows use separate layouts.
            setDropDownViewResource(R.layout.spinner_dropdown_item);
        }

        public abstract void addItems(List<T> items);

        public T getItemAt(int position) {
            return mItems.get(position);
        }

        int getItemPosition(T item) {
            return mItems.indexOf(item);
        }
    }
}
