/*
 * Tracks which cashiers are shown, keyed by name in a sorted map, so getVisibleNames returns names
 * in key order. showAll makes isVisible true for every name, whatever the entries say.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.TreeMap;

class CashierVisibilityMap {

	private TreeMap<String,CashierVisibilityEntry> entries=new TreeMap<String,CashierVisibilityEntry>();
	boolean showAll=false;
	
	boolean isVisible(String code){
		if	(showAll) return true;
		
		CashierVisibilityEntry entry=entries.get(code);
		// A name with no entry counts as hidden.
		return entry != null ? entry.isVisible() : false;
	}

	/**
	 * Linear scan in key order that returns the first entry with this position, or null.
	 */
	CashierVisibilityEntry findByIndex(int index){
		for(CashierVisibilityEntry entry : entries.values() ){
			if(entry.getIndex()==index)
				return entry;
		}
		return null;
	}
	
	/**
	 * Adding a name that is already present replaces its earlier entry.
	 */
	void addEntry(String name,int index,boolean visible){
		CashierVisibilityEntry newEntry=new CashierVisibilityEntry();
		newEntry.setName(name);            
		newEntry.setIndex(index);
		newEntry.setVisible(visible);
		entries.put(name,newEntry);     
	}
	
	String[] getVisibleNames(){
		ArrayList<String> visibleNames=new ArrayList<String>();
		for(CashierVisibilityEntry entry : entries.values() ){
			if(entry.isVisible()) visibleNames.add(entry.getName());
		}
		
		return visibleNames.toArray(new String[visibleNames.size()]);
	}
	
}
