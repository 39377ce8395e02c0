/*
 * Keeps elements in an in-memory concurrent map keyed by integer id and persists the whole set to
 * one XML file through UdrXmlConverter. The constructor loads the file with importOp. put and
 * remove each run their change on a new thread, wait on a progress listener, then rethrow any
 * store exception the worker captured. With autoCommit on (the default), a change rewrites the
 * entire file through exportOp, and maxId is saved beside the items so new ids continue after a
 * reload. Subclasses supply createObject to rebuild an element from a stored record.
 */
package pl.com.galnolix.petrol.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AwaitableProgress;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.NoOpCallback3;
import unnamed.RequestException;
import unnamed.StructValue;
import unnamed.UdrXmlConverter;
import unnamed.UdrXmlException;
import unnamed.ValueConverter;
import unnamed.ValueList3;

public abstract class AUdrXmlStore {

	// _declarations
	private volatile File datasource = null;
	/**
	 * When true, every put and each remove that found its key rewrites the file at once; when
	 * false, changes stay in memory until exportOp is called.
	 */
	boolean autoCommit = true;
	/**
	 * Maps an Integer id to its element; importOp swaps in a new map instead of refilling this
	 * one.
	 */
	ConcurrentHashMap map = new ConcurrentHashMap();
	/**
	 * Next id to hand out, with 0 meaning none has been handed out yet; ids therefore start at 1.
	 */
	int maxId = 0;
	
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	// _privates
	private ValueConverter converter = null;

	// _constructors
	public AUdrXmlStore(File datasource, ValueConverter converter) throws EUdrXmlStoreException {
		super();
		this.converter = converter;
		this.datasource = datasource;
		// Loads any saved contents. An empty file leaves the map empty and maxId at 0, while a
		// missing file makes FileInputStream throw FileNotFoundException, so construction fails
		// with EUdrXmlStoreException.
		importOp();
	}

	// _destructors
	public void dispose() {
		singleThreadExecutor.shutdown();
	}

	// _publics
	public abstract TUdrXmlElement createObject(FieldAccessor data) throws DataException;
	
	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/**
	 * Copies the current values into a new list and sorts it, so later store changes do not show
	 * in the result; with no comparator given, the order is ascending id.
	 */
	public List getSortList(Comparator comparator) {
		final List result = new ArrayList();
		if(comparator == null)
			comparator = new Comparator<TUdrXmlElement>() {
				public int compare(TUdrXmlElement o1, TUdrXmlElement o2) {
					return o1.getId() < o2.getId() ? -1 : 1;
				}
			};
		for(Iterator i = values().iterator(); i.hasNext(); ) 
			result.add(i.next());
		Collections.sort(result, comparator);
		return result;
	}
	
	/**
	 * Live view of the current map; a view taken before importOp swaps the map keeps showing the
	 * old contents.
	 */
	public Collection values() {
		return map.values();
	}

	public int size() {
		return map.size();
	}
	

	/**
	 * Returns the removed element, or null when the key is absent. It shares the lock with put, so
	 * only one change through these two methods runs at a time.
	 */
	public synchronized TUdrXmlElement remove(int key) throws EUdrXmlStoreException {
		try {
			AwaitableProgress progressListener = createBlockingProgressListener();
			AUdrXmlStore.RunRemove operation = new AUdrXmlStore.RunRemove(this, key, progressListener);
			new Thread(operation).start();
			// await returns once the worker calls end in its finally block, so operation.exception
			// and operation.value are read only after the worker finished.
			progressListener.await();
			if(operation.exception != null)
				throw operation.exception;
			return operation.value;
		} catch (RequestException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		}
	}

	/**
	 * Synchronized so concurrent puts cannot take the same id from maxId; remove is
	 * synchronized too.
	 */
	public synchronized TUdrXmlElement put(TUdrXmlElement value) throws EUdrXmlStoreException {
		// Assigns a new id to the caller's own object when its id is 0 or not yet stored. It
		// returns whatever was stored under that new id, usually null, and null for an update of
		// an existing id.
		try {
			AwaitableProgress progressListener = createBlockingProgressListener();
			AUdrXmlStore.RunPut operation = new AUdrXmlStore.RunPut(this, value, progressListener);
			new Thread(operation).start();
			progressListener.await();
			if(operation.exception != null)
				throw operation.exception;
			return operation.value;
		} catch (RequestException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		}
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Returns null when no element is stored under the key.
	 */
	public TUdrXmlElement get(int key) {
		return (TUdrXmlElement)map.get(key);
	}

	public boolean containsValue(int key) {
		return map.containsValue(key);
	}

	public boolean containsKey(int key) {
		return map.containsKey(key);
	}

	/**
	 * Empties only the in-memory map; nothing is written, whatever autoCommit is set to.
	 */
	public void clear() {
		map.clear();
	}


	/**
	 * Writes a root record with maxid and an items table built from each element's asUdr, in map
	 * iteration order rather than id order. Opening the FileOutputStream replaces the file's
	 * previous contents. Any Throwable is wrapped in EUdrXmlStoreException.
	 */
	public void exportOp() throws EUdrXmlStoreException {
		try {
			final FieldStruct root = new FieldStruct();
			final StructValue items = new StructValue(DataType4.STRUCT);
			for (Iterator i = map.values().iterator(); i.hasNext(); ) 
				items.add(((TUdrXmlElement) i.next()).asUdr());   	  
			root.setInteger("maxid", Integer.valueOf(maxId));
			root.setTable("items", items);
			final OutputStream output = getOutputStream();
			try {
				UdrXmlConverter.writePacket(root, converter, output);
			} finally {
				// The stream is closed on success and on an exception.
				output.close();
			}
		} catch (FileNotFoundException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		} catch (IOException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		} catch (Throwable e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the store's state with the file's contents. maxId is taken from the file as saved
	 * and is not recomputed from the items.
	 */
	public void importOp() throws EUdrXmlStoreException {
		try {
			final InputStream input = getInputStream();
			try {
			// An empty file reports 0 available bytes and leaves map and maxId unchanged.
			if(input.available() > 0) {
				final FieldAccessor root = UdrXmlConverter.readPacket(converter, input);
				final int maxId = root.getInteger("maxid");
				final ValueList3 items = root.getTable("items");
				final ConcurrentHashMap map = new ConcurrentHashMap();
				for (int i = 0; i < items.size(); ++i) {
					TUdrXmlElement element = createObject((FieldAccessor) items.getItem(i));
					map.put(element.getId(), element);
				}
				// The map is fully built before both fields are swapped, so a DataException from
				// createObject leaves the previous contents in place.
				this.map = map;
				this.maxId = maxId;
			}
			} finally {
				input.close();
			}
		} catch (FileNotFoundException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		} catch (IOException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		} catch (DataException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		} catch (UdrXmlException e) {
			throw new EUdrXmlStoreException(e.getMessage(), e);
		}
	}

	// _privates
	private InputStream getInputStream() throws FileNotFoundException {
		return new FileInputStream(datasource);
	}

	private OutputStream getOutputStream() throws FileNotFoundException {
		return new FileOutputStream(datasource);
	}

	private static AwaitableProgress createBlockingProgressListener() {
		return new NoOpCallback3();
	}

	/**
	 * Worker for put; it records its outcome in exception and value for the waiting caller to
	 * read.
	 */
	static class RunPut  implements Runnable {
                
					final AUdrXmlStore store;		
					private AwaitableProgress progressListener;
					EUdrXmlStoreException exception;
					TUdrXmlElement value;
				
	                RunPut(AUdrXmlStore store, TUdrXmlElement value, AwaitableProgress progressListener) {
	                                this.store = store;
	                                this.value = value;
	                                this.progressListener = progressListener;
	                }
                
	                public void run() {
						TUdrXmlElement result = null;
	                        try {
								// A new id is taken for an unsaved element (id 0) and also for a
								// nonzero id not in the map. For example, an element with id 7 and
								// maxId 3 is stored as id 3.
								if(value.getId() == 0 || !store.map.containsKey(value.getId())) {
									// Lifts a fresh store's 0 to 1, so 0 stays free to mean
									// "unassigned". First put: maxId 0 becomes 1, the element gets
									// id 1, and maxId ends at 2.
									if (store.maxId == 0) ++store.maxId;
									final int id = store.maxId++;
									value.setId(id);
									result = (TUdrXmlElement)store.map.put(id, value);
								} else
									store.map.put(value.getId(), value);
								// A failed export is kept in exception rather than thrown, because
								// run cannot throw checked exceptions; put rethrows it.
								if (store.autoCommit) 
									store.exportOp();
								// Replaces the passed element with the displaced one (null in the
								// update branch), which is what put returns.
								value = result;
	                        } catch(EUdrXmlStoreException e) {
	                        	exception = e;
	                        } finally {
	                                // Ending in finally releases the waiting caller even if the
	                                // change throws.
	                                progressListener.end();
	                        }
	                }
                
	}

	/**
	 * Worker for remove; value holds the removed element or null.
	 */
	static class RunRemove  implements Runnable {
                
					final AUdrXmlStore store;		
					private AwaitableProgress progressListener;
					EUdrXmlStoreException exception;
					private int key;
					TUdrXmlElement value;
				
	                RunRemove(AUdrXmlStore store, int key, AwaitableProgress progressListener) {
	                                this.store = store;
	                                this.key = key;
	                                this.progressListener = progressListener;
	                }
                
	                public void run() {
	                        try {
	  			// Boxes the key so it matches the Integer keys stored by put and importOp.
	  			value = (TUdrXmlElement)store.map.remove(Integer.valueOf(key));
	  			// Skips the file rewrite when nothing was removed.
	  			if (store.autoCommit && value != null) 
	  				store.exportOp();                        	
	                        } catch(EUdrXmlStoreException e) {
	                        	exception = e;
	                        } finally {
	                                progressListener.end();
	                        }
	                }
                
	}

}
