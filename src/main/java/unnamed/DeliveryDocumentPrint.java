/*
 * Builds the section list for a printed delivery document in the constructor, then hands it out
 * through the PrintFormat3 getters. The constructor fills one reusable element list for each band,
 * copies it into a section template with a fixed height and type, and clears it before starting
 * the next band. Each band must be closed in that order, or its elements leak into the following
 * band. The boolean flags decide which optional rows and bands appear, and they shift band heights
 * and y offsets to match. The product and VAT tables come from TableShapeBuilder, fed by
 * ProductTableModel3 and VatTableModel.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

   class DeliveryDocumentPrint implements PrintFormat3 {

      /** Bloki wydruku. */
      private Section[] sections;
      /**
       * Passed unchanged to ReceiptLayouts.partyFields; no code in this class assigns it, so the
       * value it passes is false.
       */
      private static boolean initialized = false;

      /**
       * Returns a one-element array, so only one copy name is offered, and that name is two
       * spaces.
       */
      @Override
      public String[] getCopies() {

         return new String[]{"  "};
      }


      /**
       * model supplies the buyer and seller labels and the product table columns. comment only
       * matters by being non-null: the comment row shows the uf_DocValueComment field, not the
       * passed text. The other flags each add or drop a row or band.
       */
      DeliveryDocumentPrint(PrintColumnLayout model, boolean showVATTable
            , boolean showTotal
            , boolean showComments
            , boolean showExtraRows
            , boolean showDeliveryDate
            , String comment
            , boolean showOriginalDocumentNumber) {


         // Bands are appended in print order, and getSections returns them in this same order.
         LinkedList<Section> sectionList = new LinkedList<Section>();

         // Reused for every band. toBandArray copies it into a new array before clear(), so
         // clearing does not empty templates that were already built.
         LinkedList<Element2> columnList = new LinkedList<Element2>();

         Font copyNameFont = new Font("Arial", Font.ITALIC, 7);
         Font shopHeaderFont = new Font("Arial", Font.PLAIN, 8);
         Font shopHeaderLineFont = new Font("Arial", Font.PLAIN, 9);
         Font shopHeaderLineItalicFont = new Font("Arial", Font.ITALIC, 9);
         Font shopHeaderFont2 = new Font("Arial", Font.PLAIN, 10);
         Font shopHeaderFont3 = new Font("Arial", Font.BOLD, 10);
         Font shopHeaderLineItalicFont2 = new Font("Arial", Font.ITALIC, 11);
         Font shopHeaderLineItalicFont3 = new Font("Arial", Font.PLAIN, 12);
         Font shopHeaderFont4 = new Font("Arial", Font.ITALIC, 12);
         Font rowFont = new Font("Arial", Font.PLAIN, 14);

         // Shop header band. The name takes the full width at y 0, address and phone sit at y 40,
         // and tax id and bank account sit at y 80. Each row ends at the print width: for example,
         // the phone starts at 1280 with width 670, giving 1280 + 670 = 1950.
         columnList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0,  0)
               , Anchor.atLeftTop, shopHeaderLineFont, 1950, Alignment2.Left));

         columnList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0,  40)
               , Anchor.atLeftTop, shopHeaderFont, 1200, Alignment2.Left));

              columnList.addLast(ElementFactory.createStaticText(

                      ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Tel")
                     , new Point(1210,  40), Anchor.atLeftTop,
                     shopHeaderFont, 60, Alignment2.Left));
         columnList.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280,  40)
               , Anchor.atLeftTop, shopHeaderFont, 670, Alignment2.Left));

         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.NIP"), new Point(0,  80)
               , Anchor.atLeftTop, shopHeaderFont, 60, Alignment2.Left));
         columnList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70,  80)
               , Anchor.atLeftTop, shopHeaderFont, 450, Alignment2.Left));

         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Konto"), new Point(530,  80)
               , Anchor.atLeftTop, shopHeaderFont, 90, Alignment2.Left));
         columnList.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630,  80)
               , Anchor.atLeftTop, shopHeaderFont, 1320, Alignment2.Left));


         // Height 120 leaves room below the last header row, which starts at y 80.
         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 120, SectionType.Basic));
         columnList.clear();

         // BDO row in its own named band, ds_Bdo, 38 high.
         columnList.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(0,  0)
               , Anchor.atLeftTop, shopHeaderFont, 300, Alignment2.Left));
         columnList.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(310,  0)
               , Anchor.atLeftTop, shopHeaderFont, 1640, Alignment2.Left));

         sectionList.add(ElementFactory.createTemplate("ds_Bdo"
               , toBandArray(columnList), 38, SectionType.Basic));
         columnList.clear();

         // Horizontal rule from x 0 to the full width 1950, thickness 1, in a 40-high band that
         // separates the header from the title.
         columnList.addLast(ElementFactory.createLine(new Point(0,  0), new Point(1950,  0), 1));

         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 40, SectionType.Basic));
         columnList.clear();

         // Title at y 40 and number at y 140, both centred over the full width. The copy name goes
         // at the right below them.
         columnList.addLast(ElementFactory.createDynamicText("uf_DocTitle", new Point(0,  40)
               , Anchor.atLeftTop, rowFont, 1950, Alignment2.Center));
         columnList.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0,  140)
               , Anchor.atLeftTop, rowFont, 1950, Alignment2.Center));
         columnList.addLast(ElementFactory.createCopyName(new Point(1750,  260)
               , Anchor.atLeftTop, rowFont, 290, Alignment2.Right));

         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Data_wystawienia")
               , new Point(0,  190), Anchor.atLeftTop, shopHeaderLineItalicFont3, 430, Alignment2.Left));
         // The issue date row at y 190 is always printed. The delivery date and original number
         // rows below are optional.
         columnList.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440,  190)
               , Anchor.atLeftTop, shopHeaderFont4, 530, Alignment2.Left));

         // Delivery date label and value at y 250, on the left side of the row.
         if( showDeliveryDate==true) {


            columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Data_dostawy")
                  , new Point(0,  250), Anchor.atLeftTop, shopHeaderLineItalicFont3, 430, Alignment2.Left));
            columnList.addLast(ElementFactory.createDynamicText("uf_DocDateOfDelivery", new Point(440,  250)
                  , Anchor.atLeftTop, shopHeaderFont4, 1510, Alignment2.Left));

         }

         // Original document number on the same y 250 row as the delivery date, starting at x 980,
         // so both can appear side by side.
         if (showOriginalDocumentNumber==true){

                 columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Dokument_oryginalny")
                         , new Point(980,  250), Anchor.atLeftTop, shopHeaderLineItalicFont3, 410, Alignment2.Left));
                 columnList.addLast(ElementFactory.createDynamicText("uf_ConnectedDocument", new Point(1390,  250)
                         , Anchor.atLeftTop, shopHeaderFont4, 1510, Alignment2.Left));
             }




         // Data dostawy i dokument oryginalny dzielą ten sam wiersz.
         int dateSectionHeight= 230;
         // Base height is 230. Either flag adds 60 for the y 250 row, so the height is 290 with
         // one or both flags set, because they share one row.
         if(showDeliveryDate==true || showOriginalDocumentNumber==true) {
             dateSectionHeight=dateSectionHeight+60;
         }

         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), dateSectionHeight, SectionType.Basic));
         columnList.clear();

         // Two free text fields in the ds_ConnectedToDocument band, 65 high, placed at x 0 and x
         // 430.
         columnList.addLast(ElementFactory.createDynamicText("uf_Text", new Point(0,  20)
                 , Anchor.atLeftTop, shopHeaderLineItalicFont3, 420, Alignment2.Left));
         columnList.addLast(ElementFactory.createDynamicText("uf_Text2", new Point(430,  20)
                 , Anchor.atLeftTop, shopHeaderLineItalicFont3, 400, Alignment2.Left));

         sectionList.add(ElementFactory.createTemplate("ds_ConnectedToDocument"
               , toBandArray(columnList), 65, SectionType.Basic));
         columnList.clear();



         Element2[] partyElements;
         // The buyer and seller blocks come from ReceiptLayouts. The band height below follows
         // showExtraRows: 70 + 390 = 460 with extra rows, or 70 + 200 = 270 without them.
         partyElements = ReceiptLayouts.partyFields(0, initialized, showExtraRows, false, model.getBuyerLabel(), model.getSellerLabel());
         for( int partyIndex=0; partyIndex<partyElements.length; ++partyIndex) {
            columnList.addLast(partyElements[partyIndex]);
         }
         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 70+(showExtraRows==true?390:200), SectionType.Basic));
         columnList.clear();

         // Right-anchored at x 1950, so the document number ends at the right edge.
         // NotFirstPageHeader puts it in a header band on pages after the first.
         columnList.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950,  0)
               , Anchor.atRightTop, shopHeaderLineItalicFont, 450, Alignment2.Right));

         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 70, SectionType.NotFirstPageHeader));
         columnList.clear();



         /*----------------------------------------------------------------
          * Tabela atrybutów produktu.
          *----------------------------------------------------------------*/
         Section[] tableSections;

         // Adds the product table sections in the order TableShapeBuilder returns them. When
         // showComments is false, the section named productTable_abstract_TableFooter is skipped;
         // its name begins with the section name from ProductTableModel3.
         tableSections = TableShapeBuilder.buildTable(new ProductTableModel3(this,model));
         for( Section section : tableSections) {

            if( showComments==false && section.getName().equals("productTable_abstract_TableFooter")==true) {

               continue;
            }
            sectionList.add(section);
         }

         /*----------------------------------------------------------------
          * Tabela VAT.
          *----------------------------------------------------------------*/
         if( showVATTable==true) {

            // The VAT table sections are added after the product table only when showVATTable is
            // set.
            Section[] vatSections = TableShapeBuilder.buildTable(new VatTableModel(this));
            for( Section section : vatSections) {
               sectionList.add(section);
            }
         }

         // y of the rule above the signatures inside the summary band. It stays 60 when no totals
         // are printed.
         int bottomLineY = 60;

         /*----------------------------------------------------------------
          * Grupa pól dotyczących podsumowania dokumentu.
          *----------------------------------------------------------------*/
         if( showTotal==true) {

            // Gross total at y 60 and the amount in words at y 130. Setting bottomLineY to 380
            // pushes the rule and signatures below them.
            columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Razem_brutto")
                  , new Point(0,  60), Anchor.atLeftTop, shopHeaderLineItalicFont3, 350, Alignment2.Left));
            columnList.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(350,  60)
                  , Anchor.atLeftTop, shopHeaderLineItalicFont3, 650, Alignment2.Right));
            columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.zl")
                  , new Point(1010,  60), Anchor.atLeftTop, shopHeaderLineItalicFont3, 100, Alignment2.Left));
            columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Slownie")
                  , new Point(0,  130), Anchor.atLeftTop, shopHeaderLineItalicFont3, 350, Alignment2.Left));
            columnList.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350,  130)
                  , Anchor.atLeftTop, shopHeaderLineItalicFont3, 1600, Alignment2.Left));

            bottomLineY = 380;
         }

         // The comment row sits 60 above the current rule position, and then the rule moves 40
         // down. With totals, the comment is at 320 and the rule at 420. Without totals, the
         // comment is at 0 and the rule at 100.
         if( comment!=null) {

            columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Komentarz")
                  , new Point(0,  bottomLineY-60), Anchor.atLeftTop, shopHeaderLineItalicFont3, 320, Alignment2.Left));
            columnList.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(330,  bottomLineY-60)
                  , Anchor.atLeftTop, shopHeaderLineItalicFont3, 1450, Alignment2.Left));
            bottomLineY = bottomLineY + 40;
         }

         // Full-width rule whose y depends on which summary rows were added above it.
         columnList.addLast(ElementFactory.createLine(new Point(0,  bottomLineY), new Point(1950,  bottomLineY), 1));

         /*----------------------------------------------------------------
          * Podpisy.
          *----------------------------------------------------------------*/
         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Sporzadzil"), new Point(0,  bottomLineY +30)
               , Anchor.atLeftTop, shopHeaderFont3, 970, Alignment2.Center));
         // Signature block placed relative to bottomLineY, in the left half (width 970). It holds
         // the cashier name at +90, the dotted line at +200, captions at +175 and +230, and the
         // document comment at +400.
         columnList.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0,  bottomLineY +90)
               , Anchor.atLeftTop, shopHeaderLineItalicFont2, 970, Alignment2.Center));
         columnList.addLast(ElementFactory.createStaticText("................................", new Point(0,  bottomLineY +200)
               , Anchor.atLeftTop, shopHeaderFont2, 970, Alignment2.Center));
         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(0,  bottomLineY +175)
               , Anchor.atLeftTop, shopHeaderFont2, 970, Alignment2.Center));
         columnList.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.wystawiajacej_dokument"), new Point(0,  bottomLineY +230)
               , Anchor.atLeftTop, shopHeaderFont2, 970, Alignment2.Center));
         columnList.addLast(ElementFactory.createDynamicText("uf_DocumentComment", new Point(0,  bottomLineY +400)
               , Anchor.atLeftTop, shopHeaderFont2, 2000, Alignment2.Left));

         // The summary band height is fixed at 600 whatever the flags are.
         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 600, SectionType.Basic));
         columnList.clear();


         /*----------------------------------------------------------------
          * Stopka dokumentu.
          *----------------------------------------------------------------*/
         columnList.addLast(
               ElementFactory.createStaticText(" / ", new Point(950,  60), Anchor.atLeftBottom, shopHeaderFont2, 40, Alignment2.Center));


         // Page numbering. The page number is right-anchored so that it ends at x 950, " / "
         // starts at 950 with width 40, and the page count starts at 990, so the three read as "n
         // / m".
         columnList.addLast(
               ElementFactory.createPageNumber(new Point( 950,  60), Anchor.atRightBottom, shopHeaderFont2, 200, Alignment2.Right));
         columnList.addLast(
               ElementFactory.createPageCount(new Point(990,  60), Anchor.atLeftBottom, shopHeaderFont2, 200, Alignment2.Left));
         // Print label from getDocumentPrintLabel in the small italic font at the left of the
         // footer.
         columnList.addLast(
               ElementFactory.createStaticText(getDocumentPrintLabel(), new Point(100,  60), Anchor.atLeftBottom, copyNameFont, 630, Alignment2.Left));

         // PageFooter band, 60 high, whose elements are bottom-anchored at y 60.
         sectionList.add(ElementFactory.createTemplate("ds_General"
               , toBandArray(columnList), 60, SectionType.PageFooter));
         columnList.clear();

         /*----------------------------------------------------------------
          * Zapisywanie listy sekcji dokumentu w jedną tablicę.
          *----------------------------------------------------------------*/
         this.sections = toSectionArray(sectionList);
      }


      /**
       * Przekształca listę sekcji do tablicy.
       */
      private Section[] toSectionArray(LinkedList<Section> sectionList) {

         // Sized array, so toArray fills it and returns it in list order.
         return sectionList.toArray(new Section[sectionList.size()]);
      }


      /**
       * Przekształca listę elementów druku do tablicy.
       */
      private Element2[] toBandArray(LinkedList<Element2> columnList) {

         // Returns a new array in list order, which stays independent of the list cleared
         // afterwards.
         return columnList.toArray(new Element2[columnList.size()]);
      }


      /**
       * Czy drukować o szerokości strony.
       *
       * @return the fitToPageWidth
       */
      @Override
      public boolean isFitToPageWidth() {
         // Always true, asking for the print to be fitted to the page width.
         return true;
      }


      /**
       * Pobiera bloki wydruku.
       */
      @Override
      public Section[] getSections() {

         // Returns the array stored by the constructor itself, so every caller shares the same
         // instance.
         return this.sections;
      }


      /**
       * Pobiera szerokość wydruku.
       *
       * @return the width
       */
      @Override
      public int getWidth() {
         // Matches the x extent used for the rules and full-width fields above, 0 to 1950.
         return 1950;
      }


      /**
       * Wersja formatu wydruku.
       *
       * @return Wersja formatu wydruku.
       */
      @Override
      public int getFormatVersion() {

         return 1;
      }


      /**
       * Base label text with a suffix chosen by the current application mode. A mode that none of
       * the cases list gets the base text unchanged.
       */
      public static String getDocumentPrintLabel() {

         String result = ElementMessages.getInstance().getString("TPrintFormatDeliveryDocument.Wydruk_dokumentu");

         switch( MainApplication.getAppMode()) {

            case PcPos7:
                  result = result + "PC-POS";
               break;

            case PosAdmin:
                  result = result + "PosAdmin";
               break;

            case MiniMarket:
                  result = result + "Mini-Market";
               break;

            case PcPos7Petrol:
                  result = result + "PC-Petrol";
               break;

            case PcPos7Gastronom:
                  result = result + "PC-Gastronom";
               break;

            case PcPos7GastronomNet:
                  result = result + "PC-Gastronom Net";
               break;
         }

         return result;
      }
   }
