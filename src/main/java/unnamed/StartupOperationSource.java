package unnamed;

import java.util.ArrayList;

/**
 * Supplies the operation list; the list is static, so every instance shares it, and each
 * construction starts it again with the startup operation.
 */
public class StartupOperationSource implements ModuleListAccessor {

  public static MonitoringObject startupOperation = null;
  static ArrayList operations = new ArrayList();
  
  static void createStartupOperation() {
    operations.clear();
    MonitorTexts mc = new MonitorTexts();
    startupOperation = MonitoringFactory.createLinkedObject(
        2000,"Uruchomienie programu","PROGRAM",
        MonitoringMessages.getInstance().getString("TMonConstants.Uruchomienie_programu"),mc.program,PosTypeConstants.posAny);
    operations.add(startupOperation);
  }
  
  public StartupOperationSource() {
    createStartupOperation();
  }
  
  public MonitoringObject[] getModules() {
    return (MonitoringObject[])operations.toArray(new MonitoringObject[operations.size()]);
  }

	public void setModules(MonitoringObject[] operationsOut) {
	  MonitoringObject mo;
		// Only entries of operation type are kept; any other object type is skipped without
		// notice.
		for (int i = 0; i < operationsOut.length; i++) {
      mo = operationsOut[i];
      if (mo.getType() == ObjectType.OperationType) operations.add(mo);     
    }
	}

}
