/*
 * Edits a delivery document that starts from a source record read through FieldAccessor. Two short
 * constructors pass the record to the superclass. One of them also records the document type, and
 * the other records the source document id and the print target. The full constructor reads the
 * record's DocItems rows into a local DeliveryDocumentData, with their prices, VAT, quantities and
 * lots. It then copies each parsed item into the inherited document. save() compares the edited
 * items with the source rows and links the source document. It may renumber, then prints through
 * printer2 for the source key, the document's own id or both. Persistence is handed to the
 * superclass only when the document has no id of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DeliveryDocument2 extends DeliveryDocumentEditor {

	/**
	 * Key of the referenced source document, set only by the full constructor. When it is non-null
	 * and not null-valued, save() links it as a connected document and prints against it.
	 */
	private Value2 sourceKey = null;
	
	/**
	 * Number passed to addConnectedDocument together with sourceKey; it stays empty unless the
	 * full constructor supplies one.
	 */
	private String sourceNumber = "";

	/**
	 * Chooses between the two save() paths. False compares items with the source and may renumber;
	 * true only links, prints and possibly saves. The second constructor leaves it false.
	 */
	private boolean isReadOnly = false;
	
	/**
	 * Target of the setPeriod and formatDocumentText calls in save(); the first constructor never
	 * assigns it, so it stays null there.
	 */
	private CheckBoxRegistry printer2 = null;
	
	/**
	 * Source record whose DocItems table save() compares with the edited items when the editor is
	 * not read-only.
	 */
	private FieldAccessor sourceDocument2 = null;

	/**
	 * Passes the source record to the superclass with a null argument and a false flag. It then
	 * copies DocumentType into docType when the record has that field. sourceKey and printer2 stay
	 * null.
	 */
	DeliveryDocument2(
			FieldAccessor srcDocument,
			Value2 captionKey,
			RecordStore2 recordStore,
			ProductTable3 productTable,
		    BarcodeFormatStore printInvoiceParams,
		    ArticleLookup articleLookup,
		    Logger2 logger,
		    CurrencyCatalog cashier,
		    UnitNameSource unitNames,
		    VatRateSource vatRates,
		    ProductCodeList codes,
		    ConfigurableLabel paymentOptions,
		    boolean isPrintEnabled,
		    ReceiptDocumentService registry, TransactionView2 labeledProductList, 
			ProductCatalog4 productFactory,
			FieldGroup settings,
		    Company company,
		    String[] dates,		    
		    LineFactory factory2, boolean isReadOnly) throws DocumentException, DataException {

		super(
				srcDocument,
				captionKey,
				recordStore, 
				productTable, 
				printInvoiceParams, 
				articleLookup,
				logger, 
				cashier, 
				unitNames, 
				vatRates, 
				codes,
				paymentOptions,
				isPrintEnabled,
				registry,
				labeledProductList, 
				productFactory, 
				settings,
				company,
				dates,
				null,
				factory2, false);
				
		this.documentDao = registry;
		
		this.sourceDocument2 = srcDocument;
		
		this.isReadOnly = isReadOnly;
		
		// A null source stops here, so docType keeps whatever value the superclass gave it.
		if(this.sourceDocument2 == null) return;
				
		if(this.sourceDocument2.hasField("DocumentType")) 
			this.docType = this.sourceDocument2.getInteger("DocumentType");
		

		
	}


	/**
	 * Makes the same superclass call as the first constructor, then stores the source document key
	 * on the edited document and keeps printer2. isReadOnly stays false and sourceKey stays null,
	 * so save() takes the comparing path and skips the source-key link and print.
	 */
	DeliveryDocument2(
			FieldAccessor srcDocument,
			Value2 sourceDocumentKey,
			Value2 captionKey,
			RecordStore2 recordStore,
			ProductTable3 productTable,
		    BarcodeFormatStore printInvoiceParams,
		    ArticleLookup articleLookup,
		    Logger2 logger,
		    CurrencyCatalog cashier,
		    UnitNameSource unitNames,
		    VatRateSource vatRates,
		    ProductCodeList codes,
		    ConfigurableLabel paymentOptions,
		    boolean isPrintEnabled,
		    ReceiptDocumentService registry, TransactionView2 labeledProductList, 
			ProductCatalog4 productFactory,
			FieldGroup settings,
		    Company company,
		    String[] dates,
		    CheckBoxRegistry printer2,
		    LineFactory factory2) throws DocumentException, DataException {

		super(
				srcDocument,
				captionKey,
				recordStore, 
				productTable, 
				printInvoiceParams, 
				articleLookup,
				logger, 
				cashier, 
				unitNames, 
				vatRates, 
				codes,
				paymentOptions,
				isPrintEnabled,
				registry,
				labeledProductList, 
				productFactory, 
				settings,
				company,
				dates,
				null,
				factory2, false);
				
		this.documentDao = registry;
		
		this.sourceDocument2 = srcDocument;
		
		// this.document exists only once super(...) has returned, so the source id can be set only
		// at this point.
		this.document.setSourceDocId(sourceDocumentKey);
		
		this.printer2 = printer2;
		
	}


	/**
	 * Builds the editor from a complete source record. The caption comes from DocNumber unless
	 * read-only, and the LastUpdate date becomes cutoffDate. Items are parsed into a local
	 * DeliveryDocumentData first and then copied one by one into this.document. Any parsing
	 * failure ends construction with a DocumentException.
	 */
	DeliveryDocument2(
            FieldAccessor srcDocument,
			Value2 refDocumentKey,
			CheckBoxRegistry printer2,
			Value2 captionKey,
			RecordStore2 recordStore,
			ProductTable3 productTable,
		    BarcodeFormatStore printInvoiceParams,
		    ArticleLookup articleLookup,
		    Logger2 logger,
		    CurrencyCatalog cashier,
		    UnitNameSource unitNames,
		    VatRateSource vatRates,
		    ProductCodeList codes,
		    ConfigurableLabel paymentOptions,
		    boolean isPrintEnabled,
				ReceiptDocumentService registry, TransactionView2 labeledProductList, 
				ProductCatalog4 productFactory,
				FieldGroup settings,
		    OperatorShiftRecord paramsFactory,
		    boolean isOryginalAvailable,
		    boolean printAction,
		    int docTypeCode,
		    Company company,
		    boolean doNotTransfer2,
		    BatchCalculator calculator,
		    String[] dates,
		    boolean closed,		    
		    LineFactory factory2, boolean isReadOnly, String sourceNumber, boolean sourceState) throws DocumentException, DateException, DataException {
		
		// Unlike the other constructors, this call does not pass the source record to the
		// superclass. Its enabled flag is read from the application's database configuration at
		// construction time.
		super(
				captionKey,
				recordStore, 
				productTable, 
				printInvoiceParams, 
				articleLookup,
				logger, 
				cashier, 
				unitNames, 
				vatRates, 
				codes,
				paymentOptions,
				isPrintEnabled,
				registry,
				labeledProductList, 
				productFactory, 
				settings,
				paramsFactory, 
				null,
				isOryginalAvailable,
				printAction,				
				sourceState,
				docTypeCode, 
				company,
				calculator,
				dates, 
				closed,
				factory2,
				pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().isEnabled(), 
				isReadOnly,
				null,false);
		
       this.isReadOnly = isReadOnly;
       this.sourceDocument2 = srcDocument;
       this.documentDao = registry;
       
       // In read-only mode the caption keeps whatever the superclass set; otherwise it is replaced
       // by the source DocNumber.
       if(!isReadOnly)
		   this.document.setCaption(
				   srcDocument.getString("DocNumber"));
       
       this.sourceKey = refDocumentKey;
       
       // cutoffDate is replaced only when the source has a LastUpdate field with a non-null value.
       if(srcDocument.hasField("LastUpdate") && srcDocument.getValue("LastUpdate") != null)
       this.cutoffDate = DateFactory.fromDate(srcDocument.getDate("LastUpdate"));
       
       this.sourceNumber = sourceNumber; 
       
       this.printer2 = printer2;

       // The three pricing flags are read from the first DocItems row only and apply to the whole
       // parsed document. With no rows all three stay false.
       boolean BrutoPrice = false;
       boolean BrutoRetailPrice = false;
       boolean isRetailVatFromValue = false;
		
       // This local variable shadows the inherited document. Source rows are parsed into it inside
       // the try block, and the copy loop after the block moves them into this.document.
       DeliveryDocumentData document = null;

		
	    try {
	    	
		    // A missing DocItems table or any other exception raised in this block is rethrown
		    // below as a DocumentException carrying the original message.
		    ValueList3 items = srcDocument.getTable("DocItems");
		    	
		    /** marrim kolonat si kerkohet te perllogaritet vlerat ne liste */
		    if (items.size()>0) {
		    	
		   	 	 FieldAccessor line = (FieldAccessor) items.getItem(0);
		   	 
	    	 	BrutoPrice = line.getBoolean("IsSourcePurchaseValueBrutto");
	    	 	BrutoRetailPrice = line.getBoolean("IsSourceRetailValueBrutto");	    	 	
	    	 	
	    	 	// isSourceRetailVatFromValue is optional; only a present and true value sets the
	    	 	// flag.
	    	 	if (line.hasField("isSourceRetailVatFromValue")) {
	    	 		
					if (line.getBoolean("isSourceRetailVatFromValue"))
					 isRetailVatFromValue = true;		    	 	    	 	
	    	 	} 		    	 
		    
		    }		      
		      
	    	// The parsed document receives the three flags, a zero, the shift record and the type
	    	// code. Its split-payment setting is then copied onto the edited document.
	    	document = 
	    			new DeliveryDocumentData(BrutoPrice,BrutoRetailPrice,
	    					isRetailVatFromValue,0,paramsFactory,docTypeCode);
	    	
	    	this.document.setSplitPaymentEnabled(document.isSplitPaymentEnabled());
		    		    		    
		   // CustomerId is optional. When it is present and non-null, the customer is loaded
		   // through productFactory and made the payment account, and its id is passed to
		   // autoPricing if that exists.
		   Value2 customerKey = null;		    	
		   		
		   if(srcDocument.hasField("CustomerId"))
		   	customerKey = srcDocument.getValue("CustomerId");
					    
   		   if (customerKey != null){

    		// ruaj kontrahentin 	            
    		this.document.setPaymentAccount(
    				productFactory.getCustomerById(customerKey));			           
	            	        	

    		if (this.autoPricing != null)
    			this.autoPricing.setProductKey(this.document.getPaymentAccount().getId());
	            
           }

           //Kalkulo datat
	       Date saleDate = srcDocument.getDate("DeliveryDateTime");
	       Date paymentDate = srcDocument.getDate("DeliveryDateTime");
	          
	       // Both dates come from DeliveryDateTime; one goes to setSellerAddress and the other to
	       // setDueDate. A null value leaves the existing value untouched.
	       if (saleDate != null) this.document.setSellerAddress(DateFactory.fromDate(saleDate));
	       if (paymentDate != null) this.document.setDueDate(DateFactory.fromDate(paymentDate));          
		    	
           //opisy dodatkowe
           if(srcDocument.hasField("Descriptions")) {	            	                	            	
	            	// The Descriptions table is fetched again on each pass. Only rows of type 52
	            	// are copied through setTypeDescription, and all other types are ignored. A
	            	// null Type fails when the switch unboxes it and ends up as a
	            	// DocumentException.
	            	for(int i=0;i<srcDocument.getTable("Descriptions").size();i++){
	            		
	            		FieldAccessor descr = (FieldAccessor)srcDocument.getTable("Descriptions").getItem(i);
	            	            		
	            		Integer descriptionType = descr.getInteger("Type");
	            		
	            		switch (descriptionType) {
	            		            		
			            	case 52: {  
			            		
			            		String description = descr.getString("description");            			                    	                
			            		this.document.setTypeDescription(descriptionType.intValue(), description);
			            			   		
			            	}	
			            	
		            		break;

	            		
		            	default:
		            		break;
	            	}            	
	            	
            }
            
          }     
		     
		
		  // Each source row becomes one item of the parsed document. Loading stays true while the
		  // fields are set, and the item is added with false only after loading ends.
		  for (int i=0;i<items.size();i++) {
		    	
		     FieldAccessor line = (FieldAccessor) items.getItem(i);
		     VatRate5  vat = null;
		     LineItem2 item = document.newItem();
		    		     
		     Value2 productKey = line.getValue("ProductId");
		        	
		     item.setLoading(true); 
		     
		     // With docTypeCode 1008 each item takes that code. Otherwise it takes the source
		     // DocumentType, which must then be present and non-null.
		     item.setDocType((docTypeCode==1008?docTypeCode:srcDocument.getInteger("DocumentType").intValue()));
		     
		     // requireRecord resolves ProductId to a stored record, which is wrapped together with
		     // printInvoiceParams as the item's product.
		     item.setProduct(new StockItemSource(recordStore.requireRecord(productKey),printInvoiceParams));
		        
	         // Przypisz stawke vat
	         int isTaxFree = line.getInteger("VatRateTaxFree").intValue();
	         
	         vat = VatRateFactory.createRate();
	         
                 // VatRateTaxFree of 1 gives a tax-free rate of zero. Any other value uses
                 // VatRateValue with taxFree false. A null VatRateTaxFree fails on intValue.
                 if (isTaxFree== 1){
                 
                	 vat.setRate(TNumbersFactory.createNumber(0));
                     vat.setTaxFree(true);
                     
                 }else{
                	 
                	 vat.setRate(TNumbersFactory.createNumber(line.getDecimal("VatRateValue")));
                     vat.setTaxFree(false);
                     
                 }
                 
          		 /** pataj vleren me TVA */
          	     item.setVatRate(vat);
          	     
		            
		      // Purchase prices are held in locals because the type-3 case below divides them
		      // before they are stored on the item.
		      INumber purchasePrice = TNumbersFactory.createNumber(
		           line.getDecimal("PurchasePriceBrutto"));
		      
		      INumber purchasePriceNetto = TNumbersFactory.createNumber(
                    line.getDecimal("PurchasePriceNetto"));
		            
		      item.setRetailPriceBrutto(
		        TNumbersFactory.createNumber(line.getDecimal("RetailPriceBrutto")));
		              	       
		      item.setRetailPriceNetto(
		        TNumbersFactory.createNumber(line.getDecimal("RetailPriceNetto")));
		      
		      // The original quantity comes from OriginalDeliveryQuantity, and the working
		      // quantity comes from CorrectedDeliveryQuantity.
		      item.setOriginalQuantity(
		        TNumbersFactory.createNumber(line.getDecimal("OriginalDeliveryQuantity")));
		      
		      item.setQuantity(
			        TNumbersFactory.createNumber(line.getDecimal("CorrectedDeliveryQuantity")));
		            
		      String changedPriceRetail = "ChangedPriceRetail";
			  
		      // The string value is divided by 10000 to four decimals, so "12345" becomes 1.2345.
		      // An absent or null field leaves the item's value unset.
		      if (line.hasField(changedPriceRetail) && line.getString(changedPriceRetail) != null)                                                                                                                             
		       	item.setChangedPriceRetail(TNumbersFactory.createNumber(
		    		   TNumbersFactory.createNumber(line.getString(changedPriceRetail)).divideStd(TNumbersFactory.createNumber(10000),4)));	                                
		                    
              // OldRetailPriceNetto is optional and copied only when the row has the field.
              if (line.hasField("OldRetailPriceNetto"))
                item.setOldRetailPriceNetto(TNumbersFactory.createNumber(line.getDecimal("OldRetailPriceNetto")));
               		            		            
		      // poz aktive te drejt ose jo                     
		      if (line.getInteger("IsActive").intValue() == 1)	
		    	  item.setActive(true);
		      else item.setActive(false);
		            
		     
		      // Applies only when docTypeCode is 1008. A flag of 1 sets calculation type 1 and
		      // fills the corrected purchase totals. A flag of 3 divides both purchase prices by
		      // quantityinbullpack to two decimals, for example 12.00 / 6 = 2.00. Other values or
		      // a missing field change nothing.
		      if ((docTypeCode == 1008)){
		 	
                if (line.hasField("issourcepricevaluequantity") && line.getInteger("issourcepricevaluequantity") != null){
                	
               	  if (line.getInteger("issourcepricevaluequantity").intValue() == 1){
		            		
              		  item.setCalcType(1);                                                       
              		  item.setCorrectedTotalPurchaseBrutto(TNumbersFactory.createNumber(line.getDecimal("correctedtotalpurchaseBrutto")));
            		  item.setCorrectedTotalPurchaseNetto(TNumbersFactory.createNumber(line.getDecimal("correctedtotalpurchasenetto")));                                                
                 	               		  
                  }else if (line.getInteger("issourcepricevaluequantity").intValue() == 3){
                	
                   INumber bullpack = TNumbersFactory.createNumber(line.getDecimal("quantityinbullpack"));
                   purchasePrice = purchasePrice.divideStd(bullpack,2);
              	   purchasePriceNetto = purchasePriceNetto.divideStd(bullpack,2);                                                
                	            		            		  
                  }           		              		                               		              		                               		            		            		            		       
            		       
                 }            		       
                 
		      }
                 
                 // The prices are stored after the 1008 block, so any divided values are the ones
                 // the item keeps.
                 item.setPurchasePriceBrutto(purchasePrice);    	            
                 item.setPurchasePriceNetto(purchasePriceNetto);
                 // ReceiptItemId ties the item to its stored row. For type 1008 the item's own id
                 // also becomes its original position.
                 item.setItemDbId(line.getValue("ReceiptItemId"));
		            
		      if (docTypeCode == 1008) 
		    	  item.setOriginalPosition(Integer.valueOf(item.getItemId()));
		            
		      // Each LotStoreTable row's LotId becomes an integer id, and the ids are set together
		      // as an array. Rows without this table get no lot ids.
		      if(line.hasField("LotStoreTable")){
		            	
		         ValueList3 lotStoreTable = line.getTable("LotStoreTable");
		         ArrayList keys = new ArrayList();
			            
		         for(int j=0;j<lotStoreTable.size();j++){
			            	
		        	FieldAccessor lineLsTable = (FieldAccessor) lotStoreTable.getItem(j);
		        	keys.add(UdrIdFactoryProvider.create().intId((lineLsTable.getInteger("LotId")).intValue()));			            		
		        	
		         }
			            
		          item.setLotIds(
		            (Value2[])keys.toArray(new Value2[keys.size()]));                                  
		            	                                			            	                            	            	            	
		      }

	            
		      // Loading is switched off before addItem, so the item is added in its finished
		      // state.
		      item.setLoading(false); 
		      document.addItem(item,false);               
		        
         }
		                
		      		      		      
      }catch(Exception e){
	            
    	  // Any exception from parsing is rethrown as a DocumentException with the original
    	  // message, so a partly built editor is never returned.
    	  throw new DocumentException(e.getMessage(),e);          
    		            		
      }		        
		                
		      		        
		                
        /** kopjojme artikujt ne dokument */
        for (int i=0;i<document.getItemCount();i++){

          	// Second pass: each parsed item is copied field by field into a fresh item of
          	// this.document. It is added with true, and a VatRateException becomes a
          	// DocumentException.
          	LineItem2 refItem = document.getItem(i);
          	
           	LineItem2 item = this.document.newItem();	
      		 
      		item.setLoading(true); 	                        
      		item.setActive(refItem.isActive());     	    
      		item.setProduct(refItem.getProduct());      	       
      		item.setOriginalQuantity(refItem.getOriginalQuantity());
      		item.setProductName(refItem.getProductName());      	 	        
      		// The retail brutto price and the old retail brutto price both take the parsed item's
      		// getNetUnitPrice value. The initial brutto price copies the purchase brutto price.
      		item.setRetailPriceBrutto(refItem.getNetUnitPrice());
      		item.setOldRetailPriceBrutto(refItem.getNetUnitPrice());            
      		item.setPurchasePriceBrutto(refItem.getPurchasePriceBrutto());
      		item.setInitialPriceBrutto(refItem.getPurchasePriceBrutto());
      		item.setPurchasePriceNetto(refItem.getPurchasePriceNetto());
      	        
      		// The retail netto price and the old retail netto price both take getGrossUnitPrice.
      		// The initial netto price copies the purchase netto price.
      		item.setRetailPriceNetto(refItem.getGrossUnitPrice());
      		item.setOldRetailPriceNetto(refItem.getGrossUnitPrice());
      		item.setPurchasePriceNetto(refItem.getPurchasePriceNetto());
      		item.setInitialPriceNetto(refItem.getPurchasePriceNetto());
      		item.setChangedPriceRetail(refItem.getChangedPriceRetail());	            
      		
      		// The quantity is set from the original quantity only when doNotTransfer2 is true;
      		// otherwise it stays as newItem created it.
      		if (doNotTransfer2)
      			item.setQuantity(refItem.getOriginalQuantity());	                        
      		
      		item.setComment(refItem.getComment());
            item.setItemDbId(refItem.getItemDbId());         
                        
      		item.setDocType((docTypeCode==1008?docTypeCode:srcDocument.getInteger("DocumentType").intValue()));                	
	        // The corrected purchase totals come from the parsed item's getNetValue and
	        // getVatValue, and its calculation type is carried over.
	        item.setCorrectedTotalPurchaseBrutto(refItem.getNetValue());
	        item.setCorrectedTotalPurchaseNetto(refItem.getVatValue());
	        item.setCalcType(refItem.getCalcType());
		                    		        
      		// The original position is copied only when present and zero or greater.
      		if ((refItem.getOriginalPosition() != null) && (refItem.getOriginalPosition().intValue() >= 0))		            	
      			item.setOriginalPosition(refItem.getOriginalPosition());
             
            item.setLotIds(refItem.getLotIds());            
      	    item.setLoading(false); 
      	    
            try {
                this.document.addItem(item,true);
            } catch (VatRateException e) {
                throw new DocumentException(e.getMessage(),e);
            }
		                              
      }
		       	                		    	        

    }
        
                 
    
    /**
	 * Obsluga akcji aktualizujacych baze danych.
	 * @throws DocumentException - gdy zapis sie nie powiedzie
	 */
    @Override
    public void save() throws DocumentException, DataException {


           // The concurrent-modification check runs before any link, renumbering, print or
           // superclass save.
           this.checkNotModifiedByOthers();
    	
           // Becomes true when the selected item count differs from the source row count. It also
           // becomes true when a row at the same index has the same product but a different
           // corrected quantity, for example source 5 against edited 4.
           boolean isDifferentDocument = false;
           
            if(!this.isReadOnly)
              {
              
                 try {
                    
                    ValueList3 items = sourceDocument2.getTable("DocItems");
            	    
                    if(this.document.countSelectedItems() != items.size())
                        	isDifferentDocument = true;
                    
                    for (int i=0;i<items.size();i++){
               	    
               	     FieldAccessor line = (FieldAccessor) items.getItem(i);                	                    	    
                       	    
                     Value2 productKey = line.getValue("ProductId");
                     
                        
                     INumber qty = TNumbersFactory.createNumber(line.getDecimal("correcteddeliveryquantity"));

                     // Rows at or beyond the selected count are not compared. A row whose product
                     // differs at that index does not count, and the first product match with a
                     // changed quantity ends the loop.
                     if(i < this.document.countSelectedItems())
               	      if ((this.document.getItemProduct(i).getProductId().compareTo(productKey) == 0) 
                              && (this.document.getItemQuantity(i).compareTo(qty) != 0)){
                        
                          isDifferentDocument = true;
                          
                          break;
                          
                      }
                        
               }

              } catch (Exception e) {
                 
            	 // Exceptions during the comparison are only printed, and isDifferentDocument
            	 // keeps the value it had reached.
            	 e.printStackTrace();
                 
              }                       

                // The source link, with link type 1 and the stored source number, is added before
                // any renumbering or printing.
                if ((this.sourceKey != null) && (!this.sourceKey.isNull()))
                  	this.addConnectedDocument(this.sourceKey,1,this.sourceNumber);
	
            	if (isDifferentDocument){
		
                	 // A changed document first receives the next document number as its caption.
                	 String fileName = this.nextDocumentNumber();
            		             	
                	 this.document.setCaption(fileName);
				            
            	 }
                
                
            	// With a source key and printer2, the source document is printed as a non-copy
            	// with all items and copies set to 4. The parameters carry description 31 as the
            	// seller date in yyyyMMdd form. They also carry description 52 as "1" when the
            	// type-52 description parses to 1.
            	if (((this.sourceKey != null)
            	         && (!this.sourceKey.isNull())
            		         && (this.printer2 != null))){

            		try {

            		   DocumentPrintOptions printOptions = new DocumentPrintOptions(this,false,true,4);
         			
            		   
          		       StructValue asParams = new StructValue(DataType4.STRUCT);
          		       
          		       asParams.add(
        				this.createDescription(31,this.document.getSellerAddress().format("yyyyMMdd")));
          		       
          			 	String value = this.getTypedDescription(52);
          			 	
          				// A non-numeric type-52 description makes Integer.valueOf throw, and the
          				// catch below turns that into a DocumentException.
          				if (value != null && Integer.valueOf(value).intValue() == 1)
          			 		asParams.add(
          						this.createDescription(52,"1"));
          				
            		   
					     // setPeriod is called with the same key and both dates before
					     // formatDocumentText for that key.
					     this.printer2.setPeriod(this.sourceKey,			
            					this.document.getBuyerAddress(),
            						this.document.getSellerAddress());
            		   
					     this.printer2.formatDocumentText(
       					  this.sourceKey,
       					  	this.document.getLotId(),                              		                          		
       					  		printOptions,
       					  			asParams,                               		
       					  				this.document.getTitle());
            		   
            	    } catch (Exception e) {
					
                        e.printStackTrace();
                        
                        throw new DocumentException(e.getMessage(), e);
					
            	    }
				
            	}

		  		// A changed document that already has its own id is reprinted as a copy, and its
		  		// caption becomes the name returned by formatDocumentText. A changed document
		  		// without an id goes to the superclass save instead.
		  		if(isDifferentDocument){

		  			if(this.document.getItemId() != null && !this.document.getItemId().isNull()){
		  		
		  		  try {
		  			
		  		  DocumentPrintOptions printOptions = new DocumentPrintOptions(this,true,true,0);
        			
		  	      StructValue asParams = new StructValue(DataType4.STRUCT);
		  	      
		  	      asParams.add(
            			this.createDescription(31,this.document.getSellerAddress().format("yyyyMMdd")));
          		       
          		    String value = this.getTypedDescription(52);
          			 	
          			if (value != null && Integer.valueOf(value).intValue() == 1)
          			  asParams.add(
       						this.createDescription(52,"1"));
	  				
		  	      		 
		  	       this.printer2.setPeriod(
			        			this.document.getItemId(),
								this.document.getBuyerAddress(),
									this.document.getSellerAddress());
		  	       
		  	     String fileName = this.printer2.formatDocumentText(
	        					  this.document.getItemId(),
	        					  	this.document.getLotId(),                              		                          		
	        					  		printOptions,
	        					  			asParams,                               		
	        					  				this.document.getTitle());
		  	     
		  		 this.document.setCaption(fileName);
					  
        	    } catch (Exception e) {
					
                    e.printStackTrace();
                    throw new DocumentException(e.getMessage(), e);
				
        	     }

			} else {
		  		
		  		   super.save();
		  						  		
			}
		  		
		  	} else if(this.document.getItemId() != null && !this.document.getItemId().isNull()){
		  		
		  		  // An unchanged document with an id is printed again without a caption change,
		  		  // and the superclass save is not called.
		  		  try {
		  			
		  		  DocumentPrintOptions printOptions = new DocumentPrintOptions(this,false,true,0);
        			
		  	      StructValue asParams = new StructValue(DataType4.STRUCT);

		  	      asParams.add(
   	         		this.createDescription(31,this.document.getSellerAddress().format("yyyyMMdd")));
		  	      
  		       
          		  String value = this.getTypedDescription(52);
          			 	
          		  if (value != null && Integer.valueOf(value).intValue() == 1)
          			 		asParams.add(
  						this.createDescription(52,"1"));
    				
		  	       this.printer2.setPeriod(
			        			this.document.getItemId(),
								this.document.getBuyerAddress(),
									this.document.getSellerAddress());
    						  		
			       this.printer2.formatDocumentText(
    					  this.document.getItemId(),
    					  	this.document.getLotId(),                              		                          		
    					  		printOptions,
    					  			asParams,                               		
    					  				this.document.getTitle());

					          
        	    } catch (Exception e) {
					
                    e.printStackTrace();
                    throw new DocumentException(e.getMessage(), e);
				
        	     }
         	
		  	}
		  	
	   } else{
		  		   

       	    // Read-only path. It links the source and prints the document's own id, taking the
       	    // returned name as the caption. It then prints the source when printer2 is set, and
       	    // calls the superclass save only if the document still has no id.
       	    if ((this.sourceKey != null) && (!this.sourceKey.isNull()))
       	    	this.addConnectedDocument(this.sourceKey,1,this.sourceNumber);
       	  
		  	if((this.document.getItemId() != null && !this.document.getItemId().isNull())){

		  		
        	    try {
        	    	
        	    	DocumentPrintOptions printOptions = new DocumentPrintOptions(this,false,true,0);
        			
  		  	        StructValue asParams = new StructValue(DataType4.STRUCT);
  		  	        
  				    asParams.add(
        				this.createDescription(31,this.document.getSellerAddress().format("yyyyMMdd")));

  				    this.printer2.setPeriod(
  				    		this.document.getItemId(),
  				    			this.document.getBuyerAddress(),
  				    				this.document.getSellerAddress());

  				    String value = this.getTypedDescription(52);

  				    if (value != null && Integer.valueOf(value).intValue() == 1)
  				    	asParams.add(
  				    			this.createDescription(52,"1"));

                    // The name returned for the document's own id replaces the caption, just as in
                    // the changed-document branch.
                    String fileName = this.printer2.formatDocumentText(
 	    					  this.document.getItemId(),
	    					  	this.document.getLotId(),                              		                          		
	    					  		printOptions,
	    					  			asParams,                               		
	    					  				this.document.getTitle());

                    this.document.setCaption(fileName);
        	    	
				} catch (Exception e) {
					
					e.printStackTrace();
					throw new DocumentException(e.getMessage(), e);
					
				}
        	    
		  	}
		 
		  	// The source print uses the same options as the editable path: non-copy, all items,
		  	// copies 4.
		  	if ((this.sourceKey != null) && (!this.sourceKey.isNull()) && this.printer2 != null){
          	 
        		try {
        			
					DocumentPrintOptions printOptions = new DocumentPrintOptions(this,false,true,4);
					
		  		    StructValue asParams = new StructValue(DataType4.STRUCT);
		  		 
		  		    asParams.add(
						this.createDescription(31,this.document.getSellerAddress().format("yyyyMMdd")));
		  		    
	    		   	String value = this.getTypedDescription(52);
	          			 	
	    		   	if (value != null && Integer.valueOf(value).intValue() == 1)
	          			 		asParams.add(
	  							this.createDescription(52,"1"));
		  		    
				  this.printer2.setPeriod(this.sourceKey,			
						this.document.getBuyerAddress(),
							this.document.getSellerAddress());
						  		         
  				  this.printer2.formatDocumentText(
       						this.sourceKey,
       							this.document.getLotId(),                              		                          		
       								printOptions,
       										asParams,                               		
       											this.document.getTitle());
             	 
  		  		  					
        		} catch (Exception e1) {
        			
        			e1.printStackTrace();
        			throw new DocumentException(e1.getMessage(), e1);
        				
        		}
		 	    
 		  		      
        	}

		  	// The superclass save runs last on this path, and only for documents without their own
		  	// id.
		  	if (this.document.getItemId() == null || this.document.getItemId().isNull())
			  super.save();
               
		  	
	   }
        

       // bez wlasnego identyfikatora dokument przejmuje identyfikator dokumentu zrodlowego
       if(this.document.getItemId() == null && this.sourceKey != null && !this.sourceKey.isNull() && this.printer2 != null)
    	 this.document.setSaleDate(this.sourceKey); 
       
    } 
    	
}
