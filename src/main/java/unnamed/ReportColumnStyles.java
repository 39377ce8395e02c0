/*
 * Supplies the table layout that ReportDefinition2 passes to TableShapeBuilder, reading the
 * definition's data model, footer model and fonts. Only the Data section gets a size, and that
 * size is the data model's column count. Columns whose class is BigDecimal or Double are
 * right-aligned and all others left-aligned, judged from the data model for cells and from the
 * footer model for borders. Header text uses the plain font, while footer and row text use the
 * bold one.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;

public class ReportColumnStyles extends BaseColumnModel {

  final ReportDefinition2 owner;

  protected ReportColumnStyles(ReportDefinition2 _reportDefinition) {
    owner = _reportDefinition;
  }

  /** Zwraca ilość kolumn zadanej sekcji tabeli. */
  @Override
  public int getSectionHeight(SectionKind section) {
    if (section == SectionKind.Data) {
      return owner.dataModel.getColumnCount();
    }

    return 0;
  }

  @Override
  public int getRowCount(int index, SectionKind section) {
    // Returns the report model's width for the column at index, whatever the section.
    return owner.owner.reportModel.getColumnWidth(index);
  }

  @Override
  public int getColumnCount2() {
    return 0;
  }

  @Override
  public int getRowAlignment(int index, SectionKind section) {
    return 0;
  }

  @Override
  public Alignment2 getCellStyle(int index, SectionKind section) {
    // If the data model gives this column the String class, as ReportRowModel does for every
    // column, the cell falls through to left alignment.
    Class columnClass = owner.dataModel.getColumnClass(index);
    if (columnClass.equals(BigDecimal.class)) {
      return Alignment2.Right;
    } else if (columnClass.equals(Double.class)) {
      return Alignment2.Right;
    }

    return Alignment2.Left;
  }

  @Override
  public Alignment2 getBorderStyle(int index, SectionKind section) {
    Class columnClass = owner.footerModel.getColumnClass(index);
    if (columnClass.equals(BigDecimal.class)) {
      return Alignment2.Right;
    } else if (columnClass.equals(Double.class)) {
      return Alignment2.Right;
    }
    return Alignment2.Left;
  }

  @Override
  public Font getHeaderFont(int index, SectionKind section) {
    return owner.plainFont;
  }

  @Override
  public Font getFooterFont(int index, SectionKind section) {
    return owner.boldFont;
  }

  @Override
  public Font getRowFont(int index, SectionKind section) {
    return owner.boldFont;
  }
}
