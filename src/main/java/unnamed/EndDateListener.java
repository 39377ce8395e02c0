/*
 * Reloads the report whenever the end date field reports a new value.
 */
package unnamed;

class EndDateListener implements DateValueListener {
  final PromoReportPanel owner;

  EndDateListener(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onDateChanged(CalendarDate dateValue) {
    owner.reloadData();
  }

}
