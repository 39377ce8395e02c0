/*
 * Paints the cells of document lines that fail validation light red, and every other cell white,
 * after mapping the table row to a line index.
 */
package unnamed;

import java.awt.Color;

class InvalidRowColorizer implements CellColorProvider {

    DeliveryVisualEditor owner;

    InvalidRowColorizer( DeliveryVisualEditor wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public Color cellColor( int wiersz, int kolumna ) {
        Integer wierszDokumentu = owner.getDocument().getLineItems().getRowIndex( wiersz );

        if( owner.getDocument().getLineItems().getCount() > wierszDokumentu ) {
            try {
                if( !owner.getDocument().getLineItems().isItemValid( wierszDokumentu ) ) {
                    return new Color( 250, 155, 155 );
                } else {
                    return Color.white;
                }
            } catch( DataException e ) {
                // A failed validity check is printed, and the cell falls through to white.
                e.printStackTrace();
            }
        }

        return Color.white;
    }
}
