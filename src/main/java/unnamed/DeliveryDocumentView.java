/*
 * Customer panel model for a delivery document. It finds customers by code, by name, by list row
 * or by key. Each result becomes the document's payment account, and its id goes to an optional
 * StockChecker. Every getter reads the current payment account and returns a default when none is
 * set: an empty string, zero, price level 1, an empty set, false or null. The customer editor is
 * created on first request and cached.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeliveryDocumentView implements CustomerPropertySource, DocumentViewModel {
	
	private Logger2 logger = null;
    private CustomerRepository customerEditor = null;
    private TransactionView2 customerSource = null;
    
    /**
     * Shared with the document editor; every getter reads its payment account and every lookup
     * replaces it, so it must be non-null.
     */
    private DeliveryDocumentData document = null;
   		
	private ProductCatalog4 customerFactory = null;    
	private FieldGroup settings = null;	
	/**
	 * Optional; when set, it receives each newly chosen customer's id through setProductKey.
	 */
	private StockChecker listener;
	
	@Override
	public boolean isEmpty() {
		
		// The view counts as empty exactly when no customer is set as the payment account.
		if(document.getPaymentAccount() == null)
			return true;
		
		return false;
	}
	
	
	@Override
	public CustomerRepository getRepository() {
		
		try {
			
			// Built once. If creation fails, the error is logged, null is returned and the next
			// call tries again.
			if (customerEditor == null)
				customerEditor = DocumentFactory4.createExporterWithForm(this.customerFactory, this.customerSource, settings);		
			
		} catch (CustomerEditingException ex) {
			
			logger.log(Level.SEVERE,
				DeliveryMessages.getInstance().getString("TDeliveryCustomerProperty.blad_podczas_utworzenia_edytora_listy_klientow"), ex);
		}
		
		return customerEditor;
	}
		
	
		
	@Override
	public void findByLicensePlate(String CID,PinpadRequest p,boolean ba) throws DocumentException,CustomerException, DataException {
		
		Customer2 customer = null;
				
	    try {
	    	
	    	// Only the first match is used; an empty result is logged and turned into a
	    	// CustomerException below.
	    	customer = customerFactory.findByCode(CID)[0];
	    	document.setPaymentAccount(customer);
	    	
	    	// shenon nder komponentin amer te dhenat e klientit 
            if(listener != null)
            	listener.setProductKey(customer.getId());
			
	    	
		} catch (CustomerException  ex) {
		
			// Lookup failures are logged at INFO with an empty message and rethrown unchanged, so
			// the payment account keeps its previous customer.
			logger.log(Level.INFO,"",ex);
			
        	throw ex;     	                                 

		} catch (ArrayIndexOutOfBoundsException ex) {
		
			logger.log(Level.INFO,"",ex);
			
        	throw new CustomerException(ex.getMessage());

		}
		
		
	}
		
	
	@Override
	public void findByNip(String EAN,PinpadRequest p,boolean ba) throws CustomerException{
		
		Customer2 customer = null;
				
	    try {
	    	
	    	// Looked up by the customer's code (EAN); unlike the code path, no match (a null
	    	// customer) or any other failure here is wrapped into a CustomerException below.
	    	customer = customerFactory.findByName(EAN);
	    	document.setPaymentAccount(customer);
	    	
	    	// shenon nder komponentin amer te dhenat e klientit 
            if(listener != null)
            	listener.setProductKey(customer.getId());
			
	    	
		} catch (CustomerException  ex) {
		
			logger.log(Level.INFO,"", ex);
			
        	throw ex;     	                                 

		}
		
		catch (Exception ex) {
		
			logger.log(Level.INFO,"", ex);
			
        	throw new CustomerException(ex.getMessage());     	                                 

		}
		
		
	}
		
	
	
	/**
	 * Selects the customer shown at the given row of customerSource. CustomerException and
	 * CurrencyListException are logged and rethrown; other runtime failures pass through without
	 * logging.
	 */
	@Override
	public void execute(int row) throws DocumentException,CustomerException, CurrencyListException, DataException 	{
		
		Customer2 customer = null;
				
	    try {
	    	
	    	customer = customerFactory.getCustomerById(customerSource.getIdAt(row));
	    	document.setPaymentAccount(customer);

	    	// shenon nder komponentin amer te dhenat e klientit 
            if(listener != null)
            	listener.setProductKey(customer.getId());
			
	    	
		} catch (CustomerException  ex) {
		
			logger.log(Level.INFO,"", ex);
			
        	throw ex;     	                                 

		}
		
		catch(CurrencyListException ex) {
			
			logger.log(Level.INFO,"", ex);
			
        	throw ex;     	                                 

		}
		
		
	}
	
	
	/**
	 * The customer editor is not built here but lazily on first use by getRepository; listener
	 * may be null and is then skipped.
	 */
	DeliveryDocumentView(
			DeliveryDocumentData document,	
			TransactionView2 customerSource,
		    ProductCatalog4 customerFactory,	    	    
		    FieldGroup settings,
		    Logger2 logger,
		    StockChecker listener){
		
		super();
		
	   this.customerSource = customerSource;	   
       this.customerFactory = customerFactory;    
       this.settings = settings;
       this.logger = logger;
       this.document = document;
       this.listener = listener;
	}
	
	
	@Override
	public  String getCustomerName(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return "";
			
		return customer.getName();
		
	}
	
	
	@Override
	public  String getCustomerAddress(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return "";
			
		return customer.getFullAddress();
		
	}
	
	
	@Override
	public  String getCustomerTaxId(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return "";
			
		return customer.getNip();
		
	}


	@Override
	public INumber getCustomerDiscount(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return TNumbersFactory.ZERO;
			
		return customer.getDiscount();
		
	}	
	

	/**
	 * Without a customer the price level defaults to 1, not 0.
	 */
	@Override
	public int getCustomerPriceLevel(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return 1;
			
		return customer.getDefaultPriceLevel();
		
	}
	
	
	// pika e klientit
	@Override
	public int getCustomerPoints(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return 0;
			
		return customer.getPointsBalance().asInt();
		
	}
	
	
	/**
	 * The customer's payment forms serve as its groups. Without a customer, a new empty set is
	 * returned on each call.
	 */
	@Override
	public Set getCustomerGroups(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return new HashSet();
			
		return customer.getPaymentForms();
		
	}

	
	@Override
	public String getCustomerCity(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return "";
			
		return customer.getCity();
		
	}	
	    

	
	@Override
	public String getCustomerPhone(){
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return "";
			
		return customer.getPhone();
		
	}
	
	
	
	/**
	 * Sets the customer by key in the same way as execute; only CustomerException is caught,
	 * logged and rethrown.
	 */
	@Override
	public void transfer(Value2 key,Value2 mainKey,boolean isOnBarCode) throws DocumentException,CustomerException, DataException{

		Customer2 customer = null;

	    try {
	    	
	    	customer = customerFactory.getCustomerById(key);
	    	document.setPaymentAccount(customer);

	    	// shenon nder komponentin amer te dhenat e klientit 
            if(listener != null)
            	listener.setProductKey(customer.getId());
			
	    	
		} catch (CustomerException  ex) {
		
			logger.log(Level.INFO,"", ex);
			
        	throw ex;     	                                 

		}
				 
	}
	
	
	@Override
	public Value2 getCustomerId() {
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return null;
		else return customer.getId();
		
	}


	@Override
	public Value2 getPayerId() {
		
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return null;
		else return customer.getPayerId();
		
	}


	/**
	 * Always reports not ready, whatever customer is set.
	 */
	@Override
	public boolean isReady() {
		return false;
	}


	/**
	 * Unlike the name, address and phone getters, this returns null rather than an empty string
	 * when no customer is set.
	 */
	@Override
	public String getCustomerEmail() {
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return null;
		else return customer.getEmail();
	}


	@Override
	public boolean isCustomerBlocked() {
		Customer2 customer =  document.getPaymentAccount();
		
		if(customer == null)
			return false;
		else return customer.isBlocked();
	}			
		
}
