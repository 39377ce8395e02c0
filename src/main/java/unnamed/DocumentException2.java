/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class DocumentException2 extends Exception {

	public DocumentException2(String s) {
		super(s);
	}
}
