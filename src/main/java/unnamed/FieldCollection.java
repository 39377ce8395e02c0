/*
 * An indexed set of field descriptors with a visibility flag per field and a count.
 */
package unnamed;

public interface FieldCollection {
	FieldDescriptor getField(int p0);

	boolean isFieldVisible(int p0);

	int getFieldCount();

	void setFields(RefreshableView p0);
}
