/*
 * Read-only position and paging state of a cursor, with a range check that can throw
 * DateException.
 */
package unnamed;

public interface PageCursor {
	int getPosition();
	int getSize();
	int getPageCount();
	int getPageIndex();
	boolean isInRange(int rowP, int pos) throws DateException;
}
