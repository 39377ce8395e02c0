/*
 * Opens the product search dialog for the owner's table and tells it which columns hold the
 * barcode and the product name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchProductListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    SearchProductListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // Slot 0 gets the index of the barcode column and slot 1 the index of the product-name
        // column. If a kind is missing, its slot stays 0, and if a kind repeats, the last match
        // wins. Example: columns [PRODUCTNAME, BARCODE, other] give {1, 0}.
        int[] columnIndeciesMapping = new int[2];
        for( int i = 0; i < toolbar.owner.columns.length; i++ ) {
            if( toolbar.owner.columns[i].getKind() == DocumentColumn.BARCODE ) {
                columnIndeciesMapping[0] = i;
            } else if( toolbar.owner.columns[i].getKind() == DocumentColumn.PRODUCTNAME ) {
                columnIndeciesMapping[1] = i;
            }

        }
        // Otwieranie okna wyszukiwania produktu
        WindowHandle box = ApplicationContext.getInstance().createProductSearch(
                toolbar.owner.session,
                toolbar.owner.tableView,
                toolbar.owner.dataModel,
                ApplicationContext.getInstance().createItemList(),
                columnIndeciesMapping );
        toolbar.owner.session.showTabDialog( box, true );
    }
}
