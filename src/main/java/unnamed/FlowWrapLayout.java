/*
 * Lays out visible children left to right in rows, wrapping to a new row when the next child would
 * reach the available width. That width comes from the container, else from its parent, else from
 * a default of 1024. The size queries only measure the children's current bounds.
 * preferredLayoutSize runs a layout pass first when nothing has been placed yet.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class FlowWrapLayout implements LayoutManager {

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
        int xlimit = parent.getWidth();

        // A container that has not been sized yet reports width 0, so the parent's width is tried,
        // then 1024.
        if (xlimit == 0 && parent.getParent() != null)
            xlimit = parent.getParent().getWidth();

        if (xlimit == 0)
            xlimit = 1024;

        for (int i = 0; i < count; i++) {
            Component result = parent.getComponent(i);
            if (result.isVisible()) {
                // Example with zero insets, width 300 and children 100 wide: they land at x 0 and
                // 104, and the third would end at 308, so it goes to x 0 on the next row. The test
                // is >=, so a child ending exactly at the edge also wraps.
                if (padx + result.getPreferredSize().width + insets.right >= xlimit) {
                    padx = insets.left;
                    // The row advances by the height of the child being wrapped, not by the
                    // tallest child of the finished row.
                    pady += result.getPreferredSize().height + pad;
                }
                result.setBounds(padx, pady, result.getPreferredSize().width, result.getPreferredSize().height);
                padx += result.getWidth() + pad;
            }
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // There is no layout pass here, so before the first layout every bound is zero and the
        // result is just the right and bottom insets.
        return this.computeContentSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension result = this.computeContentSize(parent);
        // A height of zero with children present means they have not been placed yet. Laying them
        // out gives them bounds, so the final call measures real positions.
        if (result.height == 0 && parent.getComponentCount() != 0) {

            // komponenty nie zostały jeszcze rozmieszczone
            this.layoutContainer(parent);
            this.computeContentSize(parent);
        }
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
        // Every child is counted by its current bounds, whether it is visible or not.
        for (Component component : parent.getComponents()) {

            int sum = component.getBounds().x + component.getBounds().width;
            if (sum > maxWidth)
                maxWidth = sum;

            sum = component.getBounds().y + component.getBounds().height;
            if (sum > maxHeight)
                maxHeight = sum;
        }

        return new Dimension(maxWidth + parent.getInsets().right, maxHeight + parent.getInsets().bottom);
    }
}
