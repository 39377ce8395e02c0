/*
 * Test receipt that reports itself as open but holds no lines.
 */
package unnamed;

class SpoofReceipt implements PosStatusSource
{

  /**
   * Ignores the index and builds a fresh item on each call, but getCount is 0, so count-driven
   * loops see no lines.
   */
  public DeskTotals getEntry( int index )
  {
    return new SpoofReceiptItem( this );
  }

  public int getCount()
  {
    return 0;
  }

  public CalendarDate getDate()
  {
    // Takes the current time anew on each call.
    return DateFactory.now();
  }

  public boolean isSummary()
  {
    return false;
  }

  public boolean isOpen()
  {
    return true;
  }

  public boolean isVisible()
  {
    return false;
  }

  public boolean isLocked()
  {
    return false;
  }

  SpoofReceipt( SpoofReceiptImporter owner, boolean tolerant, String parabonCode )
  {
    this.owner = owner;
    this.tolerant = tolerant;
    this.receiptNumber = parabonCode;
  }

  private String receiptNumber;
  private boolean tolerant;
  final SpoofReceiptImporter owner;
}
