/*
 * Keeps the two monitoring operation types for panels in static fields and in a static list shared
 * by every instance.
 */
package unnamed;

import java.util.ArrayList;

public class PanelOperationTypes implements ModuleListAccessor {

   public static MonitoringObject keyPressType;
   public static MonitoringObject editedType;

   /**
    * Static and shared across instances; each new instance refills it with both types.
    */
   static ArrayList operationTypes = new ArrayList();

   public PanelOperationTypes() {
      registerTypes();
   }

   /**
    * Rejestruje typy operacji paneli
    */
   static void registerTypes() {
      // Cleared first, so repeated construction replaces the two entries instead of duplicating
      // them; types added earlier by setModules are dropped as well.
      operationTypes.clear();
      MonitorTexts texts = new MonitorTexts();
      keyPressType = MonitoringFactory.createLinkedObject(110001, "Naciśnięcie klawisza",
              "Panele", Messages11.getInstance().getString("TFactoryCardPanels2.Nacisniecie_klawisza"), texts.panels, null);
      operationTypes.add(keyPressType);
      editedType = MonitoringFactory.createLinkedObject(110002, "Wyedytowano panele",
              "Panele", Messages11.getInstance().getString("TFactoryCardPanels2.Wyedytowano_panele"), texts.panels, null);
      operationTypes.add(editedType);   }

   @Override
   public MonitoringObject[] getModules() {
      // Returns a new array on each call, so callers cannot change the list through it.
      return (MonitoringObject[]) operationTypes.toArray(new MonitoringObject[operationTypes.size()]);
   }

   @Override
   public void setModules(MonitoringObject[] types) {
      // Appends only entries of OperationType and ignores the rest; it does not check for entries
      // already in the list.
      for (MonitoringObject type : types)
         if (type.getType() == ObjectType.OperationType)
            operationTypes.add(type);
   }
}
