/*
 * Reloads the report through reloadData whenever the start date field reports a new value.
 */
package unnamed;

class StartDateListener implements DateValueListener {
  final PromoReportPanel owner;

  StartDateListener(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onDateChanged(CalendarDate dateValue) {
    owner.reloadData();
  }

}
