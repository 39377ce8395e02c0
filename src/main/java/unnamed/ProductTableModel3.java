/*
 * Describes the product table for TableShapeBuilder, driven by the columns of a PrintColumnLayout.
 * The constructor copies the column order and each column's width from the layout into two
 * parallel arrays. The getters then answer by index, with the Data kind returning per-column
 * values and other kinds fixed defaults. Cell field names come from the column enum, and row 0
 * gets its own cell widths and, for VAT columns, a shared VATRATE field.
 */
package unnamed;

import java.awt.Font;

   class ProductTableModel3 extends BaseColumnModel {

      /**
       * Modele do ustawiania szerokości kolumn i wysokości nagłówków.
       */
      private PrintColumnLayout model;

      /**
       * Kolejność kolumn zawartych w tabeli.
       */
      private DocumentColumn[] columns;

      /**
       * Szerokości kolumn.
       */
      private int[] columnWidths;

      /**
       * Konstruktor.
       */
      ProductTableModel3(DeliveryDocumentPrint param, PrintColumnLayout model) {
         this.model = model;

         // columnWidths[i] always belongs to columns[i]. Methods indexed by sectionIndex expect
         // values below columns.length.
         this.columns = model.getColumns();
         columnWidths = new int[columns.length];

         for( int columnIndex=0; columnIndex<columns.length; ++columnIndex) {

            columnWidths[columnIndex] = model.getColumnWidth(columns[columnIndex],columnIndex);
         }
      }


      /**
       * Pobiera liczbę kolumn.
       */
      @Override
      public int getSectionHeight(SectionKind sectionKind) {

         // For Data this returns the column count, for example 8 for eight columns. Every other
         // kind gets 0.
         if( sectionKind==SectionKind.Data) {

            return columns.length;
         }

         return 0;
      }


      /**
       * Pobiera maksymalną liczbę wierszy na stronie.
       */
      @Override
      public int getSectionWidth(SectionKind sectionKind) {

         return 1;
      }


      /**
       * Pobiera nazwę sekcji.
       */
      @Override
      public String getSectionName(SectionKind sectionKind) {

         return "productTable_abstract";
      }


      /**
       * Pobiera nazwę pola z treścią
       */
      @Override
      public String getCellText(int rowIndex, int columnIndex, SectionKind sectionKind) {

         // In row 0, VATVALUE and PURCHASEVATVALUE are bound to the same field name as VATRATE,
         // col_VATRATE. Later rows of these columns fall through to the rules below.
         if ((columns[columnIndex].equals(DocumentColumn.VATVALUE) || columns[columnIndex].equals(DocumentColumn.VATRATE))&&(rowIndex == 0)){

            return "col_" + DocumentColumn.VATRATE;
         }


         if ((columns[columnIndex].equals(DocumentColumn.PURCHASEVATVALUE) || columns[columnIndex].equals(DocumentColumn.VATRATE))&&(rowIndex == 0)) {

            return "col_" + DocumentColumn.VATRATE;
         }



         // Columns of kind 2 get one field per row, for example col_QUANTITY_1 for row 1. Other
         // columns use a single name for every row.
         if( model.getColumnKind(columns[columnIndex])==2) {

            return "col_"+columns[columnIndex]+"_"+rowIndex;
         }

         return "col_"+columns[columnIndex];
      }


      /**
       * Pobiera szerokość określonego pola - ile wierszy
       */
      @Override
      public int getCellWidth(int rowIndex, int columnIndex, SectionKind sectionKind) {



         // Row 0 widths are 3 for VATRATE, 6 for VATVALUE and PURCHASEVATVALUE, and 7 for every
         // other column. All later rows use 13.
         if( rowIndex==0) {

            if (columns[columnIndex].equals(DocumentColumn.VATRATE)) {
               return 3;
            }

            if (columns[columnIndex].equals(DocumentColumn.VATVALUE)) {
               return 6;
            }

            if (columns[columnIndex].equals(DocumentColumn.PURCHASEVATVALUE)) {
               return 6;
            }


            return  7;

         }
         return 13;

      }


      /**
       * Pobiera wysokość odstępu.
       */
      @Override
      public int getRowSpacing(int sectionIndex, SectionKind sectionKind) {

         return 0;
      }


      /**
       * Pobiera minimalną wysokość wiersza.
       */
      @Override
      public int getRowCount(int sectionIndex, SectionKind sectionKind) {

         if( sectionKind==SectionKind.Data) {

            // For Data this returns the width read from the layout for that column. Other kinds
            // get 100.
            return columnWidths[sectionIndex];
         }

         return 100;
      }


      /**
       * Nazwa czcionki.
       */
      @Override
      public Font getRowFont(int sectionIndex, SectionKind sectionKind) {

         return new Font("Arial", Font.BOLD, 9);
      }


      /**
       * Pobiera styl wiersza.
       */
      @Override
      public Alignment2 getCellStyle(int sectionIndex, SectionKind sectionKind) {

         if( sectionKind==SectionKind.Data) {

            // Product name and unit name are left-aligned, other data columns right-aligned, and
            // non-data kinds centred.
            if( columns[sectionIndex].equals( DocumentColumn.PRODUCTNAME) || columns[sectionIndex].equals( DocumentColumn.UNITNAME)) {

               return Alignment2.Left;
            }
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
            // Unlike getCellStyle, only the unit name column is left here. The product name column
            // falls to Right.
            if (columns[sectionIndex].equals(DocumentColumn.UNITNAME)) {
                        return Alignment2.Left;
                     }

            return Alignment2.Right;
         }

         return Alignment2.Center;
      }


      /**
       * Pobiera nazwę pola z opisem.
       */
      @Override
      public String getRowText(int sectionIndex, SectionKind sectionKind) {

         // Label field name for the column, for example abstract_col_PRODUCTNAME.
         return "abstract_col_"+columns[sectionIndex];
      }


      /**
       * Pobiera sposób wyrównywania nagłówka.
       */
      @Override
      public int getRowAlignment(int sectionIndex, SectionKind sectionKind) {

         // Always 2, for every section and kind.
         return 2;
      }


   }
