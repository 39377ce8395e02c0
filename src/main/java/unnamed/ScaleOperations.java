/*
 * Keeps a static list of monitoring objects, each standing for one scale operation. Every
 * construction rebuilds the five built-in operations (ids 160001 to 160005) and stores each one in
 * its own static field. getModules hands the list out as an array. setModules adds operation-type
 * objects to the same static list, and the next construction clears those again together with the
 * built-ins.
 */
package unnamed;

import java.util.ArrayList;

public class ScaleOperations implements ModuleListAccessor {

  public static MonitoringObject clearAllOperation;
  public static MonitoringObject clearPluFlagsOperation;
  public static MonitoringObject changeItemListOperation;
  public static MonitoringObject exportAllOperation;
  public static MonitoringObject updateChangedOperation;
  /**
   * Static, so all instances share it: building a new ScaleOperations replaces the entries for
   * everyone.
   */
  static ArrayList operations = new ArrayList();

  public ScaleOperations() {
    registerOperations();
  }

  /**
   * Called on every construction and refills the static list each time, so it holds each entry
   * once.
   */
  static void registerOperations() {
    operations.clear();
    MonitorTexts monittx = new MonitorTexts();
    // Each entry gets a fixed id, a Polish name, a category, localized text from the message
    // bundle, the electronic-scale text and a null final argument.
    clearAllOperation = MonitoringFactory.createLinkedObject(
        160001,
        "Kasowanie wszystkich towarów z urządzenia",
        "Waga elektroniczna",
        ScaleMessages.getInstance().getString("TLabelScaleFactory.Kasowanie_wszystkich_towarow_z_urzadzenia"),
        monittx.electronicScale,
        null);
    // Dodaj
    operations.add(clearAllOperation);
    clearPluFlagsOperation = MonitoringFactory.createLinkedObject(
        160002,
        "Czyszczenie nadanych numerów PLU i flag eksportu",
        "Waga elektroniczna",
        ScaleMessages.getInstance().getString("TLabelScaleFactory.Czyszczenie_nadanych_numerow_PLU_i_flag_eksportu"),
        monittx.electronicScale,
        null);
    // Dodaj
    operations.add(clearPluFlagsOperation);
    changeItemListOperation = MonitoringFactory.createLinkedObject(
        160003,
        "Zmiana listy towarów",
        "Waga elektroniczna",
        ScaleMessages.getInstance().getString("TLabelScaleFactory.Zmiana_listy_towarow"),
        monittx.electronicScale,
        null);
    // Dodaj
    operations.add(changeItemListOperation);
    exportAllOperation = MonitoringFactory.createLinkedObject(
        160004,
        "Eksport wszystkich towarów do wagi",
        "Waga elektroniczna",
        ScaleMessages.getInstance().getString("TLabelScaleFactory.Eksport_wszystkich_towarow_do_wagi"),
        monittx.electronicScale,
        null);
    // Dodaj
    operations.add(exportAllOperation);
    updateChangedOperation = MonitoringFactory.createLinkedObject(
        160005,
        "Aktualizacja towarów, które uległy zmianie",
        "Waga elektroniczna",
        ScaleMessages.getInstance().getString("TLabelScaleFactory.Aktualizacja_towarow_ktore_ulegly_zmianie"),
        monittx.electronicScale,
        null);
    // Dodaj
    operations.add(updateChangedOperation);
  }

  @Override
  public MonitoringObject[] getModules() {
    // Returns a new array each time, and changes to that array do not reach the list.
    return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
  }

  @Override
  public void setModules(MonitoringObject[] modules) {
    for (MonitoringObject event : modules) {
      // Only OperationType objects are added. They are appended after the existing entries, and
      // duplicates are not checked.
      if (event.getType() == ObjectType.OperationType) {
        operations.add(event);
      }
    }
  }
}
