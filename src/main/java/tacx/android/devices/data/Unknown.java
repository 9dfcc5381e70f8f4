/*
 * Two shared sentinels: one with a null serial and one with a NaN battery level. A NaN level
 * compares unequal to itself with ==, one reason to test by identity.
 */
package tacx.android.devices.data;

import tacx.unified.event.PeripheralBatteryEvent;
import tacx.unified.event.PeripheralSerialEvent;

/**
 * Events that clear a shown value once its peripheral is gone. Subscribers compare by identity.
 */
public class Unknown {
    public static final PeripheralSerialEvent SERIAL_EVENT_NONE = new PeripheralSerialEvent(null);
    public static final PeripheralBatteryEvent BATTERY_EVENT_NONE = new PeripheralBatteryEvent(Float.NaN);
}
