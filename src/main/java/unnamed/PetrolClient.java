package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.petrol.client.PetrolEventListener;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.ITank;

/**
 * Interfejs klienta paliwowego.
 */
public interface PetrolClient extends FocusAwareField, ConnectionListener2, PetrolEventListener {

	/**
	 * Zwraca widok klienta paliwowego.
	 */
	public JPanel getPanel();

	/**
	 * Pobiera klawisze obsługiwane przez tego klienta.
	 */
	public Key2[] getKeys();

	/**
	 * Obsługa naciśnięcia klawisza specyficzna dla klienta paliwowego.
	 * 
	 * @param keyId
	 * @param keyEvent
	 */
	public void processKey(Key2 keyId, KeyEvent keyEvent);

	/**
	 * Dodaje zlecenie.
	 * 
	 * @param req
	 * @throws EPetrolUdrServer
	 */
	public void addRequest(DispenserOperations req) throws EPetrolUdrServer;

	/**
	 * Usuwa zlecenie.
	 * 
	 * @param req
	 */
	public void removeRequest(DispenserOperations req);

	/**
	 * Przypisuje priorytet zleceniu.
	 * 
	 * @param req
	 * @param priority
	 */
	public void setRequestPriority(DispenserOperations req, int priority);

	/**
	 * Anuluje zlecenie.
	 * 
	 * @param req
	 */
	public void cancelRequest(DispenserOperations req);

	/**
	 * Odświeża stan klienta.
	 */
	public void refresh();

	/**
	 * Zwraca listę pozycji
	 * 
	 * @throws PetrolException
	 */
	public DispenserItem[] getDispenserItems() throws PetrolException;

	/**
	 * Zwraca listę dystrybutorów.
	 * 
	 * @throws PetrolException
	 */
	public IDispenser[] getDispensers() throws PetrolException;

	/**
	 * Zwraca listę zbiorników.
	 * 
	 * @throws PetrolException
	 */
	public ITank[] getTanks() throws PetrolException;

	/**
	 * Aktualizuje pozycje.
	 * 
	 * @param items
	 * @param add
	 * @throws EPetrolUdrServer
	 */
	public void updateItems(DispenserItem[] items, boolean add) throws EPetrolUdrServer;

}
