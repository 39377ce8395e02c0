/*
 * Keeps a static list of monitoring objects. Construction clears it and registers two linked
 * operations, ids 170001 and 170002, which are also kept in the public static fields. getModules
 * returns a snapshot array, and setModules appends only objects of operation type. Because all
 * state is static, every new instance discards anything appended before.
 */
package unnamed;

import java.util.ArrayList;

public class ScaleOperationRegistry implements ModuleListAccessor
{
  public static MonitoringObject weightOperation;
  public static MonitoringObject receiveOperation;
  static ArrayList operations = new ArrayList();

  public ScaleOperationRegistry()
  {
    registerOperations();
  }

  static void registerOperations()
  {
    operations.clear();
    MonitorTexts texts = new MonitorTexts();

    weightOperation =  MonitoringFactory.createLinkedObject(170001, "Odczytanie wagi towaru z urz\u0105dzenia", "Waga elektroniczna",
      PosScaleMessages.getInstance().getString(""),
        texts.electronicScale, null);

    operations.add(weightOperation);

    receiveOperation =  MonitoringFactory.createLinkedObject(170002, "Odebranie pomiaru wagi", "Waga elektroniczna", PosScaleMessages.getInstance()
      .getString("TPosScaleFactory.Odebranie_pomiaru_wagi"), texts.electronicScale, null);
    operations.add(receiveOperation);
  }

  @Override
  public MonitoringObject[] getModules()
  {
    MonitoringObject[] targetArray = new MonitoringObject[operations.size()];
    return (MonitoringObject[])operations.toArray(targetArray);
  }

  @Override
  public void setModules(MonitoringObject[] objects)
  {
    for (MonitoringObject object : objects) {
      if (object.getType() == ObjectType.OperationType) {
        // There is no duplicate check, so passing the same object twice lists it twice.
        operations.add(object);
      }
    }
  }
}
