/*
 * Supplies the data for a printed item list through DataSource6. The shop name is wrapped into
 * 40-character rows. Each TextLine becomes a block of text: its key and its value, each fitted to
 * 40 characters, then its label wrapped to 40, then a dashed separator. All blocks are joined with
 * newlines and split into the rows of ds_ItemLine. Single fields give the shop address details and
 * the print time.
 */
package unnamed;

import java.awt.Image;

/**
 * Item list form data.
 */
class ItemListFormData implements DataSource6 {

    private final Company source;
    private final String[] shopNameLines;
    private final String[] itemLines;

    ItemListFormData(Company source, TextLine[] items) throws ReceiptHandledException {
        this.source = source;

        this.shopNameLines = StringUtils.wrapLines(source.getName(), 40);
        this.itemLines = buildItemLines(items);
    }

    private String[] buildItemLines(TextLine[] itemEntries) throws ReceiptHandledException {
        StringBuilder itemText = new StringBuilder();
        for (TextLine itemEntry : itemEntries) {

            // Single quotes become double quotes and '@' becomes '*', in both the key and the
            // value lines.
            String name = itemEntry.getKey().replace('\'', '"');
            name = StringUtils.fitWidth(name.replace('@', '*'), 40);
            itemText.append(String.format("%s", name));
            itemText.append("\n");

            name = StringUtils.fitWidth(itemEntry.getValue().replace('\'', '"').replace('@', '*'), 40);
            itemText.append(String.format("%s", name));
            itemText.append("\n");

            // Any line breaks in the wrapped label become separate rows when the text is split at
            // the end.
            itemText.append(StringUtils.wrapText(itemEntry.getLabel(), 40));
            itemText.append("\n");

            // The separator is a 40-character line of dashes.
            String itemSeparator = StringUtils.padLine("", 40, 40, '-');
            itemText.append(itemSeparator);
            itemText.append("\n");
        }

        // Splitting at the very end turns every built line into one row of ds_ItemLine.
        return StringUtils.splitBy(itemText.toString(), "\n");
    }

    @Override
    public int getRowCount(String section) {
        if (section.equals("ds_ShopName")) {
            return shopNameLines.length;
        } else if (section.equals("ds_ItemLine")) {
            return itemLines.length;
        }
        return 1;
    }

    @Override
    public int getColumnCount(String section) {
        return 1;
    }

    @Override
    public boolean hasData(String section) {
        return false;
    }

    @Override
    public String getValue(String section, int index, int dimension, String name) {
        // Unlike the other forms, the lookup here goes by field name, not section, and the index
        // must stay below that array's length.
        if (name.equals("uf_ShopName")) {
            return shopNameLines[index];
        } else if (name.equals("uf_ItemLine")) {
            return itemLines[index];
        }

        // Unknown indexed names return "%name?", and unknown single names return "@name?".
        return "%" + name + "?";
    }

    @Override
    public String getValue(String section, String name) {
        if (name.equals("uf_ShopAddress")) {
            return source.getAddressLine();
        } else if (name.equals("uf_ShopAddress2")) {
            return source.getCityLine();
        } else if (name.equals("uf_ShopPostalCode")) {
            return source.getZipCode();
        } else if (name.equals("uf_ShopCity")) {
            return source.getCity();
        } else if (name.equals("uf_ShopNip")) {
            return source.getNip();
        } else if (name.equals("uf_DocDateTime")) {
            return DateFactory.now().format2("yyyy-MM-dd HH:mm:ss");
        }
        return "@" + name + "?";
    }

    public Image getImage(String section, String name) {
        return null;
    }

    @Override
    public Object getObject(String section, String name) {
        return getImage(section, name);
    }
}
