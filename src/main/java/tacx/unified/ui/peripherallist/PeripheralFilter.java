/*
 * Lets list view models plug in the rule that decides which peripherals appear.
 */
package tacx.unified.ui.peripherallist;

import java.util.List;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * Picks the peripherals a list shows, in their original order, leaving the given list unchanged.
 */
public interface PeripheralFilter {
    List<Peripheral> filter(List<Peripheral> originalPeripheralList);
}
