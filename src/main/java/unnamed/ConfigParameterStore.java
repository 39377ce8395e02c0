/*
 * Reads and writes station configuration through a PosDocumentService, using two styles. Simple
 * reads and writes call the service directly on the caller's thread. Most list, delete, rename and
 * update operations instead build a task, start it on a new Thread and call await() on an
 * AwaitableProgress from PcPos7Database.createCache(). After that wait they rethrow any error the
 * task recorded, so callers see one synchronous call. The setting getters below read one key from
 * section "_pcm" or "_mm" with an empty station and map the strings "0", "1" and "2" to a boolean
 * or an enum. A few of them keep the mapped value in a nullable field after the first successful
 * read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reads and writes configuration parameters through the database service.
 */
class ConfigParameterStore implements TerminalConfig {
	/**
	 * Set once by the constructor. Every direct read and write in this class goes through it, and
	 * isEnabled also asks it whether it is active.
	 */
	PosDocumentService database = null;
	/**
	 * Station name used for station-level parameters
	 */
	String stationName = "";
	
	// Cached parameter values, null until first read
	private Boolean priceFifoInPriceStore = null;
	/**
	 * Holds 0, 1 or 2. If the stored text is none of these it stays null, so getRevision reads the
	 * database again on the next call.
	 */
	private Integer deliveryInTransitMode = null;
	private Boolean productSerialNumbersSupported = null;
	/**
	 * Stays null after a failed read, so getPrinterSettings returns null and retries on its next
	 * call. The same holds for lotNumberOtherDocumentsMode and getDisplaySettings.
	 */
	private LotSelectMode lotNumberReceiptMode = null;
	private LotSelectMode lotNumberOtherDocumentsMode = null;
	private Boolean orderLimitEnabled = null;
	private Boolean editableMultiplierOnItem = null;
	/**
	 * Built once in the constructor; getDefaults hands out this same instance on every call.
	 */
	private LoyaltyFlags settingsCache = null;
	
	ConfigParameterStore(PosDocumentService fac, String stationName) {
		super();
		
		database = fac;
		this.stationName = stationName;
		
		// Must come after the assignment of database, otherwise LoyaltyFlags would be built with a
		// null service.
		settingsCache = new LoyaltyFlags(database);
	}

	@Override
	public String getValue(String section, String name) throws MessageException {
		try {
			return database.readStringValue(stationName, section, name);
			
		} catch (Throwable e) {
			throw new MessageException("Błąd odczytu parametru", e);
		}
	}

	/**
	 * Runs QueryTask2 on its own thread and blocks on waiter.await(). It reads task.error and
	 * task.result only after that wait returns.
	 */
	@Override
	public RefreshableView findValues(String[] sections) throws MessageException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			QueryTask2 task = new QueryTask2(this, waiter, stationName, sections);
			
			new Thread(task).start();
			
			waiter.await();
			
			// A failure recorded by the worker thread is rethrown here on the caller's thread, so
			// the catch blocks below can wrap it.
			if (task.error != null)
				throw task.error;
			
			return task.result;
		
		} catch (DetailedException e) {
			throw new MessageException("Błąd odczytu parametru", e);
		
		} catch (RequestException e) {
			throw new MessageException("Błąd odczytu parametru", e);
		}
	}

	@Override
	public HashMap loadValues(String[] sections) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			QueryDefaultTask task = new QueryDefaultTask(this, waiter, stationName, sections);
			
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
			
			HashMap config = new HashMap();
			
			try {
				while (task.result.next()) {
					FieldAccessor row = task.result.getModel();
					// If two rows have the same name, the later row overwrites the earlier one in
					// the map.
					config.put(row.getObject("name"), row.getObject("value"));
				}
			
			} catch (Exception e) {
				throw new ShiftException("Błąd odczytu parametru", e);
			
			} finally {
				// Closes the result even when reading a row throws. A null result skips the close.
				if (task.result != null)
					task.result.close();
			}
			
			return config;
			
		} catch (DetailedException e) {
			throw new ShiftException("Błąd odczytu parametru", e);
		
		} catch (RequestException e) {
			throw new ShiftException("Błąd odczytu parametru", e);
		}
	}

	@Override
	public void setValueAt(String userName, String section, String name) throws ShiftException {
		try {
			database.saveDocumentText(stationName, userName, section, name);
		
		} catch (Throwable e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu parametru do bazy", e);
			throw new ShiftException("Błąd podczas zapisu parametru do bazy", "", e);
		}
	}

	@Override
	public void removeValue(String userName, String section) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			StoreTask task = new StoreTask(this, waiter, stationName, userName, section);
			
			new Thread(task).start();
			
			waiter.await();

			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		}
	}

	@Override
	public void renameValue(String userName, String section) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			ReplaceTask task = new ReplaceTask(this, waiter, stationName, userName, section);
			
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		}
	}
	
	@Override	
	public void storeEntry(String entryName, ParamKind paramKind, Value2 value) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			SaveTask2 task = new SaveTask2(
					this, waiter, entryName, paramKind);
					
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu żądania odświeżenia konfiguracji", e);
			throw new ShiftException("Błąd podczas zapisu żądania odświeżenia konfiguracji", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu żądania odświeżenia konfiguracji", e);
			throw new ShiftException("Błąd podczas zapisu żądania odświeżenia konfiguracji", "", e);
		}
	}
	
	@Override
	public RefreshableView getOptions(boolean onlyUsed) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			ChoiceTask task = new ChoiceTask(
					this, waiter, onlyUsed);
					
			new Thread(task).start();
			
			waiter.await();

			if (task.error != null)
				throw task.error;
		
			return task.result;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy stanowisk", e);
			throw new ShiftException("Błąd podczas odczytu listy stanowisk", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy stanowisk", e);
			throw new ShiftException("Błąd podczas odczytu listy stanowisk", "", e);
		}
	}

	@Override
	public ArrayList listRecords(boolean groups) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			ListLoadTask2 task = new ListLoadTask2(this, waiter, groups);
			
			new Thread(task).start();
			
			waiter.await();
	
			if (task.error != null)
				throw task.error;
		
			return task.items;
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy grup kas", e);
			throw new ShiftException("Błąd podczas odczytu listy grup kas", "", e);
		}
	}
	
	@Override
	public RefreshableView exportRecords(boolean groups, FiscalDataFormat[] formats) {
		return null;
	}

	@Override
	public String readValue(String entryName, String userName, String name) throws MessageException {
		try {
			return database.readStringValue(entryName, userName, name);
			
		} catch (Throwable e) {
			throw new MessageException("Błąd odczytu parametru", e);
		}
	}

	@Override
	public void writeValue(String nameParam, String name, String value, String stationName) throws ShiftException {
		try {
			database.saveDocumentText(nameParam, name, value, stationName);
		
		} catch (Throwable e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu parametru", e);
			throw new ShiftException("Błąd podczas zapisu waluty", "", e);
		}
	}

	@Override
	public void deleteValue(String station, String section, String name) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			StoreTask task = new StoreTask(this, waiter, station, section, name);
			
			new Thread(task).start();
			
			waiter.await();

			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		}
	}
	
	@Override
	public void renameValue(String nameParam, String name, String newName) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			ReplaceTask task = new ReplaceTask(
					this, waiter, nameParam, name, newName);
					
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		}
	}

	@Override
	public String readValueForKey(Value2 entryName, String key, String name) throws MessageException {
		try {
			return database.readLotInfo(entryName, key, name);
			
		} catch (Throwable e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu parametru: " + e.getMessage());
			throw new MessageException("Błąd odczytu parametru", e);
		}
	}

	@Override
	public void writeValueForKey(Value2 entryName, String key, String nameOfParam, String value) throws ShiftException {
		try {
			database.markLot(entryName, key, nameOfParam, value);
		
		} catch (Throwable e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu parametru", e);
			throw new ShiftException("Błąd podczas zapisu parametru konfiguracji", "", e);
		}
	}

	@Override
	public void deleteValueForKey(Value2 value, String userName, String section) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			PutTask task = new PutTask(this, waiter, value, userName, section);
			
			new Thread(task).start();

			waiter.await();
			
			if (task.error != null)
				throw task.error;
			
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru", e);
			throw new ShiftException("Błąd podczas usuwania parametru", "", e);
		}
	}

	@Override
	public void renameValueForKey(Value2 value, String userName, String section) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			RemoveTask2 task = new RemoveTask2(this, waiter, value, userName, section);
			
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
			
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametrów", e);
			throw new ShiftException("Błąd podczas usuwania parametrów", "", e);
		}
	}

	@Override
	public boolean hasEntry(String key, Value2 value) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			FlagExecTask task = new FlagExecTask(
					this, waiter, key);
					
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;

			return task.flag;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas sprawdzania konfiguracji dla stanowisk [" + key + "]", e);
			throw new ShiftException("Błąd podczas sprawdzania konfiguracji dla stanowisk [" + key + "]", "", e);
			
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas sprawdzania konfiguracji dla stanowisk [" + key + "]", e);
			throw new ShiftException("Błąd podczas sprawdzania konfiguracji dla stanowisk [" + key + "]", "", e);
		}
	}
	
	@Override
	public boolean isEnabled() {
		// Lot tracking: only with the licensed lot module (as ReceiptRefundFactory asks it), then
		// the database service's current state, with no caching.
		return MainApplication.isLotModuleEnabled() && database.isActive();
	}

	@Override
	public boolean isAllowed(AwaitableProgress waiter) throws ShiftException {
		try {
			return database.fullSynchronization(waiter);
		
		} catch (DetailedException e) {
			throw new ShiftException(e.getMessage(), e);
			
		} catch (ChainedException e) {
			throw new ShiftException(e.getMessage(), e);
		}
	}

	@Override
	public String readValue(String param, String name) throws ShiftException {
		try {		
			AwaitableProgress waiter = PcPos7Database.createCache();
			UpdateTask2 task = new UpdateTask2(this, waiter, param, name, null, false, false);

			new Thread(task).start();
			
			waiter.await();

			if (task.error != null)
				throw task.error;

			return task.result;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas odczytu parametru konfiguracji", "", e);
			
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas odczytu parametru konfiguracji", "", e);
		}
	}

	@Override
	public void writeValue(String name, String param, String value, boolean store) throws ShiftException {
		try {		
			AwaitableProgress waiter = PcPos7Database.createCache();
			UpdateTask2 task = new UpdateTask2(this, waiter, name, param, value, false, store);

			new Thread(task).start();
			
			waiter.await();

			if (task.error != null)
				throw task.error;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas zapisu parametru konfiguracji", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas zapisu parametru konfiguracji", "", e);
		}
	}
	
	@Override
	public void deleteValue(String userName, String section) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			UpdateTask2 task = new UpdateTask2(this, waiter, userName, section, null, true, false);

			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
			
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas usuwania parametru konfiguracji", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania parametru konfiguracji", e);
			throw new ShiftException("Błąd podczas usuwania parametru konfiguracji", "", e);
		}
	}
	
	@Override
	public boolean isCashless() {
		if (priceFifoInPriceStore == null) {
			try {
				String value = database.readStringValue("", "_pcm", pl.com.galnolix.pos72db.SettingKey.IsPriceFifoInThePriceStore.toString());
			
				if (value.equalsIgnoreCase("1"))
					priceFifoInPriceStore = true;
				
				else if (value.equalsIgnoreCase("0"))
					priceFifoInPriceStore = false;
				
				else
					priceFifoInPriceStore = AppSettings.getMenuConfig().isPriceFifoInThePriceStore();
			
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}				
		}
		
		return priceFifoInPriceStore;
	}
	
	@Override
	public Integer getRevision() {
		if (deliveryInTransitMode == null) {
			try {
				String value = database.readStringValue("", "_mm", pl.com.galnolix.pos72db.SettingKey.deliveryInTransit.toString());
			
				if (value.equalsIgnoreCase("0"))
					deliveryInTransitMode = 0;
				else
					if (value.equalsIgnoreCase("1"))
						deliveryInTransitMode = 1;
					else 
						if (value.equalsIgnoreCase("2"))
							deliveryInTransitMode = 2;
			
			} catch (DetailedException e) {
				e.printStackTrace();
				return null;
			}				
		}
		
		return deliveryInTransitMode;		
	}
	
	@Override
	public boolean isDebug() {
		if (productSerialNumbersSupported == null) {
			try {
				String value = database.readStringValue("", "_pcm", pl.com.galnolix.pos72db.SettingKey.supportProductSerialNumbers.toString());
				
				if (value.equalsIgnoreCase("1"))
					productSerialNumbersSupported = true;
				else
					if (value.equalsIgnoreCase("0"))
						productSerialNumbersSupported = false;
					else
						productSerialNumbersSupported = ApplicationContext.getSettings().supportsProductSerialNumbers();
			
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return productSerialNumbersSupported;
	}

	@Override
	public boolean isPrintEnabled() {
		try {
			String value = database.readStringValue("", "_pcm", pl.com.galnolix.pos72db.SettingKey.orderFromCustomerStatusLimit.toString());
			
			if (!value.equalsIgnoreCase("1"))
				return false;
			
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	@Override
	public LotSelectMode getPrinterSettings() {
		if (lotNumberReceiptMode == null)
			try {
				String value = database.readStringValue("", "_mm", pl.com.galnolix.pos72db.SettingKey.findProductByLotNumberOnTheReceipt.toString());
				
				if (value.equalsIgnoreCase("2"))
					lotNumberReceiptMode = LotSelectMode.SELECT_FROM_TABLE;
				else 
					if (value.equalsIgnoreCase("1"))
						lotNumberReceiptMode = LotSelectMode.AUTO;
					else
						lotNumberReceiptMode = LotSelectMode.NO;
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		
		return lotNumberReceiptMode;
	}
	
	@Override
	public LotSelectMode getDisplaySettings() {
		if (lotNumberOtherDocumentsMode == null)	
			try {
				String value = database.readStringValue("", "_mm", pl.com.galnolix.pos72db.SettingKey.findProductByLotNumberOnTheOtherDocuments.toString());
			
				if (value.equalsIgnoreCase("2"))
					lotNumberOtherDocumentsMode = LotSelectMode.SELECT_FROM_TABLE;
				else 
					if (value.equalsIgnoreCase("1"))
						lotNumberOtherDocumentsMode = LotSelectMode.AUTO;
					else
						lotNumberOtherDocumentsMode = LotSelectMode.NO;
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		return lotNumberOtherDocumentsMode;
	}
	
	@Override
	public boolean isFiscal() {
		if (editableMultiplierOnItem == null)
			try {
				String value = database.readStringValue("", "_mm", pl.com.galnolix.pos72db.SettingKey.editableMultiplierOnItem.toString());
			
				if (value.equalsIgnoreCase("1"))
					editableMultiplierOnItem =  true;
				else
					editableMultiplierOnItem = false;
			
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}

		return editableMultiplierOnItem;
	}

	@Override
	public INumber getLimit() throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			IncrementNumberTask task = new IncrementNumberTask(this, waiter);
			
			new Thread(task).start();
			
			waiter.await();
			
			if (task.error != null)
				throw task.error;
			
			return task.number;
		
		} catch (DetailedException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas generowania numeru żadania serwicu PC-Loyalty", e);
			throw new ShiftException("Błąd podczas generowania numeru żadania serwicu PC-Loyalty", "", e);
		
		} catch (RequestException e) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas generowania numeru żadania serwicu PC-Loyalty", e);
			throw new ShiftException("Błąd podczas generowania numeru żadania serwicu PC-Loyalty", "", e);
		}
	}

	@Override
	public CalendarDate getTimeout() {
		try {
			CalendarDate date = null;
			
			try {
				String value = database.getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.endOfCLosedPeriod.toString());
				
				if (value != null && value.length() > 0)
					date = DateFactory.fromCompact(value);
				
				return date;
			
			} catch (Throwable e) {
				throw new Exception(e.getMessage(), e);
			}
			
		} catch (Throwable th) {
			// rethrow never returns. Writing throw in front of it satisfies the compiler's flow
			// check, and the wrapped checked Exception escapes even though it is not declared.
			throw rethrow(th);
		}
	}
	
	@Override
	public boolean isVerbose() {
		int i = 0;
		
		try {
			String value = database.getTextFor("_pcm", pl.com.galnolix.pos72db.SettingKey.EdycjaZamowienPcm2www.toString());
			boolean enabled;
			
			if (value != null && value.equals("1"))
				enabled = true;
			else
				enabled = false;
			
			return enabled;
		
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isLocal() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.findCustomerByTaxNumberOnNewDocuments;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("1") || value.equals("2"))
					return true;
				
				return false;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public boolean isRemote() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.findCustomerByTaxNumberOnNewDocuments;
			
			try {
				if (!database.readStringValue("", "_pcm", name.name()).equals("2"))
					return true;
				
				return false;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getNetwork() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.checkTINCustomer;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public BlockPolicy getBackup() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.checkUniqueTINCustomer;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return BlockPolicy.NO;
				
				else if (value.equals("2"))
					return BlockPolicy.YES_BLOCK;
				
				return BlockPolicy.YES;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getSync() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlSaleForCustomerTaxPayerVat;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public CheckResult2 getLogging() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.AllowCustomerIsPersonInvoiceVat;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return CheckResult2.NO;
				
				else if (value.equals("1"))
					return CheckResult2.YES;
				
				return CheckResult2.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getAudit() {
		try {
		pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlSaleForCustomerTaxPayerUE;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getReports() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlSaleForCustomerNonUE;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getFormat(pl.com.galnolix.pos72db.SettingKey name) {
		try {
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getExport() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlDeliveryForCustomerTaxPayerVat;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getImport() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlDeliveryForCustomerTaxPayerUE;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getTemplates() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.SprzedazFaktDoParFirmaBezNIP;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				return RiskLevel.YES;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public String getName() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.KodKraju;
			
			try {
				return database.readStringValue("", "_pcm", name.name());
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getFormats() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.SprzBlokWystFaktDoParZNIPDlaParZNIp450;
			String defaultValue = "1";

			try {
				String value;
				
				try {
					value = database.readStringValue("", "_pcm", name.name());
				
				} catch (Exception e) {
					value = "1";
				}
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru: " + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}
	
	@Override
	public RiskLevel getLabels() {
		try {
			pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.controlDeliveryForCustomerNonUE;
			
			try {
				String value = database.readStringValue("", "_pcm", name.name());
				
				if (value.equals("0"))
					return RiskLevel.NO;
				
				else if (value.equals("2"))
					return RiskLevel.YES;
				
				return RiskLevel.WARNING;
			
			} catch (Throwable e) {
				throw new Exception("Błąd odczytu parametru:" + name, e);
			}
			
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	@Override
	public boolean isTraining() {
		pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.paymentOnExternalReleaseDocument;
		
		try {
			String value = database.readStringValue("", "_pcm", name.name());
			
			if (!value.equals("1"))
				return false;
			
		} catch (Throwable e) {
			MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: " + name, e);
			return false;
		}

		return true;
	}

	@Override
	public boolean isDemo() {
		pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.printRegisterNumberBDO;

		try {
			String value = database.readStringValue("", "_pcm", name.name());
			
			if (value.equals("1"))
				return true;
			
			if (!value.equals("2"))
				return false;
			
		} catch (Throwable e) {
			MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: " + name, e);
			return false;
		}

		return true;
	}

	/**
	 * Sklep sieci: w parametrach MiniMarketu wskazano centralę (identyfikator kontrahenta różny
	 * od zera); błąd odczytu daje false.
	 */
	@Override
	public boolean isChainStore() {
		pl.com.galnolix.pos72db.SettingKey name = pl.com.galnolix.pos72db.SettingKey.headOfficeMiniMarket;
		try {
			String value = database.readStringValue("", "_mm", name.name());
			// Trimmed before both checks, so null, "" and " 0 " give false, and " 15" gives true.
			return value != null && value.trim().length() > 0 && !value.trim().equals("0");
		} catch (Throwable e) {
			MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: " + name, e);
			return false;
		}
	}

	/**
	 * Dane logistyczne w wykazach: parametr Wykazy/DaneLogistyczne równy "1"; błąd odczytu daje
	 * false.
	 */
	@Override
	public boolean isLogisticsEnabled() {
		try {
			// A different two-argument read, from section "Wykazy". Putting the literal first
			// means a null result gives false rather than an exception.
			return "1".equals(database.readString("Wykazy", "DaneLogistyczne"));
		} catch (Throwable e) {
			MainApplication.getLogger().log(Level.WARNING, "Błąd odczytu parametru: Wykazy/DaneLogistyczne", e);
			return false;
		}
	}

	@Override
	public StateFlags getDefaults() {
		return settingsCache;
	}
	
	@Override
	public boolean isStrict() {
		try {
			String value = database.readStringValue("", "_pcm", pl.com.galnolix.pos72db.SettingKey.supportArticle.toString());
			
			if (!value.equalsIgnoreCase("1"))
				return false;
			
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of erasure the cast to T is not checked at runtime, so any Throwable, checked or
		// not, is thrown unchanged. The RuntimeException return type only lets callers write
		// "throw rethrow(...)".
		throw (T) thrown;
	}

	// No stored setting holds this mode, so it stays off.
	@Override
	public boolean isSimpleMode() {
		return false;
	}

	// No stored setting holds this flag, so it stays off.
	@Override
	public boolean isVatOnReturnDocumentCalculatedType() {
		return false;
	}

	// No stored setting holds this flag, so audit messages are not sent.
	@Override
	public boolean isSendAuditMessages() {
		return false;
	}
}
