/*
 * Fills a spinner setting with PowerAveraging choices, showing each one by its localized name.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;

import java.util.List;

import tacx.android.core.view.SpinnerSetting;
import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.settings.ResourceManager;

public class PowerValuesAdapter extends SpinnerSetting.SpinnerSettingAdapter<PowerAveraging> {
  private final ResourceManager mResourceManager = InstanceManager.resourceManager();

  public PowerValuesAdapter(Context context) {
    super(context);
  }

  @Override
  public void addItems(List<PowerAveraging> items) {
    // Items and labels are appended in the same order, so each label's position matches its item's
    // position as long as both lists were aligned before.
    mItems.addAll(items);

    for (PowerAveraging item : items) {
      add(mResourceManager.getStringByKey(item.getNameKey()));
    }
  }
}
