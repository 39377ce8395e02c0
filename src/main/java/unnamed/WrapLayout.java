/*
 * Flow-style layout manager that places visible children left to right at their preferred sizes
 * with 8-pixel gaps, starting a new row when the next child would reach the right edge. The size
 * methods do not compute from preferred sizes; they measure bounds already assigned by
 * layoutContainer, so preferredLayoutSize runs one layout pass first when nothing has been placed
 * yet.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class WrapLayout implements LayoutManager {

   public WrapLayout() {
   }

   // Required by LayoutManager.
   public void addLayoutComponent(String name, Component comp) {
   }

   // Required by LayoutManager.
   public void removeLayoutComponent(Component comp) {
   }

   public void layoutContainer(Container container) {


      Insets insets = container.getInsets();
      int curX = insets.left;
      int curY = insets.top;

      int nmembers = container.getComponentCount();

      // When the container has no width yet, the parent's width is used, then 1024 as the last
      // fallback.
      int _width = container.getWidth();
      if (_width == 0 && container.getParent() != null) {
         _width = container.getParent().getWidth();
      }
      if (_width == 0) {
         _width = 1024;
      }
      for (int i = 0; i < nmembers; i++) {
         Component component = container.getComponent(i);
         if (component.isVisible()) {
            // Wraps when the child plus the right inset would reach or pass the width. Example:
            // width 300, zero insets, curX 208 and a 100-wide child give 308 >= 300, so the child
            // moves to x 0 on a new row.
            if (curX + component.getPreferredSize().width + insets.right >= _width) {
               curX = insets.left;
               // The next row starts lower by the wrapping child's own height plus an 8-pixel gap.
               curY += component.getPreferredSize().height + 8;
            }
            component.setBounds(curX, curY, component.getPreferredSize().width, component.getPreferredSize().height);
            // getWidth now equals the preferred width just set, so the next child starts 8 pixels
            // past this one.
            curX += component.getWidth() + 8;
         }
      }
   }

   public Dimension minimumLayoutSize(Container target) {
      return computeContentSize(target);
   }

   public Dimension preferredLayoutSize(Container target) {
      Dimension size = computeContentSize(target);
      // Zero height with children present means no child has bounds yet, so one layout pass
      // assigns them before measuring again.
      if (size.height == 0 && target.getComponentCount() != 0) {
         layoutContainer(target);
         size = computeContentSize(target);
      }
      return size;
   }

   private Dimension computeContentSize(Container target) {

      int maxX = 0;
      int maxY = 0;
      // Every child counts here, including invisible ones, at whatever bounds it currently has.
      for (Component component : target.getComponents()) {
         int x = component.getBounds().x + component.getBounds().width;
         if (x > maxX) {
            maxX = x;
         }
         int y = component.getBounds().y + component.getBounds().height;
         if (y > maxY) {
            maxY = y;
         }
      }

      return new Dimension(maxX + target.getInsets().right, maxY + target.getInsets().bottom);
   }
}
