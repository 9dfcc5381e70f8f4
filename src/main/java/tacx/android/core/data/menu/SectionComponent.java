package tacx.android.core.data.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import tacx.android.core.R;
import tacx.android.core.data.adapter.MenuComponentArrayAdapter;

/**
 * Component that represents fragment in your app that should be shown when item in NavigationDrawer
 * is selected.
 * You can choose which Fragment you are showing, which Activity includes this Fragment
 * with which parameters you want to show the Fragment.
 */
public class SectionComponent extends MenuComponent {
    /**
     * Bundle key under which the title resource id is stored in the fragment arguments.
     */
    public static final String TAG = "TAG";
    /**
     * Fragment that should be shown after selecting item.
     */
    protected String mFragmentName;
    /**
     * Arguments that should be pushed to Fragment when it is shown.
     */
    protected Bundle mFragmentArguments;
    /**
     * Activity class which consists this Fragment.
     */
    private Class mActivityOfFragment;
    /**
     * You can use this object if you have Image column in your navigation drawer.
     */
    private Bitmap mRowImage;
    private boolean mCanBeRequestedDirectly = true;

    public SectionComponent() {
        layout = R.layout.listview_drawer_item;
    }

    /**
     * Describes if user can request this section directly (e.g. by pressing on menu item when
     * side menu is visible) or if section can be activated by some other means (e.g.
     * automatically after login etc.)<br/>
     * Default value is true
     *
     * @return true if section can be activated by user's direct request.
     */
    public boolean canBeRequestedDirectly() {
        return mCanBeRequestedDirectly;
    }

    /**
     * Returns the activity that this fragment belongs to
     *
     * @return The activity class
     */
    public Class getActivityOfFragment() {
        return mActivityOfFragment;
    }

    /**
     * Instantiates new fragment with given arguments.
     *
     * @return Created fragments.
     */
    public Fragment getFragment(Context context) {
        // Creates a new fragment on every call, and each one is given the same arguments Bundle.
        return Fragment.instantiate(context, mFragmentName, mFragmentArguments);
    }

    /**
     * Returns row image.
     *
     * @return Row image, or null if none is set.
     */
    public Bitmap getRowImage() {
        return mRowImage;
    }

    public boolean isCompat() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    /**
     * Sets the activity that contains this fragment
     *
     * @param activityOfFragment The class
     */
    public void setActivityOfFragment(Class activityOfFragment) {
        this.mActivityOfFragment = activityOfFragment;
    }

    /**
     * Defines whether this section can be activated directly by user's request or not. In case of
     * some sections may be shown automatically in given situations. Thus this section is not
     * supposed to ever be activated via normal NavigationDrawer selection. In this case you should
     * set <code>canBeRequestedDirectly</code> to <i>false</i>.
     *
     * @param canBeRequestedDirectly Value of requestability
     */
    public void setCanBeRequestedDirectly(boolean canBeRequestedDirectly) {
        mCanBeRequestedDirectly = canBeRequestedDirectly;
    }

    /**
     * Sets name of fragment that should be shown after selection.
     *
     * @param fragmentName Fully qualified name of fragment.
     */
    public void setFragment(String fragmentName) {
        this.mFragmentName = fragmentName;
    }

    /**
     * Sets image shown in every row.
     *
     * @param rowImage Image of the row.
     */
    public void setRowImage(Bitmap rowImage) {
        this.mRowImage = rowImage;
    }

    /**
     * Sets SectionComponent's parameters.
     *
     * @param fragmentName  Name of fragment that should be shown.
     * @param fragmentTitle Title that should be shown in action bar after selection.
     */
    public void setSectionComponentParams(String fragmentName, int fragmentTitle) {
        // Reuses any arguments already set. An earlier Bundle keeps its entries and gets the new
        // title added.
        setSectionComponentParams(mFragmentArguments, fragmentName, fragmentTitle);
    }

    /**
     * Sets SectionComponent's parameters.
     *
     * @param fragmentArguments Arguments that should be pushed to Fragment when it is shown.
     * @param fragmentName      Name of fragment that should be shown.
     * @param fragmentTitle     Title that should be shown in action bar after selection.
     */
    public void setSectionComponentParams(Bundle fragmentArguments, String fragmentName, int fragmentTitle) {
        setFragment(fragmentName);
        this.title = fragmentTitle;
        mFragmentArguments = fragmentArguments;
        // Null arguments are replaced with an empty Bundle so the title can always be stored.
        if (mFragmentArguments == null) {
            mFragmentArguments = new Bundle();
        }
        // The caller's Bundle is changed in place. For example, a title of 42 puts TAG=42 into it.
        mFragmentArguments.putInt(TAG, fragmentTitle);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "SectionComponent {" + "activityOfFragment=" + mActivityOfFragment + ", fragment=" + mFragmentName + '}' + ']';
    }

    /**
     * Return type of this object in ListView
     *
     * @return Type of Object.
     */
    public int type() {
        // The section view type pairs with the regular row layout, which has the image and
        // availability text.
        return MenuComponentArrayAdapter.TYPE_SECTION;
    }
}
