/*
 * Returns a copy holding only the peripherals whose isSelected is true, in their original order,
 * without changing the input list.
 */
package tacx.unified.ui.peripherallist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tacx.unified.communication.peripherals.Peripheral;

public class PeripheralDashboardFilter implements PeripheralFilter {
  @Override
  public List<Peripheral> filter(List<Peripheral> originalPeripheralList) {
    List<Peripheral> resultList = new ArrayList<>(originalPeripheralList);

    for (Iterator<Peripheral> iterator = resultList.iterator(); iterator.hasNext(); ) {
      Peripheral peripheral = iterator.next();
      if (!peripheral.isSelected()) {
        iterator.remove();
      }
    }

    return resultList;
  }
}
