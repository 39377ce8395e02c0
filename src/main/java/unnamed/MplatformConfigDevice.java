/*
 * Exposes two string settings, the API address and the shop id, as a configurable device whose
 * values live in ConfigStore5 under one section name. The constructor defines the parameters and
 * loads each stored value at once, falling back to the definition's default. updateParam writes an
 * edited value back under the same section and short name. getCfgParams returns the definitions in
 * creation order.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

public class MplatformConfigDevice implements IConfigurableDevice
{
  /**
   * Parameter definitions in creation order, filled by createParams.
   */
  protected final ArrayList params = new ArrayList();
  private ConfigStore5 store;

  MplatformConfigDevice(ConfigStore5 store)
  {
    this.store = store;
    // store has to be assigned before this call because loadValue reads from it.
    createParams();
  }

  private void createParams()
  {
    ISingleParamDef p = SingleParamDefFactory.createSingleParamDef("hostname", ISingleParamDef.ParamValueType.vt_String, "Adres API", "https://127.0.0.1:10443", 0, 0, true);
    // Each definition is loaded before it is added to the list.
    loadValue(p);
    params.add(p);
    p = SingleParamDefFactory.createSingleParamDef("shopid", ISingleParamDef.ParamValueType.vt_String, "Identyfikator sklepu", "",  0, 0, true);
    loadValue(p);
    params.add(p);
  }

  private void loadValue( ISingleParamDef p )
  {
    switch( p.getType() )
    {
      case vt_StringPassword:
      case vt_StringList:
      case vt_String:
        // String-like types read the stored text and fall back to the definition's default when
        // nothing is stored.
        p.setValue( store.getStringOr(getSectionName(), p.getShortName(), p.getDefaultValue()) );
        break;
      case vt_IndexedList:
        // Indexed lists store the selected position; the fallback is the index of the default
        // value within the values list.
        p.setValueIndex(store.getIntOr(getSectionName(), p.getShortName(), getDefaultIndex(p)));
        break;
      case vt_Integer:
        // Integer.valueOf throws NumberFormatException when the default text is not a whole
        // number.
        int dv = Integer.valueOf( p.getDefaultValue() );
        p.setValue( String.valueOf( store.getIntOr(getSectionName(), p.getShortName(), dv) ) );
        break;
      default:
        // Any other value type stops construction with an unchecked exception.
        throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
    }
  }

  // index of the default value on the values list, 0 when it is not there
  private int getDefaultIndex( ISingleParamDef p )
  {
    String [] vals = p.getValuesList();
    for (int i = 0; i < vals.length; i++) {
      // Example: for values {"a","b"} with default "b", the method returns 1.
      if (vals[i].equals(p.getDefaultValue())) return i;
    }
    return 0;
  }

  @Override
  public String getCfgDeviceName() {
    return "MplatformRAD3";
  }

  @Override
  public String getCfgDeviceUniqueName() {
    return "Serwis lojalnościowy M/platform (RAD3)";
  }

  @Override
  public String getCfgDeviceDescription() {
    return "";
  }

  @Override
  public ISingleParamDef[] getCfgParams() {
    return  (ISingleParamDef[])params.toArray(new ISingleParamDef[params.size()]);
  }

  /**
   * Writes one parameter back under the same section and short name that loadValue reads; a
   * ConfigException2 is rethrown unchecked.
   */
  @Override
  public void updateParam(ISingleParamDef p)
  {
    try
    {
      int dv;
      switch( p.getType() )
      {
        case vt_StringPassword:
        // vt_StringList has no case here, so updating such a parameter reaches the default branch
        // and throws.
        case vt_String:
          store.setString( getSectionName(), p.getShortName(), p.getValue() );
          break;
        case vt_IndexedList:
          dv = Integer.valueOf( p.getValueIndex() );
          store.setInt( getSectionName(), p.getShortName(), dv );
          break;
        case vt_Integer:
          int ivalue = TextUtils2.parseInt(p.getValue(),  Integer.valueOf( p.getDefaultValue() ));
          store.setInt( getSectionName(), p.getShortName(), ivalue );
          break;
        default:
          throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
      }
    }
    catch (ConfigException2 ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public String getCfgClassName()
  {
    return "";
  }
  
  /**
   * The same section is used for reads and writes, and it matches getCfgDeviceName.
   */
  protected String getSectionName()
  {
    return "MplatformRAD3";
  }
}
