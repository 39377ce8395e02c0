/*
 * Date listener that passes each changed date to the editor so it can update VAT rates for that
 * date.
 */
package unnamed;

class InventoryEventForwarder implements DateValueListener {
  final InventoryDocumentEditor owner;

  InventoryEventForwarder(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void onDateChanged(CalendarDate date) {
    owner.updateVatRates(date);
  }
}
