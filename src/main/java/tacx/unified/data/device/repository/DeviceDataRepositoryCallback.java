package tacx.unified.data.device.repository;

import java.util.List;

/**
 * Every method defaults to a no-op, so an implementer overrides only the outcomes it handles. A
 * list result and a single-item result arrive through separate overloads.
 */
public interface DeviceDataRepositoryCallback {

    /**
     * Called when loading the contents of the repository fails. Override this method in UI calling class.
     */
    default void onDeviceDataLoadError(final Exception requestException) {

    }

    /**
     * Gets contents of repository. Override this method in UI calling class.
     */
    default void onDeviceDataLoaded(final List<DeviceDataItem> deviceDataList) {
    }

    /**
     * Gets contents of repository. Override this method in UI calling class.
     */
    default void onDeviceDataLoaded(final DeviceDataItem deviceData) {
    }
}
