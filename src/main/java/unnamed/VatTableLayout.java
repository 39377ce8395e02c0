/*
 * Describes the VAT table to TableShapeBuilder using fixed values only: a Data section of height
 * 5, per-column widths that differ between row 0 and later rows, and cell keys built from row and
 * column numbers. Column 0 always gets width 0 and the key col_0_ followed by the row.
 */
package unnamed;

import java.awt.Font;

class VatTableLayout extends BaseColumnModel {

  final InventoryDocumentLayout owner;

  VatTableLayout(InventoryDocumentLayout owner) {
    super();
    this.owner = owner;
  }

  @Override
  public int getRowAlignment(int row, SectionKind section) {
    // Row 0 returns 0, every other row 2.
    if (row == 0) {
      return 0;
    }
    return 2;
  }

  @Override
  public int getSectionHeight(SectionKind section) {
    if (section == SectionKind.Data) {
      return 5;
    }
    return 0;
  }

  @Override
  public int getSectionWidth(SectionKind section) {
    return 1;
  }

  @Override
  public String getSectionName(SectionKind section) {
    return "vatTable_abstract";
  }

  @Override
  public String getCellText(int row, int column, SectionKind section) {
    // Row 1 gives each column its own key; in other rows every column from 2 up shares column 2's
    // key, so row 0, column 4 yields col_2_0 while row 1, column 4 yields col_4_1.
    if (row == 1) {
      return "col_" + Integer.toString(column) + "_" + row;
    } else if (column == 1) {
      return "col_" + Integer.toString(column) + "_" + row;
    } else if (column != 0) {
      return "col_" + Integer.toString(2) + "_" + row;
    }
    return "col_" + Integer.toString(0) + "_" + row;
  }

  @Override
  public int getCellWidth(int row, int column, SectionKind section) {
    // Row 0 widths run 0, 7, 3, 2, 6 for columns 0 to 4 and 7 beyond; later rows use 13 for every
    // column except the zero-width column 0.
    if (row == 0) {
      if (column == 0) {
        return 0;
      } else if (column == 1) {
        return 7;
      } else if (column == 2) {
        return 3;
      } else if (column == 3) {
        return 2;
      } else if (column == 4) {
        return 6;
      }
      return 7;
    } else {
      if (column == 0) {
        return 0;
      }
      return 13;
    }
  }

  @Override
  public int getRowSpacing(int row, SectionKind section) {
    return 0;
  }

  @Override
  public int getRowCount(int row, SectionKind section) {
    // The first row returns 300, every other row 100.
    if (row == 0) {
      return 300;
    }
    return 100;
  }

  @Override
  public Font getRowFont(int row, SectionKind section) {
    return new Font("Arial", Font.BOLD, 9);
  }

  @Override
  public Alignment2 getCellStyle(int row, SectionKind section) {
    if (section == SectionKind.Data) {
      return Alignment2.Right;
    }
    return Alignment2.Center;
  }

  @Override
  public Alignment2 getBorderStyle(int column, SectionKind section) {
    if (section == SectionKind.Data) {
      return Alignment2.Right;
    }
    return Alignment2.Center;
  }

}
