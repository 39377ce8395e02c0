/*
 * Finds an index for a CalendarDate and reports whether the view is empty.
 */
package unnamed;

public interface ViewState {

    int indexOf(CalendarDate date); 
    
    boolean isEmpty();    
    
}
