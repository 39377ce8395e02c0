/*
 * Describes three monitored tables (card formats, discount levels and customers) as
 * MonitoringObjects created once in a static initializer, each with a name and key columns.
 * getModules returns them as a new array, and setModules appends further TableName objects to the
 * same static list.
 */
package unnamed;

import java.util.ArrayList;

public class TableNames
  implements ModuleCollection {

  /**
   * Construction does nothing; the tables exist as soon as the class loads.
   */
  public TableNames() {
  }

  public static final MonitoringObject cardFormatTable;
  public static final MonitoringObject discountLevelTable;
  public static final MonitoringObject customerTable;
  static ArrayList tables;

  static {
    // These objects are created once at class load, not on each construction, which is why the
    // fields can be final and why no later call resets the list.
    tables = new ArrayList();
    // Customer Card format
    cardFormatTable = MonitoringFactory.createListObject(71001, "CustomerCardFormat", null, new String[] {
      "CardFormatId"
    }, null, null);
    tables.add(cardFormatTable);
    // Discount level
    discountLevelTable = MonitoringFactory.createListObject(71002, "DiscountLevel", null, new String[] {
      "LevelNumber"
    }, null, null);
    tables.add(discountLevelTable);

    // Customer
    customerTable = MonitoringFactory.createListObject(71003, "Customer", "Kontrahent", new String[] {
      "CustomerId"
    }, new String[] {
      "KontrId"
    }, new String[] {
      "ExternalId"
    });
    tables.add(customerTable);
  }

  public MonitoringObject[] getModules() {

    return (MonitoringObject[]) tables.toArray(new MonitoringObject[tables.size()]);
  }

  /**
   * Appends only TableName objects, with no duplicate check. Because the static initializer never
   * runs again, additions build up across all instances for the life of the class.
   */
  public void setModules(MonitoringObject modules[]) {
    for (int i = 0; i < modules.length; i++) {
      MonitoringObject module = modules[i];
      if (module.getType() != ObjectType.TableName) {
        continue;
      }
      tables.add(module);
    }

  }
}
