package unnamed;

/**
 * Key-binding holder for the weight dialog; the second constructor ties bindings to a keyboard
 * panel.
 */
class WeightFieldPanel
  extends ReceiptKeyBindings
{
  final WeightSaleDialog dialog;
  
  public WeightFieldPanel(WeightSaleDialog paramWeightSaleDialog)
  {
    super();
    this.dialog = paramWeightSaleDialog;
  }
  
  public WeightFieldPanel(WeightSaleDialog paramWeightSaleDialog, KeyNavigable paramKeyNavigable)
  {
    super(paramKeyNavigable);
    this.dialog = paramWeightSaleDialog;
  }
}
