/*
 * Supplies row colours for the owner's list. Selected rows use application colours that depend on
 * focus. Unselected rows are black on white, or black on cyan when the owner's pendingFocus is set
 * and the items model flags the row.
 */
package unnamed;

import java.awt.Color;

class ReceiptColorProvider
      implements RowColorProvider5
    {
      final GastroReceiptPanel owner;
      
      ReceiptColorProvider(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public Color foregroundColor(int row, boolean selected, boolean focused)
      {
        // Example: selected and focused gives white on blue, while selected without focus gives
        // black on yellow.
        if (selected) {
          if (focused)
            return ApplicationContext.getInstance().getWhite();
          return ApplicationContext.getInstance().getBlack();
        }
        
        return Color.BLACK;
      }
      
      @Override
      public Color backgroundColor(int row, boolean selected, boolean focused)
      {
        if (selected) {
          if (focused)
            return ApplicationContext.getInstance().getBlue();
          return ApplicationContext.getInstance().getYellow();
        }
        
        // itemsModel is null-checked before isItemFlagged is called. Without a model, rows stay
        // white even when pendingFocus is set.
        if ((owner.pendingFocus) && (owner.itemsModel != null))
        {
          if (owner.itemsModel.isItemFlagged(row)) {
            return Color.CYAN;
          }
          return Color.WHITE;
        }
        
        return Color.WHITE;
      }
    }
