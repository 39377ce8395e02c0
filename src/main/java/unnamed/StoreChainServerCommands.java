/*
 * Static helpers for the store-chain server protocol. getCommandString turns a
 * StoreChainCommandType into the function name, and createFunctionRequest puts such a name into a
 * new request struct under "Function". isResultOk and throwIfException read a reply struct;
 * throwIfException rebuilds a reported error as a DataExchangeException2 with a chained cause.
 * md5Hex and randomHex produce lowercase hex strings. The class keeps no per-call state; its one
 * field is a public static name.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class StoreChainServerCommands {
  /**
   * Public, static and not final, so any code can reassign it, and the new value is then seen
   * process-wide.
   */
  static public String certificatesName = "CertyfikatyDlaSerweraCentraliSklepow";


  public static String getServerName(){
    return "StoreChainServer";
  }

  /**
   * Zwraca nazwę podanego typu rozkazu
   */
  public static String getCommandString(StoreChainCommandType commandType) throws DataExchangeException2{
    // Each case returns a fixed name that must stay exactly as written, because the first letter's
    // case differs between entries and some names differ from their constant. A null commandType
    // throws NullPointerException here. Except for one literal case, every call returns a new
    // String object, so callers must compare results with equals, not ==.
    switch (commandType){
      case dataExchangeObject: return new String("DataExchangeObject");
      case readShopInfo: return new String("ReadShopInfo");
      // Starts lower-case, unlike the neighbouring Read* names, and is returned as written.
      case readCompanyInfo: return new String("readCompanyInfo");
      case readPos: return new String("ReadPos");
      case readOperators: return new String("ReadOperators");
      case readProfiles: return new String("ReadProfiles");
      case readCustomersByTime: return new String("ReadCustomersByTime");
      case readPricePlanProducts: return new String("ReadPricePlanProducts");
      case readRulesDiscountLoyaltySystem: return new String("ReadRulesDiscountLoyaltySystem");
      case readPointsRuleLoyaltySystem: return new String("ReadPointsRuleLoyaltySystem");
      case readDiscountLevel: return new String("ReadDiscountLevel");
      case readCurrencies: return new String("ReadCurrencies");
      case readVatRates: return new String("ReadVatRates");
      case readPaymentForms: return new String("ReadPaymentForms");
      case readFormulaPatterns: return new String("ReadFormulaPatterns");
      case readCustomerCardFormats: return new String("ReadCustomerCardFormats");
      case readBarcodeFormats: return new String("ReadBarcodeFormats");
      case readCategories: return new String("ReadCategories");
      case readProductGroups: return new String("ReadProductGroups");
      case readUnitNames: return new String("ReadUnitNames");
      case readDocNumberFormats: return new String("ReadDocNumberFormats");
      case readProductsByTime: return new String("ReadProductsByTime");
      case readProductStock: return new String("ReadProductStock");
      case readCommentsForPayIn: return new String("ReadCommentsForPayIn");
      case readCommentsForPayOut: return new String("ReadCommentsForPayOut");
      case readCommentsForInvoiceForReceipt: return new String("ReadCommentsForInvoiceForReceipt");
      case readCommentsForReceiptRefund: return new String("ReadCommentsForReceiptRefund");
      case readCommentsForInternalDeliveryCorrection: return new String("ReadCommentsForInternalDeliveryCorrection");
      case readCommentsForDomesticRelease: return new String("ReadCommentsForDomesticRelease");
      case sendExternalDelivery: return new String("SendExternalDelivery");
      case sendInternalDelivery: return new String("sendInternalDelivery");
      case sendInternalDeliveryCorrection: return new String("sendInternalDeliveryCorrection");
      case sendWaste: return new String("sendWaste");
      case sendInventory: return new String("sendInventory");
      case getExternalDelivery: return new String("getExternalDelivery");
      case getPW: return new String("getPW");
      case getRW: return new String("getRW");
      case getZwrotDoDostawy: return new String("getZwrotDoDostawy");
      case getZamowienieWewnetrzne: return new String("getZamowienieWewnetrzne");
      case getMW: return new String("getMW");
      case getWZ: return new String("getWZ");
      case getObrotOpakowaniami: return new String("getObrotOpakowaniami");
      case getReklamacja: return new String("getReklamacja");
      case getContract: return new String("getContract");
      case sendInternalIssue: return new String("sendInternalIssue");
      case sendExternalIssue: return new String("sendExternalIssue");
      case sendObrotOpakowaniami: return new String("sendObrotOpakowaniami");
      case sendReclamation: return new String("sendReclamation");
      case sendZamowienieWewnetrzne: return new String("sendZamowienieWewnetrzne");
      case sendExternalDeliveryCorrection: return new String("sendExternalDeliveryCorrection");
      case getInventory: return new String("getInventory");
      case getExternalDeliveryCorrection: return new String("getExternalDeliveryCorrection");
      case sendFormula: return new String("SendFormula");
      case sendDailyFiscalReport: return new String("SendDailyFiscalReport");
      case sendInvoice: return new String("SendInvoice");
      case sendReceiptRefund: return new String("SendReceiptRefund");
      case sendReceipt: return new String("SendReceipt");
      case sendReceiptBill: return new String("SendReceiptBill");
      case sendServiceReceipt: return new String("SendServiceReceipt");
      case readProductsByAsort: return new String("ReadProductsByAsort");
      case readProductsToDeleteByAsort: return new String("ReadProductsToDeleteByAsort");
      case notifySavedDocument: return new String("NotifySavedDocument");
      case saveDocument: return new String("SaveDocument");
      case readCurrencyRates: return new String("ReadCurrencyRates");
      case readServiceReceiptsOnMarketDb: return new String("ReadServiceReceiptsOnMarketDb");
      case sendExternalRelease: return new String("SendExternalRelease");
      case sendStanStacji: return new String("SendStanStacji");
      case sendShiftClearingDoc: return new String("SendShiftClearingDoc");
      // The only case that returns the literal itself instead of a new String; equals comparisons
      // see no difference.
      case sendDomesticRelease: return "SendDomesticRelease";
      case signalPosPremiumExportCompleted: return new String("SignalPosPremiumExportCompleted");
      case readMW: return new String("ReadMW");
      case readCustomersByTimePaczka: return new String("ReadCustomersByTimePaczka");
      case readProductsByTimePaczka: return new String("ReadProductsByTimePaczka");
      case echo: return new String("Echo");
      case getInfoAllocateProductGroupOnPos: return new String("GetInfoAllocateProductGroupOnPos");
      case startDbxSessionAsPrinter: return new String("StartDbxSessionAsPrinter");
      case stopDbxSession: return new String("StopDbxSession");
      case readProductShiftPatterns: return new String("readProductShiftPatterns");
      case sendCorrectionFormula: return new String("SendCorrectionFormula");
      case readConfigParamsForPos: return new String("ReadConfigParamsForPos");
      case readWebRulesDiscountLoyaltySystem: return new String("readWebRulesDiscountLoyaltySystem");
      case sendCustomer: return new String("SendCustomer");
      case sendProduct: return new String("SendProduct");
      case sendZwrotDoDostawcy: return new String("sendZwrotDoDostawcy");
      case sendPrzesuniecieTowarowPrzecenionych: return new String("sendPrzesuniecieTowarowPrzecenionych");
      case getWaste: return new String("getWaste");
      case sendVignetteDoc: return new String("SendVignetteDoc");
      case sendOperator: return new String("SendOperator");
      case readCustomerSaleLimitInfo: return new String("ReadCustomerSaleLimitInfo");
      case sendFifo: return new String("SendFifo");
      case sendLotClear: return new String("SendLotClear");
      case sendLotStore: return new String("SendLotStore");
      case ReadDokumentZmianaVat: return new String("ReadDokumentZmianaVat");
      case sendZamowienieZewnetrzne: return new String("sendZamowienieZewnetrzne");
      case documentCounterIncAndRead: return new String("documentCounterIncAndRead");
      case documentCounterRead: return new String("documentCounterRead");
      case quantityIsAvailable: return new String("quantityIsAvailable");
      case quantityLock: return new String("quantityLock");
      case quantityRead: return new String("quantityRead");
      case quantityRemoveLocked: return new String("quantityRemoveLocked");
      case quantityUnlock: return new String("quantityUnlock");
      case quantityRemove: return new String("quantityRemove");
      case readAirportData: return new String("ReadAirportData");
      case sendReceiptRefundInvoice: return new String("SendReceiptRefundInvoice");
      // The returned name drops the mm prefix of the constant's name.
      case mmBlockDocumentToEdit: return new String("BlockDocumentToEdit");
      case sendExceptionTab: return new String("SendExceptionTab");
      case sendAndReadTime: return new String("SendAndReadTime");
      case readCashOutForLatestShift: return new String("ReadCashOutForLatestShift");
      case getPartieTowaru: return new String("GetPartieTowaru");
      case isAllDocsOneCommentList: return new String("IsAllDocsOneCommentList");
      case readCommentForDoc: return new String("ReadCommentForDoc");
      case readDataForGastroSet: return new String("ReadDataForGastroSet");
      case isInventoryLotCleared : return new String("IsInventoryLotCleared");
      case readMMDocParam: return new String("readMMDocParam");
      case readImagesForConfig: return new String("readImagesForConfig");
      case readLotProfiles: return new String("readLotProfiles");
      case sendMonitoringTypeDef: return  new String("sendMonitoringTypeDef");
      case sendMonitoringOperation: return  new String("sendMonitoringOperation");
      case sendMonitoringValChange: return  new String("sendMonitoringValChange");
      case sendPartClearingDoc: return new String("SendPartClearingDoc");
      case readConfigParams: return new String("readConfigParams");
      case readReceipt: return new String("readReceipt");
      case findDocuments: return new String("findDocuments");
      case readDocument: return new String("readDocument");
      case readCustomerAccount: return new String("readCustomerAccount");
      case sendPosDbUUID: return new String("sendPosDbUUID");
      case rcpEventSend: return new String("rcpEventSend");
      case clPosLoginRequest: return new String("clPosLoginRequest");
      case clPosRegister: return new String("clPosRegister");
      case clPosUnRegister: return new String("clPosUnRegister");
      case clPosInitExchangeSession: return new String("clPosInitExchangeSession");
      case initDbVatRate: return new String("initDbVatRate");
      case initDbUnitName: return new String("initDbUnitName");
      case initDbRegula: return new String("initDbRegula");
      case initDbCurrency: return  new String("initDbCurrency");
      case initDbPaymentForm: return new String ("initDbPaymentForm");
      case initDbBarcodeFormat: return new String ("initDbBarcodeFormat");
      case initDbProductGroup: return new String ("initDbProductGroup");
      case localParamWrite: return new String ("localParamWrite");
      case localParamRead: return new String ("localParamRead");
      case initDbProductGroupTree: return new String ("initDbProductGroupTree");
      case readReceiptFooter: return new String("readReceiptFooter");
      case clPosVerifyConnect: return new String("clPosVerifyConnect");
      case clPosStartDataExchange: return new String("clPosStartDataExchange");
      case readMinimarketDok: return new String("readMinimarketDok");
      case readInternalOrderFromCustomer: return new String("readInternalOrderFromCustomer");
      case readMinimarketPozDok: return new String("readMinimarketPozDok");
      case readWojewodztwa: return new String("readWojewodztwa");
      case readKraje: return new String("readKraje");
      case readCategoryGroups: return new String("readCategoryGroups");
      case sendInvoiceVAT: return new String("sendInvoiceVAT");
      case initDbGastroSet: return new String("initDbGastroSet");
      case sendEKopiaRaportuFiskalnego: return new String("SendEKopiaRaportuFiskalnego");
      case deleteEKopieRaportuFiskalnego: return new String("DeleteEKopieRaportuFiskalnego");
      case initDbCustomerCardFormat: return new String("initDbCustomerCardFormat");
      case initDbDiscountLevel: return new String ("initDbDiscountLevel");
      case readBarcode: return new String("readBarcode");
      case readConsent:return new String("readConsent");
      case readPersonType: return new String("readPersonType");
      case readConsentStatus:return new String("readConsentStatus");
      case readKomplety:return new String("readKomplety");
      case readArticle:return new String("readArticle");
      case zapiszDokument: return new String("zapiszDokument");
      case readMagazyny: return new String("readMagazyny");
      case readDefinicjeKodu: return new String("readDefinicjeKodu");
      case readBanks: return new String("readBanks");
      case readFakturaDoZwrotu: return new String("readFakturaDoZwrotu");
      case odczytajDokumenty: return  new String("odczytajDokumenty");
      case aktualizujDokument: return  new String("aktualizujDokument");
      case readHeadersDocument: return  new String("readHeadersDocument");
      case checkExistsDocuments: return  new String("checkExistsDocuments");
      case readFrazy: return new String("readFrazy");
      case initDbFrazy: return new String("initDbFrazy");
      case insertTekstPozForInvToRecPPrem: return new String("insertTekstPozForInvToRecPPrem");
      case readCategoriesPaczka: return new String("readCategoriesPaczka");
      case readAllProductStock: return new String("ReadAllProductStock");
      case readCustomersByTimeByTypePaczka: return new String("readCustomersByTimeByTypePaczka");

      // Reached by any constant that has no case above, and reported as a DataExchangeException2
      // rather than a runtime error.
      default: throw new DataExchangeException2("Nieprawidłowy typ rozkazu");
    }
  }
  /**
   * Builds a new struct whose Function field holds the given name, such as one from
   * getCommandString; callers add their arguments to the returned struct before sending it.
   */
  public static FieldStruct createFunctionRequest(String functionName){
    FieldStruct request = new FieldStruct();
    request.setString("Function",functionName);
    return request;
  }
  /**
   * Sprawdza czy wykonanie rozkazu zakończyło się powodzeniem
   */
  public static boolean isResultOk(FieldAccessor dxReply){
    // Any DataException while reading Result becomes false, so this method never throws it; true
    // comes back only when getBoolean itself returns true.
    try {
      return dxReply.getBoolean("Result");
    } catch (DataException e) {
      return false;
    }
  }
  /**
   * Generuje wyjątek jeśli w dxReply istnieje ExceptionModel
   */
  public static void throwIfException(FieldAccessor dxReply) throws DataExchangeException2, ServerException3 {
    // All reads share one try block, and a DataException from any of them is caught below and
    // treated as a reply that carries no error, so the method returns normally.
    try {
      Exception cause = null;
      FieldAccessor model = dxReply.getStruct("Exception");
      String reason = null;
      ValueList3 causeArray = null;
      // reason stays null when the Message field is absent. A Message field holding null becomes
      // the empty string, so an exception is still thrown for it.
      if (model.hasField("Message")) {
        reason = model.getString("Message");
        if (reason == null) {
          reason = "";
        }
      }
      // Items of the Cause table are later cast to String. A non-String item raises
      // ClassCastException, which the DataException catch does not handle.
      if (model.hasField("Cause")) {
        causeArray = model.getTable("Cause");
      }
      DataExchangeException2 dexception = null;
      // Whether anything is thrown depends only on Message being present. A reply with a Cause
      // table but no Message field returns normally.
      if (reason != null) {
        if (causeArray != null) {
          cause = null;
          // Runs from the last item to the first, so each earlier item wraps the one after it. For
          // items [A, B, C] it builds C, then B with cause C, then A with cause B, and A becomes
          // the cause of the thrown exception. An empty table leaves cause null.
          for (int i = causeArray.size()-1;i>=0;i--){
            if (cause != null){
              cause = new Exception((String)causeArray.getItem(i),cause);
            }else{
              cause = new Exception((String)causeArray.getItem(i));
            }
          }
          dexception = new DataExchangeException2(reason, cause);
        } else {
          dexception = new DataExchangeException2(reason);
        }
        // Thrown inside the try, but DataExchangeException2 extends Exception directly and is not
        // a DataException, so the catch below does not swallow it.
        throw dexception;
      }
    } catch (DataException e1) {
      //brak ExceptionModel nie wymaga obsługi
    }
  }

  /**
   * Hashes the salt followed by clearString, salt first, as UTF-8 bytes with MD5, and returns 32
   * lowercase hex digits. Swapping the order or the charset changes the digest.
   */
  static public String md5Hex(String clearString, String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    String md5 = "";
    String message = salt + clearString;
    // The standard providers match algorithm names case-insensitively, so "md5" resolves to MD5.
    MessageDigest digest = java.security.MessageDigest.getInstance("md5");
    byte[] digestedString = digest.digest(message.getBytes("UTF-8"));
    for (int i = 0;i<digestedString.length;i++){
      // Java bytes are signed, so byte 0xAB arrives as -85. Adding 256 gives 171, which %02x
      // prints as "ab". Without the shift, %02x would print "ffffffab". Values below 16 get a
      // leading zero, so 5 becomes "05" and every byte takes exactly two characters.
      int hex = digestedString[i];
      if (hex < 0)
        hex += 256;
      md5 += String.format("%02x",hex);
    }
    return md5;
  }

  /**
   * Returns a string of exactly digits characters, each picked from 0-9a-f. A zero or negative
   * count skips the loop and yields the empty string.
   */
  static public String randomHex(int digits){
    String randomHex = "";
    String []pis = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
    // A new SecureRandom is created on each call; nothing is shared between calls.
    Random rand = new SecureRandom();
    for (int i = 0;i < digits;i++){
      // nextInt(16) returns 0 to 15, which always indexes within the 16-entry table, so each hex
      // character is equally likely.
      randomHex += pis[rand.nextInt(16)];
    }
    return randomHex;
  }
}
