package unnamed;

/**
 * Wartości wyniku działania dialogu.
 * 
 * 
 *  
 */
enum DialogResult {
	/**
	 * WAITING means no answer has been chosen yet.
	 */
	YES,
	NO,
	OK,	
	CANCEL,
	WAITING;
};
