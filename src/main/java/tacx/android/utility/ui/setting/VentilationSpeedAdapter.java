/*
 * Fills a spinner setting with VentilationSpeed choices, using the resource manager to turn each
 * item's name key into display text.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;

import java.util.List;

import tacx.android.core.view.SpinnerSetting;
import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.settings.ResourceManager;

public class VentilationSpeedAdapter
    extends SpinnerSetting.SpinnerSettingAdapter<VentilationSpeed> {
  private final ResourceManager mResourceManager = InstanceManager.resourceManager();

  public VentilationSpeedAdapter(Context context) {
    super(context);
  }

  @Override
  public void addItems(List<VentilationSpeed> items) {
    // Appending items and labels in matching order lets a selected label's position serve as an
    // index into mItems.
    mItems.addAll(items);

    for (VentilationSpeed item : items) {
      add(mResourceManager.getStringByKey(item.getNameKey()));
    }
  }
}
