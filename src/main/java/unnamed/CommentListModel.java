/*
 * Feeds a selectable list of user comments for the delivery editor and writes the choice into the
 * owner's document holder. The list puts a "not chosen" entry at position zero ahead of the
 * comment record's values. A list position p therefore maps to comment index p - 1, and position 0
 * clears the current comment. The picker is offered only when the session's comment setting allows
 * comments for the document type derived from the parent view.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentListModel implements SelectableItems {

    DeliveryVisualEditor owner;

    CommentListModel( DeliveryVisualEditor wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public boolean matches( String image, int repeat ) {
        // Non-empty typed text becomes the comment directly. With empty text, the repeat argument
        // is used as a list position instead. The method reports a match in every case.
        if( image.length() > 0 ) {
            owner.documentHolder.setCurrent( image );
        } else {
            isSelectable( repeat );
        }

        return true;
    }

    @Override
    public boolean isSelectable( int pozycja ) {
        // Position 0 is the leading "not chosen" entry and leaves currentCommentRow at -1. For
        // example, position 3 selects comment index 2.
        switch( pozycja ) {
            case 0:
                owner.currentCommentRow = -1;
                break;
            default:
                owner.currentCommentRow = pozycja - 1;
                break;
        }

        if( owner.currentCommentRow > -1 ) {
            owner.documentHolder.select( owner.currentCommentRow );
        } else {
            owner.documentHolder.setCurrent( "" );
        }

        return true;
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Lista_komentarzy" );
    }

    @Override
    public String[] getLines() {
        // One extra slot holds the "not chosen" entry, so an empty comment record still yields a
        // one-line list.
        String[] linie = new String[ owner.commentRecord.count() + 1 ];

        linie[ 0 ] = DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Nie_wybrany" );

        if( owner.commentRecord.count() > 0 ) {
            for( int i = 1; i < owner.commentRecord.count() + 1; i++ ) {
                linie[ i ] = owner.commentRecord.getValue( i - 1 );
            }
        }

        return linie;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only if the user comment is switched on for the document's type in the settings.
        if( owner.parentView instanceof VatInvoiceDocument ) {
            return MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.FakturaVat);
        } else {
            /**
             * Sprawdź, czy mamy prawa do wykonywania danego typu dokumentu.
             */
            DocumentType8 typDokumentu = null;
            // Each numeric document type is mapped to its type constant. 1003 shares the internal
            // order type with 33, and 1008 shares the correction type with 1004.
            switch( owner.parentView.getDocumentType() ) {
                case 10:
                    typDokumentu = DocumentType8.Formula;
                    break;

                case 31:
                    typDokumentu = DocumentType8.FakturaVat;
                    break;

                case 33:
                case 1003:
                    typDokumentu = DocumentType8.InternalOrder;
                    break;

                case 1001:
                    typDokumentu = DocumentType8.ExternalDelivery;
                    break;

                case 1002:
                    typDokumentu = DocumentType8.InternalDelivery;
                    break;

                case 1004:
                    typDokumentu = DocumentType8.InternalDeliveryCorrection;
                    break;

                case 1005:
                    typDokumentu = DocumentType8.Inventory;
                    break;

                case 1006:
                    typDokumentu = DocumentType8.Complaint;
                    break;

                case 1007:
                    typDokumentu = DocumentType8.Waste;
                    break;

                case 1008:
                    typDokumentu = DocumentType8.InternalDeliveryCorrection;
                    break;

                case 1009:
                    typDokumentu = DocumentType8.InternalIssue;
                    break;

                case 1010:
                    typDokumentu = DocumentType8.GiveBackToProvider;
                    break;

                case 1012:
                    typDokumentu = DocumentType8.ExternalOrder;
                    break;

                case 1013:
                    typDokumentu = DocumentType8.ProductToProductShiftDiscount;
                    break;

                case 1015:
                    typDokumentu = DocumentType8.ExternalIssue;
                    break;
            }

            // Document type numbers not listed above get no document type, so the picker is
            // disabled for them.
            if( typDokumentu != null ) {
                return MainApplication.getSessionManager().isDocumentCommentEnabled(typDokumentu);
            } else {
                return false;
            }
        }
    }

    @Override
    public String getDescription() {
        return DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Komentarz_uzytkownika" );
    }

    @Override
    public String getCode() {
        return owner.documentHolder.getCurrent();
    }

    @Override
    public Integer getCount() {
        // The count is zero on every call.
        return new Integer( 0 );
    }
}
