/*
 * Serves lot lookups and stock reservations by running each call to the shared PosDocumentService
 * on a separate thread while the caller blocks. Every method other than isEnabled and setEnabled
 * follows one pattern: get a latch from PcPos7Database.createCache, build a task that holds this
 * object as its owner, start a new Thread, await the latch, rethrow the task's error, then read
 * the task's result. Results are wrapped as LotData, Lot or ReceiptItem4 objects, or returned raw.
 * Caught failures are rethrown as ShiftException, and the readOnly flag gates only adjustStock and
 * addStock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.utilities.numbers.INumber;

class ThreadedLotService implements LotService {

	/**
	 * Only adjustStock and addStock read this flag.
	 */
	private boolean readOnly = false;
	/**
	 * Package-visible so each task reaches the backend through owner.service, and all tasks share
	 * this one instance.
	 */
	PosDocumentService service = null;
	
	ThreadedLotService(PosDocumentService service) {
		this.service = service;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Passing false here makes the stock-changing calls silent no-ops; it does not change
		// isEnabled, which always reports true.
		this.readOnly = !enabled;
	}

	@Override
	public Lot2[] findLots(Value2 id, INumber qty, boolean negativeLots) throws ShiftException {
		try {
			// Each call gets a fresh latch that the task ends exactly once. await blocks this
			// thread until then, so the call is synchronous for the caller.
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotLoadTask task = new LotLoadTask(this, id, qty, negativeLots, latch);
			new Thread(task).start();
			latch.await();

			// Rethrowing the worker's exception here moves it onto this thread, where the catch
			// blocks below log and wrap it.
			if (task.error != null) {
				throw task.error;
			}
			
			ValueList3 data = task.result.getTable("Lots");

			// For example, a Lots table of 3 rows gives an array of 3 LotData objects, and an
			// empty table gives an empty array.
			Lot2[] result = new Lot2[data.size()];
			for (int i = 0; i < data.size(); i++) {
				result[i] = new LotData(this, ((FieldAccessor)data.getItem(i)));
			}
			return result;
		}
		catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu partii towaru, id=" + id.toString(), ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
		catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu partii towaru, id=" + id.toString(), ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
		catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu partii towaru, id=" + id.toString(), ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}

	@Override
	public Lot2 findLotByCode(String code, INumber qty, Value2 id) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LastLotTask task = new LastLotTask(this, code, qty, id, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			Lot2 result = null;
			if (task.result != null) {
				result = new LotData(this, task.result);
			}
			return result;
		}
		catch (Throwable ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "[readLastLot] Błąd podczas odczytu partii towaru, lotNr=" + code + ", id=" + id.toString(), ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}
	
	@Override
	public boolean isValidLot(String lotNr) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotExistsTask task = new LotExistsTask(this, lotNr, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			FieldAccessor[] data = task.result;
			
			if ((data == null || data.length <= 0))
				return true;
			else
				return false;
		}
		catch (Throwable ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu partii towaru, docid=", ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}

	@Override
	public Lot2[] findLotsForProduct(Value2 i, Value2 p) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotPairTask task = new LotPairTask(this, i, p, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			ValueList3 data = task.result.getTable("Lots");

			Lot2[] result = new Lot2[data.size()];
			for (int j = 0; j < data.size(); j++) {
				result[j] = new LotData(this, ((FieldAccessor)data.getItem(j)));
			}
			return result;
		}
		catch (Throwable ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu partii towaru, docid=" + i.toString() + ", itemid=" + p.toString(), ex);
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}
	
	@Override
	public ArrayList listLots(Value2[] vArray, Value2 i, Value2 p) throws ShiftException {

		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotListTask task = new LotListTask(this, vArray, i, p, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}

			// Here the task result is the row list itself, not an accessor holding a Lots table.
			ValueList3 data = task.result;

			//delarations
			ArrayList listOfLots = new ArrayList();
			Lot listLot = null;
			
			for(int la = 0; la < data.size(); la++){
				FieldAccessor co = (FieldAccessor)data.getItem(la);
				listLot = new Lot(this, co);
				listOfLots.add(listLot);
			}
		
			return listOfLots;

		} catch (Throwable ex) {
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}		
}
		
	
	@Override
	public ArrayList listLotsOf(Value2 l) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotDetailTask task = new LotDetailTask(this, l, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			ValueList3 data = task.result;
			
			//declarations
			ArrayList listOfLots = new ArrayList();
			Lot listLot = null;
			
			for(int la = 0; la < data.size(); la++){
				FieldAccessor co = (FieldAccessor)data.getItem(la);
				listLot = new Lot(this, co);
				listOfLots.add(listLot);
			}
			
			return listOfLots;

		} catch (Throwable ex) {
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}

	@Override
	public ValueList3 createTransaction(int index, int siteid, int personid) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotRangeTask task = new LotRangeTask(this, index, siteid, personid, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			return task.result;

		} catch (Throwable ex) {
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}

	@Override
	public ArrayList listLotsByType(int id, boolean keepLocked) throws ShiftException{
		
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotByIdTask task = new LotByIdTask(this, id, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
			
			ValueList3 data = task.result;
			
			//declarations
			ArrayList listOfLots = new ArrayList();
			ReceiptItem4 receiptItem = null;
			
			for(int la = 0; la < data.size(); la++){
				FieldAccessor co = (FieldAccessor)data.getItem(la);
				receiptItem = new ReceiptItem4(this, co);
				// For example, with keepLocked false, three rows where only the second has type
				// TYPE_NEGATIVE_TWO give a two-item list. With keepLocked true, all three are
				// kept.
				if (keepLocked || (receiptItem.type != LotClear.TYPE_NEGATIVE_TWO)) {
					listOfLots.add(receiptItem);
				}
				
			}
			
			return listOfLots;

		} catch (Throwable ex) {
			throw new ShiftException("Błąd odczytu partii towaru", ex);
		}
	}
		
	@Override
	public Lot2 getLot(Value2 lotId, boolean codes, boolean scale) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotFindTask task = new LotFindTask(this, lotId, latch, scale, codes);
			Lot2 result = null;
		
			
			Thread thread =  new Thread(task);
			thread.start();
			latch.await();
				
			if (task.error != null) {
				throw task.error;
			}
			
			ValueList3 data = task.result.getTable("Lots");

			if (data != null) {
				result = new LotData(this, ((FieldAccessor)data.getItem(0)));
			}
			return result;
		}
		catch (Throwable e) {
			throw new ShiftException("Błąd odczytu partii towaru", e);
		}
	}

	@Override
	public void adjustStock(Value2 lotId, INumber qty, boolean throwErrors) throws ShiftException, RequestException {
		// The check runs before any latch or thread is created, so a read-only service starts no
		// work.
		if (this.readOnly)
			 return;
		
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			ReserveLotTask task = new ReserveLotTask(this, lotId, qty, throwErrors, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
		}
		catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas rezerwowania partii towaru, id=" + lotId.toString(), ex);
			throw new ShiftException("Błąd rezerwacji partii towaru", ex);
		}
		catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas rezerwowania partii towaru, id=" + lotId.toString(), ex);
			throw new ShiftException("Błąd rezerwacji partii towaru", ex);
		}
	}

	@Override
	public void addStock(Value2 lotId, INumber qty) throws ShiftException, RequestException {
		if (this.readOnly)
			 return;
		
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			ReleaseLotTask task = new ReleaseLotTask(this, lotId, qty, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}
		}
		catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wycofania rezerwacji partii towaru, id=" + lotId.toString(), ex);
			throw new ShiftException("Błąd wycofania rezerwacji partii towaru", ex);
		}
		catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wycofania rezerwacji partii towaru, id=" + lotId.toString(), ex);
			throw new ShiftException("Błąd wycofania rezerwacji partii towaru", ex);
		}
	}

	@Override
	public Lot2 createLot(Value2 lotId, INumber qty, String code, INumber price) throws ShiftException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotSearchTask task = new LotSearchTask(this, lotId, qty, code, price, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}

			if (task.found == null)
				return null;

			return new LotData(this, task.found);
		}
		catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania partii towaru");
			throw new ShiftException("Błąd podczas wyszukiwania partii towaru", ex);
		}
		catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania partii towaru", ex);
			throw new ShiftException("Błąd podczas wyszukiwania partii towaru", ex);
		}
		catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania partii towaru", ex);
			throw new ShiftException("Błąd podczas wyszukiwania partii towaru", ex);
		}
	}

	

	@Override
	public HashMap mapLots(Value2[] list) throws ShiftException, RequestException {
		try {
			final AwaitableProgress latch = PcPos7Database.createCache();		
			LotMapTask task = new LotMapTask(this, list, latch);
			new Thread(task).start();
			latch.await();

			if (task.error != null) {
				throw task.error;
			}

			return task.result;
		}
		catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania partii towaru");
			throw new ShiftException("Błąd podczas wyszukiwania partii towaru", ex);
		}
		catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania partii towaru", ex);
			throw new ShiftException("Błąd podczas wyszukiwania partii towaru", ex);
		}
	}
}
