/*
 * Describes a module as a monitoring object whose name drives identity and hashing, with a record
 * of name and description and one display name for every scope.
 */
package unnamed;

class ModuleElement implements MonitoringObject {

	private int id = -1;
	private final String name, description, displayName;
	
	ModuleElement(int id, String name, String description, String displName) {
		this.id = id;
		this.name = name;
		this.description = description;
		// A null or empty display name falls back to the description, not the name.
		if (displName == null || displName.isEmpty()) displayName = description;
		else displayName = displName;
	}
	
	public int getId() {
		return id;
	}

	public FieldAccessor getRecord() {
		FieldStruct u = new FieldStruct();
		u.setString("ModuleName",name);
		u.setString("ModuleDescription",description);
		return u;
	}

	public String getLabel() {
		return "";
	}

	public ObjectType getType() {
		return ObjectType.ModuleType;
	}

	/**
	 * Equal to a String holding the same name, or to another ModuleElement whose record's
	 * ModuleName matches; ids are ignored and a record read failure counts as unequal.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj instanceof String) {
			if (name.equals(obj)) return true;
		} else if (obj instanceof ModuleElement) {
			ModuleElement me = (ModuleElement)obj;
			try {
				if (!me.getRecord().getString("ModuleName").equals(name)) return false;
			} catch (DataException e) {		
				return false;
			}
			return true;			
		}
		return false;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}

	public String getNameFor(NameScope scope) {
		return displayName;
	}

}
