package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** Klasa pośrednia dla silnika importu dokumentów
 */

public class DocumentImporter implements ImportResult {

	/**
	 * Presents the items of a receipt to the import engine as separate documents, one per item
	 * that is not deleted.
	 */
	private Receipt5 source;
	private Value2 context;
  
	private ArrayList rows = new ArrayList();
	
	public DocumentImporter( Receipt5 aReceipt, Value2 aContext ) 
			throws ImportException2 {
		super();
		source = aReceipt;
		context = aContext;
		// Deleted items are skipped, so row positions can differ from the receipt item indices.
		// Any failure while reading an item ends construction with ImportException2.
		for ( int i = 0; i < source.getItemCount(); i ++ ) {
			try {
				ReceiptItem5 item = source.getItem( i );
				if ( !item.isDeleted() )
					rows.add( new DocumentItem3( this, item ) );
			} catch( Throwable thr ) {
				throw new ImportException2( thr.getMessage(), thr );
			}
		}
	}
			
	@Override
	public void close() {
	}
	
	@Override
	public DocumentData getDocument( int anIndex ) throws ImportException2 {
		// The bound is the receipt's item count, not the number of rows. With deleted items, an
		// index that passes this check can still fail in rows.get, and that failure is rethrown
		// below as ImportException2.
		if ( ( anIndex < 0 ) || ( anIndex >= source.getItemCount() ) ) {
			throw new ImportException2( 
					Messages.getBundle().getString( "AbstractDocFileImporter.Indeks_pozycji_dokumentu_poza_zakresem" )+anIndex ); 
		}
		try {
			return (DocumentData)rows.get( anIndex );
		} catch( Throwable thr ) {
			throw new ImportException2( thr.getMessage(), thr );
		}		
	}


	/* ---------------------- ImportResult ----------------------------------*/
	
	@Override
	public int getDocumentCount() {
		// Counts rows, which excludes deleted items.
		return rows.size();
	}

	@Override
	public CalendarDate getDocDate() {
		return null;
	}

	@Override
	public Integer getPriority() {
		return null;
	}

	@Override
	public CalendarDate getDueDate() {
		return null;
	}

	@Override
	public String getDocNumber() {
		return null;
	}

	@Override
	public String getReference() {
		return null;
	}

	@Override
	public String getPartnerName() {
		return null;
	}

	@Override
	public String getPartnerNip() {
		return null;
	}

	@Override
	public String getPartnerPhone() {
		return null;
	}

	@Override
	public String getPartnerAddress() {
		return null;
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public String getPaymentTerms() {
		return null;
	}

	@Override
	public String getWarehouse() {
		return null;
	}

	@Override
	public String getSalesperson() {
		return null;
	}

	@Override
	public DocumentEditType getDocumentType() {
		// Every import through this class is reported as this fixed document type.
		return DocumentEditType.edtWebServiceZamowienieZewnetrzne;
	}

	@Override
	public String getCurrencyCode() {
		return null;
	}
	
	@Override
	public String getBranch() {
		return null;
	}

	@Override
	public String getCustomerId() {
		return null;
	}

	@Override
	public String getContact() {
		return null;
	}

	@Override
	public String getComment() {
		return null;
	}

	@Override
	public String getSourceCode() {
		return null;
	}

	@Override
	public CalendarDate getDeliveryDate() {
		return null;
	}

	@Override
	public String getPartnerCode() {
		return null;
	}

	@Override
	public String getDeliveryAddress() {
		return null;
	}

	@Override
	public String getBankAccount() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public Value2 getIdentifier() {
		// A new identifier is created on every call, so two calls never return the same value.
		return DataUtils.newIdentifier();
	}

	@Override
	public String getSourceName() {
		return "";
	}

	@Override
	public String getDeliveryNote() {
		return "";
	}

	@Override
	public boolean isPaid() {
		return false;
	}

	@Override
	public boolean isEdited() {
		return false;
	}

	@Override
	public Integer getPaymentId() {
		return null;
	}

	@Override
	public HashMap getExtraFields() {
		return null;
	}

	@Override
	public Value2 getOwnerContext() {
		// The context passed at construction, returned as given.
		return context;
	}

}
