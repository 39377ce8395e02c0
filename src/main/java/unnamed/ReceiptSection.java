/*
 * Parts of a receipt: header, line items and trailer.
 */
package unnamed;

public enum ReceiptSection
{
    Header,
    LineItem,
    Trailer;
}
