/*
 * Active and locked flags with setters, plus a read-only ready flag.
 */
package unnamed;

public interface StateFlags {

	boolean isActive();

	void setActive(boolean active);

	boolean isLocked();

	void setLocked(boolean locked);

	boolean isReady();
}
