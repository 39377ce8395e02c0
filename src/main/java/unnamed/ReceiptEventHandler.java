package unnamed;

/**
 * The document's lot handler under the name the quantity handlers and editors use: its members
 * are those of LotHandler (see there).
 */
public interface ReceiptEventHandler extends LotHandler
{
}
