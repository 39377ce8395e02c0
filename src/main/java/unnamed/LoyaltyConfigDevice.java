/*
 * Exposes three string settings, DiscountFilePath, DiscountBackupDirectory and LogLevel, to the
 * configurable-device framework and writes edits back into ConfigStore5. The constructor reads
 * each current value from the configuration section named by getCfgDeviceName. When a value is
 * missing, it falls back to the constructor arguments or FINEST. The definitions are kept in
 * params: getCfgParams hands them out, and updateParam stores one changed definition.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class LoyaltyConfigDevice implements IConfigurableDevice
{

  /**
   * Holds the parameter definitions in the order they are added: file path, directory, then log
   * level. initParams fills it once.
   */
  protected final ArrayList params = new ArrayList();
  private ConfigStore5 config;
  private String discountFile = "";
  private String discountDir = "";

  /**
   * config must be assigned before initParams runs, since initParams reads from it. The two
   * strings serve only as fallbacks when the store has no value.
   */
  LoyaltyConfigDevice(ConfigStore5 config, String discountFile, String discountDir)
  {
    this.config = config;
    this.discountFile = discountFile;
    this.discountDir = discountDir;

    initParams();
  }

  private void initParams()
  {
    ISingleParamDef param_DiscountFile = SingleParamDefFactory.createSingleParamDef("DiscountFilePath", ParamValueType.vt_String, "Ścieżka do pliku z regułami XML:", "", 0, 0, true);
    // The empty default of the definition is overridden here by the stored value, or by the
    // discountFile fallback.
    param_DiscountFile.setValue(this.config.getStringOr(getCfgDeviceName(), param_DiscountFile.getShortName(), discountFile));
    this.params.add(param_DiscountFile);

    ISingleParamDef param_DiscountDir = SingleParamDefFactory.createSingleParamDef("DiscountBackupDirectory", ParamValueType.vt_String, "Ścieżka do katalogu (backup):", "", 0, 0, true);
    param_DiscountDir.setValue(this.config.getStringOr(getCfgDeviceName(), param_DiscountDir.getShortName(), discountDir));
    this.params.add(param_DiscountDir);

    // The log level is picked from a fixed list whose entries match java.util.logging level names.
    // FINEST is both the definition default and the fallback.
    ISingleParamDef param_LogLevel = SingleParamDefFactory.createSingleParamDef("LogLevel", ParamValueType.vt_StringList, "Poziom logowania w pliku \\log\\xLoyalty_0.log", "FINEST",
        new String[]
      { "SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST" });
    param_LogLevel.setValue(this.config.getStringOr(getCfgDeviceName(), param_LogLevel.getShortName(), "FINEST"));
    this.params.add(param_LogLevel);

  }

  /**
   * Names the section under which every parameter is read and written. Changing it makes reads and
   * writes use a different section.
   */
  @Override
  public String getCfgDeviceName()
  {
    return "XLoyaltyService";
  }

  @Override
  public String getCfgDeviceUniqueName()
  {
    return "Dedykowany system lojalnościowy - XML";
  }

  @Override
  public String getCfgDeviceDescription()
  {
    return "";
  }

  @Override
  public String getCfgClassName()
  {
    return "";
  }

  /**
   * Returns a new array copied from params on each call.
   */
  @Override
  public ISingleParamDef[] getCfgParams()
  {
    return (ISingleParamDef[]) this.params.toArray(new ISingleParamDef[this.params.size()]);
  }

  @Override
  public void updateParam(ISingleParamDef paramDef)
  {
    try
    {
      // Both string kinds are written with setString using the definition's current value.
      switch (paramDef.getType())
      {
        case vt_StringList:
        case vt_String:
          config.setString(getCfgDeviceName(), paramDef.getShortName(), paramDef.getValue());
          break;
        default:
          // Any other parameter type is rejected with an unchecked exception.
          throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + paramDef.getType().toString());
      }
    }
    catch (ConfigException2 ex)
    {
      // Store failures are rethrown unchecked, because updateParam declares no checked exceptions.
      throw new RuntimeException(ex);
    }
  }
}
