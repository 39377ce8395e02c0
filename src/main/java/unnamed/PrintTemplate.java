/*
 * Read-only contract a print layout exposes: for each SectionKind it gives a name, height and
 * width, and by index the row and cell text, widths, fonts, styles, visibility and alignment, plus
 * page-wide count, orientation, margin, column count and settings.
 */
package unnamed;

import java.awt.Font;

/**
 * API printing template
 */
public interface PrintTemplate {

  String getSectionName(SectionKind kind);

  int getSectionHeight(SectionKind kind);

  int getSectionWidth(SectionKind kind);

  /**
   * Cells are addressed by two indexes within the section chosen by kind.
   */
  String getCellText(int i, int j, SectionKind kind);

  int getCellWidth(int i, int j, SectionKind kind);

  int getRowSpacing(int i, SectionKind kind);

  String getRowText(int i, SectionKind kind);

  int getRowCount(int i, SectionKind kind);

  Font getRowFont(int i, SectionKind kind);

  Font getHeaderFont(int i, SectionKind kind);

  Font getFooterFont(int i, SectionKind kind);

  Alignment2 getRowStyle(int i, SectionKind kind);

  Alignment2 getCellStyle(int i, SectionKind kind);

  Alignment2 getBorderStyle(int i, SectionKind kind);

  boolean isRowVisible(int i, SectionKind kind);

  int getRowAlignment(int i, SectionKind kind);

  int getPageCount();

  boolean isLandscape();

  int getMargin();

  int getColumnCount2();

  DataSource6 getPrinterSettings();
}
