/*
 * Describes a mapping between a local and an external table with id and value column lists, where
 * identity and hashing rest on the local table name only. Its record exposes both names and the
 * three column lists as tables, substituting a new string-typed table value whenever a list fails
 * to convert.
 */
package unnamed;

import java.util.ArrayList;

class TableElement implements MonitoringObject {

	private int id = -1;
	private String locTableName, extTableName;
	private ArrayList locIdColumns;
	private ArrayList extIdColumns;
	private ArrayList extValColumns;
	
	TableElement(int id, String localTableName, String externalTableName,
			ArrayList locIdColumns, ArrayList extIdColumns, ArrayList extValColumns) {
		this.id = id;
		this.locTableName = localTableName;
		this.extTableName = externalTableName;
		this.locIdColumns = locIdColumns;
		this.extIdColumns = extIdColumns;
		this.extValColumns = extValColumns;
	}
	
	public int getId() {
		return id;
	}

	public FieldAccessor getRecord() {
    FieldStruct u = new FieldStruct();
    u.setString("LocTableName",locTableName);
    u.setString("ExtTableName",extTableName);
    // Each list is converted separately, so one failure leaves the other two intact.
    try {
    	u.setTable("LocIdColumns",DataUtils.toTable(locIdColumns)); 
    } catch (DataException e) {
    	u.setTable("LocIdColumns",new StructValue(DataType4.STRING));
    }
    try {
    	u.setTable("ExtIdColumns",DataUtils.toTable(extIdColumns)); 
    } catch (DataException e) {
    	u.setTable("ExtIdColumns",new StructValue(DataType4.STRING));
    }
    try {
    	u.setTable("ExtValColumns",DataUtils.toTable(extValColumns)); 
    } catch (DataException e) {
    	u.setTable("ExtValColumns",new StructValue(DataType4.STRING));
    }	    
    return u;
	}

	public String getLabel() {
		// The external table name serves as the label, empty when null.
		return extTableName == null ? "" : extTableName;
	}

	public ObjectType getType() {
		return ObjectType.TableName;
	}

	public String toString() {
		return locTableName;
	}

	/**
	 * Equal to a String matching the local name or another TableElement with the same local name;
	 * external names and columns are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj instanceof String) {
			if (locTableName.equals(obj)) return true;
		} else if (obj instanceof TableElement) {
			TableElement me = (TableElement)obj;
			try {
				if (!me.getRecord().getString("LocTableName").equals(locTableName)) return false;
			} catch (DataException e) {			
				return false;
			}
			return true;			
		}
		return false;
	}

	public int hashCode() {
		return locTableName.hashCode();
	}

	/**
	 * No scope yields a name, so resolvers get empty text for tables.
	 */
	public String getNameFor(NameScope scope) {
		return "";
	}

}
