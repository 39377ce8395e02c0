/*
 * Gives the VAT turnover print table a data section height of 5 and a height of 0 for every other
 * section kind. The rate column is centered and all other columns are right-aligned.
 */
package unnamed;

class VatTurnoverColumnLayout extends ReportColumnProvider {

  final VatTurnoverColumnsProvider provider;

  VatTurnoverColumnLayout(VatTurnoverColumnsProvider provider) {
    super(provider);
    this.provider = provider;
  }

  @Override
  public int getSectionHeight(SectionKind kind) {
    if (kind == SectionKind.Data) return 5; else return 0;
  }

  @Override
  public Alignment2 getCellStyle(int modelColumnIndex, SectionKind kind) {
    switch (modelColumnIndex) {
      case 0: return Alignment2.Center;
      default: return Alignment2.Right;
    }
  }

}
