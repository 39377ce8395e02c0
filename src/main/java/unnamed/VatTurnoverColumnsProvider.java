/*
 * Print layout for VatTurnoverReport. Its data sections are built as a table from a
 * VatTurnoverColumnLayout that wraps this provider.
 */
package unnamed;

class VatTurnoverColumnsProvider extends BaseReportLayout {

  final VatTurnoverReport report;

  VatTurnoverColumnsProvider(VatTurnoverReport report) {
    super(report);
    this.report = report;
  }

  @Override
  public Section[] buildDataSections() {
    return TableShapeBuilder.buildTable(new VatTurnoverColumnLayout(this));
  }

}
