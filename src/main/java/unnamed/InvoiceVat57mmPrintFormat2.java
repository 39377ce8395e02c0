/*
 * Builds a fixed print layout for a VAT invoice that is 200 units wide, as an ordered array of
 * section templates filled with static text, data-bound text, lines, boxes and page counters. The
 * constructor reuses one scratch list and a running y offset for every section. For each section
 * it adds elements at positions relative to that section's top, snapshots them with toItems, wraps
 * them in a template with a computed height, then clears the list. The getters return the finished
 * sections, a fixed width, a version number and two copy labels that are loaded once per class.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

/**
 * Implements PrintFormat3 with a layout that is fixed once the constructor returns; every getter
 * is a constant or a field that the constructor set.
 */
final class InvoiceVat57mmPrintFormat2 implements PrintFormat3 {
  /**
   * Holds the sections in the order the constructor added them, because the array is converted
   * straight from the list at the end of construction.
   */
  private final Section[] sections;
  /**
   * Holds one label per printed copy, two entries in all. It is static, so every instance returns
   * this same array.
   */
  private static final String[] labels;

  static {
    // Resolves the two copy labels from the message bundle once, when the class is initialized.
    // Strings used in the constructor are instead looked up anew each time an instance is built.
    labels = new String[]{Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Oryginal"), Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Kopia")};
  }

  InvoiceVat57mmPrintFormat2() {
    // These lists are raw at the declaration. The elements therefore come out as Object, and
    // toItems and the final toArray must cast them back to Element2 and Section.
    final LinkedList sectionList = new LinkedList<Section>();
    // Serves as the scratch list for each section. It is filled, copied into a template through
    // toItems, and then cleared, so each section holds only its own elements.
    final LinkedList elements = new LinkedList<Element2>();
    final Font tinyPlain = new Font("Tahoma", Font.PLAIN, 6);
    final Font tinyItalic = new Font("Tahoma", Font.ITALIC, 6);
    final Font tinyBold = new Font("Tahoma", Font.BOLD, 6);
    final Font smallPlain = new Font("Tahoma", Font.PLAIN, 7);
    final Font smallBold = new Font("Tahoma", Font.BOLD, 7);
    final Font smallItalic = new Font("Tahoma", Font.ITALIC, 7);
    final Font bigBold = new Font("Tahoma", Font.BOLD, 8);
    final Font numberBold = new Font("Tahoma", Font.BOLD, 7);
    // Each row pitch is the font's point size plus 2. That gives 8 for the tiny fonts, 9 for the
    // small fonts and for numberBold, and 10 for bigBold. Every vertical offset below is built
    // from these values.
    final int tinyPlainHeight = tinyPlain.getSize() + 2;
    final int tinyBoldHeight = tinyBold.getSize() + 2;
    final int tinyItalicHeight = tinyItalic.getSize() + 2;
    final int smallPlainHeight = smallPlain.getSize() + 2;
    final int smallBoldHeight = smallBold.getSize() + 2;
    final int smallItalicHeight = smallItalic.getSize() + 2;
    final int bigBoldHeight = bigBold.getSize() + 2;
    final int numberBoldHeight = numberBold.getSize() + 2;
    // This offset is always relative to the top of the section being built. It is reset before
    // most sections, but not before every one.
    int y = 0;
    // The document number spans the full 200-unit width, centered, in a section that is exactly
    // one numberBold row tall (9).
    elements.addLast(ElementFactory.createDynamicText("uf_DocNumber", new Point(0, 0), Anchor.atLeftTop, numberBold, 200, Alignment2.Center));
    sectionList.add(ElementFactory.createTemplate("ds_DocTableTab", this.toItems(elements), numberBoldHeight, SectionType.TableLine));
    elements.clear();
    y = 0;
    // Each label/value pair splits the width as label 0..120 and value 122..200, with a 2-unit
    // gap. Both parts are right-aligned, so values line up on the right edge.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Data_wystawienia"), new Point(0, y), Anchor.atLeftTop, smallPlain, 120, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(122, y), Anchor.atLeftTop, smallPlain, 78, Alignment2.Right));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Numer_kasy"), new Point(0, y), Anchor.atLeftTop, smallPlain, 120, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocPosName", new Point(122, y), Anchor.atLeftTop, smallPlain, 78, Alignment2.Right));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Numer_systemowy"), new Point(0, y), Anchor.atLeftTop, smallPlain, 120, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_BaseReceiptDocNumber", new Point(122, y), Anchor.atLeftTop, smallPlain, 78, Alignment2.Right));
    y += smallPlainHeight;
    // After three rows of 9, the 3 extra units give this section a height of 30.
    y += 3;
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y, SectionType.Basic));
    elements.clear();
    y = 0;
    // The horizontal rule sits at half a row (9 / 2 = 4 with integer division), so it passes
    // behind the centered title that occupies 75..125.
    elements.addLast(ElementFactory.createLine(new Point(0, y + smallBoldHeight / 2), new Point(200, y + smallBoldHeight / 2), 1));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Sprzedawca"), new Point(75, y), Anchor.atLeftTop, smallBold, 50, Alignment2.Center));
    y += smallBoldHeight;
    // The side lines run from y = 4 down to the section bottom at 9. They meet the rule and form
    // the top corners of a frame, which the following sections continue with their own 0-to-bottom
    // side lines.
    elements.addLast(ElementFactory.createLine(new Point(0, smallBoldHeight / 2), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, smallBoldHeight / 2), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y, SectionType.Basic));
    elements.clear();
    y = 0;
    // This is one text row, inset 2 units from each frame edge (2 + 196 = 198). Its height is
    // tinyBoldHeight (8), and it has side lines at x = 0 and x = 200.
    elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, tinyBold, 196, Alignment2.Left));
    y += tinyBoldHeight;
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_Vendor_Tab80", this.toItems(elements), y, SectionType.TableLine));
    elements.clear();
    y = 0;
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(2, y), Anchor.atLeftTop, tinyPlain, 196, Alignment2.Left));
    y += tinyPlainHeight;
    int x = 0;
    // The label occupies x 2..22. The value then starts at x = 22 and gets width 200 - 22 - 2 =
    // 176, which stops 2 units short of the right frame line.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Konto"), new Point(2, y), Anchor.atLeftTop, tinyPlain, 20, Alignment2.Left));
    x += 22;
    elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccountNo", new Point(x, y), Anchor.atLeftTop, tinyPlain, 200 - x - 2, Alignment2.Left));
    y += tinyPlainHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_ShopBankName", new Point(2, y), Anchor.atLeftTop, tinyPlain, 196, Alignment2.Left));
    y += tinyPlainHeight;
    x = 0;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.NIP"), new Point(2, y), Anchor.atLeftTop, tinyPlain, 20, Alignment2.Left));
    x += 22;
    elements.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(x, y), Anchor.atLeftTop, tinyPlain, 200 - x - 2, Alignment2.Left));
    // The four tiny rows bring the section height to 4 × 8 = 32. The side lines below use that
    // full height.
    y += tinyPlainHeight + 2 - 2;
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y, SectionType.Basic));
    elements.clear();
    y = 0;
    // This section is one tiny row tall (8), and its side lines are drawn for that height. The
    // label is 65 wide from x = 2, and the value runs 67..200.
    y = tinyPlainHeight;
    elements.addLast(ElementFactory.createStaticText("Numer rejestrowy BDO:", new Point(2, 0), Anchor.atLeftTop, tinyPlain, 65, Alignment2.Left));
    elements.addLast(ElementFactory.createDynamicText("uf_bdo", new Point(67, 0), Anchor.atLeftTop, tinyPlain, 133, Alignment2.Left));
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_Bdo", this.toItems(elements), y, SectionType.Basic));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(200, y), 1));
    // The section is 1 unit tall and holds only a horizontal rule at its top. It closes the frame
    // that the preceding sections drew their side lines for.
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), 1, SectionType.Basic));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createLine(new Point(0, y + smallBoldHeight / 2), new Point(200, y + smallBoldHeight / 2), 1));
    // This title is wider (65..140) than the other two frame titles, which use 75..125. The rule
    // behind it is still split the same way.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Nabywca_platnik"), new Point(65, y), Anchor.atLeftTop, smallBold, 75, Alignment2.Center));
    y += smallBoldHeight;
    elements.addLast(ElementFactory.createLine(new Point(0, smallBoldHeight / 2), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, smallBoldHeight / 2), new Point(200, y), 1));
    // This template and the two that follow are added consecutively under one name, as header,
    // line and footer. Together they form a framed block: the title header, one text row per line
    // template, and a bottom rule.
    sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab80", this.toItems(elements), y, SectionType.TableHeader));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, tinyBold, 196, Alignment2.Left));
    y += tinyBoldHeight;
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab80", this.toItems(elements), y, SectionType.TableLine));
    elements.clear();
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));
    // The footer height of 5 leaves 4 blank units below the closing rule, which is drawn at y = 0.
    sectionList.add(ElementFactory.createTemplate("ds_TaxPayer_Tab80", this.toItems(elements), 5, SectionType.TableFooter));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createLine(new Point(0, y + smallBoldHeight / 2), new Point(200, y + smallBoldHeight / 2), 1));
    // This repeats the framed title/line/footer pattern above under its own template name. Only
    // the title text and width differ.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Odbiorca"), new Point(75, y), Anchor.atLeftTop, smallBold, 50, Alignment2.Center));
    y += smallBoldHeight;
    elements.addLast(ElementFactory.createLine(new Point(0, smallBoldHeight / 2), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, smallBoldHeight / 2), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab80", this.toItems(elements), y, SectionType.TableHeader));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("if_Text1", new Point(2, y), Anchor.atLeftTop, tinyBold, 196, Alignment2.Left));
    y += tinyBoldHeight;
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, y), 1));
    elements.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, y), 1));
    sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab80", this.toItems(elements), y, SectionType.TableLine));
    elements.clear();
    elements.addLast(ElementFactory.createLine(new Point(0, 0), new Point(200, 0), 1));
    sectionList.add(ElementFactory.createTemplate("ds_Customer_Tab80", this.toItems(elements), 5, SectionType.TableFooter));
    elements.clear();
    // These are column boundaries in layout units. Only productColX drives the first row of each
    // product line. vatFooterColX splits 200 into four 50-unit columns, 0/50/100/150/200, used by
    // the second product row and by the VAT table.
    final int[] productColX = {0, 16, 125, 180, 200};
    final int[] vatColX = {0, 16, 52, 150, 180, 200};
    final int[] vatFooterColX = {0, 50, 100, 150, 200};
    // Two small rows plus 3 gives 2 × 9 + 3 = 21, the height of the header box. The header section
    // itself is made 22 tall at its template call so the box's bottom edge stays inside it.
    final int productTableHeaderHeight = 2 * smallPlainHeight + 3;
    elements.addLast(ElementFactory.createBox(0, 0, 200, productTableHeaderHeight, 1, Anchor.atLeftTop));
    // All three dividers run the full box height, so this header has four cells of two stacked
    // rows each.
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[1], 0), new Point(vatFooterColX[1], productTableHeaderHeight), 1));
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[2], 0), new Point(vatFooterColX[2], productTableHeaderHeight), 1));
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[3], 0), new Point(vatFooterColX[3], productTableHeaderHeight), 1));
    // The cell text starts 2 units past the column boundary and is 3 narrower than the column,
    // here 50 - 0 - 3 = 47 wide. The last column uses - 4 instead (46 wide). The element names are
    // built by concatenating the DocumentColumn constant with an optional suffix.
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.PRICE + "_0", new Point(vatFooterColX[0] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - vatFooterColX[0] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.PRICE + "_1", new Point(vatFooterColX[0] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - vatFooterColX[0] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VATRATE, new Point(vatFooterColX[1] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Vat2"), new Point(vatFooterColX[1] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE + "_0", new Point(vatFooterColX[2] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Vat3"), new Point(vatFooterColX[2] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE + "_0", new Point(vatFooterColX[3] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[3] - 4, Alignment2.Center));
    elements.addLast(ElementFactory.createDynamicText("col_" + DocumentColumn.VALUE + "_1", new Point(vatFooterColX[3] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[3] - 4, Alignment2.Center));
    sectionList.add(ElementFactory.createTemplate("productTable_abstract_TableHeader", this.toItems(elements), 2 * smallPlainHeight + 4, SectionType.TableHeader));
    elements.clear();
    // Row one places each cell at its column start plus 2. Accumulating x from 2 gives LP at 2
    // (width 15), name at 18 (width 108), count at 127 (width 53, right-aligned) and unit at 182
    // (width 19).
    x = 2;
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("abstract_col_LP", new Point(x, y), Anchor.atLeftTop, smallPlain, productColX[1] - 1, Alignment2.Left));
    x += productColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_PRODUCTNAME", new Point(x, y), Anchor.atLeftTop, smallPlain, productColX[2] - productColX[1] - 1, Alignment2.Left));
    x += productColX[2] - productColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_PRODUCTCOUNT", new Point(x, y), Anchor.atLeftTop, smallPlain, productColX[3] - productColX[2] - 2, Alignment2.Right));
    x += productColX[3] - productColX[2];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_UNITNAME", new Point(x, y), Anchor.atLeftTop, smallPlain, productColX[4] - productColX[3] - 1, Alignment2.Left));
    x = 2;
    // Row two switches to the four 50-unit columns at y = 9. That puts the cells at x 2, 52, 102
    // and 152, each 47 wide. Only the value cell is bold.
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createDynamicText("abstract_col_PRICE", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_VATRATE", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[2] - vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_VATVALUE", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Right));
    x += vatFooterColX[3] - vatFooterColX[2];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_VALUE", new Point(x, y), Anchor.atLeftTop, smallBold, vatFooterColX[4] - vatFooterColX[3] - 3, Alignment2.Right));
    x = 0;
    y += smallPlainHeight;
    // A separator is drawn at y = 18 under the two rows. The ++ then makes the line template 19
    // tall so the separator is included.
    elements.addLast(ElementFactory.createLine(new Point(x, y), new Point(200, y), 1));
    ++y;
    sectionList.add(ElementFactory.createTemplate("productTable_abstract_TableLine", this.toItems(elements), y, SectionType.TableLine));
    elements.clear();
    x = 2;
    y = 3;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Razem"), new Point(x, y), Anchor.atLeftTop, smallBold, vatFooterColX[1] - 3, Alignment2.Right));
    // This skips three columns: x = 2 + 50 + 50 + 50 = 152. The total therefore lines up under the
    // value cell of the product rows.
    x = x + vatFooterColX[1] + (vatFooterColX[2] - vatFooterColX[1]) + (vatFooterColX[3] - vatFooterColX[2]);
    elements.addLast(ElementFactory.createDynamicText("abstract_col_VALUE", new Point(x, y), Anchor.atLeftTop, smallBold, vatFooterColX[4] - vatFooterColX[3] - 3, Alignment2.Right));
    x = 0;
    y += smallBoldHeight;
    // The y += 8 inside the argument updates y before it is passed. The footer height becomes 3 +
    // 9 + 8 = 20.
    sectionList.add(ElementFactory.createTemplate("productTable_abstract_TableFooter", this.toItems(elements), y += 8, SectionType.TableFooter));
    elements.clear();
    // The VAT header reuses the 21-unit box. Only the first divider runs the full height. The
    // other two start at 21 / 2 = 10, so the top row from x = 50 to 200 is one merged cell for the
    // shared caption.
    elements.addLast(ElementFactory.createBox(0, 0, 200, productTableHeaderHeight, 1, Anchor.atLeftTop));
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[1], 0), new Point(vatFooterColX[1], productTableHeaderHeight), 1));
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[2], productTableHeaderHeight / 2), new Point(vatFooterColX[2], productTableHeaderHeight), 1));
    elements.addLast(ElementFactory.createLine(new Point(vatFooterColX[3], productTableHeaderHeight / 2), new Point(vatFooterColX[3], productTableHeaderHeight), 1));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Stawka"), new Point(vatFooterColX[0] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - vatFooterColX[0] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Vat"), new Point(vatFooterColX[0] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - vatFooterColX[0] - 3, Alignment2.Center));
    // The merged caption starts at 52 and is 200 - 50 - 4 = 146 wide, which spans the three right
    // columns of the top row.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Kwoty_w_stawkach_Vat"), new Point(vatFooterColX[1] + 2, 2), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[1] - 4, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.netto"), new Point(vatFooterColX[1] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.podatek"), new Point(vatFooterColX[2] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Center));
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.brutto"), new Point(vatFooterColX[3] + 2, 2 + smallPlainHeight), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[3] - 4, Alignment2.Center));
    // As with the product header, the section is the box height plus 1, giving 22.
    sectionList.add(ElementFactory.createTemplate("vatTable_abstract_TableHeader", this.toItems(elements), productTableHeaderHeight + 1, SectionType.TableHeader));
    elements.clear();
    x = 2;
    y = 0;
    // A VAT row has four cells at x 2, 52, 102 and 152, each 47 wide and right-aligned. The row is
    // one small row (9) tall.
    elements.addLast(ElementFactory.createDynamicText("abstract_col_1", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_2", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[2] - vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_3", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Right));
    x += vatFooterColX[3] - vatFooterColX[2];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_4", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[3] - 3, Alignment2.Right));
    x = 0;
    y += smallPlainHeight;
    sectionList.add(ElementFactory.createTemplate("vatTable_abstract_TableLine", this.toItems(elements), y, SectionType.TableLine));
    elements.clear();
    x = 2;
    y = 3;
    // The rule is drawn at y = 3. The y += 3 in the next call moves the text row to y = 6, so the
    // footer ends at 6 + 9 = 15.
    elements.addLast(ElementFactory.createLine(new Point(0, y), new Point(200, y), 1));
    // The first footer cell is a static label, so abstract_col_1 does not appear in the footer.
    // Only columns 2 to 4 are bound here.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Razem"), new Point(x, y += 3), Anchor.atLeftTop, smallPlain, vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_2", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[2] - vatFooterColX[1] - 3, Alignment2.Right));
    x += vatFooterColX[2] - vatFooterColX[1];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_3", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[3] - vatFooterColX[2] - 3, Alignment2.Right));
    x += vatFooterColX[3] - vatFooterColX[2];
    elements.addLast(ElementFactory.createDynamicText("abstract_col_4", new Point(x, y), Anchor.atLeftTop, smallPlain, vatFooterColX[4] - vatFooterColX[3] - 3, Alignment2.Right));
    x = 0;
    y += smallPlainHeight;
    sectionList.add(ElementFactory.createTemplate("vatTable_abstract_TableFooter", this.toItems(elements), y, SectionType.TableFooter));
    elements.clear();
    // The 6 units of top padding make this one-row section 6 + 9 = 15 tall.
    y = 0 + 6;
    elements.addLast(ElementFactory.createStaticText("Numer zam\u00f3wienia:", new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_AddOrderFromCustomerNumber", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    sectionList.add(ElementFactory.createTemplate("ds_AddOrderFromCustomerNumber", this.toItems(elements), y + smallPlainHeight, SectionType.Basic));
    elements.clear();
    // Rows fall at y 6, 15, 24 and 33. The double step then leaves a blank row, so the amount due
    // sits at 51, its verbal form at 60, and the section height is 68.
    y = 0 + 6;
    elements.addLast(ElementFactory.createDynamicText("uf_DiscountTitle", new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DiscountValue", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    y += smallPlainHeight;
    // This cell is only 98 wide and left-aligned, unlike the two full-width rows after it.
    elements.addLast(ElementFactory.createDynamicText("uf_GroupsGTU", new Point(0, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Left));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_PointsPCL", new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Left));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_PointsAddedPCL", new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Left));
    y += smallPlainHeight + smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Do_zaplaty"), new Point(0, y), Anchor.atLeftTop, smallBold, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotal", new Point(102, y), Anchor.atLeftTop, smallBold, 98, Alignment2.Right));
    y += smallBoldHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_DocValueTotalVerbal", new Point(0, y), Anchor.atLeftTop, tinyPlain, 200, Alignment2.Right));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y += tinyPlainHeight, SectionType.Basic));
    elements.clear();
    // This section is one small row tall (9), and its label/value split matches the rows above.
    elements.addLast(ElementFactory.createStaticText("W tym podzielon\u0105 p\u0142atno\u015bci\u0105:", new Point(0, 0), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_text", new Point(102, 0), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    sectionList.add(ElementFactory.createTemplate("ds_SubValueTotal", this.toItems(elements), smallPlainHeight, SectionType.Basic));
    elements.clear();
    // Four label/value rows at y 0, 9, 18 and 27 give a section height of 36. The first row binds
    // both halves to data instead of using a static label.
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentName", new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentDate", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Forma_platnosci"), new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocPaymentForm", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Zaplacono"), new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocValuePaid", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Komentarz"), new Point(0, y), Anchor.atLeftTop, smallPlain, 100, Alignment2.Right));
    elements.addLast(ElementFactory.createDynamicText("uf_DocValueComment", new Point(102, y), Anchor.atLeftTop, smallPlain, 98, Alignment2.Right));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y += smallPlainHeight, SectionType.Basic));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, y), Anchor.atLeftTop, tinyPlain, 200, Alignment2.Left));
    // These two sections are identical, each one tiny row (8) tall with the same element name.
    // Each is built from its own freshly cleared list.
    sectionList.add(ElementFactory.createTemplate("ds_Comment", this.toItems(elements), y += tinyPlainHeight, SectionType.TableLine));
    elements.clear();
    y = 0;
    elements.addLast(ElementFactory.createDynamicText("uf_Comment", new Point(0, y), Anchor.atLeftTop, tinyPlain, 200, Alignment2.Left));
    sectionList.add(ElementFactory.createTemplate("ds_Comment", this.toItems(elements), y += tinyPlainHeight, SectionType.TableLine));
    elements.clear();
    // The offset is not reset here, so y still holds the 8 left from the call above. The signature
    // block therefore starts at 8 + 9 = 17.
    y += 9;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Sporzadzil"), new Point(0, y), Anchor.atLeftTop, smallBold, 200, Alignment2.Center));
    // The bold heading is small, but the step below it uses bigBoldHeight (10). This puts the name
    // row at 27, and the 20 extra units after it put the dotted line at 56.
    y += bigBoldHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_DocRightCashierName", new Point(0, y), Anchor.atLeftTop, smallItalic, 200, Alignment2.Center));
    y += smallItalicHeight + 20;
    elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.wystawiajacej_dokument"), new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    y += smallPlainHeight;
    // The first signature block ends at 83, and the 6-unit gap starts the second heading at 89.
    // That heading has the same spacing, so its dotted line lands at 128 and its last caption at
    // 146.
    y += 6;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Dokument_odebral"), new Point(0, y), Anchor.atLeftTop, smallBold, 200, Alignment2.Center));
    y += bigBoldHeight;
    elements.addLast(ElementFactory.createDynamicText("uf_DocRightPersonName", new Point(0, y), Anchor.atLeftTop, smallItalic, 200, Alignment2.Center));
    y += smallItalicHeight + 20;
    elements.addLast(ElementFactory.createStaticText(". . . . . . . . . . . . . . . . . . . . . . . .", new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatDeliveryDocument.Pieczatka_i_podpis_osoby"), new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    y += smallPlainHeight;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Upowaznionej_do_odbioru"), new Point(0, y), Anchor.atLeftTop, smallPlain, 200, Alignment2.Center));
    // The program footer row sits at 161. It is split into 0..125 for the text, 125..175 for the
    // page label and 175..200 for the page count. With the tiny row, the whole section is 169
    // tall.
    y += 15;
    x = 0;
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Wydruk_z_programu_pcpos7"), new Point(x, y), Anchor.atLeftTop, tinyItalic, 125, Alignment2.Left));
    // The x += 125 inside the argument moves x before the label is placed. The label starts at
    // 125, and the next line adds 50 more for the count.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Stron"), new Point(x += 125, y), Anchor.atLeftTop, tinyItalic, 50, Alignment2.Right));
    x += 50;
    elements.addLast(ElementFactory.createPageCount(new Point(x, y), Anchor.atLeftTop, tinyItalic, 25, Alignment2.Left));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y + tinyItalicHeight, SectionType.Basic));
    elements.clear();
    y = 0;
    x = 0;
    // This short section holds the page label at 150..175 and the page number at 175..200. Its
    // height is one tiny row (8). It is typed NotFirstPageHeader, unlike every other section here.
    elements.addLast(ElementFactory.createStaticText(Messages.getBundle().getString("TPrintFormatInvoiceVAT57mm.Str"), new Point(x += 150, y), Anchor.atLeftTop, tinyItalic, 25, Alignment2.Right));
    elements.addLast(ElementFactory.createPageNumber(new Point(x += 25, y), Anchor.atLeftTop, tinyItalic, 25, Alignment2.Left));
    sectionList.add(ElementFactory.createTemplate("ds_General", this.toItems(elements), y + tinyItalicHeight, SectionType.NotFirstPageHeader));
    elements.clear();
    // This converts the finished list into the array the getters return. Its order is the order of
    // the add calls above.
    this.sections = (Section[]) sectionList.toArray(new Section[sectionList.size()]);
  }

  /**
   * Copies the scratch list's current elements, in order, into a new array. The caller can then
   * clear the list without emptying the template it just built. An empty list yields a zero-length
   * array.
   */
  private Element2[] toItems(final LinkedList elements) {
    final Element2[] items = new Element2[elements.size()];
    for (int i = 0; i < items.length; ++i) {
      items[i] = (Element2) elements.get(i);
    }
    return items;
  }

  @Override
  public String[] getCopies() {
    // Returns the shared static array itself, so every instance gives out the same two labels.
    return InvoiceVat57mmPrintFormat2.labels;
  }

  @Override
  public Section[] getSections() {
    return this.sections;
  }

  /**
   * The width is 200, the same right edge that every element in the constructor is laid out
   * against.
   */
  @Override
  public int getWidth() {
    return 200;
  }

  @Override
  public boolean isFitToPageWidth() {
    return false;
  }

  @Override
  public int getFormatVersion() {
    return 1;
  }
}
