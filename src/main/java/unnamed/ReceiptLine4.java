/*
 * Describes an entry of a remote task: its fields, source and parent ids, kind, response, date,
 * text and range; setPeriod and setParentId change it.
 */
package unnamed;

public interface ReceiptLine4 {

	public FieldAccessor getFields();
	public Value2 getSourceId();
	public Value2 getParentId();
	public RemoteTaskKind getKind();
	public ResponseCode getResponse();
	public CalendarDate getDate();
	public DateRange getRange() throws EReceiptStateException;
	public String getText();

	public void setPeriod(CalendarDate from, CalendarDate to) throws ShiftException;
	public void setParentId(Value2 id);
			
	@Override
	public String toString();
	
}
