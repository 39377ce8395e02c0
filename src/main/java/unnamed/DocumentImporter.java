/*
 * Presents a receipt as an import result so the document import engine can read it. The
 * constructor wraps each non-deleted receipt line in a DocumentItem3 and keeps them in order;
 * getItem and getItemCount serve those rows. Header fields the receipt does not carry answer null,
 * false or an empty string, the document type is fixed, and the linked customer is the context
 * value passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** Klasa pośrednia dla silnika importu dokumentów
 */

public class DocumentImporter implements ImportResult {

	private Receipt5 source;
	private Value2 context;
  
	/**
	 * Holds DocumentItem3 rows for the kept lines only, so a row's index can be lower than its
	 * receipt line index once a line before it is deleted.
	 */
	private ArrayList rows = new ArrayList();
	
	public DocumentImporter( Receipt5 aReceipt, Value2 aContext ) 
			throws ImportException2 {
		super();
		source = aReceipt;
		context = aContext;
		for ( int i = 0; i < source.getCount(); i ++ ) {
			try {
				ReceiptItem5 item = source.getLineItem( i );
				if ( !item.isDeleted() )
					rows.add( new DocumentItem3( this, item ) );
			} catch( Throwable thr ) {
				// Any failure while reading a line, runtime errors included, aborts the whole
				// import as an ImportException2 with the same message.
				throw new ImportException2( thr.getMessage(), thr );
			}
		}
	}
			
	@Override
	public void close() {
	}
	
	@Override
	public DocumentData getItem( int anIndex ) throws ImportException2 {
		// The range is checked against the receipt's line count; an index inside it but at or past
		// rows.size() fails in rows.get and is reported by the catch below.
		if ( ( anIndex < 0 ) || ( anIndex >= source.getCount() ) ) {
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
	public int getItemCount() {
		// Counts kept rows, so deleted receipt lines are not included.
		return rows.size();
	}

	/**
	 * The header values from here on have no source in a receipt and are answered with null, false
	 * or an empty string.
	 */
	@Override
	public CalendarDate getCreationDateTime() {
		return null;
	}

	@Override
	public Integer getPriceLevel() {
		return null;
	}

	@Override
	public CalendarDate getIssueDateTime() {
		return null;
	}

	@Override
	public String getDocNumber() {
		return null;
	}

	@Override
	public String getExternalDocNumber() {
		return null;
	}

	@Override
	public String getRecipientBankingAccount() {
		return null;
	}

	@Override
	public String getRecipientName() {
		return null;
	}

	@Override
	public String getRecipientPhoneNumber() {
		return null;
	}

	@Override
	public String getRecipientPostalCode() {
		return null;
	}

	@Override
	public String getRecipientStoreChainNumber() {
		return null;
	}

	@Override
	public String getRecipientStreet() {
		return null;
	}

	@Override
	public String getRecipientTown() {
		return null;
	}

	@Override
	public String getSenderBankingAccount() {
		return null;
	}

	@Override
	public DocumentEditType getDocumentType() {
		return DocumentEditType.edtWebServiceZamowienieZewnetrzne;
	}

	@Override
	public String getSenderName() {
		return null;
	}
	
	@Override
	public String getSenderPhoneNumber() {
		return null;
	}

	@Override
	public String getSenderPostalCode() {
		return null;
	}

	@Override
	public String getSenderStoreChainNumber() {
		return null;
	}

	@Override
	public String getSenderStreet() {
		return null;
	}

	@Override
	public String getSenderTown() {
		return null;
	}

	@Override
	public CalendarDate getLastUpdate() {
		return null;
	}

	@Override
	public String getSenderNip() {
		return null;
	}

	@Override
	public String getEdiOriginalClearedDocumentNumber() {
		return null;
	}

	@Override
	public String getRecipientNip() {
		return null;
	}

	@Override
	public boolean isChangedByFifo() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Value2 getCustomerId() {
		// Calls DataUtils.newIdentifier on every call rather than storing one value.
		return DataUtils.newIdentifier();
	}

	@Override
	public String getOperatorExtId() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public boolean isSourcePurchaseValueBrutto() {
		return false;
	}

	@Override
	public boolean isSourceRetailValueBrutto() {
		return false;
	}

	@Override
	public Integer getPriceRetailPurchase() {
		return null;
	}

	@Override
	public HashMap getDescriptions() {
		return null;
	}

	/**
	 * Returns the context given to the constructor.
	 */
	@Override
	public Value2 getLinkedCustomer() {
		return context;
	}

}
