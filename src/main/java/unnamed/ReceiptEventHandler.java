package unnamed;

/**
 * The document's lot handler under the name the quantity handlers implement: its
 * members are those of LotHandler (see there).
 */
public interface ReceiptEventHandler extends LotHandler
{
}
