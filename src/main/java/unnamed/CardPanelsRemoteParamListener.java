/*
 * Serves the database branch of CardPanelsAction. Section, group and key are all ignored, so every
 * load and save shares the single panelsData string of owner.config. saveParamValue discards its
 * input.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ConfigStore;

// Keeps the panel definition in the item's settings instead of a store
class CardPanelsRemoteParamListener
  implements ConfigStore
{
  final CardPanelsAction outer;
  
  CardPanelsRemoteParamListener(CardPanelsAction action)
  {
    this.outer = action;
  }
  
  public void saveParamValue(String name, ParamKind kind, Value2 value) {}
  
  public void saveConfig(String section, String group, String key, String data)
  {
    this.outer.owner.config.panelsData = data;
  }
  
  public String loadConfig(String section, String group, String key)
  {
    return this.outer.owner.config.panelsData;
  }
}
