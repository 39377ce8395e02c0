/*
 * Keeps discount levels in load order, each wrapped with a deleted flag, for listeners such as
 * DiscountLevelSortedView to read by index. Levels are loaded on the executor from a
 * RefreshableView and matched to held entries by id, and each listener is then told which indexes
 * changed. Reads and writes of entries synchronize on the list, so the executor thread and readers
 * do not interleave within one call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class DiscountLevelList extends ListenerSupport implements ViewListenerList{
	/**
	 * Raw list of DiscountLevelEntry; a level keeps its index once added, since entries are only
	 * appended or replaced in place.
	 */
	private ArrayList entries = null;
	private ExecutorService executor = null;
	
	DiscountLevelList(Logger2 logger, ExecutorService executor){
		super(logger);
		this.executor = executor;
		entries = new ArrayList();		
	}

	public synchronized CurrencyEntry2 getLevel(int entryIndex) {
		// Hands out withEnabled(true) of the stored level, which for DiscountLevel2 is a new
		// object with the same id, so a caller's changes do not reach the stored entry.
		return ((DiscountLevelEntry)entries.get(entryIndex)).level.withEnabled(true);
	}
	
	private synchronized void setLevel(int selectedIndex, CurrencyEntry2 level) {
		entries.set(selectedIndex, new DiscountLevelEntry(this, level)) ;
	}

	public synchronized boolean isEntryDeleted(int entryIndex) {
		return ((DiscountLevelEntry)entries.get(entryIndex)).deleted;
	}

	private synchronized void setEntryDeleted(int selectedIndex, boolean deleted) {
		((DiscountLevelEntry)entries.get(selectedIndex)).deleted = deleted ;
	}


	private synchronized int addLevel(CurrencyEntry2 level) {
		int index = entries.size();
		// Appends at index size, so the returned index is the new last position; with three
		// entries it returns 3.
		entries.add(index, new DiscountLevelEntry(this, level.withEnabled(true)));
		return index;
	}

	public synchronized int indexOfId(Value2 id) {
		try{
			for(int i=0; i<entries.size(); i++){
				if (((DiscountLevelEntry)entries.get(i)).level.getColorValue().compareTo(id)==0){
					return i;
				}
			}
		}
		catch(DataException e){
			// A DataException from compareTo ends the search with -1, so load treats the level as
			// new and appends it.
			logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania klienta", e);
			return -1;
		}				
		return -1;
	}		

	public synchronized int size(){
		return entries.size();
	}

	public void submitChange(LongArrayListener listener) {
		try{
			// A RuntimeException from submit, such as a rejection by a shut-down executor, is
			// dropped and no notification is queued.
			if(executor!=null) executor.submit(new ChangeNotificationTask(this, listener));
		}
		catch(RuntimeException e){
		}
	}

	/**
	 * Reloads the levels from the view on the executor: a record whose id is held replaces that
	 * entry, a new id is appended; then every listener gets the indexes read. The view is closed
	 * even when reading fails. Without an executor nothing happens.
	 */
	public void refresh(RefreshableView view) {
		if(executor!=null) executor.submit(() -> load(view));
	}

	private void load(RefreshableView view) {
		ArrayList changed = new ArrayList();
		try{
			while(view.next()){
				CurrencyEntry2 level = DocumentFactory4.createDataFrom(view.getModel());
				int index = indexOfId(level.getColorValue());
				if(index<0){
					index = addLevel(level);
				}
				else{
					setLevel(index, level);
				}
				changed.add(Long.valueOf(index));
			}
		}
		catch(DataException e){
			logger.log(Level.INFO, "Błąd podczas wczytywania poziomów rabatowych", e);
		}
		finally{
			view.close();
		}
		// Indexes of replaced and appended levels are sent in read order; after a read failure
		// only those read before it are included.
		long[] indexes = new long[changed.size()];
		for(int i=0; i<indexes.length; i++){
			indexes[i] = ((Long)changed.get(i)).longValue();
		}
		Object[] current;
		// Listeners are copied under the lock and called outside it, so no callback runs while
		// this monitor is held.
		synchronized(this){
			current = listeners.toArray();
		}
		for(int i=0; i<current.length; i++){
			((LongArrayListener)current[i]).notifyValues(indexes);
		}
	}
}
