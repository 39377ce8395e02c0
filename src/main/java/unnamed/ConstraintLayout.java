/*
 * Lays out a container's children from per-component constraint Pairs, where the first element
 * governs the horizontal axis and the second the vertical axis. Each element is one of three
 * kinds. IndexedRange fixes an offset from the leading inset plus a size. PairedFrame stretches
 * between a leading offset and a trailing margin. GridCell2 places a size at a distance from the
 * trailing edge. A size of -1 means the component's preferred size, and children added without
 * constraints get an IndexedRange pair built from their current bounds the first time
 * layoutContainer, minimumLayoutSize or preferredLayoutSize meets them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.JComponent;

public class ConstraintLayout implements LayoutManager2, Serializable {
   /**
    * Maps each Component to its Pair; entries come from addLayoutComponent or are created lazily
    * by createConstraints, and only removeLayoutComponent drops them.
    */
   private HashMap fConstraints = new HashMap();

   /**
    * The Pair is stored by reference after resetToPreferred may have overwritten its size fields
    * with -1, so the caller's constraint objects are changed. With assertions off, a non-Pair
    * argument fails at the cast and a null fails inside resetToPreferred.
    */
   public void addLayoutComponent(Component aComp, Object aConstraints) {
      assert aConstraints != null && (aConstraints instanceof Pair);

      Pair p = (Pair)aConstraints;
      
      resetToPreferred(aComp, p);

      fConstraints.put(aComp, p);
   }

   /**
    * Turns a size equal to the component's current preferred size into -1, so later layouts follow
    * the preferred size when it changes. For example, an IndexedRange of size 80 on a component
    * preferring 80 wide becomes -1, and a later preferred width of 95 is then laid out at 95. The
    * field checked is getSecondaryValue for IndexedRange, getRow for GridCell2 and
    * getIntPair().getY() for PairedFrame.
    */
   private void resetToPreferred(Component comp, Pair p) {
      Dimension cpd = comp.getPreferredSize();

      BaseRecord left = p.getFirst();
      if (left instanceof IndexedRange) {
         IndexedRange r = (IndexedRange)left;
         if (r.getSecondaryValue() == cpd.width)
           r.setSecondaryValue(-1);
      }
      else if (left instanceof GridCell2) {
         GridCell2 r = (GridCell2)left;
         if (r.getRow() == cpd.width)
            r.setRow(-1);
      }
      else if (left instanceof PairedFrame) {
         PairedFrame r = (PairedFrame)left;
         if (r.getIntPair().getY() == cpd.width)
            r.getIntPair().setY(-1);
      }
      
      BaseRecord top = p.getSecond();
      if (top instanceof IndexedRange) {
         IndexedRange r = (IndexedRange)top;
         if (r.getSecondaryValue() == cpd.height)
            r.setSecondaryValue(-1);            
      }
      else if (top instanceof GridCell2) {
         GridCell2 r = (GridCell2)top;
         if (r.getRow() == cpd.height)
            r.setRow(-1);
      }
      else if (top instanceof PairedFrame) {
         PairedFrame r = (PairedFrame)top;
         if (r.getIntPair().getY() == cpd.height)
            r.getIntPair().setY(-1);
      }
   }

   public float getLayoutAlignmentX(Container aContainer) {
      return 0f;
   }

   public float getLayoutAlignmentY(Container aContainer) {
      return 0f;
   }

   /**
    * No per-pass values are kept; every sizing and layout call recomputes from fConstraints.
    */
   public void invalidateLayout(Container aTarget) {
      // Nothing to do
   }

   public Dimension maximumLayoutSize(Container aTarget) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   /**
    * Components added this way get no map entry here; createConstraints builds one from their
    * bounds on the next layout or sizing call.
    */
   public void addLayoutComponent(String name, Component comp) {
      // Nothing to do
   }

   /**
    * Places every child within the parent's size, first raised to at least minimumLayoutSize on
    * each axis. A constraint of any other type leaves that axis of the child's current bounds
    * unchanged.
    */
   public void layoutContainer(Container parent) {
      int w = parent.getWidth();
      int h = parent.getHeight();

      Dimension mld = minimumLayoutSize(parent);
      if (w < mld.width)
         w = mld.width;

      if (h < mld.height)
         h = mld.height;      

      int count = parent.getComponentCount();

      Insets insets = parent.getInsets();

      for(int i = 0; i < count; i++) {
         Component comp = parent.getComponent(i);
         if (comp == null)
            continue;

         Pair dims = (Pair)fConstraints.get(comp);
         if (dims == null) {
            dims = createConstraints(parent, comp);
         }

         BaseRecord left = dims.getFirst();
         BaseRecord top = dims.getSecond();
         Rectangle cbnd = comp.getBounds();
         Dimension cpd = comp.getPreferredSize();

         int x = cbnd.x;   int y = cbnd.y;
         int cw = cbnd.width;   int ch = cbnd.height;

         if (left instanceof IndexedRange) {
            IndexedRange r = (IndexedRange)left;
            // Offsets count from inside the left inset, and a stored size of -1 takes the
            // preferred width.
            x = insets.left + r.getPrimaryValue();
            int t = r.getSecondaryValue();
            cw = t == -1 ? cpd.width : t;
         }
         else if (left instanceof PairedFrame) {
            PairedFrame r = (PairedFrame)left;
            // Stretching case: width 400, insets 5 and 5, first 10 and second 20 give x = 15 and
            // width 400 - 15 - 20 - 5 = 360.
            x = insets.left + r.getFirstValue();
            cw = w - x - r.getSecondValue() - insets.right;
         }
         else if (left instanceof GridCell2) {
            GridCell2 r = (GridCell2)left;
            int t = r.getRow();
            cw = t == -1 ? cpd.width : t;
            // Right-anchored case: column is the gap to the right inset, so width 400, right inset
            // 5, column 10 and row -1 with preferred width 80 give x = 400 - 10 - 80 - 5 = 305.
            x = w - r.getColumn() - cw - insets.right; 
         }

         // The vertical axis repeats the same three rules with the top and bottom insets and the
         // preferred height.
         if (top instanceof IndexedRange) {
            IndexedRange r = (IndexedRange)top;
            y = insets.top + r.getPrimaryValue();
            int t = r.getSecondaryValue();
            ch = t == -1 ? cpd.height : t;           
         }
         else if (top instanceof PairedFrame) {
             PairedFrame r = (PairedFrame)top;
             y = insets.top + r.getFirstValue();
             ch = h - y - r.getSecondValue() - insets.bottom;
         }
         else if (top instanceof GridCell2) {
            GridCell2 r = (GridCell2)top;
            int t = r.getRow();
            ch = t == -1 ? cpd.height : t;
            y = h - r.getColumn() - ch - insets.bottom;
         }
         
         comp.setBounds(x, y, cw, ch);
      }
   }

   /**
    * Builds and stores an IndexedRange pair from the component's bounds, so an unconstrained child
    * keeps its position and size. Each SwingPlatform result fills both values of a padding
    * IntPair, so minimumLayoutSize (getX) and preferredLayoutSize (getY) add the same amount. A
    * child that is not a JComponent makes the cast throw ClassCastException.
    */
   private Pair createConstraints(Container parent, Component comp) {
      SwingPlatform sp = SwingPlatform.getInstance();
     
      int x = sp.layoutComponent((JComponent)comp, 3, parent);

      Rectangle bounds = comp.getBounds();

      IntPair padding = new IntPair(x, x);
      IndexedRange left = new IndexedRange(bounds.x, bounds.width, padding);

      int y = sp.layoutComponent((JComponent)comp, 5, parent);
      padding = new IntPair(y, y);
      IndexedRange top = new IndexedRange(bounds.y, bounds.height, padding);

      Pair p = new Pair(left, top);

      fConstraints.put(comp, p);

      return p;
   }

   /**
    * Takes, per axis, the largest extent any child needs. That extent is offset + size +
    * getIntPair().getX() + both insets, with the preferred size used when the size is -1. For
    * example, an IndexedRange at 10 with size -1, preferred width 80, padding 4 and insets 5 and 5
    * needs 10 + 80 + 4 + 5 + 5 = 104. An empty container yields 0 by 0, with no insets added.
    */
   public Dimension minimumLayoutSize(Container parent) {
      int w = 0;
      int h = 0;

      int count = parent.getComponentCount();
      Insets insets = parent.getInsets();

      for(int i = 0; i < count; i++) {
        Component comp = parent.getComponent(i);
        if (comp == null)
           continue;

        Dimension cpd = comp.getPreferredSize();

        Pair dims = (Pair)fConstraints.get(comp);
        if (dims == null) {
           dims = createConstraints(parent, comp);
        }

        BaseRecord left = dims.getFirst();
        BaseRecord top = dims.getSecond();

        // The stretched size of a PairedFrame does not enter here; the two margins plus getX alone
        // set its floor.
        if (left instanceof PairedFrame) {
          PairedFrame p = (PairedFrame)left;
          int t = p.getFirstValue() + p.getSecondValue() + p.getIntPair().getX() + insets.left + insets.right;
          if (t > w)
            w = t;
        }
        else if (left instanceof IndexedRange) {
           IndexedRange r = (IndexedRange)left;

           int t = r.getSecondaryValue();
           if (t == -1)
              t = cpd.width;

           t = r.getPrimaryValue() + t + r.getIntPair().getX() + insets.left +	insets.right;
           if (t > w)				
              w = t;			
        }
        else if (left instanceof GridCell2) {
           GridCell2 r = (GridCell2)left;
           int t = r.getRow();
           if (t == -1)
              t = cpd.width;

           t = r.getColumn() + t + r.getIntPair().getX()+ insets.left + insets.right;
           if (t > w)
              w = t;
        }

        if (top instanceof PairedFrame) {
           PairedFrame p = (PairedFrame)top;
           int t = p.getFirstValue() + p.getSecondValue() + p.getIntPair().getX() + insets.top + insets.bottom;
           if (t > h)
              h = t;
        }
        else if (top instanceof IndexedRange) {
           IndexedRange r = (IndexedRange)top;

           int t = r.getSecondaryValue();
           if (t == -1)
              t = cpd.height;

           t = r.getPrimaryValue() + t + r.getIntPair().getX() + insets.top +	insets.bottom;
           if (t > h)				
              h = t;			
        }
        else if (top instanceof GridCell2) {
           GridCell2 r = (GridCell2)top;
           int t = r.getRow();
           if (t == -1)
              t = cpd.height;

           t = r.getColumn() + t + r.getIntPair().getX() + insets.top + insets.bottom;
           if (t > h)
              h = t;
        }
     }

     return new Dimension(w, h);
  }

  /**
   * Uses the same per-child maximum as minimumLayoutSize but reads getIntPair().getY(). For
   * PairedFrame that value is the stretched size itself, or the preferred size when it is -1. For
   * the other two kinds it is added after the size.
   */
  public Dimension preferredLayoutSize(Container parent) {
     int w = 0;
     int h = 0;

     int count = parent.getComponentCount();
     Insets insets = parent.getInsets();

     for(int i = 0; i < count; i++) {
        Component comp = parent.getComponent(i);
        if (comp == null)
           continue;

        Dimension cpd = comp.getPreferredSize();

        Pair dims = (Pair)fConstraints.get(comp);
        if (dims == null) {
           dims = createConstraints(parent, comp);
        }

        BaseRecord left = dims.getFirst();
        BaseRecord top = dims.getSecond();

        if (left instanceof PairedFrame) {
           PairedFrame p = (PairedFrame)left;
           int t = p.getIntPair().getY();
           if (t == -1)
              t = cpd.width;

           t = p.getFirstValue() + p.getSecondValue() + t + insets.left + insets.right;
           if (t > w)
              w = t;
        }
        else if (left instanceof IndexedRange) {
           IndexedRange r = (IndexedRange)left;

           int t = r.getSecondaryValue();
           if (t == -1)
              t = cpd.width;

           t = r.getPrimaryValue() + t + r.getIntPair().getY() + insets.left + insets.right;
           if (t > w)
              w = t;
        }
        else if (left instanceof GridCell2) {
           GridCell2 r = (GridCell2)left;
           int t = r.getRow();
           if (t == -1)
              t = cpd.width;

           t = r.getColumn() + t + r.getIntPair().getY()+ insets.left + insets.right;
           if (t > w)
              w = t;
        }

        if (top instanceof PairedFrame) {
           PairedFrame p = (PairedFrame)top;
           int t = p.getIntPair().getY();
           if (t == -1)
              t = cpd.height;

           t = p.getFirstValue() + p.getSecondValue() + t + insets.top + insets.bottom;
           if (t > h)
              h = t;
        }
        else if (top instanceof IndexedRange) {
           IndexedRange r = (IndexedRange)top;

           int t = r.getSecondaryValue();
           if (t == -1)
              t = cpd.height;

           t = r.getPrimaryValue() + t + r.getIntPair().getY() + insets.top + insets.bottom;
           if (t > h)
              h = t;
        }
        else if (top instanceof GridCell2) {
           GridCell2 r = (GridCell2)top;
           int t = r.getRow();
           if (t == -1)
              t = cpd.height;

           t = r.getColumn() + t + r.getIntPair().getY() + insets.top + insets.bottom;
           if (t > h)
              h = t;
        }
     }

     return new Dimension(w, h);
  }

  /**
   * If the component is later laid out again without a new constraint, createConstraints rebuilds
   * one from its bounds.
   */
  public void removeLayoutComponent(Component comp) {
     fConstraints.remove(comp);
  }  
}
