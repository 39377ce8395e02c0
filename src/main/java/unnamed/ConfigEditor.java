/*
 * Connects an IConfigurable to a parameter array through the configurable's callback to
 * editConfig, with two flags choosing the direction of each callback. requestParams sets reading,
 * so the definitions handed to editConfig are kept as params. setParams sets applying, so the
 * stored values are copied onto the definitions handed in, matched by short name. Each acting
 * callback clears both flags, so only the first editConfig after a request does anything.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.IConfigurable;
import pl.com.galnolix.configurable.ISingleParamDef;

class ConfigEditor implements IConfigEditor
{

  private boolean applying = false;
  private boolean reading = false;
  private IConfigurable configurable = null;
  private ISingleParamDef[] params = new ISingleParamDef[ 0];

  ConfigEditor(IConfigurable cfg)
  {
    configurable = cfg;
    requestParams();
  }

  @Override
  public boolean editConfig(ISingleParamDef[] asingleparamdef)
  {
    // Every stored parameter is compared with every incoming one, and a value is copied only where
    // the short names are equal. Incoming parameters with no match keep their own value.
    if (applying)
    {
      for (ISingleParamDef stored : params)
      {
        for (ISingleParamDef param : asingleparamdef)
        {
          if (stored.getShortName().compareTo(param.getShortName()) == 0)
          {
            param.setValue(stored.getValue());
          }
        }
      }

      applying = false;
      reading = false;

      return true;
    }
    else
    {
      if (reading)
      {
        params = asingleparamdef;
        applying = false;
        reading = false;
      }

      // Returns false whenever no values were applied, whether or not a read happened.
      return false;
    }
  }

  public ISingleParamDef[] getParams()
  {
    return params;
  }

  void requestParams()
  {
    applying = false;
    reading = true;
    try
    {
      configurable.configure(this);
    }
    catch (Exception ex)
    {
      // A failed read is ignored, so params keeps its previous contents, which is an empty array
      // on the first request.
      ;
    }
  }

  void setParams(ISingleParamDef[] params) throws ConfigException2
  {
    applying = true;
    reading = false;
    this.params = params;
    configurable.configure(this);
  }

  String getName()
  {
    return configurable.getName();
  }
}
