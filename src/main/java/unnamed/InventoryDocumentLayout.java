/*
 * Assembles the printable inventory document as a fixed list of sections, built once in the
 * constructor and then served through the PrintFormat3 getters. The constructor fills one reusable
 * element list, wraps it into a section with ElementFactory.createTemplate, clears it, and
 * repeats. Sections therefore keep the order they are added in: the heading block, a band typed
 * NotFirstPageHeader, the product table sections, the optional VAT table, the totals and signature
 * block, and the page footer. The three boolean arguments only decide which sections or elements
 * join the list and how tall the closing block is. Coordinates assume the 1950-unit width that
 * getWidth reports.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

public class InventoryDocumentLayout implements PrintFormat3 {

  /**
   * Shared by every instance and read twice in the constructor, so the party fields and the
   * heading band's height are computed from the same flag.
   */
  private static boolean wideLayout = false;

  /**
   * Sections in print order, assigned at the end of the constructor and returned as is by
   * getSections.
   */
  private Section[] layoutItems;

  @Override
  public String[] getCopies() {
    // One entry, so the format describes a single copy.
    return new String[] {"  "};
  }

  /**
   * layout supplies the buyer and seller labels and the product table's columns; vatTable adds the
   * VAT table sections; showTotals adds the totals rows and pushes the closing block down;
   * showTableFooter keeps the product table section named productTable_abstract_TableFooter.
   */
  InventoryDocumentLayout(PrintColumnLayout layout, boolean vatTable, boolean showTotals, boolean showTableFooter) {
    // bands collects finished sections, while columns is a scratch list for the section being
    // built and must be cleared after each createTemplate call, or the next section would repeat
    // its elements.
    LinkedList bands = new LinkedList();
    LinkedList columns = new LinkedList();
    Font italic7 = new Font("Arial", Font.ITALIC, 7);
    Font plain8 = new Font("Arial", Font.PLAIN, 8);
    Font plain9 = new Font("Arial", Font.PLAIN, 9);
    Font italic9 = new Font("Arial", Font.ITALIC, 9);
    Font plain10 = new Font("Arial", Font.PLAIN, 10);
    Font bold10 = new Font("Arial", Font.BOLD, 10);
    Font italic11 = new Font("Arial", Font.ITALIC, 11);
    Font plain12 = new Font("Arial", Font.PLAIN, 12);
    Font italic12 = new Font("Arial", Font.ITALIC, 12);
    Font plain14 = new Font("Arial", Font.PLAIN, 14);

    // Heading rows sit 50 units apart at y 0, 50 and 100, each label followed by its value field;
    // on the y 50 row the address spans 0 to 1200 and the phone label starts 10 units later at
    // 1210.
    columns.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(0, 0), Anchor.atLeftTop, plain9, 1950, Alignment2.Left));
    columns.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(0, 50), Anchor.atLeftTop, plain8, 1200, Alignment2.Left));
    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Tel"), new Point(1210, 50), Anchor.atLeftTop, plain8, 60, Alignment2.Left));
    columns.addLast(ElementFactory.createDynamicText("uf_ShopPhone", new Point(1280, 50), Anchor.atLeftTop, plain8, 670, Alignment2.Left));

    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.NIP"), new Point(0, 100), Anchor.atLeftTop, plain8, 60, Alignment2.Left));
    columns.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(70, 100), Anchor.atLeftTop, plain8, 450, Alignment2.Left));
    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Konto"), new Point(530, 100), Anchor.atLeftTop, plain8, 90, Alignment2.Left));
    columns.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount", new Point(630, 100), Anchor.atLeftTop, plain8, 1320, Alignment2.Left));

    // Full-width rule under the shop details, from x 0 to the 1950 page width.
    columns.addLast(ElementFactory.createLine(new Point(0, 160), new Point(1950, 160), 1));

    columns.addLast(ElementFactory.createDynamicText("uf_DocTitle", new Point(475, 200), Anchor.atLeftTop, plain14, 1300, Alignment2.Center));
    columns.addLast(ElementFactory.createCopyName(new Point(1760, 200), Anchor.atLeftTop, plain14, 290, Alignment2.Right));

    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Data_wystawienia"), new Point(0, 290), Anchor.atLeftTop, plain12, 430, Alignment2.Left));
    columns.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(440, 290), Anchor.atLeftTop, italic12, 530, Alignment2.Left));

    // Party fields start at y 480, below the issue date row at 290; their height from partyHeight
    // is added to the heading band's 550 base so the band grows with them.
    Element2[] partyWrapper = ReceiptLayouts.partyFields(480, wideLayout, false, false, layout.getBuyerLabel(), layout.getSellerLabel());
    for (int i = 0; i < partyWrapper.length; i++) {
      columns.addLast(partyWrapper[i]);
    }
    bands.add(ElementFactory.createTemplate("ds_General", toBandArray(columns), 550 + ReceiptLayouts.partyHeight(wideLayout), SectionType.Basic));
    columns.clear();

    // Anchored at its right top corner at x 1950, so the number ends at the right page edge and
    // extends 450 units leftwards.
    columns.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(1950, 0), Anchor.atRightTop, italic9, 450, Alignment2.Right));
    // A 70-unit band typed NotFirstPageHeader holding only the document number.
    bands.add(ElementFactory.createTemplate("ds_General", toBandArray(columns), 70, SectionType.NotFirstPageHeader));
    columns.clear();

    // The product table model reads its columns and widths from layout; the footer section is
    // dropped by exact name match unless showTableFooter is set, and every other section is kept
    // in order.
    Section[] tableLayout = TableShapeBuilder.buildTable(new ProductTableLayout(this, layout));
    for (Section band: tableLayout) {
      if (showTableFooter || !band.getName().equals("productTable_abstract_TableFooter")) {
        bands.add(band);
      }
    }
    // VAT table sections are appended after the product table sections, so they follow it in the
    // list.
    if (vatTable) {
      Section[] vatTableLayout = TableShapeBuilder.buildTable(new VatTableLayout(this));
      for (Section band: vatTableLayout) {
        bands.add(band);
      }
    }

    // Top of the closing block: 60 without totals; with totals the rows occupy y 60 to 410 in
    // steps of 70 and the block starts at 480, one step further.
    int elementY = 60;
    if (showTotals) {
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Razem_brutto"), new Point(0, 60), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(350, 60), Anchor.atLeftTop, plain12, 650, Alignment2.Right));
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.zl"), new Point(1010, 60), Anchor.atLeftTop, plain12, 100, Alignment2.Left));
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Slownie"), new Point(0, 130), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(350, 130), Anchor.atLeftTop, plain12, 1620, Alignment2.Left));

      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Nadwyzki_brutto"), new Point(0, 200), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_OverbalanceBrutto", new Point(350, 200), Anchor.atLeftTop, plain12, 650, Alignment2.Right));
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.zl"), new Point(1010, 200), Anchor.atLeftTop, plain12, 100, Alignment2.Left));

      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Braki_brutto"), new Point(0, 270), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_LackBrutto", new Point(350, 270), Anchor.atLeftTop, plain12, 650, Alignment2.Right));
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.zl"), new Point(1010, 270), Anchor.atLeftTop, plain12, 100, Alignment2.Left));

      // This row's label comes from the uf_Superata field rather than a message key, and its value
      // sits right-aligned in the same 350 to 1000 column as the other amounts.
      columns.addLast(ElementFactory.createDynamicText("uf_Superata", new Point(0, 340), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.zl"), new Point(1010, 340), Anchor.atLeftTop, plain12, 100, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_SuperataValue", new Point(350, 340), Anchor.atLeftTop, plain12, 650, Alignment2.Right));

      columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Powod_remanentu"), new Point(0, 410), Anchor.atLeftTop, plain12, 350, Alignment2.Left));
      columns.addLast(ElementFactory.createDynamicText("uf_Reason", new Point(350, 410), Anchor.atLeftTop, plain12, 1250, Alignment2.Left));

      elementY = 480;
    }

    // The rule and signature texts are all offset from elementY so they move together when totals
    // are shown; 970 wide and centered places them in the left half of the 1950 page.
    columns.addLast(ElementFactory.createLine(new Point(0, elementY), new Point(1950, elementY), 1));
    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Sporzadzil"), new Point(0, elementY + 30), Anchor.atLeftTop, bold10, 970, Alignment2.Center));
    columns.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, elementY + 90), Anchor.atLeftTop, italic11, 970, Alignment2.Center));
    // signature line
    columns.addLast(ElementFactory.createStaticText("................................", new Point(0, elementY + 200), Anchor.atLeftTop, plain10, 970, Alignment2.Center));
    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.Pieczatka_i_podpis_osoby"), new Point(0, elementY + 175), Anchor.atLeftTop, plain10, 970, Alignment2.Center));
    columns.addLast(ElementFactory.createStaticText(ElementMessages.getInstance().getString("TPrintFormatInventoryDocument.wystawiajacej_dokument"), new Point(0, elementY + 230), Anchor.atLeftTop, plain10, 970, Alignment2.Center));

    // The band height is 600 without totals and grows by the same amount as elementY when they are
    // shown, since the content ends at elementY plus about 230.
    bands.add(ElementFactory.createTemplate("ds_General", toBandArray(columns), 600 + (elementY - 60), SectionType.Basic));
    columns.clear();

    // Page numbering meets at x 950: the slash's left-bottom anchor starts it there, the page
    // number's right-bottom anchor ends it there, and the count starts at 990, just past the
    // slash's 40-unit width.
    columns.addLast(ElementFactory.createStaticText(" / ", new Point(950, 60), Anchor.atLeftBottom, plain10, 40, Alignment2.Center));
    columns.addLast(ElementFactory.createPageNumber(new Point(950, 60), Anchor.atRightBottom, plain10, 200, Alignment2.Right));
    columns.addLast(ElementFactory.createPageCount(new Point(990, 60), Anchor.atLeftBottom, plain10, 200, Alignment2.Left));
    columns.addLast(ElementFactory.createStaticText(DeliveryDocumentPrint.getDocumentPrintLabel(), new Point(100, 60), Anchor.atLeftBottom, italic7, 630, Alignment2.Left));
    // A 60-unit band typed PageFooter.
    bands.add(ElementFactory.createTemplate("ds_General", toBandArray(columns), 60, SectionType.PageFooter));
    columns.clear();

    // Assigned only after every section has been added.
    layoutItems = toElementArray(bands);
  }

  /**
   * The list is raw, so this cast relies on only Section objects having been added to bands.
   */
  private Section[] toElementArray(LinkedList bands) {
    return (Section[])bands.toArray(new Section[bands.size()]);
  }

  /**
   * Same as above for elements; the cast relies on only Element2 objects being in columns.
   */
  private Element2[] toBandArray(LinkedList columns) {
    return (Element2[])columns.toArray(new Element2[columns.size()]);
  }

  @Override
  public boolean isFitToPageWidth() {
    return true;
  }

  @Override
  public Section[] getSections() {
    return layoutItems;
  }

  @Override
  public int getWidth() {
    // Matches the 1950 x extent used by the full-width lines and the right-anchored document
    // number.
    return 1950;
  }

  @Override
  public int getFormatVersion() {
    return 1;
  }

}
