package unnamed;

import java.awt.Color;

class InvalidRowColorizer implements CellColorProvider {

    DeliveryVisualEditor owner;

    InvalidRowColorizer( DeliveryVisualEditor wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public Color cellColor( int wiersz, int kolumna ) {
        // Table rows are mapped to document rows; rows past the item count, such as an entry row,
        // stay white.
        Integer wierszDokumentu = owner.orderDocument.getItems().toDocumentRow( wiersz );

        if( owner.orderDocument.getItems().getItemCount() > wierszDokumentu ) {
            try {
                if( !owner.orderDocument.getItems().isItemValid( wierszDokumentu ) ) {
                    // Invalid items are shaded light red; a read error falls through to white.
                    return new Color( 250, 155, 155 );
                } else {
                    return Color.white;
                }
            } catch( DocumentException e ) {
                e.printStackTrace();
            }
        }

        return Color.white;
    }
}
