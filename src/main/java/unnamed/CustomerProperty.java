/*
 * Presents the customer stored on a delivery document through the customer-property and view-model
 * interfaces. Every getter reads the customer from the document holder again, so it always
 * reflects the latest assignment. When no customer is set, each getter returns a fixed fallback:
 * an empty string, null, zero, 1, an empty set or false. transfer and execute look up a customer
 * through the product catalog and write it back to the holder. getRepository builds the customer
 * list editor the first time it is needed.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CustomerProperty implements CustomerPropertyHost, DocumentViewModel
{
     private TransactionView2 lookup = null;
     private ProductCatalog4 documentFactory = null;
     private FieldGroup editorFactory = null;
     private CustomerRepository editor = null;
     private Logger2 logger = null;
     private DeliveryDocumentData documentHolder = null;
     
     CustomerProperty( DeliveryDocumentData documentHolder, TransactionView2 lookup, ProductCatalog4 documentFactory, FieldGroup editorFactory,  Logger2 logger )
     {
          this.lookup = lookup;
          this.documentFactory = documentFactory;
          this.editorFactory = editorFactory;
          this.logger = logger;
          this.documentHolder = documentHolder;
     }
     
     @Override
     public boolean isEmpty()
     {
          // The property counts as empty exactly when the document holds no customer account.
          return documentHolder.getCustomerAccount() == null;
     }

     @Override
     public String getName() {
          
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return "";
          }
          else {
               return customer.getName();
          }
     }

     @Override
     public Value2 getCustomerId()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return null;
          }
          else {
               return customer.getId();
          }
     }

     @Override
     public String getAddress()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return "";
          }
          else {
               return customer.getFullAddress();
          }
     }
     
     @Override
     public String getCity()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               // Unlike name, address and the other text getters, the city is null rather than ""
               // when no customer is set.
               return null;
          }
          else {
               return customer.getCity();
          }
     }

     /**
      * The value returned here is the customer's discount. With no customer it is zero.
      */
     @Override
     public INumber getBalance()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return TNumbersFactory.ZERO;
          }
          else {
               return customer.getDiscount();
          }
     }

     /**
      * Without a customer, both the payment term and the price level fall back to 1.
      */
     @Override
     public int getTermDays()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          if ( customer == null ) {
               return 1;
          }
          else {
               return customer.getPaymentTerm();
          }
     }

     @Override
     public int getPriceLevel()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          if ( customer == null ) {
               return 1;
          }
          else {
               return customer.getDefaultPriceLevel();
          }
     }

     /**
      * The set returned holds the customer's payment forms. With no customer it is a new, empty,
      * raw set.
      */
     @Override
     public Set getGroups() {

          Customer2 customer = documentHolder.getCustomerAccount();
          if( customer == null ) {
               return new HashSet();
          }
          else {
               return customer.getPaymentForms();
          }

     }

     @Override
     public String getNip()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return "";
          }
          else {
               return customer.getNip();
          }
     }

     @Override
     public String getPhone()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return "";
          }
          else {
               return customer.getPhone();
          }
     }

     @Override
     public String getCode()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return "";
          }
          else {
               return customer.getCode();
          }
     }

     @Override
     public boolean isBlocked()
     {
          Customer2 customer = documentHolder.getCustomerAccount();
          
          if ( customer == null ) {
               return false;
          }
          else {
               return customer.isBlocked();
          }

     }
     
     @Override
     public CustomerRepository getRepository()
     {
          // The editor is created lazily and cached in the field. If creation throws, the error is
          // logged and null is returned. The field stays null, so the next call tries again.
          try
          {
               if ( editor == null )
               {
                    editor = DocumentFactory4.createExporterWithForm( documentFactory, lookup, editorFactory );
               }
          }
          catch ( CustomerEditingException ex )
          {
               logger.log( Level.SEVERE, DeliveryMessages.getInstance().getString( "TDeliveryCustomerProperty.blad_podczas_utworzenia_edytora_listy_klientow" ), ex );
          }
          
          return editor;
     }

     /**
      * Only the id is used. The customer found for it replaces the one on the document, whatever
      * oldCardCode and isTentative hold.
      */
     @Override
     public void transfer( Value2 id, Value2 oldCardCode, boolean isTentative ) throws CustomerException
     {
          Customer2 customer = documentFactory.getCustomerById( id );
          
          documentHolder.setCustomerAccount( customer );
     }
     
     /**
      * Lookup by licence plate or by tax id is accepted and ignored.
      */
     @Override
     public void findByLicensePlate( String contractorName, PinpadRequest pinpadRequest, boolean isTentative )
     {
          //nie robi nic
     }

     @Override
     public void findByNip( String contractorName, PinpadRequest pinpadRequest, boolean isTentative )
     {
          //nie robi nic
     }

     /**
      * The property always reports that it is not ready.
      */
     @Override
     public boolean isReady()
     {
          return false;
     }
     
     /**
      * Row i of the lookup view supplies the id. The customer found for it becomes the document's
      * customer.
      */
     @Override
     public void execute( int i ) throws CustomerException, CurrencyListException
     {
          try
          {
               Customer2 customer = documentFactory.getCustomerById( lookup.getIdAt( i ) );
               
               documentHolder.setCustomerAccount( customer );
          }
          catch( CustomerException ex )
          {
               // Both failure types are logged at INFO with an empty message and then rethrown
               // unchanged to the caller.
               logger.log( Level.INFO, "", ex );
               
               throw ex;
          }
          catch( CurrencyListException ex )
          {
               logger.log( Level.INFO, "", ex );
               
               throw ex;
          }
     }

     @Override
     public Value2 getDefaultId() {
          return null;
     }

}
