/*
 * Supplies the per-column settings for the printed promotion journal. It gives a fixed height for
 * the data section and a fixed number for each of the eight columns. It also sets left, centre or
 * right alignment by column, with the amount columns 3 to 7 right-aligned.
 */
package unnamed;

class PromotionColumnLayout extends ReportColumnProvider {
    final PromotionTableLayout owner;

    PromotionColumnLayout(PromotionTableLayout owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public int getSectionHeight(SectionKind sectionKind) {
        // Only the data section gets a height of 8; every other section kind gets 0.
        return (sectionKind == SectionKind.Data) ? 8 : 0;
    }

    @Override
    public int getRowCount(int column, SectionKind sectionKind) {
        // Columns 0 to 7 each return a fixed value: 30, 200 and 80 for columns 0 to 2, then 100
        // for each of columns 3 to 7. Any other index falls through to the parent's value.
        switch (column) {
            case 0:
                return 30;
            case 1:
                return 200;
            case 2:
                return 80;
            case 3:
                return 100;
            case 4:
                return 100;
            case 5:
                return 100;
            case 6:
                return 100;
            case 7:
                return 100;
        }
        return super.getRowCount(column, sectionKind);
    }

    @Override
    public Alignment2 getBorderStyle(int column, SectionKind sectionKind) {
        // Columns 3 to 7 are Right; every other index, listed here or not, ends up Left.
        switch (column) {
            case 0:
                return Alignment2.Left;
            case 3:
                return Alignment2.Right;
            case 4:
                return Alignment2.Right;
            case 5:
                return Alignment2.Right;
            case 6:
                return Alignment2.Right;
            case 7:
                return Alignment2.Right;
            case 1:
                return Alignment2.Left;
        }
        return Alignment2.Left;
    }

    @Override
    public Alignment2 getCellStyle(int column, SectionKind sectionKind) {
        // Columns 0 and 2 are centred and 3 to 7 right-aligned; column 1 and any unlisted index
        // are left-aligned.
        switch (column) {
            case 2:
                return Alignment2.Center;
            case 0:
                return Alignment2.Center;
            case 3:
                return Alignment2.Right;
            case 6:
                return Alignment2.Right;
            case 5:
                return Alignment2.Right;
            case 4:
                return Alignment2.Right;
            case 7:
                return Alignment2.Right;
            case 1:
                return Alignment2.Left;
        }
        return Alignment2.Left;
    }
}
