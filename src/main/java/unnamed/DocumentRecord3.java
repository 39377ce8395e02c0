/*
 * Contract for a named, coded record with status, type, flags, category, note and item matching.
 */
package unnamed;

public interface DocumentRecord3 {

	void setStatus(int status);

	void setType(int enable);

	String getName();

	String getCode();

	Processor getCategory();

	boolean matches(DocumentItem5[] items);

	String getDescription();

	boolean isActive();

	boolean isLocked();

	boolean isVisible();

	String getNote();
}
