/*
 * Builds the group choice shown for one station: the printer's lines become key-to-label entries
 * ordered by label, and the starting selection holds only the keys the station is already linked
 * to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

class GroupChoiceModel extends AbstractLabeledItem {

	final WorkstationList owner;
	private LinkedHashMap entries = new LinkedHashMap();
	
	GroupChoiceModel( WorkstationList owner, ReceiptPrinter printer, DbIdPair[] links) throws CodeGroupException {
		super();
		
	    this.owner = owner;
	    
	    ArrayList list = new ArrayList();
		for (int i = 0; i < printer.getLineCount(); i++) {
			String keyname = printer.getValue(i).toString();
			list.add( new String[] {keyname, printer.getLine( i)});
		}
		// Sorting before filling the LinkedHashMap makes getNames return keys in label order; a
		// repeated key keeps its first position but takes the later label.
		Collections.sort( list, new ChoiceComparator( this, owner));
		Iterator iter = list.iterator();
		while( iter.hasNext()) {
			String[] item = (String[])iter.next();
			entries.put( item[0], item[1]);
		}
		
		// The inherited data field starts as ALMOST_NONE, so only the added names count as chosen;
		// links to groups the printer does not list are ignored.
		data = new FilterSet( ItemSelection.ALMOST_NONE);
		for( int i = 0; i < links.length; i++) {
			if( entries.containsKey( links[ i].getSecondId().toString()))
		    	data.addName( links[ i].getSecondId().toString());
		}
		
	}

	@Override
	public String[] getNames() {
		return (String[]) entries.keySet().toArray( new String[ entries.keySet().size()]);
	}

	@Override
	public String transform(String name) {
		return (String)entries.get( name);
	}
}
