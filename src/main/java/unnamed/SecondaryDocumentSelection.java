/*
 * Customer context bound to the session document's customer account, the counterpart of the
 * payment-account selection. Lookups, row selection and transfer set only that account and leave
 * the session's adapters and list editors untouched. The accessors return an empty name, a null
 * id, zero points or empty state when no account is set.
 */
package unnamed;

import java.util.logging.Level;

class SecondaryDocumentSelection extends AbstractCustomerContext 
{
	final VatInvoiceDocument session;

	SecondaryDocumentSelection( VatInvoiceDocument ld, ProductCatalog4 nc, TransactionView2 oi )
	{
		super( nc, oi, ld.salesRegistry );
		this.session = ld;
	}
		
	@Override
	public String getReference(){

    	if( this.session.document.getCustomerAccount() != null ) 
    		return this.session.document.getCustomerAccount().getName(); else
    			return "";
	}

    @Override
    public Value2 getCustomerId(){

    	if( this.session.document.getCustomerAccount() != null )
    		return this.session.document.getCustomerAccount().getId(); else 
    			return null;
	}
    
    @Override
    public Customer2 getCustomer(){ return this.session.document.getCustomerAccount(); }
    
    @Override
    public CustomerInfo2 getCustomerInfo(){ return this.session.document.getCustomerDetails(); }

    @Override
    public int getDocumentPoints(){

    	if( this.session.document.getCustomerAccount() != null )
    		return this.session.document.getCustomerAccount().getPointsBalance().asInt(); else 
    			return 0;
	}

    @Override
    public boolean isEmpty(){

		if( this.session.document.getCustomerAccount() == null ) 
			return true; else 
				return false;
	}

	/**
	 * A null lookup result changes nothing; CustomerException is logged at INFO and rethrown.
	 */
	@Override
	public void findByLicensePlate(String value, PinpadRequest method, boolean search) throws RequestException, CustomerException {
		
		try{
			
			Customer2 o = findByLicensePlate(value, method);
			if(o == null) return;
			
			session.document.setCustomerAccount(o);													
		} catch( CustomerException oe ){
			ReceiptRefundFactory.getLogger().log(Level.INFO, oe.getMessage(), oe);
			throw oe;
		}
	}

	/**
	 * Only taxpayers are accepted: any other found customer raises CUSTOMER_IS_NOT_TAX_PAYER,
	 * which the first catch logs and rethrows. Other exceptions become a CustomerException
	 * carrying only the message.
	 */
	@Override
	public void findByNip(String value, PinpadRequest method, boolean search) throws CustomerException {
		
		try{
			
			Customer2 o = findByNip(value, method);			
			if(o == null) return;
			if(!o.isTaxPayer()) throw new CustomerException(CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER);
			
			session.document.setCustomerAccount(o);			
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
     * Applies the customer at the given row. For a document with a non-null item id, a missing
     * account or one differing from the row in id, name, NIP, street, postal code, city, phone or
     * email triggers a reload by id. A document without an id always reloads. Customer and
     * currency list failures are logged and swallowed.
     */
    @Override
    public void execute(int row) throws DataException
    {
        try 
        {
            Value2 id = this.getSettings().getIdAt( row );

    		if( session.document.getItemId() != null && !session.document.getItemId().isNull() ){
    		
    			boolean refresh = false;
    			
    			Customer2 o = session.document.getCustomerAccount();
    			// A null account short-circuits straight to a reload before any of its fields are
    			// read.
    			if(o == null || o.getId().compareTo(id) != 0){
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
        			
        			session.document.setCustomerAccount(provider.getCustomerById(id));    			    		    			
    			}
    			
    		}
    		else{
    		
    			session.document.setCustomerAccount(provider.getCustomerById(id));    			    		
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
	 * For a document with an item id, the account is reloaded only when its id differs from the
	 * given one; otherwise it is always reloaded.
	 */
	@Override
	public void transfer(Value2 id, Value2 otherId, boolean exists) throws DataException {
		try{
			
    		if( session.document.getItemId() != null && !session.document.getItemId().isNull() ){
    			
    			Customer2 o = session.document.getCustomerAccount();
    			if(o.getId().compareTo(id) != 0){
        			session.document.setCustomerAccount(provider.getCustomerById(id));    			    		    			
    			}    			
    		}
    		else{
    		
    			session.document.setCustomerAccount(provider.getCustomerById(id));    			    		
    		}
			
			
		} catch( CustomerException oe ){
			ReceiptRefundFactory.getLogger().log(Level.INFO, "", oe); 
		}			
	}

}
