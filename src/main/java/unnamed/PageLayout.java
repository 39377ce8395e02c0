/*
 * Read-only description of a printed page: the sections placed on it plus its size, margin and
 * grid settings; no setters are declared.
 */
package unnamed;

import java.awt.Dimension;

public interface PageLayout {

    public PrintElement[] getSections();

    public Dimension getPageSize();

    public Dimension getPrintableSize();

    public Orientation getOrientation();

    public int getMarginTop();

    public int getMarginBottom();

    public int getMarginLeft();

    public int getMarginRight();

    public int getColumns();

    public int getRows();

}
