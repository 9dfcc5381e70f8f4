/*
 * A mutable record: each value has a getter and a setter, so the version, target type and change
 * notes can be filled in after creation.
 */
package tacx.unified.communication.firmware;

import tacx.unified.communication.peripherals.PeripheralType;

/**
 * A firmware image: its version, the peripheral type it is for, and what it changes.
 */
public interface Firmware {
    String getChanges();

    void setChanges(String changes);

    Version getVersion();

    void setVersion(Version version);

    PeripheralType getPeripheralType();

    void setPeripheralType(PeripheralType peripheralType);
}
