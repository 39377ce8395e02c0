package unnamed;

import java.awt.Dimension;

/**
 * Table view settings: title, size, per-column names, widths, alignments and types, plus footers
 * and visibility.
 */
public interface ViewSettings {
    void setIndex(int p0);

    void setTitle(String p0);

    String getTitle();

    String getSubtitle();

    int getWidth();

    int getHeight();

    String getValueAt(int p0, int p1);

    String[] getNames();

    int[] getWidths();

    int[] getAlignments();

    Class getTypeAt(int p0);

    String[] getFooters();

    int getCount();

    boolean isVisible();

    void setVisible(boolean p0);

    Dimension getPreferredSize();
}
