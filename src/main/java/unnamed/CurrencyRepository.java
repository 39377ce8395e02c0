/*
 * Keeps currencies. refresh() registers a listener that loads the store's currency changes into
 * cache, and the listing and the default code read that cache. Reading, writing or deleting a
 * single currency runs a task on a new thread while the calling thread waits on an
 * AwaitableProgress, then rethrows the task's error. Failures are logged at SEVERE and rethrown as
 * MessageException or ShiftException.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class CurrencyRepository implements LineItemRegistry {
	PosDocumentService store;
	ExecutorService executor;
	
	CurrencyHolder cache;
	
	public CurrencyRepository(PosDocumentService service, ExecutorService executor) {
		store = null;
		cache = null;
		
		this.store = service;
		this.executor = executor;
		cache = new CurrencyHolder(PcPos7Database.getLogger(), this.executor); 
	}
	
	@Override
	public void addItemListener(ProgressLogger listener) {
		cache.setListener(listener);
	}
	
	public void refresh() {
		subscribe();
	}
	
	private void subscribe() {
		// Each call registers one more CurrencyListener; this method keeps no record of earlier
		// registrations.
		store.addFormatListener(new CurrencyListener(this));
	}
	
	@Override
	public Currency4 findLineItem(Value2 item) throws MessageException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			CurrencyLoadTask job = new CurrencyLoadTask(this, item, waiter);
			new Thread(job).start();
			// Blocks until the task's finally calls end(), so job.result and job.error are set
			// before they are read.
			waiter.await();
			
			if (job.error != null) {
				throw job.error;
			}
			return ReceiptRefundFactory.createCurrency(job.result);
			
		} catch (ConfigException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas odczytu waluty", ex);
			throw new MessageException("B\u0142\u0105d odczytu waluty", ex);
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas odczytu waluty", ex);
			throw new MessageException("B\u0142\u0105d odczytu waluty", ex);
		} catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas odczytu waluty", ex);
			throw new MessageException("B\u0142\u0105d odczytu waluty", ex);			
		}
	}

	@Override
	public void addLineItem(Currency4 item) throws ShiftException {
		try {
			if (false) {
				throw (DataException) null;
			}
			AwaitableProgress waiter = PcPos7Database.createCache();
			CurrencySaveTask job = new CurrencySaveTask(this, item.toRecord(), waiter);
			new Thread(job).start();
			waiter.await();
			
			if (job.error != null) {
				throw job.error;
			}			
			// The record the store returns from the write is loaded back into the caller's item.
			item.loadFromRecord(job.result);
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas zapisu waluty", ex);
			throw new ShiftException("B\u0142\u0105d podczas zapisu waluty", "", ex);
		} catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas zapisu waluty", ex);
			throw new ShiftException("B\u0142\u0105d podczas zapisu waluty", "", ex);
		} catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas zapisu waluty", ex);
			throw new ShiftException("B\u0142\u0105d podczas zapisu waluty", "", ex);			
		}
	}

	@Override
	public void removeLineItem(Value2 item) throws ShiftException {
		try {
			AwaitableProgress waiter = PcPos7Database.createCache();
			CurrencyDeleteTask job = new CurrencyDeleteTask(this, item, waiter);
			new Thread(job).start();
			waiter.await();
			
			if (job.error != null) {
				throw job.error;
			}			
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas usuwania waluty", ex);
			throw new ShiftException("B\u0142\u0105d podczas usuwania waluty", "", ex);
		} catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas usuwania waluty", ex);
			throw new ShiftException("B\u0142\u0105d podczas usuwania waluty", "", ex);			
		}
	}

	@Override
	public boolean isEmpty() {
		return store.supportsObjectType(DbObjectType2.CURRENCY);
	}

	@Override
	public Currency4[] getLineItems() {
		// Count-then-fill, as in the card format listing: positions the cache flags with isDefault
		// are skipped, and each kept entry is added as copy(true).
		int defaultCount = 0;
		for (int index=0; index<cache.size(); index++) {
			if (!cache.isDefault(index)) {
				defaultCount++; 	
			}
		}
				
		Currency4[] currencies = new Currency4[defaultCount];
		int counter = 0;
		for (int index=0; index<cache.size(); index++) {
			if (!cache.isDefault(index)) {				
				currencies[counter++] = cache.getCurrency(index).copy(true); 
			}
		}
		
		return currencies;
	}

	@Override
	public boolean isChanged() {
		return store.isActive();
	}
	
	@Override
	public Currency4 findLineItemByKey(String key) {
		try {
			// Runs on the calling thread, unlike the other single-item reads, and any failure
			// reaches the caller as a wrapping Exception.
			return ReceiptRefundFactory.createCurrency(store.currencyReadByExtId(key));
		} catch (Throwable ex) {
			// the checked wrapper is thrown without being declared
			throw sneakyThrow(new Exception(ex.getMessage(), ex));
		}
	}

	@Override
	public String getSummary() {
		// Returned when no cached currency outside the isDefault positions reports isDefault()
		// itself.
		String defaultCode = "PLN";
		
		for (int index=0; index<cache.size(); index++) {
			if (!cache.isDefault(index)) {
				// The first match wins, and any later currency marked default is ignored.
				if (cache.getCurrency(index).isDefault()) {
					defaultCode = cache.getCurrency(index).getCode();
					break; 
				}
			}
		}
		
		return defaultCode;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
