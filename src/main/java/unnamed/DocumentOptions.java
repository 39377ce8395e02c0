/*
 * Holds the column list and enabled flag loaded for one document kind, together with its
 * MiniMarketFunctions.
 */
package unnamed;

/** Klasa zawierająca opcje dokumentu */
public class DocumentOptions {

	public String[] columns;
	public boolean enabled;
	final MiniMarketFunctions management;
	
	public DocumentOptions(MiniMarketFunctions management) {
		this.management = management;
	}
	
}
