/*
 * Registers the card-read operation with monitoring and exposes it through ModuleListAccessor.
 * registerOperations builds the shared msrOperation and puts it in the static operations list.
 * Each reader's notify method passes msrOperation along with its monitoring record.
 */
package unnamed;

import java.util.ArrayList;

public class MsrReaderProvider implements ModuleListAccessor {
	/**
	 * Stays null until registerOperations has run.
	 */
	public static MonitoringObject msrOperation;
	static ArrayList operations = new ArrayList();

	public MsrReaderProvider() {
		// Each new instance refills the shared static operations list with its entry.
		registerOperations();
	}

	static void registerOperations() {
		operations.clear();
		String desc = MsrMessages.getInstance().getString("TMsrReaderFactory.Czytnik_kart_magnetycznych");
		msrOperation = MonitoringFactory.createLinkedObject(130001, "Odczytano ścieżkę z karty",
				"Czytnik kart magnetycznych",
				MsrMessages.getInstance().getString("TMsrReaderFactory.Odczytano_sciezke_z_karty"), desc, null);
		operations.add(msrOperation);
	}

	@Override
	public MonitoringObject[] getModules() {
		// Returns a new array holding the current list contents.
		return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
	}

	@Override
	public void setModules(MonitoringObject[] list) {
		// Appends only entries of type OperationType. The list is not cleared first, so earlier
		// entries stay in it.
		for (MonitoringObject r : list)
			if (r.getType() == ObjectType.OperationType) {
				operations.add(r);
			}
	}
}
