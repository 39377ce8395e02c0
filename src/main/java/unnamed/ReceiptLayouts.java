/*
 * Builds printable layout elements for a shop header and for seller and buyer blocks, and fills
 * the map of values their dynamic fields draw from. Layout methods return Element2 arrays placed
 * below a caller-given top offset, and the matching height methods give the vertical space each
 * block needs, so a caller can stack sections. Dynamic fields are named by keys such as
 * uf_ShopName; fillShopInfoValues stores values under those keys behind a caller prefix and an
 * underscore. Static labels come from MessageBundle12 lookups.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class ReceiptLayouts {
    /**
     * Returns the shop header fields starting at vertical offset top. Rows sit at top, top+40 and
     * top+80, and the last row spans up to 530+1320 or 670+1280 wide.
     */
    public static Element2[] shopHeaderFields(int top) {

        // Fonts are created on each call; the header uses sizes 8 and 9, while partyFields uses
        // size 11.
        Font Normal = new Font("Arial",Font.PLAIN, 8);
        Font Large = new Font("Arial",Font.PLAIN, 9);

        // Elements are appended in drawing order and returned as a new array sized to the list.
        LinkedList<Element2> elements = new LinkedList<Element2>();

        elements.addLast(ElementFactory.createDynamicText("uf_ShopName",
                new Point(0,top+0), Anchor.atLeftTop , Large, 1950, Alignment2.Left));

        elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                new Point(0,top+40), Anchor.atLeftTop , Normal, 1200, Alignment2.Left));

        // Checks the JVM's default locale to pick label widths. The English branch gives labels
        // more room and shifts each value right by the same amount so rows keep their right edges:
        // phone 1320+630 here versus 1280+670 below, both ending at 1950; Nip 100+420 versus
        // 70+450, both ending at 520; bank account 670+1280 versus 630+1320, both ending at 1950.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Tel"),
                    new Point(1210, top + 40), Anchor.atLeftTop,
                    Normal, 100, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopPhone",
                    new Point(1320,top+40), Anchor.atLeftTop , Normal, 630, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                    new Point(0,top + 80), Anchor.atLeftTop,
                    Normal, 90, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(100,top+80), Anchor.atLeftTop , Normal, 420, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Konto"),
                    new Point(530, top + 80), Anchor.atLeftTop,
                    Normal, 130, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount",
                    new Point(670,top+80), Anchor.atLeftTop , Normal, 1280, Alignment2.Left));

        }else {
            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Tel"),
                    new Point(1210, top + 40), Anchor.atLeftTop,
                    Normal, 60, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopPhone",
                    new Point(1280,top+40), Anchor.atLeftTop , Normal, 670, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                    new Point(0,top + 80), Anchor.atLeftTop,
                    Normal, 60, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(70,top+80), Anchor.atLeftTop , Normal, 450, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Konto"),
                    new Point(530, top + 80), Anchor.atLeftTop,
                    Normal, 90, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopBankAccount",
                    new Point(630,top+80), Anchor.atLeftTop , Normal, 1320, Alignment2.Left));

        }

        return elements.toArray(new Element2[elements.size()]);
    }

    /**
     * 140 plus 20 gives 160, which leaves room below the separator line drawn at y 125 in
     * shopInfoSection.
     */
    public static int shopInfoHeight(){
        return 140+ 20;
    }

    /**
     * Wraps the header fields at offset 0 in a Basic template named ds_ShopInfo; the rows at 0, 40
     * and 80 sit above the rule.
     */
    public static Section shopInfoSection(){
        Element2[] result = shopHeaderFields(0);
        ArrayList<Element2> temp = new ArrayList<Element2>();
        for(Element2 e1:result)
            temp.add(e1);

        // Rule 1 unit thick from x 0 to 1950, matching the right edge of the header rows.
        temp.add(ElementFactory.createLine(new Point(0, 125), new Point(1950, 125), 1));
        return ElementFactory.createTemplate("ds_ShopInfo", temp.toArray(new Element2[temp.size()]), shopInfoHeight(), SectionType.Basic);
    }

    /**
     * Keys become prefix + "_" + field name, e.g. prefix "inv" gives "inv_uf_ShopName", matching
     * the dynamic text names the layouts use. Shop must not be null and neither may its name,
     * since both are dereferenced.
     */
    public static void fillShopInfoValues(String prefix, HashMap values, Company Shop){
        // Line breaks in the name become spaces so it prints on the single header row.
        values.put(prefix+"_"+"uf_ShopName", Shop.getName().replace("\n", " "));
        values.put(prefix+"_"+"uf_ShopPostalCode", Shop.getZipCode());
        values.put(prefix+"_"+"uf_ShopNip", Shop.getNip());
        values.put(prefix+"_"+"uf_ShopBankName", Shop.getBankName());
        values.put(prefix+"_"+"uf_ShopBankAccountNo", Shop.getBankAccount());
        values.put(prefix+"_"+"uf_ShopPhone", Shop.getPhoneNumber());

        // A null part is left out of the joined text, and if both parts are null no value is
        // stored. The same applies to the bank name and account below.
        values.put(prefix+"_"+"uf_ShopAddress", joinNonNull(Shop.getAddressLine(), Shop.getCityLine()));
        values.put(prefix+"_"+"uf_ShopBankAccount", joinNonNull(Shop.getBankName(), Shop.getBankAccount()));
    }

    /**
     * Joins two optional parts with a comma and space: ("A", "B") gives "A, B", (null, "B") gives
     * "B", ("A", null) gives "A", and two nulls give null. Non-null parts are turned into text
     * with toString.
     */
    static String joinNonNull(Object first, Object second) {
        if (first == null)
            return second == null ? null : second.toString();
        if (second == null)
            return first.toString();
        return first + ", " + second;
    }



    /**
     * Returns the seller block and, when showBuyer is set, the buyer block. With singleColumn the
     * two blocks stand side by side; otherwise the buyer block stacks below the seller. A non-null
     * customSellerDesc or customBuyerDesc replaces the bundled heading. showContacts adds the
     * buyer's phone and e-mail row, but only in the stacked layout with a buyer.
     */
    public static Element2[] partyFields(int top, boolean singleColumn, boolean showBuyer, boolean showContacts, String customSellerDesc, String customBuyerDesc ){

        Font Normal = new Font("Arial",Font.PLAIN, 11);
        Font Bold = new Font("Arial",Font.BOLD, 11);

        LinkedList<Element2> elements = new LinkedList<Element2>();

        if(singleColumn){
            // 19*50 = 950 per box; the seller box spans x 0 to 950 and the buyer box x 1000 to
            // 1950, leaving a 50-unit gap.
            int blockWidth = 19*50;
            int blockHeight = 180;

            int leftColWidth = 920;

            int topDiv1 = 50;

            // The box top is top+30, 20 above the first row at top+50, so the heading at top sits
            // above the box. Rows follow at top+50, top+110 and top+160, inside the 180-unit box
            // that ends at top+210.
            elements.addLast(ElementFactory.createBox(0, top + (topDiv1-20), blockWidth, blockHeight, 1, Anchor.atLeftTop));
            String SellerStr = MessageBundle12.getInstance().getString("TShopInfoFormat.Sprzedawca");
            if(customSellerDesc != null)
                SellerStr = customSellerDesc;
            elements.addLast(ElementFactory.createStaticText(SellerStr,
                    new Point(350, top), Anchor.atLeftTop,
                    Normal, 230, Alignment2.Center));

            elements.addLast(ElementFactory.createDynamicText("uf_ShopName",
                    new Point(20,top+topDiv1), Anchor.atLeftTop , Bold, leftColWidth, Alignment2.Left));

            elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                    new Point(20,top+topDiv1+60), Anchor.atLeftTop , Normal, leftColWidth, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                    new Point(20,top + topDiv1 + 110), Anchor.atLeftTop,
                    Normal, 100, Alignment2.Left));
            elements.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(130,top+topDiv1+110), Anchor.atLeftTop , Normal, 810, Alignment2.Left));


            // Buyer fields mirror the seller's, shifted right by 1000.
            if(showBuyer) {
                elements.addLast(ElementFactory.createBox(1000, top + (topDiv1 - 20), blockWidth, blockHeight, 1, Anchor.atLeftTop));
                String BuyerStr = MessageBundle12.getInstance().getString("TShopInfoFormat.Nabywca");
                if(customBuyerDesc != null)
                    BuyerStr = customBuyerDesc;
                elements.addLast(ElementFactory.createStaticText(BuyerStr,
                        new Point(1350, top), Anchor.atLeftTop,
                        Normal, 230, Alignment2.Center));

                elements.addLast(ElementFactory.createDynamicText("uf_CustomerName",
                        new Point(1020,top+topDiv1), Anchor.atLeftTop, Bold, leftColWidth, Alignment2.Left));
                elements.addLast(ElementFactory.createDynamicText("uf_CustomerAddress",
                        new Point(1020,top+topDiv1+60), Anchor.atLeftTop , Normal, leftColWidth, Alignment2.Left));
                elements.addLast(ElementFactory.createStaticText(
                        MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                        new Point(1020, top + topDiv1 + 110), Anchor.atLeftTop,
                        Normal, 100, Alignment2.Left));
                elements.addLast(ElementFactory.createDynamicText("uf_CustomerNip",
                        new Point(1130,top + topDiv1 + 110), Anchor.atLeftTop, Normal, 810, Alignment2.Left));
            }
        }
        else {
            int blockWidth = 1950;
            int blockHeight = 180;

            int topDiv1 = 50;
            // The buyer box starts at top+240, 30 below the seller box's bottom edge at
            // top+30+180.
            int topDiv2 = 240;

            elements.addLast(ElementFactory.createBox(0, top + (topDiv1-20), blockWidth, blockHeight, 1, Anchor.atLeftTop));
            String SellerStr = MessageBundle12.getInstance().getString("TShopInfoFormat.Sprzedawca");
            if(customSellerDesc != null)
                SellerStr = customSellerDesc;
            elements.addLast(ElementFactory.createStaticText(SellerStr,
                    new Point(860, top), Anchor.atLeftTop,
                    Normal, 230, Alignment2.Center));

            elements.addLast(ElementFactory.createDynamicText("uf_ShopName",
                    new Point(20,top+topDiv1), Anchor.atLeftTop , Bold, 1920, Alignment2.Left));

            elements.addLast(ElementFactory.createDynamicText("uf_ShopAddress",
                    new Point(20,top+topDiv1+60), Anchor.atLeftTop , Normal, 1920, Alignment2.Left));

            elements.addLast(ElementFactory.createStaticText(
                    MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                    new Point(20,top + topDiv1 + 110), Anchor.atLeftTop,
                    Normal, 100, Alignment2.Left));

            elements.addLast(ElementFactory.createDynamicText("uf_ShopNip",
                    new Point(130,top+topDiv1+110), Anchor.atLeftTop , Normal, 1810, Alignment2.Left));

            if(showBuyer) {
                elements.addLast(ElementFactory.createBox(0, top + topDiv2, blockWidth, blockHeight, 1, Anchor.atLeftTop));
                String BuyerStr = MessageBundle12.getInstance().getString("TShopInfoFormat.Nabywca");
                if(customBuyerDesc != null)
                    BuyerStr = customBuyerDesc;
                // The heading sits at top+210, 30 above the buyer box, as the seller heading sits
                // 30 above its box; buyer rows follow at top+260, top+320 and top+370.
                elements.addLast(ElementFactory.createStaticText(BuyerStr,
                        new Point(860, top + topDiv1 + 160), Anchor.atLeftTop,
                        Normal, 210, Alignment2.Center));

                elements.addLast(ElementFactory.createDynamicText("uf_CustomerName",
                        new Point(20,top+topDiv1+210), Anchor.atLeftTop, Bold, 1920, Alignment2.Left));
                elements.addLast(ElementFactory.createDynamicText("uf_CustomerAddress",
                        new Point(20,top+topDiv1+270), Anchor.atLeftTop , Normal, 1920, Alignment2.Left));

                elements.addLast(ElementFactory.createStaticText(
                        MessageBundle12.getInstance().getString("TShopInfoFormat.Nip"),
                        new Point(20, top + topDiv1 + 320), Anchor.atLeftTop,
                        Normal, 100, Alignment2.Left));
                // The Nip value is narrowed to 300 (x 130 to 430) so the optional contacts fit on
                // the same row: Tel label at 430, phone 500 to 790, e-mail label at 800, e-mail
                // value 920 to 1940.
                elements.addLast(ElementFactory.createDynamicText("uf_CustomerNip",
                        new Point(130,top + topDiv1 + 320), Anchor.atLeftTop, Normal, 300, Alignment2.Left));
                if(showContacts) {
                    elements.addLast(ElementFactory.createStaticText(
                            MessageBundle12.getInstance().getString("TShopInfoFormat.Tel"),
                            new Point(430, top + topDiv1 + 320), Anchor.atLeftTop,
                            Normal, 70, Alignment2.Left));
                    elements.addLast(ElementFactory.createDynamicText("uf_CustomerPhoneNumber",
                            new Point(500, top + topDiv1 + 320), Anchor.atLeftTop, Normal, 290, Alignment2.Left));
                    elements.addLast(ElementFactory.createStaticText(
                            MessageBundle12.getInstance().getString("TShopInfoFormat.Email"),
                            new Point(800, top + topDiv1 + 320), Anchor.atLeftTop,
                            Normal, 110, Alignment2.Left));
                    elements.addLast(ElementFactory.createDynamicText("uf_CustomerEmail",
                            new Point(920, top + topDiv1 + 320), Anchor.atLeftTop, Normal, 1020, Alignment2.Left));
                }
            }
        }
        return elements.toArray(new Element2[elements.size()]);
    }

    /**
     * The heights cover the lowest box edge plus a margin. A single row ends at 210, and the
     * stacked layout ends at top+240+180=420. The stacked layout therefore returns 420.
     */
    public static int partyHeight(boolean singleColumn){
        // Heights are measured from offset 0 and do not depend on showBuyer, so a stacked layout
        // without a buyer still reserves 420; pass the same singleColumn value as to partyFields.
        if(singleColumn)
            return 210;
        else
            return 420;
    }
}
