/*
 * Key-binding holder tied to a WeightSaleDialog; the second constructor passes a KeyNavigable on
 * to the base class.
 */
package unnamed;

class WeightFieldPanel
  extends ReceiptKeyBindings
{
  final WeightSaleDialog dialog;
  
  public WeightFieldPanel(WeightSaleDialog dialog)
  {
    super();
    this.dialog = dialog;
  }
  
  public WeightFieldPanel(WeightSaleDialog dialog, KeyNavigable keyHandler)
  {
    super(keyHandler);
    this.dialog = dialog;
  }
}
