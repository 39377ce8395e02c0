/*
 * Contract for processing documents of one type, from an integer start point up to a calendar
 * date. The second form adds a preview-only flag.
 */
package pl.com.galnolix.pos72db;

import unnamed.CalendarDate;
import unnamed.DetailedException;

public interface DocumentHandler {

	int process(DocumentType type, int startPoint, CalendarDate stopPoint) throws DetailedException;
	
	int process(DocumentType type, int startPoint, CalendarDate stopPoint, boolean previewOnly) throws DetailedException;
}
