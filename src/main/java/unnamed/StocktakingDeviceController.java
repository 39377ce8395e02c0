/*
 * Keeps the stocktaking devices in use, at most one per type, starting from a list of type names
 * in the device configuration section. The constructor builds a device for each listed name
 * through the factory. isSupported adds a device and removeDevice drops one, and each rewrites the
 * stored list from the in-memory list. A per-type flag map mirrors which types have a device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.logging.Level;

class StocktakingDeviceController implements DeviceRegistry2 {
  /**
   * Key of the string array holding the enum names of installed types, in device-list order.
   */
  private static String DEVICES_KEY="Devices";
  
  /**
   * Every type is put in as false before anything else, so unboxing a get result never meets a
   * missing entry.
   */
  private EnumMap 	enabledByType = new EnumMap(DeviceType3.class);
  private ArrayList devices  		  = new ArrayList();
  private Logger2 logger				  = null;
  private String deviceDir 			  = null;
  private ConfigStore5 configSource = null;
  private SectionParams configStore= null;


  StocktakingDeviceController(String deviceDir, ConfigStore5 source, Logger2 logger) {
    this.deviceDir		=deviceDir;
    this.configSource	=source;
    this.logger			=logger;
    configStore			= StocktakingDeviceFactory.createDeviceConfig(source);

    // A missing key yields an empty array, leaving no devices.
    String[] deviceTypeNames= configStore.getStringArrayOr(DEVICES_KEY, new String[] {});
    
    for(DeviceType3 type : DeviceType3.values()) {
      enabledByType.put(type, new Boolean(false));
    }

    // Example: names [ZebexZ9000, ZebexZ9000, Foo] give one device, a warning for the repeat and a
    // severe log naming Foo; the stored list is not rewritten here.
    for(String name: deviceTypeNames) {
      try {
        DeviceType3 type=DeviceType3.valueOf(name);
        
        if(!(Boolean)enabledByType.get(type)) {
          // If creation fails, the type stays false and nothing is added.
          Device dev= StocktakingDeviceFactory.createDevice(type, deviceDir, source, logger);
          devices.add(dev);
          enabledByType.put(type,new Boolean(true));
        } else {
          logger.log(Level.WARNING,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Urzadzenie_inwentaryzatora")+type.name()+
                  MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Zostalo_juz_zainicjalizowane"));
        }
      } catch(DeviceException5 e) {
        logger.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Blad_podczas_inicjalizacji_inwentaryzatora"), e);
      } catch(IllegalArgumentException e) {
        logger.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Blad_podczas_inicjalizacji_inwentaryzatora_brak_urzadzenia_o_nazwie")+name+"]");
      }
    }
  }

  /**
   * Saves the types of the current devices in list order; a failure goes to the caller.
   */
  private void saveDeviceList() throws ConfigException2 {
		String[] tab = new String[devices.size()];
    int idx=0;
    for(Object obj: devices) {
      tab[idx++]=((Device)obj).getType().name();
    }
		configStore.setStringArray(DEVICES_KEY, tab);
  }

  @Override
  public Device[] getDevices() {
    return (Device[])devices.toArray(new Device[devices.size()]);
  }

  @Override
  public boolean isInstalled(DeviceType3 type) {
    return (Boolean)enabledByType.get(type);
  }

  @Override
	public boolean isSupported(DeviceType3 type) {
    if(DeviceType3.StocktakingDeviceSpoof == type) {
      return false;
    }
    
    try {
      // Create, add, flag, then persist, so the saved list already includes the new device.
      if(!(Boolean)enabledByType.get(type)) {
        Device dev= StocktakingDeviceFactory.createDevice(type, deviceDir, configSource, logger);
        devices.add(dev);
				enabledByType.put(type,new Boolean(true));
        saveDeviceList();
        return true;
      }
    
      logger.log(Level.WARNING,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Urzadzenie_inwentaryzatora")+type.name()+
              MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Zostalo_juz_zainicjalizowane"));
    } catch(DeviceException5 e) {
      logger.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Blad_podczas_inicjalizacji_inwentaryzatora"), e);
    } catch (ConfigException2 e) {
      logger.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Blad_podczas_inicjalizacji_inwentaryzatora"), e);
      return true;
    }
    
    return false;
  }

  @Override
  public boolean removeDevice(DeviceType3 type) {
    try {
      Device found=null;
      
      for(Object obj:devices) {
        Device dev=(Device)obj;
        
        if(dev.getType()==type) {
          found=dev;
          break;
        }
      }

      if(found!=null) {
        devices.remove(found);
        // Clearing the flag lets isSupported add this type again.
        enabledByType.put(type, false);
        saveDeviceList();
        return true;
      }

      logger.log(Level.WARNING,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Urzadzenie_inwentaryzatora")+type.name()+
              MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Nie_jest_zainicjalizowane"));
    } catch (ConfigException2 e) {
      logger.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TStocktakingDeviceController.Blad_podczas_zatrzymywanie_inwentaryzatora"), e);
      // As in isSupported, a save failure returns true; the device is already gone from the list
      // and its flag is cleared.
      return true;
    }
    return false;
  }
}
