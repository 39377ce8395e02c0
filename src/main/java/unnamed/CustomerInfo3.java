/*
 * Describes one column by table name, alias, optional default date and two Value2 items served as
 * foreground and background; it is built from given values or from a CurrencyRecord, whose rate is
 * copied only for an active record.
 */
package unnamed;

class CustomerInfo3 implements ColumnInfo2 {
	private String name = "";
	private String code = "";
	private CalendarDate reference = null;
	private Value2 id = null;
	private Value2 parentId = null;

	CustomerInfo3(String name, String code, CalendarDate reference){
		this.name = name;
		this.code = code;
		this.reference = reference;
	}
	
	public CustomerInfo3(CurrencyRecord record){
		name = new String(record.getName());
		code = new String(record.getCode());
		if(record.isActive()) reference = record.getRate().duplicate();
		id = record.getFontColor();
		parentId = record.getBorderColor();
	}
	
	
	@Override
	public String getTableName() {
		return name;
	}

	@Override
	public String getAlias() {
		return code;
	}

	@Override
	public CalendarDate getDefault() {
		return reference;
	}
	
	@Override
	public boolean isNullable() {
		// True exactly when a default date is held; an inactive source record leaves it null, so
		// this gives false.
		if(reference==null){
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Value2 getForeground() {
		return id;
	}

	@Override
	public Value2 getBackground() {
		return parentId;
	}
	
}
