/*
 * Customer context bound to the session document's payment account. The findByLicensePlate and
 * findByNip lookups, row selection and transfer all set that account, and each change clears the
 * session's lineAdapter and summaryAdapter; row selection and transfer also reset both list
 * editors to their first entry. The read accessors fall back to an empty name, a null id, zero
 * points or empty state when no account is set.
 */
package unnamed;

import java.util.logging.Level;

class PrimaryDocumentSelection extends AbstractCustomerContext 
{
	/**
	 * Shared invoice session; its document holds the account, and its adapters are cleared
	 * whenever the account changes.
	 */
	final VatInvoiceDocument session;

	PrimaryDocumentSelection( VatInvoiceDocument ld, ProductCatalog4 nc, TransactionView2 oi )
	{
		super( nc, oi, ld.salesRegistry );
		this.session = ld;
	}
		
	@Override
	public String getReference(){

    	if( this.session.document.getPaymentAccount() != null ) 
    		return this.session.document.getPaymentAccount().getName(); else
    			return "";
	}

    @Override
    public Value2 getCustomerId(){

    	if( this.session.document.getPaymentAccount() != null )
    		return this.session.document.getPaymentAccount().getId(); else 
    			return null;
	}
    
    @Override
    public Customer2 getCustomer(){ return this.session.document.getPaymentAccount(); }
    
    @Override
    public CustomerInfo2 getCustomerInfo(){ return this.session.document.getPaymentDetails(); }

    @Override
    public int getDocumentPoints(){

    	if( this.session.document.getPaymentAccount() != null )
    		return this.session.document.getPaymentAccount().getPointsBalance().asInt(); else 
    			return 0;
	}

    @Override
    public boolean isEmpty(){

		if( this.session.document.getPaymentAccount() == null ) 
			return true; else 
				return false;
	}

	/**
	 * A null lookup result leaves everything unchanged. A found customer replaces the account; the
	 * points list then shows the searched value and the names list moves to its first entry, each
	 * only when its list has entries. CustomerException is logged at INFO and rethrown.
	 */
	@Override
	public void findByLicensePlate(String value, PinpadRequest method, boolean search) throws RequestException, CustomerException {
		
		try{
			
			Customer2 o = findByLicensePlate(value, method);
			if(o == null) return;
			
			session.document.setPaymentAccount(o);	
			session.lineAdapter = null;
			session.summaryAdapter = null;
			if(this.getPointsList().getSource().count() > 0) this.getPointsList().setText(value);
			if(this.getNamesList().getSource().count() > 0) this.getNamesList().setIndex(0);			
			
		} catch( CustomerException oe ){
			ReceiptRefundFactory.getLogger().log(Level.INFO, oe.getMessage(), oe);
			throw oe;
		}
	}

	/**
	 * Works like findByLicensePlate but leaves the lists alone; other exceptions are logged and
	 * rethrown as a CustomerException carrying only the message.
	 */
	@Override
	public void findByNip(String value, PinpadRequest method, boolean search) throws CustomerException {
		
		try{
			
			Customer2 o = findByNip(value, method);			
			if(o == null) return;
			
			session.document.setPaymentAccount(o);
			session.lineAdapter = null;
			session.summaryAdapter = null;			
		} 
		catch( CustomerException oe ){
			
			ReceiptRefundFactory.getLogger().log(Level.INFO, oe.getMessage(), oe);
			throw oe;
		} 
		catch( Exception e){
			ReceiptRefundFactory.getLogger().log(Level.INFO, e.getMessage(), e);
			throw new CustomerException(e.getMessage());
		}
	}

    /**
     * Applies the customer at the given settings row. For a document with a non-null item id the
     * account is reloaded only if the row differs from it in id, name, NIP, street, postal code,
     * city, phone or email, and the first difference is enough. A document without an id always
     * reloads. Customer and currency list failures are logged at INFO and swallowed.
     */
    @Override
    public void execute(int row) throws DataException
    {
        try 
        {
            Value2 id = this.getSettings().getIdAt( row );

    		if( session.document.getItemId() != null && !session.document.getItemId().isNull() ){
    		
    			boolean refresh = false;
    			
    			Customer2 o = session.document.getPaymentAccount();
    			if(o.getId().compareTo(id) != 0){
    				refresh = true;
    			}    				
    			else if(!o.getName().equals(this.getSettings().getNameAt(row))){
    				refresh = true;
    			}    				
				else if(!o.getNip().equals(this.getSettings().getNipAt(row))){
					refresh = true;
				}
    			else if(!o.getStreet().equals(this.getSettings().getStreetAt( row))){ 
    				refresh = true;
    			}    				
    			else if(!o.getZipCode().equals(this.getSettings().getZipCodeAt( row))){
    				refresh = true;
    			}
    			else if(!o.getCity().equals(this.getSettings().getCityAt( row))){
    				refresh = true;
    			}
    			else if(!o.getPhone().equals(this.getSettings().getPhoneNumberAt( row))){
    				refresh = true;
    			}
    			else if(!o.getEmail().equals(this.getSettings().getEmail( row))){
    				refresh = true;
    			}
    			
    			if(refresh){
        			
        			session.document.setPaymentAccount(provider.getCustomerById(id));    			    		
        			
        			session.lineAdapter = null;
        			session.summaryAdapter = null;
        			
    				// The index resets run only for lists that have entries, so empty lists are
    				// left as they are.
    				if(this.getPointsList().getSource().count() > 0) this.getPointsList().setIndex(0);
    				if(this.getNamesList().getSource().count() > 0) this.getNamesList().setIndex(0);    				
    			}
    			
    		}
    		else{
    		
    			session.document.setPaymentAccount(provider.getCustomerById(id));    			    		
    			
    			session.lineAdapter = null;
    			session.summaryAdapter = null;
    			
				if(this.getPointsList().getSource().count() > 0) this.getPointsList().setIndex(0);
				if(this.getNamesList().getSource().count() > 0) this.getNamesList().setIndex(0);
    		}
    		
        }
        catch( CustomerException oe )
        {
            ReceiptRefundFactory.getLogger().log( Level.INFO, "", oe ); 
        } 
        catch (CurrencyListException ew) {

            ReceiptRefundFactory.getLogger().log( Level.INFO, "", ew );
        }
    }

	/**
	 * Notes are ignored by this context.
	 */
	@Override
	public void setNote(String value) {}

	/**
	 * The points and names lists are the session's lines and totals editors.
	 */
	@Override
	public StringEditor getPointsList() {
		return session.getLinesEditor();
	}

	@Override
	public StringEditor getNamesList() {
		return session.getTotalsEditor();
	}

	/**
	 * Works like execute, but for a document with an item id the account is reloaded only when its
	 * id differs from the given one.
	 */
	@Override
	public void transfer(Value2 id, Value2 otherId, boolean exists) throws DataException {
		try{
			
    		if( session.document.getItemId() != null && !session.document.getItemId().isNull() ){
    			
    			Customer2 o = session.document.getPaymentAccount();
    			if(o.getId().compareTo(id) != 0){
        			session.document.setPaymentAccount(provider.getCustomerById(id));    			    		
        			
        			session.lineAdapter = null;
        			session.summaryAdapter = null;
        			
    				if(this.getPointsList().getSource().count() > 0) this.getPointsList().setIndex(0);
    				if(this.getNamesList().getSource().count() > 0) this.getNamesList().setIndex(0);
    			}    			
    		}
    		else{
    		
    			session.document.setPaymentAccount(provider.getCustomerById(id));    			    		
    			
    			session.lineAdapter = null;
    			session.summaryAdapter = null;
    			
				if(this.getPointsList().getSource().count() > 0) this.getPointsList().setIndex(0);
				if(this.getNamesList().getSource().count() > 0) this.getNamesList().setIndex(0);
    		}
			
			
		} catch( CustomerException oe ){
			ReceiptRefundFactory.getLogger().log(Level.INFO, "", oe); 
		}			
	}

}
