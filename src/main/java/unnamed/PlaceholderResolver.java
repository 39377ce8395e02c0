/*
 * Data source that returns marked field names instead of real values: a plain lookup of field
 * price gives "@price", and a formatted one gives "%price" with width and decimals ignored. Every
 * tag reports one row, one column and available data, and images resolve to null through
 * loadImage.
 */
package unnamed;

import java.awt.Image;

class PlaceholderResolver implements DataSource6 {

    @Override
    public String getValue(final String tag, final String fieldName) {
        return "@" + fieldName;
    }

    @Override
    public String getValue(final String tag, final int width, final int decimals, final String fieldName) {
        return "%" + fieldName;
    }

    @Override
    public int getRowCount(final String tag) {
        return 1;
    }

    @Override
    public int getColumnCount(final String tag) {
        return 1;
    }

    @Override
    public boolean hasData(String tag) {
        return true;
    }

    public Image loadImage(final String path, final String fileName) {
        return null;
    }

    @Override
    public Object getObject(String sectionName, String resourceName) {
        return loadImage(sectionName, resourceName);
    }
}
