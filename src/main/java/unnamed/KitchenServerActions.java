/*
 * Builds the two kitchen-screen monitoring actions into a static list shared by every instance and
 * returns that list as an array. Callers can append further operation-type modules to the same
 * list.
 */
package unnamed;

import java.util.ArrayList;

public class KitchenServerActions implements ModuleListAccessor {
    
    public static MonitoringObject refreshAction;
    public static MonitoringObject receivedAction;
    
    static ArrayList actions = new ArrayList();
    
    public KitchenServerActions() {
	// Each new instance refills the static list with both actions.
	initActions();
    }
    
    /**
     * Clears the list first, so after each call it holds exactly the two new actions and anything
     * appended earlier is gone; both objects also stay in the public static fields for direct use.
     */
    static void initActions(){
	actions.clear();
	String group = KitchenMessages.getBundle().getString("TKitchenServerFactory.Ekran_kuchenny");
	
	refreshAction = MonitoringFactory.createLinkedObject(
	    140001, 
	    "Wysłanie dokumentu na serwer",
	    "Ekran kuchenny",
	    KitchenMessages.getBundle().getString("TKitchenServerFactory.Wyslanie_dokumentu_na_serwer"),
	    group,
	    PosTypeConstants.posPcPos7Gastronom);
	
	actions.add(refreshAction);
	
	receivedAction = MonitoringFactory.createLinkedObject(
	    140002, 
	    "Odebrano komunikat z kuchni",
	    "Ekran kuchenny",
	    KitchenMessages.getBundle().getString("TKitchenServerFactory.Odebrano_komunikat_z_kuchni"),
	    group,
	    PosTypeConstants.posPcPos7Gastronom);
	
	actions.add(receivedAction);
    }
    
    /** zwraca zarejestrowane akcje ekranu kuchennego*/
    public MonitoringObject[] getModules(){
	MonitoringObject[] actionsArray = new MonitoringObject[actions.size()];
	return (MonitoringObject[])actions.toArray(actionsArray);
    }
    
    /** dodaje do listy akcji przekazane moduły typu operacji*/
    public void setModules(MonitoringObject[] newList){
	// Modules of any other type are ignored, and duplicates are not checked, so passing the same
	// module twice adds it twice.
	for(int i = 0; i < newList.length; i++){
	    if(newList[i].getType() == ObjectType.OperationType){
		actions.add(newList[i]);
	    }
	}
    }
}
