package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentProvider implements SelectableItems {

        @Override
        public boolean isSelectable( int acceptedIndex ) {

            // Index 0 is the "none" entry of getLines(), so list index i maps to comment i-1.
            switch( acceptedIndex ){
                case 0:
                    owner.commentIndex = -1;
                    break;
                default:
                    owner.commentIndex = acceptedIndex - 1;
            }
            if( owner.commentIndex > -1 ){
                owner.comment = owner.commentStore.getComments().getComment( owner.commentIndex );
            } else{
                owner.comment = "";
            }
            return true;
        }

        @Override
        public boolean matches( String Selected, int Index ) {
            // Text typed by the user takes priority over the selected index; empty text falls back
            // to the selected index.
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
            // One extra slot for the leading "none" entry; an empty comment list yields just that
            // entry.
            String[] commentArrayStore = new String[owner.commentList.getCount() + 1];
            commentArrayStore[0] = Translations.getInstance().getString( "TVECashTransfer.nie_wybrany" );
            if( owner.commentList.getCount() > 0 ){
                for( int i = 1; i < owner.commentList.getCount() + 1; i++ ){
                    commentArrayStore[i] = owner.commentList.getComment( i - 1 );
                }
            }
            return commentArrayStore;
        }

        @Override
        public boolean isEnabled() {
            AccessRight smAccess = null;
            switch( owner.paymentDocument.getCutter() ){
                case PAY_IN:
                    smAccess = AccessRight.PayIn;
                    break;
                case PAY_OUT:
                    smAccess = AccessRight.PayOut;
                    break;
                case SAFE_OPEN:
                    smAccess = AccessRight.SafeOpen;
                    break;
                case SAFE_CLOSE:
                    smAccess = AccessRight.SafeClose;
                    break;
                case SAFE_PAY_IN:
                    smAccess = AccessRight.SafePayIn;
                    break;
                case SAFE_PAY_OUT:
                    smAccess = AccessRight.SafePayOut;
                    break;
                case SAFE_ACCEPTATION:
                    smAccess = AccessRight.SafeAcceptation;
                    break;
                case SAFE_RELEASE:
                    smAccess = AccessRight.SafeRelease;
                    break;
                case SAFE_INVENTORY:
                    smAccess = AccessRight.SafeInventory;
                    break;
            }
            // Kinds without a matching right disable selection.
            if( smAccess != null ){
                return MainApplication.getSessionManager().hasAccess( smAccess );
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
