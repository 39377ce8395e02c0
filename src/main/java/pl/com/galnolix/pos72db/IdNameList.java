/*
 * Holds one identifier and a list of names that never contains two names equal when case is
 * ignored; clear empties the list but keeps the identifier.
 */
package pl.com.galnolix.pos72db;

import unnamed.Value2;

public class IdNameList {
	private Value2 id;
	private String[] names;
	
	public IdNameList(Value2 a_id) {
		id = a_id;
		names = new String[0];
	}
	
	public void clear() {
		names = new String[0];
	}

	public boolean contains(String a_name) {
		for (int i=0; i<names.length; i++) {
			if (names[i].equalsIgnoreCase(a_name)) {
				return true;
			}
		}
		return false;
	}
	
	public Value2 getId() {
		return id;
	}
	
	/**
	 * Grows the array by one and copies every element for each new name, so n additions cost about
	 * n²/2 copies; a name that differs only in case is ignored.
	 */
	public void add(String a_name) {
		if (!contains(a_name)) {
			String[] a = new String[names.length + 1];
			for (int i=0; i<names.length; i++) {
				a[i] = names[i];
			}
			a[names.length] = a_name;
			names = a;
		}
	}

}
