/*
 * Supplies receipts for a list view: fetchDocument gets the list for a date range and session
 * through the state's discounts editor, and getDocument either loads one receipt by list position
 * (deferred mode) or returns the single receipt it was built with.
 */
package unnamed;

public class ReceiptItemLoader
  extends DocumentListAdapter
  implements CustomerLookup
{
  private Receipt5 receipt = null;
  private ReceiptEditor4 editor;

  public ReceiptItemLoader(ApplicationState state) throws DataException
  {
    super(state);
    editor 	= state.getDiscounts();
  }

  /**
   * Backs the list with a source built from this one receipt.
   */
  public ReceiptItemLoader(ApplicationState state, Receipt5 receipt) throws DataException
  {
    super(state, DataUtils.asRecord(new EmptyReceiptSource(receipt)));
    this.receipt = receipt;
    editor = state.getDiscounts();
  }

  @Override
  public Receipt5 getDocument(int position, boolean isEditable)
    throws ReceiptEditingException, VatRateException
  {
    // In deferred mode the receipt id at the position is read from the list and loaded through the
    // editor; shift and data failures both become the read error, a bad position the out-of-range
    // error.
    if (isDeferred())
      try {
        return editor.getLineState(delegate.getIdentifier(position, "receiptId"), isEditable);
      }
      catch (ShiftException shiftException) {
        throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR);
      } catch (IndexOutOfBoundsException e) {
        throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE);
      } catch (DataException f) {
        throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR);
      }
    // Otherwise the constructor's receipt is returned, which is null when the one-argument
    // constructor was used.
    return receipt;
  }

  @Override
  RefreshableView fetchDocument(ApplicationState state, CalendarDate dateFromIn, CalendarDate dateToIn, Value2 sessionIn)
    throws ShiftException
  {
    // Asks the state for its discounts editor on each call rather than using the stored one.
    return state.getDiscounts().addAmount(dateFromIn, dateToIn, sessionIn);
  }

  @Override
  public void addListener(RowFilter2 rowFilter)
  {
    delegate.addListener(rowFilter);
  }
}
