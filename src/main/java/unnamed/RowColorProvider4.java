/*
 * Supplies row colors for the product table. Selection colors come from the application theme, and
 * unselected rows are highlighted by item properties.
 */
package unnamed;

import java.awt.Color;

class RowColorProvider4 implements RowColorProvider5 {

    final ReceiptProductPropertyPanel owner;

    RowColorProvider4(ReceiptProductPropertyPanel vOwner) {
        owner = vOwner;
    }

    @Override
    public Color foregroundColor(int rowIndex, boolean selected, boolean focus) {
        // Focused selected rows use the theme's white text and unfocused selected rows its black;
        // unselected rows always get plain black.
        if (selected) {
            if (focus) {
                return ApplicationContext.getInstance().getWhite();
            }
            return ApplicationContext.getInstance().getBlack();
        } else {
            return Color.BLACK;
        }
    }

    @Override
    public Color backgroundColor(int rowIndex, boolean selected, boolean focus) {
        // Selection takes priority over every highlight: blue when focused, yellow otherwise.
        if (selected) {
            if (focus) {
                return ApplicationContext.getInstance().getBlue();
            }
            return ApplicationContext.getInstance().getYellow();
        } else if (owner.tableModel != null) {
            // Weighable rows are checked first, so a row that is both weighable and has a lot
            // shows cyan. Each highlight applies only when its owner flag allows it.
            if (owner.allowWeighing && owner.tableModel.isWeighable(rowIndex)) {
                return Color.CYAN;
            }
            if (owner.allowLot && owner.tableModel.hasLot(rowIndex)) {
                // Rows with a lot get a fixed RGB color; rows matching neither rule, or any row
                // when no table model exists, fall through to white.
                return new Color(255, 165, 74);
            }
        }
        return Color.WHITE;
    }
}
