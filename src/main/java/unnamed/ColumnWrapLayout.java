/*
 * Lays out a container's visible children top to bottom in columns, starting a new column to the
 * right when the next child would reach a fixed height limit of 400 pixels. The layout keeps no
 * state between calls. layoutContainer places each child at its preferred size, and both size
 * queries run that placement and then measure the farthest child edges. Asking for a size
 * therefore also moves the children.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class ColumnWrapLayout implements LayoutManager {

    /**
     * Add and remove do nothing because every pass reads the children straight from the container.
     */
    @Override
    public void removeLayoutComponent(Component component) {

    }

    @Override
    public void addLayoutComponent(String name, Component component) {

    }

    @Override
    public void layoutContainer(Container parent) {

        Insets insets = parent.getInsets();
        int padx = insets.left;
        int pady = insets.top;
        int pad = 4;
        int count = parent.getComponentCount();
        // The limit is fixed and does not depend on the parent's actual height.
        int ylimit = 400;
        int colWidth = 0;

        for (int i = 0; i < count; i++) {
            Component result = parent.getComponent(i);
            if (result.isVisible()) {
                // The new column is shifted right by the widest child in the previous column.
                if (pady + result.getPreferredSize().height + insets.bottom >= ylimit) {
                    // Example with zero insets and children 100 pixels tall: they land at y 0, 104
                    // and 208, and the fourth would end at 412, reaching the limit, so it starts a
                    // new column at the top. A child whose own height reaches the limit wraps even
                    // at the top of an empty column, which moves x by only the gap.
                    pady = insets.top;
                    padx += colWidth + pad;
                    colWidth = 0;
                }
                result.setBounds(padx, pady, result.getPreferredSize().width, result.getPreferredSize().height);
                // getHeight and getWidth read back the bounds just set, so they equal the
                // preferred size.
                pady += result.getHeight() + pad;
                colWidth = Math.max(colWidth, result.getWidth());
            }
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.computeContentSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return this.computeContentSize(parent);
    }

    /**
     * Oblicza wymiary kontenera na podstawie wymiarów komponentów.
     *
     * @param parent kontener
     *
     * @return wymiary
     */
    private Dimension computeContentSize(Container parent) {

        int maxWidth = 0;
        int maxHeight = 0;

        // Lays out first so that the bounds measured below are current.
        this.layoutContainer(parent);

        for (Component component : parent.getComponents()) {

            int sum = component.getBounds().x + component.getBounds().width;
            if (sum > maxWidth)
                maxWidth = sum;

            sum = component.getBounds().y + component.getBounds().height;
            if (sum > maxHeight)
                maxHeight = sum;
        }

        // The left and top insets are already part of each child's x and y, so only the right and
        // bottom insets are added.
        return new Dimension(maxWidth + parent.getInsets().right, maxHeight + parent.getInsets().bottom);
    }
}
