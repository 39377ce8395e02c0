package unnamed;

import java.awt.Color;

/**
 * Colours a row by comparing the item's current value with its reference value.
 */
class ValueComparisonColorizer implements CellColorProvider {

    DeliveryVisualEditor owner;

    /**
     * Kolor, gdy pierwsza porównywana wartość jest mniejsza od drugiej
     */
    final Color lowerColor;

    /**
     * Kolor, gdy pierwsza porównywana wartość jest większa od drugiej
     */
    final Color higherColor;

    /**
     * Konstruktor kolorowania wierszy na podstawie porównania dwóch wartości pozycji.
     *
     * @param wlasciciel Właściciel
     * @param lowerColor Kolor dla wartości niższej
     * @param higherColor Kolor dla wartości wyższej
     */
    ValueComparisonColorizer( DeliveryVisualEditor wlasciciel, Color lowerColor, Color higherColor ) {
        this.owner = wlasciciel;
        this.lowerColor = lowerColor;
        this.higherColor = higherColor;
    }

    @Override
    public Color cellColor( int wiersz, int kolumna ) {
        // Rows past the item count are not items and stay white.
        Integer wierszDokumentu = owner.getDocument().getLineItems().getRowIndex( wiersz );

        if( owner.getDocument().getLineItems().getCount() > wierszDokumentu ) {
            try {
                // Only the results -1, 0 and 1 are matched; any other compareTo result, such as 2,
                // falls through to white.
                switch( owner.getDocument().getLineItems().getQuantity( wierszDokumentu ).compareTo( owner.getDocument().getLineItems().getBase( wierszDokumentu ) ) ) {
                    case -1:
                        return lowerColor;
                    case 0:
                        return Color.WHITE;
                    case 1:
                        return higherColor;
                }
            } catch( DataException e ) {
                e.printStackTrace();
            }
        }

        return Color.WHITE;
    }
}
