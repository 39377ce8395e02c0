/*
 * Registers four GUI monitoring operations (error window, info window, panel in a dialog, answer
 * to a question) in a static list and exposes them as modules. Each construction clears the list
 * and reassigns the four public static fields from fresh factory calls. setModules appends
 * operation-type entries from its argument to the same list, so getModules returns the four plus
 * whatever was appended since the last construction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 
 * Komunikaty generowane przez interfejs użytkownika.
 * 
 */
public class UIFactory implements ModuleListAccessor
{
	/**
	 * Each construction registers again and refills the shared static list, so it holds each entry
	 * once.
	 */
	public UIFactory()
	{
		registerOperations();
	}
	
	static void registerOperations()
	{
		// Clearing first means repeated construction leaves only the latest four objects, not
		// older ones next to them.
		operations.clear();
		MonitorTexts _r = new MonitorTexts();
		errorOperation = MonitoringFactory.createLinkedObject(100001, "Wyświetlenie okna z błędem", "GUI", MessagesBundle.getInstance().getString("UIFactory.Wyswietlenie_okna_z_bledem"), _r.gui, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		operations.add(errorOperation);
		infoOperation = MonitoringFactory.createLinkedObject(100002, "Wyświetlenie okna z informacją", "GUI", MessagesBundle.getInstance().getString("UIFactory.Wyswietlenie_okna_z_informacja"), _r.gui, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		operations.add(infoOperation);
		panelOperation = MonitoringFactory.createLinkedObject(100003, "Pokazanie panelu w oknie dialogowym", "GUI", MessagesBundle.getInstance().getString("UIFactory.Pokazanie_panelu_w_oknie_dialogowym"), _r.gui, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		operations.add(panelOperation);
		questionOperation = MonitoringFactory.createLinkedObject(100006, "Udzielenie odpowiedzi przez użytkownika w oknie z pytaniem", "GUI", MessagesBundle.getInstance().getString("UIFactory.Udzielenie_odpowiedzi_przez_uzytkownika_w_oknie_z_pytaniem"), _r.gui, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		operations.add(questionOperation);

	}

	static public MonitoringObject errorOperation;
	static public MonitoringObject infoOperation;
	static public MonitoringObject panelOperation;
	static public MonitoringObject questionOperation;

	/**
	 * Raw list shared by every instance and by the static fields' registration; no synchronization
	 * guards it.
	 */
	static ArrayList operations=new ArrayList();
	@Override
	public MonitoringObject[] getModules() 
	{
		// toArray fills a new array, so later list changes don't alter an array already returned.
		return (MonitoringObject[])operations.toArray(new MonitoringObject[operations.size()]) ;
	}
	@Override
	public void setModules(MonitoringObject[] modules) 
	{
		MonitoringObject object;
		for (int i=0;i<modules.length;i++)
		{
			object=modules[i];
			// Other types are skipped. An operation already present is appended again, and a null
			// element throws NullPointerException.
			if (object.getType()==ObjectType.OperationType)
				operations.add(object);
		}
	}

}
