/*
 * Singleton pull condition that checks the peripheral's current mode against a fixed set of four
 * DFU modes.
 */
package tacx.android.utility.condition;

import lormetra.rs.when.TypedPullCondition;

import java.util.EnumSet;

import javax.inject.Singleton;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;

/**
 * Met when the peripheral runs one of its DFU (firmware update) modes instead of its application.
 */
@Singleton
public class InDFUMode extends TypedPullCondition {
    /**
     * EnumSet makes the lookup a bit test. A mode later added to PeripheralMode counts as DFU only
     * if it is listed here, and a null mode gives false.
     */
    static final EnumSet<PeripheralMode> DFU_MODES = EnumSet.of(PeripheralMode.DFU_COMMUNICATION,
            PeripheralMode.DFU_DSP_APPLICATION, PeripheralMode.DFU_DSP_BOOTLOADER, PeripheralMode.DFU_EXT);

    public boolean isMet(Peripheral p) {
        return DFU_MODES.contains(p.getPeripheralMode());
    }
}
