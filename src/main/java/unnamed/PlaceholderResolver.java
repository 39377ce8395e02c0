package unnamed;

import java.awt.Image;

class PlaceholderResolver implements DataSource6 {

    @Override
    public String resolve(final String tag, final String fieldName) {
        return "@" + fieldName;
    }

    @Override
    public String resolveFormatted(final String tag, final int width, final int decimals, final String fieldName) {
        return "%" + fieldName;
    }

    @Override
    public int getRepeatCount(final String tag) {
        return 1;
    }

    @Override
    public int getCopies(final String tag) {
        return 1;
    }

    @Override
    public boolean isVisible(String tag) {
        return true;
    }

    public Image loadImage(final String path, final String fileName) {
        return null;
    }

    @Override
    public Object loadResource(String sectionName, String resourceName) {
        return loadImage(sectionName, resourceName);
    }
}
