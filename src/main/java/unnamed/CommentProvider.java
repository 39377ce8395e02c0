/*
 * Feeds the comment picker opened from PaymentDialog and writes the user's pick back into that
 * dialog's comment and commentIndex fields. getLines puts a translated not-selected entry at row 0
 * and the owner's commentList entries at rows 1 to n. isSelectable and matches turn a chosen row
 * or typed text into the owner's comment, and getCode hands that comment back. isEnabled lets the
 * picker work only for document kinds whose user comment is switched on in the session settings.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentProvider implements SelectableItems {

        @Override
        public boolean isSelectable( int acceptedIndex ) {

            // Row 0 clears the choice; row k selects store entry k-1, e.g. row 3 gives
            // commentIndex 2.
            switch( acceptedIndex ){
                case 0:
                    owner.commentIndex = -1;
                    break;
                default:
                    owner.commentIndex = acceptedIndex - 1;
            }
            if( owner.commentIndex > -1 ){
                // Reads from commentStore's source, the same object PaymentDialog also keeps as
                // commentList when the form is editable.
                owner.comment = owner.commentStore.getSource().getValue( owner.commentIndex );
            } else{
                owner.comment = "";
            }
            // Every row is accepted, including row 0, which leaves an empty comment.
            return true;
        }

        @Override
        public boolean matches( String Selected, int Index ) {
            // Non-empty text becomes the comment exactly as typed; empty text falls back to the
            // row index through isSelectable.
            if( Selected.length() > 0 ){
                owner.comment = Selected;
            } else{
                isSelectable( Index );
            }
            return true;
        }

        @Override
        public String getTitle() {
            return Translations.getInstance().getString( "TVECashTransfer.Lista_Komentarzy" );
        }

        @Override
        public String[] getLines() {
            // One slot larger than the list so the placeholder can sit at index 0; with an empty
            // list the array holds only the placeholder.
            String[] commentArrayStore = new String[owner.commentList.count() + 1];
            commentArrayStore[0] = Translations.getInstance().getString( "TVECashTransfer.nie_wybrany" );
            if( owner.commentList.count() > 0 ){
                for( int i = 1; i < owner.commentList.count() + 1; i++ ){
                    commentArrayStore[i] = owner.commentList.getValue( i - 1 );
                }
            }
            return commentArrayStore;
        }

        @Override
        public boolean isEnabled() {
            DocumentType8 smAccess = null;
            switch( owner.paymentDocument.getCutter() ){
                case PAY_IN:
                    smAccess = DocumentType8.PayIn;
                    break;
                case PAY_OUT:
                    smAccess = DocumentType8.PayOut;
                    break;
                case SAFE_OPEN:
                    smAccess = DocumentType8.SafeOpen;
                    break;
                case SAFE_CLOSE:
                    smAccess = DocumentType8.SafeClose;
                    break;
                case SAFE_PAY_IN:
                    smAccess = DocumentType8.SafePayIn;
                    break;
                case SAFE_PAY_OUT:
                    smAccess = DocumentType8.SafePayOut;
                    break;
                case SAFE_ACCEPTATION:
                    smAccess = DocumentType8.SafeAcceptation;
                    break;
                case SAFE_RELEASE:
                    smAccess = DocumentType8.SafeRelease;
                    break;
                case SAFE_INVENTORY:
                    smAccess = DocumentType8.SafeInventory;
                    break;
            }
            // Enabled only if the user comment is switched on for the kind in the settings; kinds
            // without a matching document type disable selection.
            if( smAccess != null ){
                return MainApplication.getSessionManager().isDocumentCommentEnabled( smAccess );
            } else{
                return false;
            }
        }

        @Override
        public String getDescription() {
            return Translations.getInstance().getString( "TVEPosDocPayment.Komentarz_uzytkownika" );
        }

        @Override
        public String getCode() {
            return owner.comment;
        }

        @Override
        public Integer getCount() {
            return new Integer( 0 );
        }

	
	CommentProvider(PaymentDialog owner) {
		this.owner = owner;

	}

	final PaymentDialog owner;
    }
