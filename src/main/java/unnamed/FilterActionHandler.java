/*
 * Maps a filter button's action name, compared case-insensitively, to a new listener on the
 * receipt screen: the filter-window name goes to ColumnFilterListener and the fast-filter name to
 * SelectRowListener2.
 */
package unnamed;

import java.awt.event.ActionEvent;

class FilterActionHandler implements ActionHandler3 {
    private GastroReceiptPanel screen;

	
    
    public FilterActionHandler(final GastroReceiptPanel screen) {
    	super();
        this.screen = null;
        this.screen = screen;
    }

    
    
    @Override
    public void handle(final String s, final String[] array, final ActionEvent actionEvent) {
        // Any other name is ignored, and both listeners are invoked with a null event.
        if (s.compareToIgnoreCase("ProductListFilter") == 0) {
            new ColumnFilterListener(this.screen).actionPerformed(null);
        }
        else if (s.compareToIgnoreCase("ProductListFastFilter") == 0) {
            new SelectRowListener2(this.screen).actionPerformed(null);
        }
    }
}
