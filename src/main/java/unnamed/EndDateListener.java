package unnamed;

class EndDateListener implements DateChangeListener2 {
  final PromoReportPanel owner;

  EndDateListener(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onDateChanged(CalendarDate dateValue) {
    owner.reloadData();
  }

}
