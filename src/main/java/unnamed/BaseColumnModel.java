/*
 * Provides fixed default answers to the PrintTemplate queries so that a subclass only overrides
 * the values it needs to change. The style, count, spacing, width, font and visibility queries
 * ignore their level, column and kind arguments and return constants. The name and text queries
 * build placeholder strings from their arguments. A set of static Arial fonts backs the font
 * queries, and the printer settings query returns null.
 */
package unnamed;

import java.awt.Font;

public abstract class BaseColumnModel implements PrintTemplate {

  public BaseColumnModel() {

  }

  @Override
  public String getSectionName(SectionKind kind) {
    // The name is the kind's toString plus a fixed suffix, so two kinds get distinct names only
    // when their toString values differ.
    return kind.toString() + "_" + "abstract";
  }

  @Override
  public Alignment2 getCellStyle(int level, SectionKind kind) {
    return Alignment2.Center;
  }

  @Override
  public Alignment2 getBorderStyle(int level, SectionKind kind) {
    return Alignment2.Center;
  }

  @Override
  public Alignment2 getRowStyle(int level, SectionKind kind) {
    return Alignment2.Center;
  }

  @Override
  public int getRowCount(int level, SectionKind kind) {
    return 100;
  }

  @Override
  public int getRowSpacing(int level, SectionKind kind) {
    return 15;
  }

  @Override
  public int getCellWidth(int level, int column, SectionKind kind) {
    return 15;
  }

  @Override
  public int getRowAlignment(int level, SectionKind kind) {
    return 15;
  }

  @Override
  public Font getHeaderFont(int level, SectionKind kind) {
    return arial9Plain;
  }

  @Override
  public Font getFooterFont(int level, SectionKind kind) {
    return arial10Bold;
  }

  @Override
  public Font getRowFont(int level, SectionKind kind) {
    return arial12Bold;
  }

  @Override
  public boolean isRowVisible(int level, SectionKind kind) {
    return true;
  }

  @Override
  public boolean isLandscape() {
    return true;
  }

  @Override
  public int getSectionWidth(SectionKind kind) {
    return 0;
  }

  @Override
  public int getColumnCount2() {
    return 5;
  }

  @Override
  public int getMargin() {
    return 1945;
  }

  @Override
  public int getPageCount() {
    // This is derived from getMargin by integer division, so a subclass that overrides getMargin
    // also changes this result; with the default of 1945 it gives 32.
    return getMargin() / 60;
  }

  @Override
  public String getCellText(int level, int column, SectionKind kind) {
    // Builds a label from both indexes, for example level 2 and column 3 give level_2_col_3; the
    // kind is not used.
    return "level_" + Integer.toString(level) + "_col_" + Integer.toString(column);
  }

  @Override
  public String getRowText(int level, SectionKind kind) {
    return "abstract_col_" + level;
  }

  @Override
  public DataSource6 getPrinterSettings() {
    // Returns null, so a caller that relies on this default gets no data source.
    return null;
  }

  /**
   * These fonts are static and package-visible, so one instance of each is shared by every
   * subclass and by the font getters above.
   */
  static Font arial7Plain = new Font("Arial", Font.PLAIN, 7);
  static Font arial9Plain = new Font("Arial", Font.PLAIN, 9);
  static Font arial10Plain = new Font("Arial", Font.PLAIN, 10);
  static Font arial10Bold = new Font("Arial", Font.BOLD, 10);
  static Font arial12Plain = new Font("Arial", Font.PLAIN, 12);
  static Font arial12Bold = new Font("Arial", Font.BOLD, 12);
  static Font arial14Plain = new Font("Arial", Font.PLAIN, 14);
  static Font arial14Bold = new Font("Arial", Font.BOLD, 14);
  static Font arial16Plain = new Font("Arial", Font.PLAIN, 16);
  static Font arial16Bold = new Font("Arial", Font.BOLD, 16);

}
