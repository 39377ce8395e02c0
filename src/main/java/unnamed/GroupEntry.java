/*
 * Holds one group's id and name as given at construction; GroupMap stores one per group, keyed by
 * the id string.
 */
package unnamed;

class GroupEntry {

	final WorkstationList owner;
	private String name = null;
	private Value2 id = null;
	
	GroupEntry(WorkstationList owner, Value2 id, String name) {
		super();
		
		this.owner = owner;
		this.id = id;
		this.name = name;
	}
	
	String getName() {
		return name;
	}
	
	Value2 getId() {
		return id;
	}
	
}
