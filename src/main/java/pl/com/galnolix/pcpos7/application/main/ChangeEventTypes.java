/*
 * Registers monitoring object types for value changes and exposes them as a module collection.
 * Four default types are built through MonitoringFactory.createAltObject, each with a numeric id,
 * a fixed Polish name and a name looked up in MessagesBundle. Each is kept both in a public static
 * field and in the static registeredTypes list. getModules returns the list's current contents as
 * an array, and setModules appends further objects of type ValChangeType. The list is static, so
 * every instance shares it, and constructing a new instance resets it to the four defaults,
 * dropping anything setModules added.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.ModuleCollectionHolder;
import unnamed.MonitoringObject;
import unnamed.MonitoringFactory;
import unnamed.ObjectType;

/**
 * This application component holds the means to extend the monitoring.
 *
 */
public class ChangeEventTypes implements ModuleCollectionHolder {

  /**
   * These public static fields get new objects on each registerDefaultTypes call, so a reference
   * read earlier may not be the object now held in registeredTypes.
   */
  public static MonitoringObject unitNameChangeType;

  public static MonitoringObject unitPrecisionChangeType;

  public static MonitoringObject vatRateChangeType;

  public static MonitoringObject configChangeType;

  static ArrayList registeredTypes = new ArrayList();

  /**
   * Creates new <code>ChangeEventTypes</code> instance recording the default
   * types.
   */
  public ChangeEventTypes() {
    registerDefaultTypes();
  }

  static void registerDefaultTypes() {
    // Clearing first keeps repeated construction from piling up duplicate default entries.
    registeredTypes.clear();
    unitNameChangeType = MonitoringFactory.createAltObject(17001,
        "Zmiana nazwy jednostki miary", MessagesBundle.getInstance().getString("TMonitoringDef.Zmiana_nazwy_jednostki_miary"));

    registeredTypes.add(unitNameChangeType);

    unitPrecisionChangeType = MonitoringFactory.createAltObject(17002,
        "Zmiana precyzji jednostki miary", MessagesBundle.getInstance().getString("TMonitoringDef.Zmiana_precyzji_jednostki_miary"));

    registeredTypes.add(unitPrecisionChangeType);

    vatRateChangeType = MonitoringFactory.createAltObject(17003,
        "Zmiana stawki", MessagesBundle.getInstance().getString("TMonitoringDef.Zmiana_stawki"));

    registeredTypes.add(vatRateChangeType);

    configChangeType = MonitoringFactory.createAltObject(17004,
        "Zmiana parametru konfiguracji", MessagesBundle.getInstance().getString("TMonitoringDef.Zmiana_parametru_konfiguracji"));

    registeredTypes.add(configChangeType);
  }

  @Override
  public MonitoringObject[] getModules() {

    // Returns a new array sized to the list, so callers can change the array without touching the
    // registry.
    return (MonitoringObject[]) registeredTypes.toArray(new MonitoringObject[registeredTypes
      .size()]);
  }

  @Override
  public void setModules(MonitoringObject[] modules) {

    for (MonitoringObject type : modules) {
      // Only objects whose type is ValChangeType are appended; others are skipped without error,
      // and nothing prevents adding the same object twice.
      if (type.getType() == ObjectType.ValChangeType) {
        registeredTypes.add(type);
      }
    }
  }

}
