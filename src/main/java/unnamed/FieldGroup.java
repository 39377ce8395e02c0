/*
 * A group of field descriptors with lookup by name, a shared colour, a change flag and a default
 * value.
 */
package unnamed;

public interface FieldGroup {
	FieldDescriptor[] getFields();

	void setFieldColor(Value2 p0) throws CustomerException;

	void addField(FieldDescriptor p0) throws CustomerException;

	boolean hasChanges();

	FieldDescriptor getFieldByName(String p0) throws CustomerException;

	CalendarDate getDefaultValue();
}
