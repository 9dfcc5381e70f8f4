/*
 * Implements DeviceDataRepository with methods that do nothing. No lookup runs, and the callback
 * is never invoked, neither with data nor with an error.
 */
package tacx.unified.data.device.repository;

public class EmptyDeviceDataRepository implements DeviceDataRepository {
    @Override
    public void getDeviceDataById(final String id, final DeviceDataRepositoryCallback deviceDataRepositoryCallback) {

    }

    @Override
    public void getDeviceDataByName(final String name, final DeviceDataRepositoryCallback deviceDataRepositoryCallback) {

    }

    @Override
    public void getAllDeviceData(final DeviceDataRepositoryCallback deviceDataRepositoryCallback) {

    }
}
