/*
 * Column model for the printed table, taking the column count and on-screen widths from the report
 * definition and its view.
 */
package unnamed;

import java.awt.Font;

public class ReportStyle extends BaseColumnModel {
   final ReportDefinition owner;

   protected ReportStyle(ReportDefinition definition) {
      this.owner = definition;
   }

   @Override
   public int getSectionHeight(SectionKind kind) {
      if(kind == SectionKind.Data) {
         // Data sections return the table's column count here; every other kind returns 0.
         return this.owner.owner.table.getColumnCount();
      }

      return 0;
   }

   /**
    * Each printed width is three times the on-screen width, so a 75-wide column gives 225; the
    * column must be within the captured widths array.
    */
   @Override
   public int getRowCount(int column, SectionKind kind) {
      return 3 * this.owner.columnWidths[column];
   }

   @Override
   public int getColumnCount2() {
      return 0;
   }

   @Override
   public int getRowAlignment(int column, SectionKind kind) {
      return 0;
   }

   /**
    * Printed alignment differs from the on-screen renderer for column 0, which prints centred;
    * columns 4 and above print left aligned.
    */
   @Override
   public Alignment2 getCellStyle(int column, SectionKind kind) {
      switch(column) {
      case 0:
         return Alignment2.Center;
      case 1:
         return Alignment2.Left;
      case 2:
         return Alignment2.Right;
      case 3:
         return Alignment2.Center;
      default:
         return Alignment2.Left;
      }
   }

   /**
    * Headers use the plain font, while rows and footers use the bold font.
    */
   @Override
   public Font getHeaderFont(int column, SectionKind kind) {
      return this.owner.plainFont;
   }

   @Override
   public Font getFooterFont(int column, SectionKind kind) {
      return this.owner.boldFont;
   }

   @Override
   public Font getRowFont(int column, SectionKind kind) {
      return this.owner.boldFont;
   }
}
