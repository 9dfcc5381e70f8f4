/*
 * Three kinds: a device in general, a trainer, or a basic trainer.
 */
package tacx.unified.data.device.repository;

/**
 * Which kind of device data a {@link DeviceDataItem} holds.
 */
public enum DeviceDataItemType {
    DEVICE,
    TRAINER,
    BASIC_TRAINER
}
