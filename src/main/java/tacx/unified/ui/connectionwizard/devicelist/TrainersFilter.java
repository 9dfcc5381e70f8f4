/*
 * Removes heart-rate peripherals and speed-and-cadence sensors from a copy of the list, leaving
 * every other peripheral in its original order and the input list unchanged.
 */
package tacx.unified.ui.connectionwizard.devicelist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.peripherallist.PeripheralFilter;
import tacx.unified.ui.peripherallist.PeripheralItemViewModelUtils;

public class TrainersFilter implements PeripheralFilter {
  @Override
  public List<Peripheral> filter(List<Peripheral> originalPeripheralList) {
    List<Peripheral> resultList = new ArrayList<>(originalPeripheralList);

    for (Iterator<Peripheral> iterator = resultList.iterator(); iterator.hasNext(); ) {
      Peripheral peripheral = iterator.next();
      boolean isHeartBeat = peripheral instanceof HrPeripheral;
      boolean isSpeedCadenceSensor = PeripheralItemViewModelUtils.isSpeedAndCadence(peripheral);
      // A peripheral matching either test is dropped; these are exactly the peripherals
      // AccessoriesFilter keeps.
      if (isHeartBeat || isSpeedCadenceSensor) {
        iterator.remove();
      }
    }

    return resultList;
  }
}
