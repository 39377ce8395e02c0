/*
 * Switches the bill table's selection colours with focus: blue with white text while the table has
 * focus, and yellow with black text after it loses focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class BillTableFocusListener implements FocusListener {
    
    final GastroReceiptPanel view;
    final BillTabPanel billTab;
    
    BillTableFocusListener(BillTabPanel billTab, GastroReceiptPanel view) {
        this.billTab = billTab;
        this.view = view;
    }
    
    @Override
    public void focusGained(FocusEvent evt) {
        // An IllegalArgumentException from either colour call is swallowed, so the previous
        // colours stay in that case.
        try {
            billTab.billTable.setSelectionBackground(ApplicationContext.getInstance().getBlue());
            billTab.billTable.setSelectionForeground(ApplicationContext.getInstance().getWhite());
        } catch (IllegalArgumentException x) {
        }
    }
    
    @Override
    public void focusLost(FocusEvent evt) {
        billTab.billTable.setSelectionBackground(ApplicationContext.getInstance().getYellow());
        billTab.billTable.setSelectionForeground(ApplicationContext.getInstance().getBlack());
    }
    
}
