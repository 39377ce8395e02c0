/*
 * Presents the non-deleted levels of a ViewListenerList sorted by ascending level number;
 * sortedIndexes holds wrapped source indexes, and each row accessor reads the level through the
 * source. On every change notification the whole order is rebuilt, and a set listener gets
 * clearAll on the Swing event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountLevelSortedView implements PaymentSet {

	ViewListenerList source = null;
	IntSortSpec listener = null;
	
	/**
	 * Each element is a Value whose getValue is a source index, not a level number.
	 */
	private ArrayList sortedIndexes = new ArrayList(); 
	
	@Override
	public void register() {
		source.addListener(this);		
	}

	@Override
	public synchronized int size() {
		return sortedIndexes.size(); 
	}

	@Override
	public synchronized INumber valueAt(int index) {
		return source.getLevel(((Value)sortedIndexes.get(index)).getValue()).getRate();
	}

	@Override
	public synchronized Value2 idAt(int index) {
		return source.getLevel(((Value)sortedIndexes.get(index)).getValue()).getColorValue();
	}

	@Override
	public synchronized int levelNumberAt(int index) {
		return source.getLevel(((Value)sortedIndexes.get(index)).getValue()).getPrecision();
	}

	@Override
	public void clearListener() {
		listener = null;
	}

	@Override
	public void notifyValues(long[] indexes) {
		synchronized (this) {
			// The indexes passed in are not used; the order is rebuilt from every source entry.
			sortedIndexes.clear();
			for(int i=0; i<source.size(); i++){
				if(!source.isEntryDeleted(i)){
					sortedIndexes.add(ConditionFactory.createValue(i));
				}
			}			
			Collections.sort(sortedIndexes, new LevelNumberComparator(this, true, 0));
		}			
		if(listener!=null){
			EventQueue.invokeLater(new SortedViewRefresher(this));
		}
	}

	@Override
	public boolean isReadOnly(int selectedIndex) {
		return false;
	}

	DiscountLevelSortedView(ViewListenerList list){
		source = list;
		sortedIndexes.clear();
		for(int i=0; i<source.size(); i++){
			if(!source.isEntryDeleted(i)){
				sortedIndexes.add(ConditionFactory.createValue(i));
			}
		}			
		Collections.sort(sortedIndexes, new LevelNumberComparator(this, true, 0));	
		// Asks the source to send a change notification to this view through its executor.
		source.submitChange(this);
	}

}
