/*
 * Printable text parts of one receipt line; getLineText takes a column count.
 */
package unnamed;

public interface ReceiptLabels
{
  String getHeader();
  String getFooter();
  String getLineText( int columns );
  String getCashier();
  String getDate();
  String getTime();
  String getCustomerName();
  boolean isDuplicate();
  String getType();
}
