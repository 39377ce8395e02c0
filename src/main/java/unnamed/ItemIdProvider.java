/*
 * Gives the product identifiers of the order line at a table row as options, along with that
 * line's default index. Both methods convert the table row to a document row before reading the
 * line.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

class ItemIdProvider implements IntOptionsProvider {

    ItemEditorSupport owner;

    ItemIdProvider( ItemEditorSupport wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public Integer[] getValues( int value ) {
        Integer[] wynik = new Integer[ 0 ];

        try {
            /**
             * Zbierz bez powtórzeń identyfikatory produktu pozycji.
             */
            Integer wierszDokumentu = owner.editor.orderDocument.getItems().toDocumentRow( value );
            int liczbaPozycji = owner.editor.orderDocument.getItems().getItem( wierszDokumentu ).getProduct().getIdList().size();

            // The set drops repeated identifiers. Because HashSet keeps no order, the returned
            // array need not follow the order of the product's list.
            Set indeksy = new HashSet();
            for( int i = 0; i < liczbaPozycji; i++ ) {
                indeksy.add( owner.editor.orderDocument.getItems().getItem( wierszDokumentu ).getProduct().getIdList().get( i ).asInteger() );
            }

            wynik = ( Integer[] ) indeksy.toArray( new Integer[ indeksy.size() ] );
        } catch( Exception e ) {
            wynik = new Integer[] {};
            e.printStackTrace();
        }

        return wynik;
    }

    @Override
    public int getDefaultValue( int originalValue ) {
        try {
            /**
             * Odczytaj domyślny indeks towaru.
             */
            Integer wierszDokumentu = owner.editor.orderDocument.getItems().toDocumentRow( originalValue );
            return owner.editor.orderDocument.getItems().getItem( wierszDokumentu ).getDefaultIndex();
        } catch( DocumentException e ) {
            e.printStackTrace();
            // When the line cannot be read, 1 is used as the default.
            return 1;
        }
    }
}
