/*
 * None of the three lookups returns a value directly; each takes its own callback, so the answer
 * goes to the caller that asked.
 */
package tacx.unified.data.device.repository;

/**
 * Looks up device data; the result, or the error, arrives through the callback.
 */
public interface DeviceDataRepository {

    void getDeviceDataById(String id, DeviceDataRepositoryCallback deviceDataRepositoryCallback);

    void getDeviceDataByName(String name, DeviceDataRepositoryCallback deviceDataRepositoryCallback);

    void getAllDeviceData(DeviceDataRepositoryCallback deviceDataRepositoryCallback);
}
