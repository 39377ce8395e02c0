/*
 * Flattens receipt data into a string map that a receipt layout reads through DataSource6. The
 * constructor fills everything at once: shop details, card creation time and card code go under
 * the general prefix. The header, content and footer are each split into lines at four widths (33,
 * 40, 73 and 99), and each width is stored under its own prefix and counter. After construction
 * the getters only read this map and the counters, returning empty text for missing keys.
 */
package unnamed;

import java.util.HashMap;

public class ReceiptTemplate3
implements DataSource6 {

    // general - only one prefix
    private String generalPrefix = "ds_General";

    // Header
    private String headerTabPrefix = "ds_HeaderTab";
    /**
     * Each counter pairs with the prefix above it and ends as the number of lines stored under
     * that prefix. The plain prefix holds the 33-wide split, the 40 and 73 prefixes hold their own
     * widths, and A4 holds the 99-wide split.
     */
    private int headerTabCount = 0;
    private String headerTabA4Prefix = "ds_HeaderTabA4";
    private int headerTabA4Count = 0;
    private String headerTab40Prefix = "ds_HeaderTab40";
    private int headerTab40Count = 0;
    private String headerTab73Prefix = "ds_HeaderTab73";
    private int headerTab73Count = 0;

    // Content
    private String contentTabPrefix = "ds_ContentTab";
    private int contentTabCount = 0;
    private String contentTabA4Prefix = "ds_ContentTabA4";
    private int contentTabA4Count = 0;
    private String contentTab40Prefix = "ds_ContentTab40";
    private int contentTab40Count = 0;
    private String contentTab73Prefix = "ds_ContentTab73";
    private int contentTab73Count = 0;

    // Footer
    private String footerTabPrefix = "ds_FooterTab";
    private int footerTabCount = 0;
    private String footerTabA4Prefix = "ds_FooterTabA4";
    private int footerTabA4Count = 0;
    private String footerTab40Prefix = "ds_FooterTab40";
    private int footerTab40Count = 0;
    private String footerTab73Prefix = "ds_FooterTab73";
    private int footerTab73Count = 0;

    /**
     * Maps full keys such as ds_General_uf_CardCode or ds_HeaderTab40_2_if_HeaderText to text;
     * both getValue methods rebuild these same key shapes.
     */
    private HashMap values = new HashMap();

    public ReceiptTemplate3(ReceiptData5 rd, Company cc) {
        String key;
    	String value;

        // Shop details go in first, and the card date and code are put afterwards, so they replace
        // any entry with the same key.
        ReceiptLayouts.fillShopInfoValues(generalPrefix, this.values, cc);

        key = generalPrefix + "_uf_CardCreateDate";
        // Uses the moment of construction, written as day.month.year followed by hours:minutes.
        value = DateFactory.now().format2("dd.MM.yyyy HH:mm");
        values.put(key, value);

        key = generalPrefix + "_uf_CardCode";
        value = rd.getCardCode();
        values.put(key, value);

        String tab = rd.getHeader();
        // The same header text is split once per width. If the 33-wide split gives three lines,
        // they are stored as ds_HeaderTab_0_if_HeaderText to ds_HeaderTab_2_if_HeaderText, and
        // headerTabCount ends at 3.
        String[] lines = StringUtils.splitToLines(tab, 33);
        for (int i = 0; i < lines.length; ++i) {
            // Each count starts at zero and increases with every line stored, so indexes run 0 to
            // count-1. This is the range getRowCount reports to the layout.
            key = headerTabPrefix + "_" + headerTabCount + "_if_HeaderText";
            value = lines[i];
            values.put(key, value);
            headerTabCount++;
        }

        lines = StringUtils.splitToLines(tab, 40);
        for (int i = 0; i < lines.length; ++i) {
            key = headerTab40Prefix + "_" + headerTab40Count + "_if_HeaderText";
            value = lines[i];
            values.put(key, value);
            headerTab40Count++;
        }

        lines = StringUtils.splitToLines(tab, 73);
        for (int i = 0; i < lines.length; ++i) {
            key = headerTab73Prefix + "_" + headerTab73Count + "_if_HeaderText";
            value = lines[i];
            values.put(key, value);
            headerTab73Count++;
        }

        // Width 99 is stored under the A4 prefix, so the A4 rows are the widest of the four.
        lines = StringUtils.splitToLines(tab, 99);
        for (int i = 0; i < lines.length; ++i) {
            key = headerTabA4Prefix + "_" + headerTabA4Count + "_if_HeaderText";
            value = lines[i];
            values.put(key, value);
            headerTabA4Count++;
        }

        // tab is reused for the content text; the four loops mirror the header ones, using the
        // ContentTab prefixes and the if_ContentText field.
        tab = rd.getContent();
        lines = StringUtils.splitToLines(tab, 33);
        for (int i = 0; i < lines.length; ++i) {
            key = contentTabPrefix + "_" + contentTabCount + "_if_ContentText";
            value = lines[i];
            values.put(key, value);
            contentTabCount++;
        }

        lines = StringUtils.splitToLines(tab, 40);
        for (int i = 0; i < lines.length; ++i) {
            key = contentTab40Prefix + "_" + contentTab40Count + "_if_ContentText";
            value = lines[i];
            values.put(key, value);
            contentTab40Count++;
        }

        lines = StringUtils.splitToLines(tab, 73);
        for (int i = 0; i < lines.length; ++i) {
            key = contentTab73Prefix + "_" + contentTab73Count + "_if_ContentText";
            value = lines[i];
            values.put(key, value);
            contentTab73Count++;
        }

        lines = StringUtils.splitToLines(tab, 99);
        for (int i = 0; i < lines.length; ++i) {
            key = contentTabA4Prefix + "_" + contentTabA4Count + "_if_ContentText";
            value = lines[i];
            values.put(key, value);
            contentTabA4Count++;
        }

        // The footer follows the same pattern, using the FooterTab prefixes and the if_FooterText
        // field.
        tab = rd.getFooter();
        lines = StringUtils.splitToLines(tab, 33);
        for (int i = 0; i < lines.length; ++i) {
            key = footerTabPrefix + "_" + footerTabCount + "_if_FooterText";
            value = lines[i];
            values.put(key, value);
            footerTabCount++;
        }

        lines = StringUtils.splitToLines(tab, 40);
        for (int i = 0; i < lines.length; ++i) {
            key = footerTab40Prefix + "_" + footerTab40Count + "_if_FooterText";
            value = lines[i];
            values.put(key, value);
            footerTab40Count++;
        }

        lines = StringUtils.splitToLines(tab, 73);
        for (int i = 0; i < lines.length; ++i) {
            key = footerTab73Prefix + "_" + footerTab73Count + "_if_FooterText";
            value = lines[i];
            values.put(key, value);
            footerTab73Count++;
        }

        lines = StringUtils.splitToLines(tab, 99);
        for (int i = 0; i < lines.length; ++i) {
            key = footerTabA4Prefix + "_" + footerTabA4Count + "_if_FooterText";
            value = lines[i];
            values.put(key, value);
            footerTabA4Count++;
        }
    }

    @Override
    public String getValue(String prefix, String field) {
        // Fixed fields are looked up as prefix_field, for example ds_General plus uf_CardCode; a
        // missing key gives an empty string rather than null.
        String key = prefix + "_" + field;
        String value = (String) values.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    @Override
    public String getValue(String prefix, int index, int count, String field) {
        // Row keys are built from prefix, index and field only, matching the constructor's
        // prefix_index_field shape. An index at or past getRowCount finds nothing and yields an
        // empty string.
        String key = prefix + "_" + index + "_" + field;
        String value = (String) values.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    @Override
    public int getRowCount(String prefix) {
        // Prefixes are compared ignoring case here, but getValue looks keys up by exact case, so
        // text is found only when the prefix is spelled as stored.
        if (prefix.compareToIgnoreCase(generalPrefix) == 0) {
            return 1; // Info only once
        } else if (prefix.compareToIgnoreCase(headerTabPrefix) == 0) {
            return headerTabCount;
        } else if (prefix.compareToIgnoreCase(headerTab40Prefix) == 0) {
            return headerTab40Count;
        } else if (prefix.compareToIgnoreCase(headerTab73Prefix) == 0) {
            return headerTab73Count;
        } else if (prefix.compareToIgnoreCase(headerTabA4Prefix) == 0) {
            return headerTabA4Count;
        } else if (prefix.compareToIgnoreCase(contentTabPrefix) == 0) {
            return contentTabCount;
        } else if (prefix.compareToIgnoreCase(contentTab40Prefix) == 0) {
            return contentTab40Count;
        } else if (prefix.compareToIgnoreCase(contentTab73Prefix) == 0) {
            return contentTab73Count;
        } else if (prefix.compareToIgnoreCase(contentTabA4Prefix) == 0) {
            return contentTabA4Count;
        } else if (prefix.compareToIgnoreCase(footerTabPrefix) == 0) {
            return footerTabCount;
        } else if (prefix.compareToIgnoreCase(footerTab40Prefix) == 0) {
            return footerTab40Count;
        } else if (prefix.compareToIgnoreCase(footerTab73Prefix) == 0) {
            return footerTab73Count;
        } else if (prefix.compareToIgnoreCase(footerTabA4Prefix) == 0) {
            return footerTabA4Count;
        }
        // Any other prefix reports no rows.
        return 0;
    }

    @Override
    public int getColumnCount(String prefix) {
        // Every table is one column wide, and hasData is true for any prefix.
        return 1;
    }

    @Override
    public boolean hasData(String prefix) {
        return true;
    }

    @Override
    public Object getObject(String prefix, String key) {
        // Objects come only through loadImage, which returns null for every prefix and key.
        return loadImage(prefix, key);
    }

    public ImageHolder loadImage(String prefix, String key) {
        return null;
    }
  
}
