/*
 * Fills a spinner setting with VentilationValue choices, each shown by the localized string for
 * its name key.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;

import java.util.List;

import tacx.android.core.view.SpinnerSetting;
import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.settings.ResourceManager;

public class VentilationValuesAdapter extends SpinnerSetting.SpinnerSettingAdapter<VentilationValue> {
  private final ResourceManager mResourceManager = InstanceManager.resourceManager();

  public VentilationValuesAdapter(Context context) {
    super(context);
  }

  @Override
  public void addItems(List<VentilationValue> items) {
    // Items go to mItems and labels to the adapter in matching order, so both lists grow in step.
    mItems.addAll(items);

    for (VentilationValue item : items) {
      add(mResourceManager.getStringByKey(item.getNameKey()));
    }
  }
}
