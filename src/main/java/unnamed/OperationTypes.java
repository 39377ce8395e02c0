/*
 * Registry of nine list-editing operations on card formats, discount levels and customers, kept
 * for monitoring. initOperationTypes creates each one as a linked MonitoringObject with a code
 * from 70001 to 70009, the group label "Wykazy", a bundle-localized name and the lists value from
 * a new MonitorTexts. It stores each object in a static field and in the shared static list.
 * getModules returns the list as a new array, setModules appends further OperationType objects,
 * and every construction resets the fields and the list.
 */
package unnamed;

import java.util.ArrayList;

public class OperationTypes
  implements ModuleListAccessor {
  /**
   * Each field stays null until initOperationTypes first runs, and each later run replaces it with
   * a new object.
   */
  public static MonitoringObject addCardFormat;
  public static MonitoringObject removeCardFormat;
  public static MonitoringObject editCardFormat;
  public static MonitoringObject addDiscountLevel;
  public static MonitoringObject removeDiscountLevel;
  public static MonitoringObject editDiscountLevel;
  public static MonitoringObject addCustomer;
  public static MonitoringObject removeCustomer;
  public static MonitoringObject editCustomer;
  /**
   * This list is static and shared; each constructor call refills it with the nine operations.
   */
  static ArrayList operations = new ArrayList();

  public OperationTypes() {
    initOperationTypes();
  }

  static void initOperationTypes() {
    // Clearing first keeps repeated construction at nine entries instead of 18, 27 and so on. It
    // also discards anything setModules added before.
    operations.clear();
    // A new MonitorTexts is made on each run, and only its lists value is passed to each object.
    MonitorTexts tx = new MonitorTexts();

    addCardFormat = MonitoringFactory.createLinkedObject(70001, "Dodanie nowego formatu karty klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Dodanie_nowego_formatu_karty_klienta"), tx.lists,
      null);
    operations.add(addCardFormat);
    removeCardFormat = MonitoringFactory.createLinkedObject(70002, "Usunięcie formatu karty klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Usuniecie_formatu_karty_klienta"), tx.lists, null);
    operations.add(removeCardFormat);
    editCardFormat = MonitoringFactory.createLinkedObject(70003, "Edycja formatu karty klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Edycja_formatu_karty_klienta"), tx.lists, null);
    operations.add(editCardFormat);
    addDiscountLevel = MonitoringFactory.createLinkedObject(70004, "Dodanie nowego poziomu rabatu", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Dodanie_nowego_poziomu_rabatu"), tx.lists, null);
    operations.add(addDiscountLevel);
    removeDiscountLevel = MonitoringFactory.createLinkedObject(70005, "Usunięcie poziomu rabatu", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Usuniecie_poziomu_rabatu"), tx.lists, null);
    operations.add(removeDiscountLevel);
    editDiscountLevel = MonitoringFactory.createLinkedObject(70006, "Edycja poziomu rabatu", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Edycja_poziomu_rabatu"), tx.lists, null);
    operations.add(editDiscountLevel);
    addCustomer = MonitoringFactory.createLinkedObject(70007, "Dodanie nowego klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Dodanie_nowego_klienta"), tx.lists, null);
    operations.add(addCustomer);
    removeCustomer = MonitoringFactory.createLinkedObject(70008, "Usunięcie klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Usuniecie_klienta"), tx.lists, null);
    operations.add(removeCustomer);
    editCustomer = MonitoringFactory.createLinkedObject(70009, "Edycja klienta", "Wykazy",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Edycja_klienta"), tx.lists, null);
    operations.add(editCustomer);
  }

  public MonitoringObject[] getModules() {

    // Returns a new array of the list's current size; before any construction it is empty.
    return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
  }

  /**
   * Keeps only OperationType entries and does no duplicate check. For example, passing addCustomer
   * again lists it twice and gives ten entries. A null array or a null element throws
   * NullPointerException.
   */
  public void setModules(MonitoringObject modules[]) {
    for (int i = 0; i < modules.length; i++) {
      MonitoringObject module = modules[i];
      if (module.getType() != ObjectType.OperationType) {
        continue;
      }
      operations.add(module);
    }

  }
}
