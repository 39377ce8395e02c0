/*
 * Serves the promotion engine the data it needs from the running POS. Most queries are delegated
 * to the application state's terminal, payment types and device, or to the database's tariffs,
 * cards and config. The constructor builds a fixed list of reward payment forms from its flags.
 * getSalesLimits totals the sale and return documents of a period when a limit reader is present,
 * and otherwise gives an all-zero summary. getActiveRules backs up the discount XML file whenever
 * its contents change and parses the rules again, keeping them cached until the file changes.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractRule;
import unnamed.AccountAmount;
import unnamed.ApplicationState;
import unnamed.AmountSummary3;
import unnamed.ChainOperations;
import unnamed.ConfigException2;
import unnamed.CurrencyEntry2;
import unnamed.CurrencyRecord;
import unnamed.Customer2;
import unnamed.CustomerException;
import unnamed.DataExchangeException;
import unnamed.DataExchangeException2;
import unnamed.DateFactory;
import unnamed.DetailedException;
import unnamed.Discountable;
import unnamed.EventQueueCallback;
import unnamed.FieldAccessor;
import unnamed.FileComparison;
import unnamed.Identified;
import unnamed.LoyaltyCardScope;
import unnamed.MessageException;
import unnamed.NumberParser2;
import unnamed.PaymentFormType;
import unnamed.PosSessionFactory;
import unnamed.PricedIntValue;
import unnamed.PromoRepository;
import unnamed.RebateRule;
import unnamed.ReceiptLine7;
import unnamed.RefreshableView;
import unnamed.RewardInfo;
import unnamed.RuleType;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.XmlNode2;
import unnamed.XmlTreeHandler;

class LoyaltyContext implements PromoRepository {
   /**
    * Application state behind most lookups here; it supplies the terminal, payment types, device
    * and config.
    */
   private ApplicationState appContext;
   
   /**
    * Reward payment forms built once by the constructor and returned by getRewards; holds between
    * zero and four entries.
    */
   RewardInfo[] paymentTypes;
   /**
    * Source of sales-limit structures; when it is null, getSalesLimits reads no documents and
    * returns ZeroSalesLimits.
    */
   ChainOperations limitReader ;   
   /**
    * Rules from the last parse of the discount XML file; null until the first parse succeeds, then
    * reused while the file still matches its backup copy.
    */
   private AbstractRule[] cachedRules;
   final MainApplication owner;
   /**
    * The first pass counts the entries needed and the second fills them in the same order, so the
    * two passes must stay in step. Example: hasDiscount true, promoChange false and promoValue 50
    * give a count of 3, filled with a coupon form and then card and credit forms, each with the
    * value 50.
    */
   public LoyaltyContext( MainApplication owner, ApplicationState appContext, ChainOperations limitReader, boolean hasDiscount, String[] coupons, INumber promoValue, boolean promoChange, String[] promoInfo) {
      this.owner = owner;
      this.appContext = null;
      this.paymentTypes = new RewardInfo[ 0];
      this.limitReader = null;
      this.cachedRules = null;
      this.appContext = appContext;
      this.limitReader = limitReader;
      
      int nCount = 0;
      if (hasDiscount)
         nCount++;
      if (promoChange)
         nCount++;
      // A positive promo value needs two entries, one card form and one credit form.
      if (promoValue.isPositive())
         nCount += 2;
    
      this.paymentTypes = new RewardInfo[ nCount];
      
      final INumber plaasticMax = promoValue;
      
            
      // The counter is reused as the write index for the second pass.
      nCount = 0;
      if (hasDiscount)            
         this.paymentTypes[ nCount++] = new PaymentType( owner, PaymentFormType.COUPON, true, TNumbersFactory.ZERO, coupons);
      if (promoChange)            
         this.paymentTypes[ nCount++] = new PaymentType( owner, PaymentFormType.OTHER, true, TNumbersFactory.ZERO, promoInfo);
      if (plaasticMax.isPositive()) {
         // Card and credit forms carry a false flag, no labels and a number created from
         // promoValue.
         paymentTypes[ nCount++] = new PaymentType( owner, PaymentFormType.CARD, false, TNumbersFactory.createNumber( plaasticMax), new String[0]);
         paymentTypes[ nCount++] = new PaymentType( owner, PaymentFormType.CREDIT, false, TNumbersFactory.createNumber( plaasticMax), new String[0]);
      }
   }
   
   @Override
   public FieldAccessor getOption( Value2 optionName) {
      // Stays null when reading fails, so callers must be ready for a null accessor.
      FieldAccessor variable = null;
      try {
         variable = appContext.getDevice().getRecord(optionName);
      } catch (ShiftException | MessageException ex) {
         // A ShiftException or MessageException is only printed, not rethrown.
         ex.printStackTrace( );
      }
      
      return variable;
   }
   
   @Override
   public String getTitle() {
      // Returns the same cards summary that getServerUrl returns.
      return MainApplication.getDatabase().getCards().getSummary( );
   }
   
   @Override
   public String getSubtitle() {
      // Gives an empty string when the shopid key is not set in the MplatformRAD3 section.
      return MainApplication.configuration.getStringOr( "MplatformRAD3", "shopid", "");
   }
   
   @Override
   public Integer getPriority() {
      return MainApplication.getDatabase().getCount( );
   }
   
   @Override
   public Customer2 getShopProduct( CurrencyRecord selectedArticle) throws CustomerException, ShiftException {      
      return this.appContext.getPaymentTypes().applyDiscount(selectedArticle);      
   }   

   public Value2 getCurrentReceipt() throws DetailedException {
      return this.appContext.getTerminal().getDefaultStation();
   }

   @Override
   public INumber getAmountByCode( String entry) {      
      return this.appContext.getTerminal().getAmountByCode(entry);
   }
   
   
   @Override
   public CurrencyEntry2 getReceipt( int receiptId) throws MessageException, ShiftException {
      return this.appContext.getPaymentTypes().findDiscountAt( receiptId);
      
   }

   @Override
   public Discountable[] findItemsByName( String barcode) {
      return appContext.getTerminal().getPricesByCode(barcode);
   }

   @Override
   public Discountable[] findItems( String barcode, Integer amount) {
      return appContext.getTerminal().findPrices(barcode, amount);
   }

   @Override
   public void setAmount( String barcode, INumber payed) {
      appContext.getTerminal().setAmount( barcode, payed);
   }
   
   
   @Override
   public PricedIntValue[] loadDeals() throws DetailedException {
      try {
         // A ConfigException2 from the terminal is wrapped in DetailedException with its message
         // and cause, so callers handle only the declared type.
         return appContext.getTerminal().listAll();
      } catch (ConfigException2 ex) {
         throw new DetailedException(ex.getMessage(), ex);
      }
   }
   
   @Override
   public RewardInfo[] getRewards() {      
      // Returns the array built by the constructor itself, not a copy.
      return paymentTypes;
   }
   
   @Override
   public Identified[] getCoupons( boolean cutRemainder) throws DetailedException {
      return appContext.getTerminal().listGroups(cutRemainder);
   }
   
   
   @Override
   public RefreshableView getAccount( String id) throws DetailedException {
      return appContext.getTerminal().getDocument(id);
   }
   
   @Override
   public AccountAmount findAccount( int accountId) throws DetailedException {
      INumber balance = appContext.getTerminal().getAccountBalance( accountId);
      // A null balance means there is no such account; callers fall back on their own value.
      if (balance == null)
         throw new DetailedException( "Brak konta o identyfikatorze " + accountId);
      return new AccountAmount( balance);
   }
   
   @Override
   public AmountSummary3 getSalesLimits( String structureId, Value2 datePeriod) throws DataExchangeException, DataExchangeException2 {
      if (this.limitReader != null) {
         
         
         // The panel is created before reading starts and is later passed to the limit reader's
         // query.
         EventQueueCallback panel = MainApplication.getUiController().createPanel("Odczyt danych o limitach sprzedaży", 0, true, true, true, true);
         // Documents for the given period; read once, front to back, by the loop below.
         RefreshableView rsTmpSales = MainApplication.getSession().getDocumentFor( datePeriod);
         // limit collects the net value of the counted documents, and productCache maps each
         // product id's text to its net quantity.
         INumber limit = TNumbersFactory.ZERO;
         HashMap<String, INumber> productCache = new HashMap<>();
         // Any failure while reading documents is printed and raised, so partial totals are never
         // used, and the result set is always closed afterwards.
         try {
            try {
               // only sales (1) and returns (8) count towards the limits
               while (rsTmpSales.next()) {
                  FieldAccessor vars = rsTmpSales.getModel();
                  int docType = vars.getInteger("type");
                  INumber docValue = TNumbersFactory.createNumber( vars.getBigDecimal("TotalToPay"));
                  INumber nDepositSold = TNumbersFactory.createNumber( vars.getBigDecimal("DepositSold"));
                  INumber nDepositRet = TNumbersFactory.createNumber( vars.getBigDecimal("DepositReturned"));
                  INumber nTotalBill = TNumbersFactory.createNumber( vars.getBigDecimal("TotalBill"));
                  ValueList3 items = vars.getTable("Items");
                  if (docType == 1 || docType == 8) {
                     // Each counted document adds TotalToPay minus DepositSold plus
                     // DepositReturned minus TotalBill. Example: 120 to pay, 10 deposit sold, 4
                     // deposit returned and 30 bill add 120 - 10 + 4 - 30 = 84.
                     limit = limit.add(docValue.subtract(nDepositSold).add(nDepositRet).subtract(nTotalBill));
                     for (int i = 0; i < items.size(); ++i) {
                        FieldAccessor itemVars = (FieldAccessor) items.getItem(i);
                        INumber nCurrQty = productCache.get(itemVars.getValue("ProductId").asString());
                        if (nCurrQty == null)
                           nCurrQty = TNumbersFactory.ZERO;
                        INumber nQty = TNumbersFactory.createNumber(itemVars.getBigDecimal("Quantity"));
                        // Sales add the item quantity and returns subtract it, so a product sold 5
                        // times and returned twice ends at 3.
                        if (docType == 1)
                           nCurrQty = nCurrQty.add(nQty);
                        if (docType == 8)
                           nCurrQty = nCurrQty.subtract(nQty);
                        productCache.put( itemVars.getObject("ProductId").toString(), nCurrQty);
                     } 
                  } 
               }             
            } catch (Throwable throwable) {
               throwable.printStackTrace();
               // The unchecked wrapper lets any failure leave the method, which otherwise declares
               // only data-exchange exceptions.
               throw new IllegalStateException("Błąd odczytu danych o limitach sprzedaży", throwable);
            }
         } finally {
            
            rsTmpSales.close();
         } 
         
         // Joins the structure found by name through the limit reader, wrapped with the receipt
         // service, to the computed total and per-product quantities.
         return PosSessionFactory.createValueWrapper(PosSessionFactory.createValueWrapperFromDoc(limitReader.queryByName(structureId, panel), MainApplication.getReceiptService()), limit, productCache);
      } 
      return new ZeroSalesLimits(this);
   }

   
   @Override
   public ReceiptLine7[] getActiveRules() {
      try {      
         // Default paths under the working directory; the XLoyaltyService settings below override
         // them.
         String datafile = MainApplication.getConfiguration().getWorkingDir() + "discountXml" + File.separator +"discount.xml";
         String backupPath = MainApplication.getConfiguration().getWorkingDir() + "discountXmlBackup";

         String definitionFile = MainApplication.getConfiguration().getStringOr("XLoyaltyService", "DiscountFilePath", datafile);
         String discountBackupDir = MainApplication.getConfiguration().getStringOr("XLoyaltyService", "DiscountBackupDirectory", backupPath);
         // Adds a trailing separator so file names can be appended directly.
         if (!discountBackupDir.endsWith(File.separator)) {
            discountBackupDir += File.separator;
         }
         String discountBackupFile = discountBackupDir + File.separator + "discount.xml";
         boolean discountChanged = false;

         File file = new File( definitionFile);
         // When the definition file is missing, its parent directory is created if needed so the
         // file can be placed there later; no rules are returned and the cache is left unchanged.
         if (!file.exists()) {               
            File dir = new File( file.getParent( ));
            if (!dir.exists()) {
               dir.mkdir();
               MainApplication.getLogger().log(Level.INFO, "Utworzenie katalogu z definicją reguły: " + file.getParent( ) );
            }
            MainApplication.getLogger().log(Level.WARNING, "Brak pliku z definicją reguł: " + definitionFile);
            return new ReceiptLine7[0];
         }

         File backupDir = new File(discountBackupDir);
         // The backup directory has to exist before the comparison and the copies below.
         if (!backupDir.exists()) {
            backupDir.mkdir();
            MainApplication.getLogger().log(Level.INFO, "Utworzenie katalogu do backupu: " + discountBackupDir );
         }

         // a changed definition file is backed up and forces the rules to be parsed again
         File backupFile = new File(discountBackupFile);
         if (!FileComparison.sameContents(file, backupFile)) {
            // Each change also keeps a copy named with the current time in the yyyy-MM-dd_HH-mm-ss
            // pattern, so earlier versions of the file are kept.
            String backupNextFile =  discountBackupDir + "discount_" +  DateFactory.now( ).format2("yyyy-MM-dd_HH-mm-ss") + ".xml";
            File nextFile = new File(backupNextFile);
            // If a copy with the same timestamp already exists, Files.copy throws and the outer
            // handler returns an empty array.
            Files.copy(file.toPath( ), nextFile.toPath( ));
            MainApplication.getLogger().log(Level.INFO, "Zapisano backup pliku z regułami: " + backupNextFile );
            // Files.copy without options fails on an existing target, so the old reference backup
            // is deleted first; the new copy is then what the next call compares against.
            if (backupFile.exists( ))
               Files.delete(backupFile.toPath( ));
            Files.copy(file.toPath( ), backupFile.toPath( ));
            discountChanged = true;
         }

         // The cache is used only after an earlier successful parse and while the file still
         // matches its backup.
         if (this.cachedRules != null && !discountChanged) {
            return this.cachedRules;
         }
         XmlTreeHandler xmlTree = new XmlTreeHandler( );               
         XMLReader xr = XMLReaderFactory.createXMLReader( );
         // Entities referenced from outside the document are not loaded during parsing.
         xr.setFeature( "http://xml.org/sax/features/external-general-entities", false);
         xr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false);
         // The same tree handler builds the node tree and receives parse errors.
         xr.setContentHandler( xmlTree);
         xr.setErrorHandler( xmlTree);
         // try-with-resources closes the stream even when parsing fails.
         try (FileInputStream fis = new FileInputStream( definitionFile)) {
            xr.parse( new InputSource( fis));
         }

         XmlNode2 parentNode = xmlTree.getRootNode();

         
        ArrayList<AbstractRule> rules = new ArrayList<>();
     
        int seqNo = 0;
        // Only direct children of the root named PromocjaCenowaPakietowa, compared ignoring case,
        // become rules; other elements are skipped, and seqNo numbers the accepted ones from 0 in
        // file order.
        for (XmlNode2 node : parentNode.getChildren()) {
           if (node.getName().equalsIgnoreCase( "PromocjaCenowaPakietowa")) {
              rules.add( new RebateRule( node, seqNo++, MainApplication.getLogger()) );
           }                              
        }
        // The cache is replaced even when no element matched, so an empty result is cached too.
        this.cachedRules = rules.toArray( new AbstractRule[ rules.size()]);
        return this.cachedRules ;
      } catch (Exception ex) {
         // Any failure is logged as a warning with its cause, and an empty array is returned in
         // place of the rules.
         MainApplication.getLogger().log( Level.WARNING, "Błąd podczas odczytu reguł dla dedykowanego systemu lojalnościowego: " + ex.getMessage(), ex);
         return new ReceiptLine7[0];
      }                             
   }
   
   
   @Override
   public ReceiptLine7[] getRulesFor( CurrencyRecord selectedArticle, final LoyaltyCardScope readScopeValue) {
      
      // The article is looked up by name, or by code when the scope is BY_CUSTOMER_CODE.
      String entry = selectedArticle.getName();
      if (readScopeValue == LoyaltyCardScope.BY_CUSTOMER_CODE) {
         entry = selectedArticle.getCode();
      }
      Integer articleId = this.appContext.getTerminal().getIndexOf( entry);
      if (articleId == null) {
         // If the raw text is not found, its normalized form is tried, but only when normalizing
         // changed it ignoring case; this skips a repeat of the same lookup.
         String externalRef2 = NumberParser2.normalizeNumber( entry);
         if (!externalRef2.equalsIgnoreCase( entry)) {
            articleId = this.appContext.getTerminal().getIndexOf( externalRef2);
         }
      }
   
      // As a last resort, when the discount level is taken only from the card, the level the
      // card's discount mask reads from its code is used.
      if (MainApplication.getSessionManager( ).isDiscLevelOnlyFromCard() && articleId == null) {
         if (selectedArticle.isDefault())
            articleId = selectedArticle.getDecimals();
      } 
      // Returns an empty array, never null, when no id is found.
      if (articleId == null)
         return new ReceiptLine7[0];
      return MainApplication.getDatabase().getTariffs().getItemsByGroup(articleId);
   }
   
   
   @Override
   public ReceiptLine7[] getRulesByStore(CurrencyRecord selectedArticle, Integer locationId) {
      // Uses the same two-step lookup as getRulesFor, but always by article code and limited to
      // the given location.
      String externalRef = selectedArticle.getCode();
      Integer articleId = this.appContext.getTerminal().getIndexOrDefault( externalRef, locationId);
      if (articleId == null) {
         String externalRef2 = NumberParser2.normalizeNumber( externalRef);
         if (!externalRef2.equalsIgnoreCase( externalRef)) {
            articleId = this.appContext.getTerminal().getIndexOrDefault( externalRef2, locationId);
         }
      }
      if (articleId == null)
         return new ReceiptLine7[0];
      
      return MainApplication.getDatabase().getTariffs().getItemsByGroup(articleId);
   }
   
   
   @Override
   public ReceiptLine7[] getRules() {
      return MainApplication.getDatabase().getTariffs().getAllItems();
   }
   
   
   @Override
   public ReceiptLine7[] getRulesOfTypes(RuleType[] ruleEffects) {
      return MainApplication.getDatabase().getTariffs().getItemsByRuleTypes( ruleEffects);
   }
   
   
   @Override
   public ArrayList findList(final Integer faceId, final String checkout) {
      return MainApplication.getDatabase().getTerminal().listByKey(faceId, checkout);
   }
   
   
   @Override
   public String getServerUrl() {
      return MainApplication.getDatabase().getCards().getSummary();
   }
   
   
   @Override
   public String getUserName() {
      try {
         // Reads the serial-number setting from the _pcm section; a MessageException is printed
         // and gives an empty string.
         return MainApplication.getDatabase().getConfig().readValue("", "_pcm", SettingKey.pcmSerialNumber.toString());
      } catch (MessageException ex) {
         ex.printStackTrace();
         return "";
      } 
   }
      
   @Override
   public void setLimits( final boolean limitNo, final int downLimit, final int upLimit) {
      MainApplication.getDatabase().getTariffs().updateFlags(limitNo, downLimit, upLimit);
   }
   
   
   @Override
   public void setFlags( final boolean hasProperties, final int specialOfferNumber, final int couponNumber) {
      MainApplication.getDatabase().getTariffs().resetFlags(hasProperties, specialOfferNumber, couponNumber);
   }
}
