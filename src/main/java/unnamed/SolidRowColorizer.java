/*
 * Gives every cell of a row that maps to an existing document line the one color passed to the
 * constructor. Rows beyond the line count are white.
 */
package unnamed;

import java.awt.Color;

/**
 * Stały kolor dla wierszy z pozycjami dokumentu.
 */
class SolidRowColorizer implements CellColorProvider {

    DeliveryVisualEditor owner;
    final Color color;

    SolidRowColorizer( DeliveryVisualEditor wlasciciel, Color color ) {
        this.owner = wlasciciel;
        this.color = color;
    }

    @Override
    public Color cellColor( int wiersz, int kolumna ) {
        Integer wierszDokumentu = owner.getDocument().getLineItems().getRowIndex( wiersz );

        if( owner.getDocument().getLineItems().getCount() > wierszDokumentu ) {
            return color;
        }

        return Color.WHITE;
    }
}
