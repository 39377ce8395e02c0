/*
 * Date listener that passes each changed date to the owning editor's updateVatRates.
 */
package unnamed;

class ItemSelectionForwarder implements DateValueListener {
    final ExternalDeliveryEditor owner;

    ItemSelectionForwarder(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void onDateChanged(CalendarDate date) {
        owner.updateVatRates(date);
    }
}
