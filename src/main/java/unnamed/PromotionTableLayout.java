/*
 * A print layout whose data sections come from the table builder, using a PromotionColumnLayout
 * over this layout.
 */
package unnamed;

class PromotionTableLayout extends BaseReportLayout {
    final PromotionJournalPanel owner;

    PromotionTableLayout(PromotionJournalPanel owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public Section[] buildDataSections() {
        return TableShapeBuilder.buildTable(new PromotionColumnLayout(this));
    }
}
