/*
 * Supplies the attribute values of the order document line shown at a table position, copied out
 * of the line's string source into an array. The table position is first converted to a document
 * row. A document error is printed and yields an empty array.
 */
package unnamed;

class ItemAttributeProvider implements OptionsProvider {

    ItemEditorSupport owner;

    ItemAttributeProvider( ItemEditorSupport wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public String[] getOptions( int pozycja ) {
        try {
            Integer wierszDokumentu = owner.editor.orderDocument.getItems().toDocumentRow( pozycja );
            StringSource zrodlo = owner.editor.orderDocument.getItems().getItem( wierszDokumentu ).getAttributes().getValues();

            String[] wyniki = new String[ zrodlo.count() ];
            for( int i = 0; i < zrodlo.count(); i++ ) {
                wyniki[ i ] = zrodlo.getValue( i );
            }

            return wyniki;
        } catch( DocumentException e ) {
            e.printStackTrace();
            return new String[] {};
        }
    }
}
