/*
 * Describes the VAT summary table for TableShapeBuilder with fixed answers and no state; the
 * DeliveryDocumentPrint argument is not kept. For the Data kind it gives a height value of 5 and a
 * width of 1. Cell field names follow col_<column>_<row>, with several columns mapped to a shared
 * field.
 */
package unnamed;

import java.awt.Font;

   class VatTableModel extends BaseColumnModel {

      /**
       * Konstruktor.
       */
      VatTableModel(DeliveryDocumentPrint param) {
      }


      @Override
      public int getSectionHeight(SectionKind sectionKind) {

         if( sectionKind==SectionKind.Data) {

            return 5;
         }

         return 0;
      }


      @Override
      public int getSectionWidth(SectionKind sectionKind) {

         return 1;
      }


      @Override
      public String getSectionName(SectionKind sectionKind) {

         return "vatTable_abstract";
      }


      /**
       * Pobiera nazwę pola z treścią; poza wierszem 1 i kolumną 1
       * kolumny niezerowe korzystają z pola kolumny 2.
       */
      @Override
      public String getCellText(int rowIndex, int columnIndex, SectionKind sectionKind) {

         // Row 1 and column 1 use their own column number, and column 0 uses col_0. Any other
         // column uses the column 2 field. For example, row 0 column 4 gives col_2_0, while row 1
         // column 4 gives col_4_1.
         if( rowIndex==1) {

            return "col_"+Integer.toString(columnIndex)+"_"+rowIndex;
         }

         if (columnIndex==1){

            return "col_"+Integer.toString(columnIndex)+"_"+rowIndex;

         }
         

         if( columnIndex!=0) {
         
         return "col_"+Integer.toString(2)+"_"+rowIndex;
         }
         
         return "col_"+Integer.toString(0)+"_"+rowIndex;
      }


      @Override
      public int getCellWidth(int rowIndex, int columnIndex, SectionKind sectionKind) {

         // Row 0 widths by column are 0, 7, 3, 2 and 6, with 7 beyond that. Later rows give column
         // 0 a width of 0 and every other column 13, so column 0 has zero width in every row.
         if (rowIndex == 0) {

            switch (columnIndex) {
               case 0:
                  return 0;
               case 1:
                  return 7;
               case 2:
                  return 3;
               case 3:
                  return 2;
               case 4:
                  return 6;
               default:
                  return 7;
            }
         }

         if (columnIndex == 0) {
                     return 0;
                  }

                  return 13;


      }


      @Override
      public int getRowSpacing(int rowIndex, SectionKind sectionKind) {

         return 0;
      }


      @Override
      public int getRowCount(int rowIndex, SectionKind sectionKind) {

         // Row 0 gets 300 and every later row gets 100.
         if (rowIndex == 0) {
            return 300;
         }

         return 100;
      }


      @Override
      public Font getRowFont(int rowIndex, SectionKind sectionKind) {

         // The same bold 9-point Arial as the product table.
         return new Font("Arial", Font.BOLD, 9);
      }


      /**
       * Pobiera styl wiersza.
       */
      @Override
      public Alignment2 getCellStyle(int sectionIndex, SectionKind sectionKind) {

         if( sectionKind==SectionKind.Data) {

            // Data cells are right-aligned, and every other kind is centred.
            return Alignment2.Right;
         }

         return Alignment2.Center;
      }


      /**
       * Pobiera styl wiersza.
       */
      @Override
      public Alignment2 getBorderStyle(int sectionIndex, SectionKind sectionKind) {

         if( sectionKind==SectionKind.Data) {

            return Alignment2.Right;
         }

         return Alignment2.Center;
      }

      /**
       * Pobiera sposób wyrównywania nagłówka.
       */
      @Override
      public int getRowAlignment(int rowIndex, SectionKind sectionKind) {

         // Row 0 gets alignment 0 and other rows get 2, the value the product table uses for every
         // row.
         if( rowIndex==0) {

            return 0;
         }

         return 2;
      }

   }
