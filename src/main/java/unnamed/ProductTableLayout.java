/*
 * Describes the product table to TableShapeBuilder as a column model driven by the columns list
 * that PrintColumnLayout supplies. The constructor copies that list and asks the layout for one
 * width per column, keeping both arrays index-aligned. Data-section methods use their index as a
 * position in these arrays, while other sections get fixed values.
 */
package unnamed;

import java.awt.Font;

class ProductTableLayout extends BaseColumnModel {

  final InventoryDocumentLayout owner;

  private DocumentColumn[] columns;

  /**
   * Parallel to columns: columnWidths[i] holds the layout's width for columns[i].
   */
  private int[] columnWidths;

  ProductTableLayout(InventoryDocumentLayout owner, PrintColumnLayout layout) {
    super();
    this.owner = owner;
    this.columns = layout.getColumns();
    this.columnWidths = new int[columns.length];
    for (int i = 0; i < columns.length; i++) {
      this.columnWidths[i] = layout.getColumnWidth(columns[i], i);
    }
  }


  @Override
  public int getSectionHeight(SectionKind section) {
    // Returns the column count; getRowCount and getCellStyle index the arrays with their row
    // argument, so that argument must stay below this count.
    if (section == SectionKind.Data) {
      return columns.length;
    }
    return 0;
  }

  @Override
  public int getSectionWidth(SectionKind section) {
    return 1;
  }

  @Override
  public String getSectionName(SectionKind section) {
    return "productTable_abstract";
  }

  @Override
  public String getCellText(int row, int column, SectionKind section) {
    // VAT rate and VAT value share one header cell in the first row
    if ((columns[column].equals(DocumentColumn.VATVALUE) ||
         columns[column].equals(DocumentColumn.VATRATE)) && row == 0) {
      return "col_" + (DocumentColumn.VATRATE);
    } else if (columns[column].equals(DocumentColumn.BRUTTOVALUE) ||
         columns[column].equals(DocumentColumn.NETTOVALUE) ||
         columns[column].equals(DocumentColumn.PRICENETTO) ||
         columns[column].equals(DocumentColumn.VATVALUE) ||
         columns[column].equals(DocumentColumn.VATRATE) ||
         columns[column].equals(DocumentColumn.ORIGINALPRODUCTCOUNT) ||
         columns[column].equals(DocumentColumn.PRICEBRUTTO)) {
      // The listed amount and count columns get one key per row, for example row 1 of a
      // BRUTTOVALUE column yields col_ plus the column's string form plus _1; every other column
      // uses the same key in every row.
      return "col_" + (columns[column]) + "_" + row;
    }
    return "col_" + (columns[column]);
  }

  @Override
  public int getCellWidth(int row, int column, SectionKind section) {
    // Row 0 widths: VATRATE 3, VATVALUE 6, all others 7; every later row uses 13.
    if (row == 0) {
      if (columns[column].equals(DocumentColumn.VATRATE)) {
        return 3;
      } else if (columns[column].equals(DocumentColumn.VATVALUE)) {
        return 6;
      }
      return 7;
    } else {
      return 13;
    }
  }

  @Override
  public int getRowSpacing(int row, SectionKind section) {
    return 0;
  }

  @Override
  public int getRowCount(int row, SectionKind section) {
    if (section == SectionKind.Data) {
      // Here row indexes columnWidths, so row i returns the width of columns[i]; other sections
      // get 100.
      return this.columnWidths[row];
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
      // Product and unit names are left-aligned in data cells and the rest right-aligned;
      // getBorderStyle keeps only UNITNAME on the left.
      if (columns[row].equals(DocumentColumn.PRODUCTNAME) ||
          columns[row].equals(DocumentColumn.UNITNAME)) {
        return Alignment2.Left;
      }
      return Alignment2.Right;
    }
    return Alignment2.Center;
  }

  @Override
  public Alignment2 getBorderStyle(int column, SectionKind section) {
    if (section == SectionKind.Data) {
      if (columns[column].equals(DocumentColumn.UNITNAME)) {
        return Alignment2.Left;
      }
      return Alignment2.Right;
    }
    return Alignment2.Center;
  }

  @Override
  public String getRowText(int column, SectionKind section) {
    // The abstract_col_ prefix keeps these keys apart from the col_ cell keys.
    return "abstract_col_" + columns[column];
  }

  @Override
  public int getRowAlignment(int row, SectionKind section) {
    return 2;
  }

}
