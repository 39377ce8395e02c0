/*
 * Builds a transport order slip 200 wide, with the same sections in the same order as the narrow
 * variant. The column splits are fixed instead: 100 and 100 for caption and value rows, 140 and 60
 * for the order row. The constructor collects each section's elements in one reused list. h
 * restarts at 0 for each section, and its final value is passed as that section's height.
 * getInstance creates the layout once and returns it on every later call.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.LinkedList;

class TransportOrderWide implements PrintFormat3 {
    /**
     * Holds one entry, so getCopies reports a single copy with this label.
     */
    private final static String[] labels = {"ORYGINAŁ"};
    private static TransportOrderWide instance = null;
    /**
     * Built once in the constructor, in insertion order, and returned by getSections.
     */
    private final Section[] sections;

    private TransportOrderWide() {
        LinkedList sectionList = new LinkedList();
        LinkedList elementList = new LinkedList();
        Font f7 = new Font("Tahoma", Font.PLAIN, 7);
        Font f7b = new Font("Tahoma", Font.BOLD, 7);
        Font f8b = new Font("Tahoma", Font.BOLD, 8);

        // Row heights are point size plus 2: 9 for the size 7 fonts and 10 for the bold size 8
        // font.
        int hf7 = f7.getSize() + 2;
        int hf7b = f7b.getSize() + 2;
        int hf8b = f8b.getSize() + 2;
        int h;
        // Naglowek tabeli
        h = 0; // pozycja y

        // The top border is drawn at 9 / 2 = 4 and the side lines run from there to 9. This gives
        // a top edge with side stubs in a section 9 high.
        elementList.addLast(ElementFactory.createLine(new Point(0, h + hf7b / 2), new Point(200, h + hf7b / 2), 1)); // linia górna
        h = h + hf7b; // wysokosc linii
        elementList.addLast(ElementFactory.createLine(new Point(0, hf7b / 2), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(200, hf7b / 2), new Point(200, h), 1)); // linia prawa

        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic));
        elementList.clear();

        h = 0; // pozycja y
        // The shop name starts at x 2 and is 196 wide, leaving 2 inside each border at 0 and 200.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopName", new Point(2, h), Anchor.atLeftTop, f7b, 196, Alignment2.Center)); // nazwa firmy
        h = h + hf7b; // wysokosc linii

        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, h), 1)); // linia prawa

        // A TableLine section with its own data source name. Its side lines extend the frame by
        // one bold row.
        sectionList.add(ElementFactory.createTemplate("ds_ShopName", toItems(elementList), h, SectionType.TableLine));
        elementList.clear();

        int lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress", new Point(2, h), Anchor.atLeftTop, f7, 196, Alignment2.Left)); // adres linia 1
        h = h + hf7; // wysokosc linii

        elementList.addLast(ElementFactory.createDynamicText("uf_ShopAddress2", new Point(2, h), Anchor.atLeftTop, f7, 196, Alignment2.Left)); // adres linia 2
        h = h + hf7; // wysokosc linii

        // NIP
        elementList.addLast(ElementFactory.createStaticText("NIP:", new Point(2, h), Anchor.atLeftTop, f7, 20, Alignment2.Left)); // naglowek
        lx = lx + 22; // przesuniecie dla naglowka
        // The value starts past the caption at 22 and is 200 - 22 - 2 = 176 wide.
        elementList.addLast(ElementFactory.createDynamicText("uf_ShopNip", new Point(lx, h), Anchor.atLeftTop, f7, 200 - lx - 2, Alignment2.Left)); // wartosc
        // The extra 2 closes the frame at 9 + 9 + 11 = 29. The bottom border goes there, and the
        // section is 29 + 5 = 34 high.
        h = h + (hf7 + 2); // wysokosc linii 

        elementList.addLast(ElementFactory.createLine(new Point(0, 0), new Point(0, h), 1)); // linia lewa
        elementList.addLast(ElementFactory.createLine(new Point(200, 0), new Point(200, h), 1)); // linia prawa
        elementList.addLast(ElementFactory.createLine(new Point(0, h), new Point(200, h), 1)); // linia dolna

        h = h + 5; // wysokosc linii

        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic));
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        // Each header section holds one centred bold caption 200 wide and is 0 + 10 * 2 = 20 high.
        elementList.addLast(ElementFactory.createStaticText("ZLECENIE TRANSPORTU", new Point(lx, h), Anchor.atLeftTop, f8b, 200, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderTransport", toItems(elementList), h + hf8b * 2, SectionType.Basic));
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; //  pozycja y
        elementList.addLast(ElementFactory.createStaticText("ODBIÓR WŁASNY", new Point(lx, h), Anchor.atLeftTop, f8b, 200, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderCustomer", toItems(elementList), h + hf8b * 2, SectionType.Basic)); 
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; //  pozycja y
        elementList.addLast(ElementFactory.createStaticText("NASTĄPIŁY ZMIANY", new Point(lx, h), Anchor.atLeftTop, f8b, 200, Alignment2.Center));

        sectionList.add(ElementFactory.createTemplate("ds_HeaderIsUpdate", toItems(elementList), h + hf8b * 2, SectionType.Basic)); 
        elementList.clear();

        lx = 0; // pozycja x lewa
        h = 0; // pozycja y

        // Data wystawienia
        elementList.addLast(ElementFactory.createStaticText("Data wystawienia:", new Point(lx, h), Anchor.atLeftTop, f7, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DocDate", new Point(lx + 100, h), Anchor.atLeftTop, f7, 100, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza
        
        // Nazwa klienta
        elementList.addLast(ElementFactory.createStaticText("Nazwa klienta:", new Point(lx, h), Anchor.atLeftTop, f7, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerName", new Point(lx + 100, h), Anchor.atLeftTop, f7, 100, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Nazwa kierowcy
        elementList.addLast(ElementFactory.createStaticText("Nazwa kierowcy:", new Point(lx, h), Anchor.atLeftTop, f7, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_DriverName", new Point(lx + 100, h), Anchor.atLeftTop, f7, 100, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Numer telefonu
        elementList.addLast(ElementFactory.createStaticText("Numer telefonu:", new Point(lx, h), Anchor.atLeftTop, f7, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerPhone", new Point(lx + 100, h), Anchor.atLeftTop, f7, 100, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza

        // Adres dostawy
        elementList.addLast(ElementFactory.createStaticText("Adres:", new Point(lx, h), Anchor.atLeftTop, f7, 100, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerAddressLine1", new Point(lx + 100, h), Anchor.atLeftTop, f7, 100, Alignment2.Right));
        h = h + hf7; // wysokosc wiersza
        // Adres dostawy
        elementList.addLast(ElementFactory.createDynamicText("uf_CustomerAddressLine2", new Point(lx, h), Anchor.atLeftTop, f7, 200, Alignment2.Right));
        h = h + hf7;

        // Zamowienie kuchenne
        elementList.addLast(ElementFactory.createStaticText("Zamówienie kuchenne:", new Point(lx, h), Anchor.atLeftTop, f7, 140, Alignment2.Left));
        elementList.addLast(ElementFactory.createDynamicText("uf_OrderNumber", new Point(140, h), Anchor.atLeftTop, f7, 60, Alignment2.Right));

        // h here is 54, the y of the order row, and it becomes this section's height.
        sectionList.add(ElementFactory.createTemplate("ds_General", toItems(elementList), h, SectionType.Basic)); 

        elementList.clear();

        // toArray keeps the order in which the sections were added.
        sections = (Section[])sectionList.toArray(new Section[sectionList.size()]);
    }

    private Element2[] toItems(LinkedList itemList) {
        // Copies into a new typed array, so the later clear leaves the section intact. An item
        // that is not an Element2 raises ArrayStoreException.
        return (Element2[])itemList.toArray(new Element2[itemList.size()]);
    }

    static TransportOrderWide getInstance() {
        // Builds the layout on the first call and returns the same instance afterwards.
        if (instance == null)
            instance = new TransportOrderWide();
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
        // This is the right edge used by the frame lines and all full-width text.
        return 200;
    }

    @Override
    public boolean isFitToPageWidth() {
        // Returns true, unlike the narrow variant, which returns false.
        return true;
    }

    @Override
    public int getFormatVersion() {
        return 1;
    }
}
