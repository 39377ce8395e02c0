/*
 * Lists the two service modes, NORMAL and GASTRO.
 */
package unnamed;

public enum ServiceMode {
	
	NORMAL,
	GASTRO;

}
