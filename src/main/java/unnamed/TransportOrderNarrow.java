/*
 * Builds a narrow transport order slip, 136 wide, as a list of sections. A framed block holds the
 * shop name, address and tax number. Three one-line header sections follow, each under its own
 * data source name. The last block holds caption and value rows for date, customer, driver, phone,
 * address and order number. For each section, h restarts at 0, grows by one row height per row,
 * and its final value is passed as that section's height. Row heights are font size plus 2.
 * getInstance builds the layout once and reuses it.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

class TransportOrderNarrow implements PrintFormat3 {
    /**
     * Holds one entry, so getCopies reports a single copy with this label.
     */
    private final static String[] labels = {"ORYGINAŁ"};
    private static TransportOrderNarrow instance = null;
    /**
     * Built once in the constructor, in insertion order, and returned as is by getSections.
     */
    private final Section[] sections;

    private TransportOrderNarrow() {
        LinkedList sectionList = new LinkedList();
        LinkedList elementList = new LinkedList();
        Font f7 = new Font("Tahoma", Font.PLAIN, 7);
        Font f7i = new Font("Tahoma", Font.ITALIC, 7);
        Font f7b = new Font("Tahoma", Font.BOLD, 7);
        Font f8b = new Font("Tahoma", Font.BOLD, 8);
        // Row heights are point size plus 2, giving 9 for the size 7 fonts and 10 for the bold
        // size 8 font.
        int hf7 = f7.getSize() + 2;
        int hf7i = f7i.getSize() + 2;
        int hf7b = f7b.getSize() + 2;
        int hf8b = f8b.getSize() + 2;
        int h;

        // Naglowek tabeli
        h = 0; // pozycja y

        // The top border sits at half a bold row, 9 / 2 = 4 with integer division, and the side
        // lines start at that same y. The result is a top edge with two short side stubs, in a
        // section 9 high.
        elementList.addLast(ElementFactory.createLine(new Point(0, h + hf7b / 2), new Point(136, h + hf7b / 2), 1)); // linia górna
        h = h + hf7b; // wysokosc linii
        elementList.addLast(ElementFactory.createLine(new Point(0, hf7b / 2), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(136, hf7b / 2), new Point(136, h), 1)); // linia prawa

        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic));
        elementList.clear();

        h = 0; // pozycja y
        // The shop name starts at x 2 and is 132 wide, which leaves 2 inside each border line at 0
        // and 136.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, h), Anchor.atLeftTop, f7b, 132, Alignment2.Center)); // nazwa firmy
        h = h + hf7b; // wysokosc linii

        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, h), 1)); // linia prawa

        // This section is of type TableLine and has its own data source name, unlike the basic
        // sections around it. Its side lines carry the frame down one bold row.
        sectionList.add(ElementFactory.createTemplate("ds_ShopName", toItems(elementList), h, SectionType.TableLine));
        elementList.clear();

        int lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(2, h), Anchor.atLeftTop, f7, 132, Alignment2.Left)); // adres linia 1
        h = h + hf7; // wysokosc linii

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(2, h), Anchor.atLeftTop, f7, 132, Alignment2.Left)); // adres linia 2
        h = h + hf7; // wysokosc linii

        // NIP
        elementList.addLast(ElementFactory.createStaticText("NIP:", new Point(2, h), Anchor.atLeftTop, f7, 20, Alignment2.Left)); // naglowek
        // The tax number starts 22 in, just past the 20 wide caption at x 2. It takes the rest of
        // the width less a 2 margin: 136 - 22 - 2 = 112.
        lx = lx + 22; // przesuniecie dla naglowka
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(lx, h), Anchor.atLeftTop, f7, 136 - lx - 2, Alignment2.Left)); // wartosc
        // The tax number row gets 2 extra, so the frame closes at 9 + 9 + 11 = 29, where the
        // bottom border is drawn.
        h = h + (hf7 + 2); // wysokosc linii 

        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(136, 0), new Point(136, h), 1)); // linia prawa
        elementList.addLast(ElementFactory.createLine(new Point(0, h), new Point(136, h), 1)); // linia dolna

        // The section is 5 taller than its bottom border, 34 in all.
        h = h + 5; // wysokosc linii

        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic));
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        // Each of the three header sections holds one centred bold caption across the full width.
        // Each is 0 + 10 * 2 = 20 high, twice the bold size 8 row.
        elementList.addLast(ElementFactory.createStaticText("ZLECENIE TRANSPORTU", new Point(lx, h), Anchor.atLeftTop, f8b, 136, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderTransport", toItems(elementList), h + hf8b * 2, SectionType.Basic));
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; //  pozycja y
        elementList.addLast(ElementFactory.createStaticText("ODBIÓR WŁASNY", new Point(lx, h), Anchor.atLeftTop, f8b, 136, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderCustomer", toItems(elementList), h + hf8b * 2, SectionType.Basic)); 
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; //  pozycja y
        elementList.addLast(ElementFactory.createStaticText("NASTĄPIŁY ZMIANY", new Point(lx, h), Anchor.atLeftTop, f8b, 136, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderIsUpdate", toItems(elementList), h + hf8b * 2, SectionType.Basic)); 
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        // Data wystawienia
        elementList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(lx, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(lx + (136 - lx) / 2, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza
        
        // Nazwa klienta
        elementList.addLast(ElementFactory.createStaticText("Nazwa klienta:", new Point(lx, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerName", new Point(lx + (136 - lx) / 2, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Nazwa kierowcy
        elementList.addLast(ElementFactory.createStaticText("Nazwa kierowcy:", new Point(lx, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DriverName", new Point(lx + (136 - lx) / 2, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Numer telefonu
        elementList.addLast(ElementFactory.createStaticText("Numer telefonu:", new Point(lx, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerPhone", new Point(lx + (136 - lx) / 2, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Adres dostawy
        elementList.addLast(ElementFactory.createStaticText("Adres:", new Point(lx, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerAddressLine1", new Point(lx + (136 - lx) / 2, h), Anchor.atLeftTop, f7, (136 - lx) / 2, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza
        // Adres dostawy linia 2
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerAddressLine2", new Point(lx, h), Anchor.atLeftTop, f7, 136 - lx, Alignment2.Right));
        h = h + hf7;

        // Zamowienie kuchenne
        elementList.addLast(ElementFactory.createStaticText("Zamówienie kuchenne:", new Point(lx, h), Anchor.atLeftTop, f7, 95, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_OrderNumber", new Point(95, h), Anchor.atLeftTop, f7, 40, Alignment2.Right));

        // h here is 54, the y of the order row; the earlier rows sit at 0, 9, 18, 27, 36 and 45.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic)); 

        elementList.clear();

        // toArray keeps the order in which the sections were added.
        sections = (Section[])sectionList.toArray(new Section[sectionList.size()]);
    }

    private Element2[] toItems(LinkedList itemList) {
        // Copies into a new typed array, so clearing elementList afterwards leaves the section's
        // elements in place. An item that is not an Element2 raises ArrayStoreException.
        return (Element2[])itemList.toArray(new Element2[itemList.size()]);
    }

    static TransportOrderNarrow getInstance() {
        // Builds the layout on the first call and reuses it after that; the method is
        // package-private.
        if (instance == null)
            instance = new TransportOrderNarrow();
        return instance;
    }

    @Override
    public String[] getCopies() {
        return labels;
    }

    @Override
    public Section[] getSections() {
        return sections;
    }

    @Override
    public int getWidth() {
        // This is the right edge used by every frame line and every full-width text.
        return 136;
    }

    @Override
    public boolean isFitToPageWidth() {
        // Returns false, unlike the debit note and wide transport layouts.
        return false;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }
}
