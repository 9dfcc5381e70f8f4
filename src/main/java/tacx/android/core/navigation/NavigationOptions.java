/*
 * Holds launch settings built through Builder: intent flags, extras, activity start options and a
 * request code. Defaults are 0 flags, Bundle.EMPTY extras, null start options and request code -1.
 */
package tacx.android.core.navigation;

import android.os.Bundle;

public class NavigationOptions {

    private final int mFlags;
    private final Bundle mExtras;
    private final Bundle mStartOptions;
    private final int mRequestCode;

    private NavigationOptions(Builder builder) {
        mFlags = builder.mFlags;
        mExtras = builder.mExtras;
        mStartOptions = builder.mStartOptions;
        mRequestCode = builder.mRequestCode;
    }

    public int getFlags() {
        return mFlags;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public Bundle getStartOptions() {
        return mStartOptions;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public static final class Builder {

        int mFlags = 0;
        /**
         * Fragment navigation may remove an animation entry from this bundle, so the given bundle
         * is changed in place.
         */
        Bundle mExtras = Bundle.EMPTY;
        Bundle mStartOptions = null;
        /**
         * A negative value means the activity starts without a result, because activity navigation
         * checks for 0 or more.
         */
        int mRequestCode = -1;

        public Builder flags(int flags) {
            mFlags = flags;
            return this;
        }

        public Builder extras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder startOptions(Bundle startOptions) {
            mStartOptions = startOptions;
            return this;
        }

        public Builder requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public NavigationOptions build() {
            return new NavigationOptions(this);
        }
    }
}
