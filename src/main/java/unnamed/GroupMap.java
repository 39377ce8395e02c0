/*
 * Maps group ids to names and names back to ids for the station editors, backed by the
 * id-string-keyed map that WorkstationList builds from the stored groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class GroupMap implements NameIdMapper {

	final WorkstationList owner;
	private HashMap groupMap; 
	
	GroupMap( WorkstationList owner, HashMap map) {
		super();
		
		this.owner = owner;
		this.groupMap = map;
	}

	@Override
	public String[] getNames() {
		ArrayList list = new ArrayList();
		Iterator iter = groupMap.values().iterator();
		while( iter.hasNext()) {
		  GroupEntry ge = (GroupEntry)iter.next();
		  list.add( ge.getName());
		}
		String[] names = new String[ list.size()];
		list.toArray( names);
		return names;
	}

	@Override
	public String getName(Value2 id) {
		// A null id, an unknown id and a stored null name all yield an empty string.
		if( id.isNull())
			return "";
		GroupEntry ge = (GroupEntry)groupMap.get( id.toString());
		String name = ge == null ? null : ge.getName();
		return name == null ? "" : name;
	}

	@Override
	public Value2 findId(String name) throws NameLookupException {
		Iterator iter = groupMap.values().iterator();
		while( iter.hasNext()) {
			GroupEntry ge = (GroupEntry)iter.next();
			// The match is case-sensitive and the first hit wins; if nothing matches, the method
			// throws instead of returning null.
			if( ge.getName().equals( name))
				return ge.getId();
		}
		throw new NameLookupException( "Nie znalezionio identyfikatora grupy kas");
	}

	@Override
	public Value2 getDefaultId() {
		// Returns whichever entry HashMap iteration yields first, and HashMap defines no order;
		// with no groups, a new identifier is returned.
		Iterator iter = groupMap.values().iterator();
		while( iter.hasNext()) {
			GroupEntry ge = (GroupEntry)iter.next();
			return ge.getId();
		}
		return DataUtils.newIdentifier();
	}

}
