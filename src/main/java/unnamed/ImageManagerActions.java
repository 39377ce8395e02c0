/*
 * Holds the module's two monitored actions, adding and removing an image, in a static list shared
 * by all instances. Each construction rebuilds both objects and the list, discarding anything
 * setModules appended before. getModules returns the list as a new array, and setModules appends
 * only modules of operation type.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Klasa przechowwuje monitorowane obiekty tworzace modul.
 *
 */
public class ImageManagerActions implements ModuleListAccessor
{
  public static MonitoringObject addImageAction;
  public static MonitoringObject removeImageAction;

  /**
   * Shared static list. Each construction refills it with both actions.
   */
  static ArrayList actions = new ArrayList();

  /**
   * Konstruktor tworzacy liste monitorowanych obiektow.
   */
  public ImageManagerActions()
  {
    createActions();
  }

  /**
   * Metoda tworzaca monitorowane obiekty tworzace modul.
   */
  static void createActions()
  {
    // Clearing first keeps repeated construction from piling up duplicate actions.
    actions.clear();
    MonitorTexts mt_Obj = new MonitorTexts();
    addImageAction = MonitoringFactory.createLinkedObject(90001, "Dodanie obrazka",
            "Wykazy", ImageManagerMessages.getInstance().getString("TImageManagerFactory.Dodanie_obrazka"), mt_Obj.lists, null);
    actions.add(addImageAction);
    removeImageAction = MonitoringFactory.createLinkedObject(90002, "Usuni\u0119cie obrazka",
            "Wykazy", ImageManagerMessages.getInstance().getString("TImageManagerFactory.Usuniecie_obrazka"), mt_Obj.lists, null);
    actions.add(removeImageAction);
  }

  @Override
  public MonitoringObject[] getModules()
  {
    return (MonitoringObject[]) actions.toArray(new MonitoringObject[actions.size()]);
  }

  @Override
  public void setModules(MonitoringObject[] aModules)
  {
    for (MonitoringObject aModule : aModules)
    {
      // Modules of other types are skipped. Nothing is cleared, so each call adds to the existing
      // entries.
      if (aModule.getType() == ObjectType.OperationType)
      {
        actions.add(aModule);
      }
    }
  }
}
