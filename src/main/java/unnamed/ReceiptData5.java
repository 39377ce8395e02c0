/*
 * Interface supplying header, content and footer text, a card code and a printable flag.
 */
package unnamed;

public interface ReceiptData5 {

	String getHeader();

	String getContent();

	String getFooter();

	String getCardCode();

	boolean isPrintable();
}
