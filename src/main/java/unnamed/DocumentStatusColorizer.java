/*
 * Colors table cells by the change state of the document line behind the row. Unchanged lines are
 * white, and deleted, new and modified lines get the three colors given to the constructor.
 */
package unnamed;

import java.awt.Color;

/**
 * Koloryzator statusowy dla dokumentów
 */
class DocumentStatusColorizer implements CellColorProvider {

    DeliveryVisualEditor owner;
    final Color deletedColor;
    final Color newColor;
    final Color modifiedColor;

    DocumentStatusColorizer( DeliveryVisualEditor wlasciciel, Color deleted, Color newColor, Color modified ) {
        this.owner = wlasciciel;
        this.deletedColor = deleted;
        this.newColor = newColor;
        this.modifiedColor = modified;
    }

    @Override
    public Color cellColor( int wiersz, int kolumna ) {
        // The table row is translated to a document line index before any lookup.
        Integer wierszDokumentu = owner.getDocument().getLineItems().getRowIndex( wiersz );

        // Rows that map past the line count, and lines whose state cannot be read, stay white.
        if( owner.getDocument().getLineItems().getCount() > wierszDokumentu ) {
            try {
                switch( owner.getDocument().getLineItems().getItemState( wierszDokumentu ) ) {
                    case NotModified:
                        return Color.WHITE;
                    case Deleted:
                        return deletedColor;
                    case New:
                        return newColor;
                    case Modified:
                        return modifiedColor;
                }
            } catch( DataException e ) {
                return Color.WHITE;
            }
        }

        return Color.WHITE;
    }
}
