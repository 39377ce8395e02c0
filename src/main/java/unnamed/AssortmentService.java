/*
 * Serves product-group records by running every database call on a new thread and blocking the
 * caller until it finishes. Each method creates an AwaitableProgress with
 * PcPos7Database.createCache, hands it to a task object, starts the task and waits on await; the
 * task calls end in its finally block, so the wait returns on success and on failure. After the
 * wait, the task's error field is rethrown if set, otherwise its result is used, and checked
 * failures are rewrapped as MessageException or ShiftException, as each interface method declares.
 * Station and item lookups go to the in-memory ItemSource6, which GroupListener feeds with views
 * once init has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class AssortmentService implements RecordStore {

	PosDocumentService context;
  ExecutorService executor;
  
  /**
   * In-memory sale lines, searched before the database in findRecord and used for station lookups;
   * GroupListener replaces their view through setSaleLineListener.
   */
  ItemSource6 items;

	public AssortmentService(PosDocumentService context, ExecutorService executor, ItemSource6 items) {
		this.context = context;
    this.items = items;
    this.executor = executor;
	}

	/**
	 * Until this runs, no GroupListener is registered on the context, so items receives no views
	 * from it.
	 */
	public void init() {
    registerListener();
	}

  private void registerListener() {
    context.addFormatListener(new GroupListener(this));
  }
  
  @Override
  public SaleLine5[] listRecords() throws MessageException {
		try {

      // The task ends this progress in its finally block, so await returns whether the read
      // succeeded or failed.
      AwaitableProgress progress = PcPos7Database.createCache();
      LoadAllTask2 task = new LoadAllTask2(this, progress);
      new Thread(task).start();
      progress.await();
      // Checked before result is read, because result stays null when the task failed.
      if (task.error != null)
        throw task.error;

      ArrayList list = new ArrayList();
      // Drains the view row by row; close afterwards runs even if an exception is thrown while
      // reading.
      try {
        while (task.result.next()) {
          list.add(task.result.getModel());
        }
      } finally {
        task.result.close();
      }

      // Each row becomes one SaleLine5 in view order: a view with three rows yields an array of
      // length three, and an empty view yields an empty array.
      SaleLine5[] products = new SaleLine5[list.size()];
      for (int i = 0; i < list.size(); i++) {
        products[i] = ComponentFactory4.createContainerFromData((FieldAccessor) list.get(i));
      }
      
      return products;
      
		} catch (CategoryException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu asortymentu", ex);
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu asortymentu", ex);
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
    } catch (RequestException ex) {
      throw new MessageException("Błąd podczas odczytu asortymentu", ex);
    } catch (DataException ex) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu asortymentu", ex);
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
    }
  }

	@Override
	public SaleLine5 findRecord(Value2 key) throws MessageException {
		try {
      
      // Look in the locally held items before querying the database
      SaleLine5 product = null;
      // Linear scan that returns the first local sale line whose product group id compares equal
      // to key; with no local lines or no match, the database lookup below runs instead.
      for (int i = 0; i < items.getSaleLineCount(); i++) {
        product = items.getSaleLine(i);
        if (product.getProductGroupId().compareTo(key) == 0)
          return product;
      }

      AwaitableProgress progress = PcPos7Database.createCache();
      FetchByKeyTask task = new FetchByKeyTask(this, key, progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;
      
      // The fetched record is converted the same way as the rows in listRecords.
      return ComponentFactory4.createContainerFromData(task.result);

    } catch (CategoryException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu asortymentu", ex);
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu asortymentu", ex);
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
		} catch (DataException ex) {
			throw new MessageException("Błąd podczas odczytu asortymentu", ex);
		} catch (RequestException ex) {
      throw new MessageException("Błąd podczas odczytu asortymentu", ex);
		}
	}

  @Override
  public HashSet getKeys() throws ShiftException {
    try {

      AwaitableProgress progress = PcPos7Database.createCache();
      FetchListTask task = new FetchListTask(this, progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;

      // The set produced by the task is returned as it is.
      return task.result;    
      
    } catch (DetailedException ex) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd przy zapisie produktu", ex);
			throw new ShiftException("Błąd podczas zapisu produktu: " + ex.getMessage(), ex);
    } catch (RequestException ex) {
      throw new ShiftException(ex.getMessage(), ex);
    }
  }

	@Override
	public void saveRecord(SaleLine5 product) throws ShiftException {
		try {
      
      AwaitableProgress progress = PcPos7Database.createCache();
      // The product's record is passed to the task; the product is then filled from the record
      // the task returns.
      WriteRecordTask task = new WriteRecordTask(this, product.toRecord(), progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;

      // Runs only after a successful write, and copies the record the task returned back into the
      // caller's product.
      product.updateFrom(task.result);
		} catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu asortymentu", ex);
			throw new ShiftException("Błąd podczas zapisu asortymentu", "", ex);
		} catch (DataException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu asortymentu", ex);
			throw new ShiftException("Błąd podczas zapisu asortymentu", "", ex);
    } catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu asortymentu", ex);
			throw new ShiftException("Błąd podczas zapisu asortymentu", "", ex);
    }
	}
  
	@Override
	public void saveKeys(HashSet keys) throws ShiftException {
    try {
      AwaitableProgress progress = PcPos7Database.createCache();
      StoreSetTask task = new StoreSetTask(this, keys, progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;
    } catch (Exception ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu asortymentów do drukowania automatycznych etykiet", ex);
			throw new ShiftException("Błąd podczas zapisu asortymentów do drukowania automatycznych etykiet", "", ex);
    }
	}

	@Override
	public void removeStation(Value2 key) throws ShiftException {
		try {
      
      AwaitableProgress progress = PcPos7Database.createCache();
      // The key is handed to DeleteTask3, which calls getRecordLink on the context.
      DeleteTask3 task = new DeleteTask3(this, key, progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;

    } catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania asortymentu", ex);
			throw new ShiftException("Błąd podczas usuwania asortymentu", "", ex);
    } catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas usuwania asortymentu", ex);
			throw new ShiftException("Błąd podczas usuwania asortymentu", "", ex);
    }
	}

	@Override
	public ReportContext getOptions() {
    // A new adapter is built from items on each call.
    return ComponentFactory4.createAdapter(items);
	}
  
	@Override
	public boolean isEnabled() {
		// True only when the context supports PRODUCT_GROUP, the same type that GroupListener
		// reports.
		return context.supportsObjectType(DbObjectType2.PRODUCT_GROUP);
	}
  
	@Override
	public RefreshableView getTotals() throws ShiftException {
		try {
      
      AwaitableProgress progress = PcPos7Database.createCache();
      FetchAllTask task = new FetchAllTask(this, progress);
      new Thread(task).start();
      progress.await();
      if (task.error != null)
        throw task.error;
      
      // Unlike in listRecords, the view is returned unread and open, so the caller has to drain
      // and close it.
      return task.result;
      
    } catch (DetailedException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy asortymentów", ex);
			throw new ShiftException("Błąd podczas odczytu asortymentów z bazy", ex);
    } catch (RequestException ex) {
			PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy asortymentów", ex);
			throw new ShiftException("Błąd podczas odczytu asortymentów z bazy", ex);
    }
	}
  
  @Override
	public boolean isLoaded() {
		// Depends only on whether the context is active.
		return context.isActive();
	}
	
	@Override
	public Value2[] getRelatedStations(Value2 key) {
		// Answered from the local items without a database call, as are getParentStation and
		// getAllItems.
		return items.findAll(key);
	}
	
	@Override
	public Value2 getParentStation(Value2 key) {
		return items.find(key);
	}
  
	@Override
	public List getAllItems() {
		return items.getItems();
	}
  
}
