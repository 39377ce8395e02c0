/*
 * Describes a named value change whose identity is the change name and whose display name falls
 * back to that name when missing or empty.
 */
package unnamed;

public class ValueChangeElement implements MonitoringObject {

  private int id = -1;
  private String valChangeName;
  private String displayName;
  
  ValueChangeElement(int id, String valChangeName, String displName) {
    this.id = id;
    this.valChangeName = valChangeName;
    if (displName == null || displName.isEmpty()) displayName = valChangeName;
    else displayName = displName;
  }

	public int getId() {
		return id;
	}

	public FieldAccessor getRecord() {
    FieldStruct u = new FieldStruct();
    u.setString("ValChangeName",valChangeName);
    return u;
	}

	public String getLabel() {	
		return "";
	}

	public ObjectType getType() {
		return ObjectType.ValChangeType;
	}

	/**
	 * Compares through the other element's record, ignoring ids; a record read failure counts as
	 * unequal.
	 */
	public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj instanceof ValueChangeElement) {
      ValueChangeElement vce  = (ValueChangeElement)obj;
      try {
        if (!vce.getRecord().getString("ValChangeName").equals(valChangeName)) return false;
      } catch (DataException e) {
        return false;
      }
      return true;
    }
    return false;
	}

	public int hashCode() {
		// A constant hash stays consistent with name-based equals.
		return 1;
	}

	/**
	 * Same display name for every scope.
	 */
	public String getNameFor(NameScope scope) {		
		return displayName;
	}

}
