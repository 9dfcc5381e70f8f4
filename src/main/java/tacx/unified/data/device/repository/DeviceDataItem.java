/*
 * Pairs a DeviceData with a DeviceDataItemType tag. The constructor is private, so the three
 * static factories are the only way to build one, and each one fixes the tag: DEVICE, TRAINER or
 * BASIC_TRAINER. Both fields are final. equals compares the tag by identity and the data with its
 * own equals, and hashCode combines the same two fields.
 */
package tacx.unified.data.device.repository;

import tacx.unified.data.device.BasicTrainerDeviceData;
import tacx.unified.data.device.DeviceData;
import tacx.unified.data.device.TrainerDeviceData;
import tacx.unified.util.Objects;

/**
 * Immutable pair of a device data item type and its device data.
 */
public class DeviceDataItem {
    private final DeviceDataItemType mType;
    private final DeviceData mDeviceData;

    public static DeviceDataItem device(DeviceData deviceData) {
        return new DeviceDataItem(DeviceDataItemType.DEVICE, deviceData);
    }

    public static DeviceDataItem trainer(TrainerDeviceData trainerData) {
        return new DeviceDataItem(DeviceDataItemType.TRAINER, trainerData);
    }

    public static DeviceDataItem basicTrainer(BasicTrainerDeviceData trainerData) {
        return new DeviceDataItem(DeviceDataItemType.BASIC_TRAINER, trainerData);
    }

    private DeviceDataItem(DeviceDataItemType type, DeviceData deviceData) {
        mType = type;
        mDeviceData = deviceData;
    }

    public DeviceDataItemType getType() {
        return mType;
    }

    public DeviceData getDeviceData() {
        return mDeviceData;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        final DeviceDataItem that = (DeviceDataItem) object;
        if (mType != that.mType) return false;
        // A null mDeviceData throws NullPointerException here, because the factories pass their
        // argument through without checking it.
        return mDeviceData.equals(that.mDeviceData);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mType, mDeviceData);
    }
}
