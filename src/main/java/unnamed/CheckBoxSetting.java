/*
 * A switch backed by a numbered MiniMarket setting named "CheckBox" plus the index. The
 * constructor reads the stored value, using false when it is absent, and pushes it to the registry
 * returned by the application. setEnabled updates the registry, the stored setting and the local
 * state together, and only when the value changes.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class CheckBoxSetting
  implements Switchable
{
  private int index;
  private ConfigStore5 settings;
  private boolean checked;
  private CheckBoxRegistry registry;
  
  public CheckBoxSetting(int index, ConfigStore5 settings)
  {
    this.settings = settings;
    this.index = index;
    // For example, index 3 reads the key "CheckBox3".
    this.checked = settings.getBooleanOr("MiniMarket", "CheckBox" + index, false);
    this.registry = MainApplication.getReceiptPrinter();
    this.registry.setChecked(index, this.checked);
  }
  
  @Override
  public boolean isEnabled()
  {
    return this.checked;
  }
  
  @Override
  public void setEnabled(boolean checked)
  {
    if (checked != this.checked)
    {
      this.registry.setChecked(this.index, checked);
      try
      {
        this.settings.setBoolean("MiniMarket", "CheckBox" + this.index, checked);
      }
      catch (ConfigException2 configException)
      {
        // A failed save is only printed. The registry and the local state are still updated, so
        // they may then differ from the stored value.
        configException.printStackTrace();
      }
      this.checked = checked;
    }
  }
}
