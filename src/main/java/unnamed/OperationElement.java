/*
 * Describes an operation whose identity is its id; its record exposes name and category, and its
 * label joins a numeric level with the category. The category may carry a level prefix as
 * level:category, and an application-type object given at construction overrides the level with
 * its own id.
 */
package unnamed;

class OperationElement implements MonitoringObject {

  private int id = -1;
  private String operationName;
  private String category;
  private String displayName;
  private String displayCategory;
  private int level = PosTypeConstants.posAny.getId();
  
  OperationElement(int id, String name, String category, 
  		String displName, String displCategory, MonitoringObject type) {
    this.id = id;
    this.operationName = name;
    this.category = category;
    // Display category is chosen before the level prefix is stripped, so a fallback display
    // category keeps the prefix.
    if (displCategory == null || displCategory.isEmpty()) {
    	this.displayCategory = category;
    }
    else this.displayCategory = displCategory;
    if (displName == null || displName.isEmpty()) {
    	displayName = name;
    }
    else displayName = displName;
    // Example: "3:SALES" gives level 3 and category SALES; "3:" splits to one part, so level is 3
    // but the category keeps the colon; a non-numeric prefix makes parseInt throw.
    if (category.contains(":")) {
    	String[] split = category.split(":");
    	if (split.length < 2) level = Integer.parseInt(split[0]);
    	else {
    		level = Integer.parseInt(split[0]);
    		this.category = split[1];
    	}
    }
    // An application-type object wins over any parsed level.
    if (type != null && type.getType() == ObjectType.ApplType)
    	level = type.getId();
  }

	public int getId() {
		return id;
	}

	public FieldAccessor getRecord() {
    FieldStruct u = new FieldStruct();
    u.setString("OperationName",operationName);
    u.setString("OperationCategory",category);
    return u;
	}

	public String getLabel() {
    // Example: level 3 with category SALES gives "3:SALES"; a null category gives "3:".
    String label = String.valueOf(level) + ":";
    return label + (category == null ? "" : category);
	}

	public ObjectType getType() {
		return ObjectType.OperationType;
	}

	public String toString() {
		return operationName;
	}

	public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj instanceof OperationElement) {
      if (((OperationElement)obj).getId() == id) return true;
    }
    return false;
	}

	public int hashCode() {
		// A constant hash stays consistent with id-based equals.
		return 1;
	}

	public String getNameFor(NameScope scope) {
		switch(scope) {
			case OPERATION_CATEGORY: return displayCategory == null ? "" : displayCategory;
			case OPERATION_NAME: return displayName == null ? "" : displayName;
			default: return "";
		}
	}

}
