/*
 * Keeps only heart-rate peripherals and speed-and-cadence sensors, working on a copy so the
 * caller's list is left unchanged and the original order is kept.
 */
package tacx.unified.ui.connectionwizard.accessories;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.peripherallist.PeripheralFilter;
import tacx.unified.ui.peripherallist.PeripheralItemViewModelUtils;

public class AccessoriesFilter implements PeripheralFilter {
  @Override
  public List<Peripheral> filter(List<Peripheral> originalPeripheralList) {
    List<Peripheral> resultList = new ArrayList<>(originalPeripheralList);

    // Removal goes through the iterator, because removing from the list inside a for-each loop
    // would throw ConcurrentModificationException.
    for (Iterator<Peripheral> iterator = resultList.iterator(); iterator.hasNext(); ) {
      Peripheral peripheral = iterator.next();
      boolean isHeartBeat = peripheral instanceof HrPeripheral;
      boolean isSpeedCadenceSensor = PeripheralItemViewModelUtils.isSpeedAndCadence(peripheral);
      if (!isSpeedCadenceSensor && !isHeartBeat) {
        iterator.remove();
      }
    }

    return resultList;
  }
}
