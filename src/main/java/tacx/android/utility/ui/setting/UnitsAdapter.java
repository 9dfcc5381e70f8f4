/*
 * Fills a spinner setting with Unit choices, labelling each with the string found for its
 * localization key.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;

import java.util.List;

import tacx.android.core.view.SpinnerSetting;
import tacx.unified.InstanceManager;
import tacx.unified.settings.ResourceManager;
import tacx.unified.settings.Unit;

public class UnitsAdapter extends SpinnerSetting.SpinnerSettingAdapter<Unit> {
  private final ResourceManager mResourceManager = InstanceManager.resourceManager();

  public UnitsAdapter(Context context) {
    super(context);
  }

  @Override
  public void addItems(List<Unit> items) {
    // Units and labels are appended in the same order, keeping item and label positions paired.
    mItems.addAll(items);

    for (Unit item : items) {
      add(mResourceManager.getStringByKey(item.getLocalizationKey()));
    }
  }
}
