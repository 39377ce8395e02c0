/*
 * Decides whether the current operator may carry out a named POS operation by finding the
 * operator's profile in a map and asking it for that operation's availability. The static
 * initializer calls loadPrivileges once; it creates one Identifiable per operation, binds the
 * alias fields to the same objects and collects them into allOperations, which authorize,
 * checkAccess and applyPrivileges compare against. Each instance owns privilegeMap, which the
 * constructor fills through reset. reset first lets applyPrivileges copy minimum levels from the
 * "Privileges" configuration section into the profiles and save them, then indexes the profiles by
 * lowercased key. authorize grants, refuses, or asks for another operator's code; checkAccess only
 * reports availability.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.AbstractNameMatcherFactory;
import unnamed.ApplicationContext;
import unnamed.AvailabilityStatus;
import unnamed.ConfigException2;
import unnamed.DataUtils;
import unnamed.Identifiable;
import unnamed.LoyaltyDataException;
import unnamed.MessageException;
import unnamed.ModuleRegistry;
import unnamed.Operator2;
import unnamed.PosOperationException;
import unnamed.ShiftException;
import unnamed.TextHolder3;
import unnamed.TextSource;
import unnamed.Value2;
import unnamed.XmlLoyaltyException;

/**
 * The public static Identifiable fields are class-wide handles shared by every controller, while
 * privilegeMap and currentOperator belong to one instance. Operations defined in
 * PrivilegeController2, such as sales or customerAdd, are reached through that class and mixed
 * with the ones declared here.
 */
public class PrivilegeController extends PrivilegeController2 {

    /**
     * Operation handles: each is null until loadPrivileges runs from the static initializer and
     * then stays bound to one object. authorize and checkAccess take such objects as their
     * operation argument, and authorize tests customerAdd and stornoLimit with ==, so a caller
     * must pass the stored object itself, not a new matcher built from the same name, for those
     * special messages to apply.
     */
    public static Identifiable operator;
    public static Identifiable showMenuButton;
    public static Identifiable newExternalDelivery;
    public static Identifiable externalDeliveryList;
    public static Identifiable newInternalDelivery;
    public static Identifiable internalDeliveryList;
    public static Identifiable internalDeliveryCorrection;
    public static Identifiable internalDeliveryCorrectionList;
    public static Identifiable newInternalOrder;
    public static Identifiable internalOrderList;
    public static Identifiable newReclamation;
    public static Identifiable reclamationList;
    public static Identifiable reclamationAcceptList;
    public static Identifiable newWaste;
    public static Identifiable wasteList;
    public static Identifiable wasteAcceptation;
    public static Identifiable newInventory;
    public static Identifiable inventoryList;
    public static Identifiable inventoryAcceptation;
    public static Identifiable inventoryAnalise;
    public static Identifiable invoiceForReceipt;
    public static Identifiable externalDeliveryProductOutOfContract;
    public static Identifiable externalDeliveryContractedPriceChange;
    public static Identifiable externalOrderProductOutOfContract;
    public static Identifiable externalOrderContractedPriceChange;
    public static Identifiable notifyPendingDocument;
    public static Identifiable minimarketTab;
    public static Identifiable reportTab;
    public static Identifiable quantityOfProductInStoreReport;
    public static Identifiable externalDeliveryCorrection;
    public static Identifiable externalDeliveryCorrectionList;
    public static Identifiable newInternalIssue;
    public static Identifiable internalIssueList;
    public static Identifiable newExternalIssue;
    public static Identifiable wydanieZewnetrzneList;
    public static Identifiable showPriceFieldsOnExternalDelivery;
    public static Identifiable externalDeliveryCorrectionAcceptance;
    public static Identifiable breakOperation;
    public static Identifiable selfServiceTurnOffBlockadeMaxUniqueProduct;
    public static Identifiable labelScales;
    public static Identifiable panelsChangeDesign;
    public static Identifiable informNewExternalDelivery;
    public static Identifiable informNewInternalDelivery;
    public static Identifiable newMarkdownGoodsShift;
    public static Identifiable przesuniecieTowarowPrzecenionychList;
    public static Identifiable newReturnToSupplier;
    public static Identifiable zwrotDoDostawcyList;
    public static Identifiable newExternalOrder;
    public static Identifiable zamowienieZewnetrzneList;
    public static Identifiable contractList;
    public static Identifiable newPackagingTurnover;
    public static Identifiable packagingTurnoverList;
    public static Identifiable wystawianieWz;
    public static Identifiable wystawianieRw;
    public static Identifiable receiptWeight;
    public static Identifiable changeCustomerOnWz;
    public static Identifiable changeCustomerOnWzPetrol;
    public static Identifiable wystawianieWzPaliwowej;
    public static Identifiable petrolSaveDocumentSs;
    public static Identifiable wystawianieWzParagonowej;
    public static Identifiable openSafe;
    public static Identifiable closeSafe;
    public static Identifiable safePayIn;
    public static Identifiable safePayOut;
    public static Identifiable safeAcceptation;
    public static Identifiable safeRelease;
    public static Identifiable safeInventory;
    public static Identifiable safeCheckOut;
    public static Identifiable safeOperationHistory;
    public static Identifiable changePaymentMethodForLastReceipt;
    public static Identifiable changePaymentMethodForAnyReceipt;
    public static Identifiable tworzenieLuznychZwrotow;
    public static Identifiable newReturnToInternalDelivery;
    public static Identifiable zwrotDoDostawyWewnetrznejList;
    public static Identifiable internalOrderAcceptation;
    public static Identifiable receiptList;
    public static Identifiable receiptWzList;
    public static Identifiable receiptReturnList;
    public static Identifiable wzList;
    public static Identifiable receiptRwList;
    public static Identifiable rwList;
    public static Identifiable pwList;
    public static Identifiable dailyReportList;
    public static Identifiable receiptInvoiceFactorList;
    public static Identifiable returnInvoiceFactorList;
    public static Identifiable cashInOutList;
    public static Identifiable sellReport;
    public static Identifiable cancelByBarcode;
    public static Identifiable forceReloadInventories;
    public static Identifiable reportCashHour;
    public static Identifiable reportStatisticCashiers;
    public static Identifiable pricePlanList;
    public static Identifiable setPriceLevel;
    public static Identifiable showFrozenReceiptsFromOtherOperators;
    public static Identifiable moveOtherOperatorsReceipts;
    public static Identifiable exportDataCataloguer;
    public static Identifiable newExternalDeliveryCorrection;
    public static Identifiable editPriceFieldsOnExternalDelivery;
    public static Identifiable printPriceFieldsOnExternalDelivery;
    public static Identifiable newFormulaDelivery;
    public static Identifiable formulaDeliveryList;
    public static Identifiable showPriceFieldFormulaDelivery;
    public static Identifiable printPriceFieldFormulaDelivery;
    public static Identifiable showPriceFieldProductShiftDocument;
    public static Identifiable editPriceFieldProductShiftDocument;
    public static Identifiable printPriceFieldProductShiftDocument;
    public static Identifiable showPcLoyaltyActivateRule;
    public static Identifiable showPriceFieldInternalOrder;
    public static Identifiable printPriceFieldInternalOrder;
    public static Identifiable showPriceFieldZamowienieZewnetrzne;
    public static Identifiable editPriceFieldZamowienieZewnetrzne;
    public static Identifiable printPriceFieldZamowienieZewnetrzne;
    public static Identifiable showPriceFieldWaste;
    public static Identifiable printPriceFieldWaste;
    public static Identifiable showPriceFieldInventory;
    public static Identifiable printPriceFieldInventory;
    public static Identifiable showPriceFieldInternalIssue;
    public static Identifiable printPriceFieldInternalIssue;
    public static Identifiable showPriceFieldWydanieZewnetrzne;
    public static Identifiable editPriceFieldWydanieZewnetrzne;
    public static Identifiable printPriceFieldWydanieZewnetrzne;
    public static Identifiable showPriceFieldInternalDelivery;
    public static Identifiable printPriceFieldInternalDelivery;
    public static Identifiable editReclamationStatus;
    public static Identifiable showPriceFieldPackageRotation;
    public static Identifiable editPriceFieldPackageRotation;
    public static Identifiable printPriceFieldPackageRotation;
    public static Identifiable showLotViewer;
    public static Identifiable showLotViewerFromProductList;
    public static Identifiable showPriceFieldOnLotViewer;
    public static Identifiable showPriceFieldOnLotViewerFromProductList;
    public static Identifiable showPriceFieldWhenSelectLotOnReceipt;
    public static Identifiable showPriceFieldWhenSelectLotOnDocuments;
    public static Identifiable addItemsOutsideSupplyOnInternalDelivery;
    public static Identifiable addItemsOutsideSupplyOnExternalDelivery;
    public static Identifiable itemQuantityChange;
    public static Identifiable itemZeroValueOnReceiptAllowed;
    public static Identifiable priceFieldOnSellReport;
    public static Identifiable printPreliminaryBill;
    public static Identifiable fiscalTrustPrintLastReceipt;
    public static Identifiable cashierShiftCloseWithFrozenReceipt;
    public static Identifiable markupReceiptDefinedValue;
    public static Identifiable markupReceiptAnyValue;
    public static Identifiable markupItemDefinedValue;
    public static Identifiable markupItemAnyValue;
    public static Identifiable reportProductHistory;
    public static Identifiable customerCardAdd;
    public static Identifiable stornoSentToKitchenItem;
    public static Identifiable saleFuelOutsideDispenser;
    public static Identifiable customerPercentDiscount;
    public static Identifiable disabledDiscountRuleOnReceipt;
    /**
     * Maps a profile key, converted with toString and lowercased, to its Receipt2 profile. reset
     * replaces the whole map, and authorize and checkAccess look keys up with the same conversion,
     * so "Cashier" and "CASHIER" reach one entry. The map is raw, so every read is cast to
     * Receipt2.
     */
    private Map privilegeMap = new HashMap();
    /**
     * Session operator stored by setCurrentUser; null until that is called. Only authorize reads
     * it, and only when the settings enable the session operator; checkAccess never consults it.
     */
    private Operator2 currentOperator = null;
    public static Identifiable payByPaymentFormInvoice;
    public static Identifiable payByPaymentFormReceipt;
    public static Identifiable wystawianieFakturyVat;
    public static Identifiable vatInvoiceList;
    public static Identifiable changeTaxPayerForReceiptInvoice;
    public static Identifiable changeTaxPayerForInvoiceVat;
    public static Identifiable changeCustomerInvoiceVat;
    public static Identifiable changeCustomerInvoiceVatNew;
    public static Identifiable editBuyerAddress;
    public static Identifiable orderFromCustomerList;
    public static Identifiable editOrderFromCustomerStatus;
    public static Identifiable showPriceFieldOrderFromCustomer;
    public static Identifiable printPriceFieldOrderFromCustomer;
    public static Identifiable reduceQuantitySentToKitchenItem;
    public static Identifiable pclRuleList;
    public static Identifiable stocktakingClose;
    public static Identifiable stocktakingExportData;
    public static Identifiable mPlatformRuleList;
    public static Identifiable pclIdentificationCustomerByPhoneNumber;
    public static Identifiable showMPlatformRuleOnReceipt;
    public static Identifiable configurationButtonOnPanel;
    public static Identifiable productDelete;
    public static Identifiable summaryDocumentList;
    public static Identifiable reportProductDiscountedByRulePcl;
    public static Identifiable reportProductDiscountedByRulePclAlt;
    public static Identifiable reportProductDiscountedByRuleMpl;
    public static Identifiable selfServiceServiceButtons;
    public static Identifiable selfServiceSaleConcessionProduct;
    public static Identifiable selfServiceTurnOnOffWorkMode;
    /**
     * Java runs static field initializers and static blocks in textual order, so this explicit
     * null is assigned before the static block at the end of the class, and loadPrivileges then
     * overwrites it. If that block were moved above this line, this initializer would run
     * afterwards and reset stornoLimit to null.
     */
    public static Identifiable stornoLimit = null;
    public static Identifiable changeRefuelingInformationOnWzPetrol;
    public static Identifiable changeRefuelingInformationOnInvoiceVat;
    /** The operations above under the names the document menu functions use; set in loadPrivileges. */
    public static Identifiable CREATE_EXTERNAL_DELIVERY;
    public static Identifiable CREATE_RETURN_TO_SUPPLIER;
    public static Identifiable CREATE_INTERNAL_RETURN;
    public static Identifiable CREATE_INTERNAL_DELIVERY;
    public static Identifiable CREATE_EXTERNAL_DELIVERY_CORRECTION;
    public static Identifiable CREATE_INTERNAL_DELIVERY_CORRECTION;
    public static Identifiable CREATE_INTERNAL_ORDER;
    public static Identifiable CREATE_EXTERNAL_ORDER;
    public static Identifiable READ_EXTERNAL_ORDER;
    public static Identifiable CREATE_RECLAMATION;
    public static Identifiable ACCEPT_RECLAMATION;
    public static Identifiable CREATE_WASTE;
    public static Identifiable CREATE_INTERNAL_ISSUE;
    public static Identifiable CREATE_EXTERNAL_ISSUE;
    public static Identifiable CREATE_PACKAGING_TURNOVER;
    public static Identifiable READ_EXTERNAL_DELIVERY;
    public static Identifiable ACCEPT_EXTERNAL_DELIVERY_CORRECTION;
    public static Identifiable CREATE_INVENTORY;
    public static Identifiable READ_CONTRACT_LIST;
    public static Identifiable INVENTORY_ANALYSIS;
    public static Identifiable VIEW_PRICE_PLAN;
    public static Identifiable CREATE_FORMULA;
    public static Identifiable CREATE_VAT_INVOICE;
    public static Identifiable CREATE_PRODUCT_TRANSFER;
    public static Identifiable VIEW_INTERNAL_ISSUE_VALUES;
    public static Identifiable VIEW_INTERNAL_DELIVERY_VALUES;
    public static Identifiable VIEW_DELIVERY_VALUES;
    public static Identifiable SHIFT_DOCUMENT;
    public static Identifiable SHIFT_DOCUMENT_EDITABLE;
    public static Identifiable EXTERNAL_ACCEPTANCE_DOCUMENT;
    public static Identifiable EXTERNAL_ACCEPTANCE_DOCUMENT_EDITABLE;
    public static Identifiable WASTE_DOCUMENT;
    public static Identifiable INVENTORY_DOCUMENT;
    public static Identifiable FORMULA_DOCUMENT;
    public static Identifiable INTERNAL_TRANSFER_ORDER_DOCUMENT;
    public static Identifiable ACCEPT_EXTERNAL_DELIVERY;
    public static Identifiable EXTERNAL_DELIVERY_ACCEPTANCE_LIST;
    public static Identifiable ACCEPT_INTERNAL_DELIVERY;
    public static Identifiable INTERNAL_DELIVERY_ACCEPTANCE_LIST;
    public static Identifiable READ_INTERNAL_ORDER_UPDATES;
    public static Identifiable READ_INVENTORY_UPDATES;
    public static Identifiable READ_PACKAGING_TURNOVER_UPDATES;
    public static Identifiable QUICK_DELIVERY_DOCUMENT;
    public static Identifiable INTERNAL_TRANSFER_ORDER_DOCUMENT_EDITABLE;
    public static Identifiable OUTER_TRANSFER_DOCUMENT;
    public static Identifiable OUTER_TRANSFER_DOCUMENT_EDITABLE;
    public static Identifiable SHIFT_DELIVERY_DOCUMENT;
    public static Identifiable SHIFT_DELIVERY_DOCUMENT_EDITABLE;
    public static Identifiable SHIFT_DELIVERY_LIST_PRINTABLE;
    public static Identifiable INVENTORY_DOCUMENT_EDITABLE;
    public static Identifiable WASTE_DOCUMENT_EDITABLE;
    public static Identifiable LOCAL_TRANSFER_DOCUMENT;
    public static Identifiable LOCAL_TRANSFER_DOCUMENT_EDITABLE;
    public static Identifiable INTER_VALUE_TRANSFER_DOCUMENT;
    public static Identifiable INTER_VALUE_TRANSFER_DOCUMENT_EDITABLE;
    public static Identifiable FISCAL;
    public static Identifiable SHIFT_ISSUE_DOCUMENT;
    public static Identifiable SHIFT_ISSUE_DOCUMENT_EDITABLE;
    public static Identifiable ORDER_LIST_PRINTABLE;
    public static Identifiable FORMULA_DOCUMENT_EDITABLE;

    /**
     * Only records the operator; privilegeMap is not rebuilt and the cashier's operator is left
     * unchanged, so the effect appears in the next authorize call when the session-operator
     * setting is on.
     */
    @Override
    public void setCurrentUser(Operator2 currentOperator) {
        this.currentOperator = currentOperator;
    }

    /**
     * Passes the database customers and the transaction to the superclass, then calls reset, so
     * building a controller already reads the profiles, lets applyPrivileges rewrite and save
     * them, and indexes them. The field initializer's empty map is discarded by that reset.
     */
    public PrivilegeController(Transaction dataAccess) throws MessageException {
        super(MainApplication.getDatabase().getCustomers(), dataAccess, false);
        reset();
    }

    /**
     * Rebuilds the profile index from scratch. applyPrivileges runs before indexing, so the map
     * holds profiles that already carry the migrated levels. Two profiles whose keys differ only
     * in case end up as one entry, and the later one in the array wins because HashMap.put
     * replaces the earlier value.
     */
    @Override
    public void reset() {
        privilegeMap = new HashMap();
        // The same array is passed to applyPrivileges and then indexed, so the objects changed and
        // saved there are exactly the ones authorize later consults.
        Receipt2[] profiles = MainApplication.getDatabase().getApplication().getReceipts();
        applyPrivileges(profiles);
        for (Receipt2 profile : profiles) {
            privilegeMap.put(profile.getProfileKey().toString().toLowerCase(), profile);
        }
    }

    /**
     * Returns true when the operation may go ahead now, and on every grant from a known profile
     * records it through authorizationHandler.updateLot together with the operator who allowed it.
     * The method is synchronized on the controller, so two callers never run the code-prompting
     * loop below at the same time. textHolder supplies the code source for the AUTORIZATION case
     * and, through isReady, decides whether a refusal message is shown.
     */
    @Override
    public synchronized boolean authorize(Identifiable operation, String orderCode, TextHolder3 textHolder) {
        // Starts from a freshly created identifier so operatorProfileKey is never null, even when
        // both lookups below fail; that value is then looked up in the map like any other key.
        Value2 operatorProfileKey = DataUtils.newIdentifier();
        try {
            operatorProfileKey = dataAccess.getCashier().getOperator().getProfileKey();
            // Runs only after the cashier lookup succeeded, because an exception jumps past it.
            // With the session-operator setting on and setCurrentUser called, the session
            // operator's profile replaces the cashier's.
            if (currentOperator != null && ApplicationContext.getSettings().isUseSessionOperator()) {
                operatorProfileKey = currentOperator.getProfileKey();
            }
        } catch (PosOperationException ex) {
            // no logged-in operator: fall back to the profile of level 0
            try {
                // Takes the first profile in database order whose level maps to 0 through levelOf.
                // If none does, or reading the profiles throws, the fresh identifier from above
                // remains and the stack trace is printed.
                for (Receipt2 receipt : MainApplication.getDatabase().getApplication().getReceipts()) {
                    if (this.levelOf(receipt.getLevel()) == 0) {
                        operatorProfileKey = receipt.getProfileKey();
                        break;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        // Same conversion as reset: a profile key "Admin" is looked up as "admin", so case
        // differences between stored keys and operator records do not matter.
        if (privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase())) {
            // A known profile that does not support the operation skips the switch; since the key
            // is in the map, the trailing checks do not apply either, and the result is false.
            if (((Receipt2) privilegeMap.get(operatorProfileKey.toString().toLowerCase())).supports(operation)) {
                switch (((Receipt2) privilegeMap.get(operatorProfileKey.toString().toLowerCase())).getAvailability(operation)) {
                    case AVAILABLE:
                        {
                            // The logged-in operator's id is only for the record: any Throwable
                            // leaves it null, and updateLot still runs, so the grant does not
                            // depend on getting the id.
                            Value2 operatorCode = null;
                            try {
                                operatorCode = dataAccess.getCashier().getOperator().getOperatorId();
                            } catch (Throwable th) {
                            }
                            authorizationHandler.updateLot(operation, operatorCode, orderCode);
                            return true;
                        }
                    case UNAAVAILABLEE:
                        // Builds the bundle key from the class prefix, a dot and the message name,
                        // then fetches the localized text.
                        String message = MessagesBundle.getInstance().getString(new StringBuilder().append("TMinimarketPrivilegeController").append(".").append(
                                "Ten_uzytkownik_nie_ma_odpowiednich_uprawnien").toString());
                        // Reference comparison with the superclass's customerAdd handle; for that
                        // operation the text is extended with a fixed suffix.
                        if (operation == PrivilegeController2.customerAdd) {
                            message += ", aby dodać nowego kontrahenta.";
                        }
                        // Checked after the customerAdd case, so for stornoLimit this fixed text
                        // replaces the bundle message entirely rather than extending it.
                        if (operation == PrivilegeController.stornoLimit) {
                            message = "Osiągnięto limit wartościowy stornowanych pozycji.";
                        }
                        // The message appears only when textHolder is not ready. Either way break
                        // leads to the trailing checks, which cannot grant because the profile key
                        // is known, so the call returns false.
                        if (!(textHolder.isReady())) {
                        MainApplication.showInfo("", message);
                    }break;
                    case AUTORIZATION:
                        // The source delivers the codes typed for a second operator; it is taken
                        // from textHolder once, and every pass of the loop reads from it.
                        TextSource source = textHolder.getSource();
                        try {
                            // ask for another operator's code until one with the privilege is given
                            while (true) {
                                // MessageException and LoyaltyDataException are caught inside the
                                // loop: their message is shown and another pass begins, so a wrong
                                // or unknown code simply asks again.
                                try {
                                    // Each pass reads one code; what getText does when no more
                                    // input comes is decided by TextSource.
                                    String operatorId = source.getText();
                                    Operator2 operator = authorizationHandler.loadLotByCode(operatorId);
                                    // The authorizing operator's profile comes from the same
                                    // lowercased map; a profile key not in the map gives null and
                                    // counts as a refusal.
                                    Receipt2 profile = (Receipt2) privilegeMap.get(operator.getProfileKey().toString().toLowerCase());
                                    // The second operator must have the operation AVAILABLE. One
                                    // whose own profile only allows it with AUTORIZATION is
                                    // refused, so authorizations never chain into a further
                                    // prompt.
                                    if (profile != null && profile.supports(operation) && profile.getAvailability(operation) == AvailabilityStatus.AVAILABLE) {
                                        String operationInfo = String.format("Operator: %s, Operation: %s", operator.getOperatorId(), operation.getIdentifier());
                                        // Writes an audit record naming the authorizing operator
                                        // and the operation identifier, for example "Operator: 12,
                                        // Operation: StornoLimit", before the grant is recorded.
                                        MainApplication.getAuditLog().addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.operationAuthorization, operationInfo);
                                        // The record carries the authorizing operator's id, not
                                        // the logged-in cashier's, unlike the AVAILABLE branch
                                        // above.
                                        authorizationHandler.updateLot(operation, operator.getOperatorId(), orderCode);
                                        return true;
                                    }
                                    // Refusal for a valid code whose profile lacks the operation;
                                    // the loop then reads the next code.
                                    MainApplication.showInfo("", MessagesBundle.getInstance().getString(
                                            new StringBuilder().append("TMinimarketPrivilegeController").append(".").append(
                                            "Ten_uzytkownik_nie_ma_odpowiednich_uprawnien").toString()));
                                } catch (MessageException ex) {
                                    MainApplication.showInfo("", ex.getMessage());
                                } catch (LoyaltyDataException ex) {
                                    MainApplication.showInfo("", ex.getMessage());
                                }
                            }
                        } catch (XmlLoyaltyException ex) {
                            // XmlLoyaltyException and ShiftException are caught outside the loop,
                            // so when one of them is thrown the prompting stops and the operation
                            // is refused after the message is shown.
                            MainApplication.showInfo("", ex.getMessage());
                        } catch (ShiftException ex) {
                            // A ShiftException is additionally logged at SEVERE level with its
                            // stack trace before the warning dialog.
                            MainApplication.getLogger().log(Level.SEVERE, "Błąd bazodanowy podczas" + "autoryzacji", ex);
                            MainApplication.showWarning("", ex.getMessage());
                        }
                        // Reaches the trailing checks with a known profile key, so the result is
                        // false.
                        break;
                    // Any other availability value refuses the operation without showing a
                    // message.
                    default:
                        break;
                }
            }
        }
        // operations allowed when the operator's profile is unknown
        if (!(privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase()))) {
            // Applies only when the resolved key has no profile. The identifier is compared
            // ignoring case, so an operation named "programexit" also returns true here, and none
            // of these grants calls updateLot.
            if (operation.getIdentifier().compareToIgnoreCase("ProgramExit") == 0) {
                return true;
            }
        }
        if (!(privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase()))) {
            // Compares the identifier, not the object, so any Identifiable with this name is
            // granted here, including a new matcher that is not the wystawianieWz field.
            if (operation.getIdentifier().compareToIgnoreCase("WystawianieWz") == 0) {
                return true;
            }
        }
        if (!(privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase()))) {
            if (operation.getIdentifier().compareToIgnoreCase("WystawianieWzPaliwowej") == 0) {
                return true;
            }
        }
        if (!(privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase()))) {
            if (operation.getIdentifier().compareToIgnoreCase("WystawianieWzParagonowej") == 0) {
                return true;
            }
        }
        // Every other path ends here: an explicit refusal, an unsupported operation, prompting
        // stopped by an exception, or an unknown profile with any other identifier.
        return false;
    }
    /**
     * Null until the first loadPrivileges call, then the cached array of operations;
     * package-private, so other classes in this package can read it directly.
     */
    static Identifiable[] allOperations;

    /** Same as createIgnoreCaseMatcher: the operation under its configuration name. */
    private static Identifiable identifier(String name) {
        return createIgnoreCaseMatcher(name);
    }

    /**
     * Builds all handles on the first call and returns the cached array on every later call, which
     * keeps each field bound to one object. There is no locking here: calling this method triggers
     * class initialization, whose static block makes the first call, and the JVM runs that block
     * once under its class-initialization lock.
     */
    public static Identifiable[] loadPrivileges() {
        if (allOperations == null) {
            // authorize compares getIdentifier against the literals "ProgramExit",
            // "WystawianieWz", "WystawianieWzPaliwowej" and "WystawianieWzParagonowej", so the
            // strings passed here and those literals must stay in step for those checks to match.
            showMenuButton = identifier("ShowMenuButton");
            externalOrderProductOutOfContract = identifier("ExternalOrderProductOutOfContract");
            notifyPendingDocument = identifier("NotifyPendingDocument");
            externalOrderContractedPriceChange = identifier("ExternalOrderContractedPriceChange");
            externalDeliveryProductOutOfContract = identifier("ExternalDeliveryProductOutOfContract");
            externalDeliveryContractedPriceChange = identifier("ExternalDeliveryContractedProceChange");
            externalDeliveryList = identifier("ExternalDeliveryList");
            newExternalDelivery = identifier("NewExternalDelivery");
            newInternalDelivery = identifier("NewInternalDelivery");
            internalDeliveryList = identifier("InternalDeliveryList");
            internalDeliveryCorrection = identifier("InternalDeliveryCorrection");
            internalDeliveryCorrectionList = identifier("InternalDeliveryCorrectionList");
            newInternalOrder = identifier("NewInternalOrder");
            internalOrderList = identifier("InternalOrderList");
            newReturnToInternalDelivery = identifier("NewZwrotDoDostawyWewnetrznej");
            zwrotDoDostawyWewnetrznejList = identifier("ZwrotDoDostawyWewnetrznejList");
            newReclamation = identifier("NewReclamation");
            reclamationList = identifier("ReclamationList");
            reclamationAcceptList = identifier("ReclamationAcceptList");
            newWaste = identifier("NewWaste");
            wasteList = identifier("WasteList");
            wasteAcceptation = identifier("WasteAcceptation");
            inventoryList = identifier("InventoryList");
            inventoryAcceptation = identifier("InventoryAcceptation");
            newInventory = identifier("NewInventory");
            invoiceForReceipt = identifier("InvoiceForReceipt");
            minimarketTab = identifier("MinimarketTab");
            reportTab = identifier("ReaportTab");
            quantityOfProductInStoreReport = identifier("QuantityOfProductInStoreReaport");
            externalDeliveryCorrection = identifier("ExternalDeliveryCorrection");
            externalDeliveryCorrectionList = identifier("ExternalDeliveryCorrectionList");
            externalDeliveryCorrectionAcceptance = identifier("ExternalDeliveryCorrectionAcceptiation");
            newInternalIssue = identifier("NewInternalIssue");
            internalIssueList = identifier("InternalIssueList");
            newExternalIssue = identifier("NewWydanieZewnetrzne");
            wydanieZewnetrzneList = identifier("WydanieZewnetrzneList");
            showPriceFieldsOnExternalDelivery = identifier("ShowPriceFieldsOnExternalDelivery");
            sellReport = identifier("SellReaport");
            pricePlanList = identifier("PricePlanList");
            newFormulaDelivery = identifier("NewFormulaDelivery");
            formulaDeliveryList = identifier("FormulaDeliveryList");
            newReturnToSupplier = identifier("NewZwrotDoDostawcy");
            zwrotDoDostawcyList = identifier("ZwrotDoDostawcyList");
            contractList = identifier("ContractList");
            newExternalOrder = identifier("NewZamowienieZewnetrzne");
            zamowienieZewnetrzneList = identifier("ZamowienieZewnetrzneList");
            newMarkdownGoodsShift = identifier("NewPrzesuniecieTowarowPrzecenionych");
            przesuniecieTowarowPrzecenionychList = identifier("PrzesuniecieTowarowPrzecenionychList");
            breakOperation = identifier("Break");
            operator = identifier("Operator");
            labelScales = identifier("labelScales");
            newPackagingTurnover = identifier("NewObrotOpakowaniami");
            packagingTurnoverList = identifier("ObrotOpakowanimiList");
            informNewExternalDelivery = identifier("InformNewExternalDelivery");
            informNewInternalDelivery = identifier("InformNewInternalDelivery");
            wystawianieWz = identifier("WystawianieWz");
            wystawianieWzPaliwowej = identifier("WystawianieWzPaliwowej");
            wystawianieWzParagonowej = identifier("WystawianieWzParagonowej");
            changePaymentMethodForLastReceipt = identifier("changePaymentMethodForLastReceipt");
            changePaymentMethodForAnyReceipt = identifier("changePaymentMethodForAnyReceipt");
            openSafe = identifier("OpenSafe");
            closeSafe = identifier("CloseSafe");
            safePayIn = identifier("SafePayIn");
            safePayOut = identifier("SafePayOut");
            safeAcceptation = identifier("SafeAcceptation");
            safeRelease = identifier("SafeRelease");
            safeInventory = identifier("SafeInventory");
            safeCheckOut = identifier("SafeCheckOut");
            safeOperationHistory = identifier("SafeOperationHistory");
            inventoryAnalise = identifier("InventoryAnalise");
            tworzenieLuznychZwrotow = identifier("TworzenieLuznychZwrotow");
            internalOrderAcceptation = identifier("InternalOrderAcceptation");
            receiptList = identifier("ListaParagonow");
            receiptWzList = identifier("ListaWzParagonowych");
            wzList = identifier("ListaWz");
            receiptRwList = identifier("LstaRwParagonowych");
            dailyReportList = identifier("ListaRaportowDobowych");
            receiptInvoiceFactorList = identifier("ListaFaktorDoParagonow");
            receiptReturnList = identifier("ListaZwrotowDoParagonow");
            returnInvoiceFactorList = identifier("ListaFaktorDoZwrotow");
            pwList = identifier("ListaPw");
            rwList = identifier("ListaRw");
            cashInOutList = identifier("ListaWplatWyplat");
            cancelByBarcode = identifier("KasowaniePoprzezKodKreskowy");
            forceReloadInventories = identifier("ForceReloadInventories");
            reportCashHour = identifier("ReportCashHour");
            reportStatisticCashiers = identifier("ReportStatisticCashiers");
            setPriceLevel = identifier("SetPriceLevel");
            showFrozenReceiptsFromOtherOperators = identifier("ShowFrozenReceiptsFromOtherOperators");
            moveOtherOperatorsReceipts = identifier("MoveOtherOperatorsReceipts");
            exportDataCataloguer = identifier("ExportDataCataloguer");
            newExternalDeliveryCorrection = identifier("NewExternalDeliveryCorrection");
            editPriceFieldsOnExternalDelivery = identifier("EditPriceFieldsOnExternalDelivery");
            printPriceFieldsOnExternalDelivery = identifier("PrintPriceFieldsOnExternalDelivery");
            showPriceFieldFormulaDelivery = identifier("ShowPriceFieldFormulaDelivery");
            printPriceFieldFormulaDelivery = identifier("PrintPriceFieldFormulaDelivery");
            showPriceFieldProductShiftDocument = identifier("ShowPriceFieldProductShiftDocument");
            editPriceFieldProductShiftDocument = identifier("EditPriceFieldProductShiftDocument");
            printPriceFieldProductShiftDocument = identifier("PrintPriceFieldProductShiftDocument");
            showPriceFieldInternalOrder = identifier("ShowPriceFieldInternalOrder");
            printPriceFieldInternalOrder = identifier("PrintPriceFieldInternalOrder");
            showPriceFieldZamowienieZewnetrzne = identifier("ShowPriceFieldZamowienieZewnetrzne");
            editPriceFieldZamowienieZewnetrzne = identifier("EditPriceFieldZamowienieZewnetrzne");
            printPriceFieldZamowienieZewnetrzne = identifier("PrintPriceFieldZamowienieZewnetrzne");
            showPriceFieldWaste = identifier("ShowPriceFieldWaste");
            printPriceFieldWaste = identifier("PrintPriceFieldWaste");
            showPriceFieldInventory = identifier("ShowPriceFieldInventory");
            printPriceFieldInventory = identifier("PrintPriceFieldInventory");
            showPriceFieldInternalIssue = identifier("ShowPriceFieldInternalIssue");
            printPriceFieldInternalIssue = identifier("PrintPriceFieldInternalIssue");
            showPriceFieldWydanieZewnetrzne = identifier("ShowPriceFieldWydanieZewnetrzne");
            editPriceFieldWydanieZewnetrzne = identifier("EditPriceFieldWydanieZewnetrzne");
            printPriceFieldWydanieZewnetrzne = identifier("PrintPriceFieldWydanieZewnetrzne");
            showPriceFieldInternalDelivery = identifier("ShowPriceFieldInternalDelivery");
            printPriceFieldInternalDelivery = identifier("PrintPriceFieldInternalDelivery");
            showMPlatformRuleOnReceipt = identifier("ShowMPlatformRuleOnReceipt");
            showPcLoyaltyActivateRule = identifier("ShowPCLoyaltyActivateRule");
            changeCustomerOnWz = identifier("ChangeCustomerOnWZ");
            changeCustomerOnWzPetrol = identifier("ChangeCustomerOnWZPetrol");
            editReclamationStatus = identifier("EditReclamationStatus");
            showPriceFieldPackageRotation = identifier("ShowPriceFieldPackageRotation");
            editPriceFieldPackageRotation = identifier("EditPriceFieldPackageRotation");
            printPriceFieldPackageRotation = identifier("PrintPriceFieldPackageRotation");
            showLotViewer = identifier("ShowLotViewer");
            showLotViewerFromProductList = identifier("ShowLotViewerFromProductList");
            showPriceFieldOnLotViewer = identifier("ShowPriceFieldOnLotViewer");
            showPriceFieldOnLotViewerFromProductList = identifier("ShowPriceFieldOnLotViewerFromProductList");
            showPriceFieldWhenSelectLotOnReceipt = identifier("ShowPriceFieldWhenSelectLotOnReceipt");
            showPriceFieldWhenSelectLotOnDocuments = identifier("ShowPriceFieldWhenSelectLotOnDocuments");
            addItemsOutsideSupplyOnInternalDelivery = identifier("AddItemsOutsideSupplyOnInternalDelivery");
            addItemsOutsideSupplyOnExternalDelivery = identifier("AddItemsOutsideSupplyOnExternalDelivery");
            petrolSaveDocumentSs = AbstractNameMatcherFactory.createIgnoreCaseMatcher("PetrolSaveDocumentSS");
            panelsChangeDesign = AbstractNameMatcherFactory.createIgnoreCaseMatcher("PanelsChangeDesign");
            printPreliminaryBill = identifier("PrintPreliminaryBill");
            fiscalTrustPrintLastReceipt = identifier("FiscalTrustPrintLastReceipt");
            cashierShiftCloseWithFrozenReceipt = identifier("CashierShiftCloseWithFrozenReceipt");
            markupReceiptDefinedValue = identifier("MarkupReceiptDefinedValue");
            markupReceiptAnyValue = identifier("MarkupReceiptAnyValue");
            markupItemDefinedValue = identifier("MarkupItemDefinedValue");
            markupItemAnyValue = identifier("MarkupItemAnyValue");
            reportProductHistory = identifier("ReportProductHistory");
            customerCardAdd = identifier("CustomerCardAdd");
            stornoSentToKitchenItem = identifier("StornoSentToKitchenItem");
            saleFuelOutsideDispenser = identifier("SaleFuelOutsideDispenser");
            wystawianieRw = identifier("WystawianieRW");
            customerPercentDiscount = identifier("CustomerPercentDiscount");
            itemQuantityChange = identifier("ItemQuantityChange");
            itemZeroValueOnReceiptAllowed = identifier("ItemZeroValueOnReceiptAllowed");
            priceFieldOnSellReport = identifier("PriceFieldOnSellReaport");
            disabledDiscountRuleOnReceipt = identifier("DisabledDiscountRuleOnReceipt");
            payByPaymentFormInvoice = identifier("PayByPaymentFormInvoice");
            payByPaymentFormReceipt = identifier("PayByPaymentFormReceipt");
            wystawianieFakturyVat = identifier("WystawianieFakturyVAT");
            vatInvoiceList = identifier("ListaFakturVAT");
            changeTaxPayerForReceiptInvoice = identifier("ChangeTaxPayerForReceiptInvoice");
            changeTaxPayerForInvoiceVat = identifier("ChangeTaxPayerForInvoiceVAT");
            changeCustomerInvoiceVat = identifier("ChangeCustomerInvoiceVAT");
            changeCustomerInvoiceVatNew = identifier("ChangeCustomerInvoiceVATNew");
            editBuyerAddress = identifier("EditBuyerAddress");
            orderFromCustomerList = identifier("OrderFromCustomerList");
            editOrderFromCustomerStatus = identifier("EditOrderFromCustomerStatus");
            showPriceFieldOrderFromCustomer = identifier("ShowPriceFieldOrderFromCustomer");
            printPriceFieldOrderFromCustomer = identifier("PrintPriceFieldOrderFromCustomer");
            reduceQuantitySentToKitchenItem = identifier("ReduceQuantitySentToKitchenItem");
            pclRuleList = identifier("PclRuleList");
            pclIdentificationCustomerByPhoneNumber = identifier("PclIdentifactionCustomerByPhoneNumber");
            stocktakingClose = identifier("StocktakingClose");
            stocktakingExportData = identifier("StocktakingExportData");
            mPlatformRuleList = identifier("MPlatformRuleList");
            configurationButtonOnPanel = identifier("ConfigurationButtonOnPanel");
            receiptWeight = identifier("ReceiptWeight");
            productDelete = identifier("ProductDelete");
            summaryDocumentList = identifier("ListaZbiorczaDokumentow");
            reportProductDiscountedByRulePcl = identifier("ReportProductDiscountedByRulePCL");
            reportProductDiscountedByRulePclAlt = identifier("ReportProductDiscountedByRulePCL");
            reportProductDiscountedByRuleMpl = identifier("ReportProductDiscountedByRuleMpl");
            selfServiceServiceButtons = identifier("SelfServiceServiceButtons");
            selfServiceSaleConcessionProduct = identifier("SelfServiceSaleConcessionProduct");
            selfServiceTurnOnOffWorkMode = identifier("SelfServiceTurnOnOffWorkMode");
            selfServiceTurnOffBlockadeMaxUniqueProduct = identifier("SelfServiceTurnOffBlockadeMaxUniqueProduct");
            stornoLimit = identifier("StornoLimit");
            changeRefuelingInformationOnWzPetrol = identifier("ChangeRefuelingInformationOnWZPetrol");
            changeRefuelingInformationOnInvoiceVat = identifier("ChangeRefuelingInformationOnInvoiceVat");
            // Alias assignments copy references, so each alias is the same object as its source
            // and == treats them as one operation. Several aliases share a source:
            // VIEW_DELIVERY_VALUES and EXTERNAL_ACCEPTANCE_DOCUMENT both equal
            // showPriceFieldsOnExternalDelivery, and VIEW_INTERNAL_ISSUE_VALUES and
            // LOCAL_TRANSFER_DOCUMENT both equal showPriceFieldInternalIssue, so checking either
            // name asks about the same operation.
            CREATE_EXTERNAL_DELIVERY = newExternalDelivery;
            CREATE_RETURN_TO_SUPPLIER = newReturnToSupplier;
            CREATE_INTERNAL_RETURN = newReturnToInternalDelivery;
            CREATE_INTERNAL_DELIVERY = newInternalDelivery;
            CREATE_EXTERNAL_DELIVERY_CORRECTION = newExternalDeliveryCorrection;
            CREATE_INTERNAL_DELIVERY_CORRECTION = internalDeliveryCorrection;
            CREATE_INTERNAL_ORDER = newInternalOrder;
            CREATE_EXTERNAL_ORDER = newExternalOrder;
            READ_EXTERNAL_ORDER = zamowienieZewnetrzneList;
            CREATE_RECLAMATION = newReclamation;
            ACCEPT_RECLAMATION = reclamationAcceptList;
            CREATE_WASTE = newWaste;
            CREATE_INTERNAL_ISSUE = newInternalIssue;
            CREATE_EXTERNAL_ISSUE = newExternalIssue;
            CREATE_PACKAGING_TURNOVER = newPackagingTurnover;
            READ_EXTERNAL_DELIVERY = externalDeliveryList;
            ACCEPT_EXTERNAL_DELIVERY_CORRECTION = externalDeliveryCorrectionAcceptance;
            CREATE_INVENTORY = newInventory;
            READ_CONTRACT_LIST = contractList;
            INVENTORY_ANALYSIS = inventoryAnalise;
            VIEW_PRICE_PLAN = pricePlanList;
            CREATE_FORMULA = newFormulaDelivery;
            CREATE_VAT_INVOICE = wystawianieFakturyVat;
            CREATE_PRODUCT_TRANSFER = newMarkdownGoodsShift;
            VIEW_INTERNAL_ISSUE_VALUES = showPriceFieldInternalIssue;
            VIEW_INTERNAL_DELIVERY_VALUES = showPriceFieldInternalDelivery;
            VIEW_DELIVERY_VALUES = showPriceFieldsOnExternalDelivery;
            SHIFT_DOCUMENT = showPriceFieldProductShiftDocument;
            SHIFT_DOCUMENT_EDITABLE = editPriceFieldProductShiftDocument;
            EXTERNAL_ACCEPTANCE_DOCUMENT = showPriceFieldsOnExternalDelivery;
            EXTERNAL_ACCEPTANCE_DOCUMENT_EDITABLE = editPriceFieldsOnExternalDelivery;
            WASTE_DOCUMENT = showPriceFieldWaste;
            INVENTORY_DOCUMENT = showPriceFieldInventory;
            FORMULA_DOCUMENT = showPriceFieldFormulaDelivery;
            INTERNAL_TRANSFER_ORDER_DOCUMENT = showPriceFieldInternalOrder;
            // These four operations exist only under their alias names; they are appended at the
            // end of allOperations so they are listed like the others.
            ACCEPT_EXTERNAL_DELIVERY = identifier("ExternalDeliveryAcceptation");
            EXTERNAL_DELIVERY_ACCEPTANCE_LIST = identifier("ExternalDeliveryAcceptList");
            ACCEPT_INTERNAL_DELIVERY = identifier("InternalDeliveryAcceptation");
            INTERNAL_DELIVERY_ACCEPTANCE_LIST = identifier("InternalDeliveryAcceptList");
            READ_INTERNAL_ORDER_UPDATES = internalOrderList;
            READ_INVENTORY_UPDATES = inventoryList;
            READ_PACKAGING_TURNOVER_UPDATES = packagingTurnoverList;
            QUICK_DELIVERY_DOCUMENT = printPriceFieldsOnExternalDelivery;
            INTERNAL_TRANSFER_ORDER_DOCUMENT_EDITABLE = printPriceFieldInternalOrder;
            OUTER_TRANSFER_DOCUMENT = showPriceFieldOrderFromCustomer;
            OUTER_TRANSFER_DOCUMENT_EDITABLE = printPriceFieldOrderFromCustomer;
            SHIFT_DELIVERY_DOCUMENT = showPriceFieldZamowienieZewnetrzne;
            SHIFT_DELIVERY_DOCUMENT_EDITABLE = editPriceFieldZamowienieZewnetrzne;
            SHIFT_DELIVERY_LIST_PRINTABLE = printPriceFieldZamowienieZewnetrzne;
            INVENTORY_DOCUMENT_EDITABLE = printPriceFieldInventory;
            WASTE_DOCUMENT_EDITABLE = printPriceFieldWaste;
            LOCAL_TRANSFER_DOCUMENT = showPriceFieldInternalIssue;
            LOCAL_TRANSFER_DOCUMENT_EDITABLE = printPriceFieldInternalIssue;
            INTER_VALUE_TRANSFER_DOCUMENT = showPriceFieldPackageRotation;
            INTER_VALUE_TRANSFER_DOCUMENT_EDITABLE = editPriceFieldPackageRotation;
            FISCAL = printPriceFieldPackageRotation;
            SHIFT_ISSUE_DOCUMENT = showPriceFieldWydanieZewnetrzne;
            SHIFT_ISSUE_DOCUMENT_EDITABLE = editPriceFieldWydanieZewnetrzne;
            ORDER_LIST_PRINTABLE = printPriceFieldWydanieZewnetrzne;
            FORMULA_DOCUMENT_EDITABLE = printPriceFieldFormulaDelivery;

            // Mixes this class's handles with PrivilegeController2's static handles, read at the
            // moment the array is built. Aliases copied from fields above are not listed again,
            // since they are the same objects as entries already present.
            allOperations = new Identifiable[]{newExternalDelivery,
                        externalDeliveryList,
                        newInternalDelivery,
                        internalDeliveryList,
                        internalDeliveryCorrection,
                        internalDeliveryCorrectionList,
                        newInternalOrder,
                        internalOrderList,
                        newReclamation,
                        reclamationList,
                        newWaste,
                        wasteList,
                        wasteAcceptation,
                        newInventory,
                        inventoryList,
                        invoiceForReceipt,
                        minimarketTab,
                        quantityOfProductInStoreReport,
                        sellReport,
                        reportTab,
                        externalDeliveryCorrection,
                        newInternalIssue,
                        internalIssueList,
                        showPriceFieldsOnExternalDelivery,
                        inventoryAcceptation,
                        externalDeliveryCorrectionAcceptance,
                        newFormulaDelivery,
                        formulaDeliveryList,
                        newReturnToSupplier,
                        zwrotDoDostawcyList,
                        contractList,
                        newExternalOrder,
                        zamowienieZewnetrzneList,
                        newMarkdownGoodsShift,
                        przesuniecieTowarowPrzecenionychList,
                        PrivilegeController2.sales,
                        PrivilegeController2.stornoLastItem,
                        PrivilegeController2.stornoAnyItem,
                        PrivilegeController2.receiptCancel,
                        PrivilegeController2.discountReceiptDefinedValue,
                        PrivilegeController2.discountReceiptAnyValue,
                        PrivilegeController2.discountItemDefinedValue,
                        PrivilegeController2.discountItemAnyValue,
                        PrivilegeController2.itemPriceChange,
                        PrivilegeController2.openDrawer,
                        PrivilegeController2.cashIn,
                        PrivilegeController2.cashOut,
                        PrivilegeController2.cashierShiftClose,
                        PrivilegeController2.cashChecking,
                        PrivilegeController2.fiscalDailyReport,
                        PrivilegeController2.fiscalPeriodReport,
                        PrivilegeController2.programExit,
                        PrivilegeController2.cardSale,
                        PrivilegeController2.cardRefund,
                        PrivilegeController2.inventory,
                        PrivilegeController2.databaseReports,
                        PrivilegeController2.receiptRefund,
                        PrivilegeController2.receiptInvoice,
                        PrivilegeController2.customerAdd,
                        PrivilegeController2.reprintShiftReport,
                        PrivilegeController2.petrolFreeDispenser,
                        PrivilegeController2.petrolForceUnlockDispenser,
                        PrivilegeController2.petrolForceLockReadyDispenser,
                        PrivilegeController2.petrolForceLockWorkingDispenser,
                        PrivilegeController2.petrolChangeDayNightMode,
                        PrivilegeController2.petrolPricesProgramming,
                        PrivilegeController2.changeDateOnInvoice,
                        PrivilegeController2.itemValueChange,
                        petrolSaveDocumentSs,
                        PrivilegeController2.customerEdit,
                        PrivilegeController2.customerDelete,
                        externalDeliveryContractedPriceChange,
                        externalDeliveryProductOutOfContract,
                        externalOrderContractedPriceChange,
                        externalOrderProductOutOfContract,
                        notifyPendingDocument,
                        showMenuButton,
                        breakOperation,
                        operator,
                        labelScales,
                        panelsChangeDesign,
                        informNewExternalDelivery,
                        informNewInternalDelivery,
                        wystawianieWz,
                        wystawianieWzParagonowej,
                        wystawianieWzPaliwowej,
                        packagingTurnoverList,
                        newPackagingTurnover,
                        changePaymentMethodForLastReceipt,
                        changePaymentMethodForAnyReceipt,
                        openSafe,
                        closeSafe,
                        safePayIn,
                        safePayOut,
                        safeAcceptation,
                        safeRelease,
                        safeInventory,
                        safeCheckOut,
                        safeOperationHistory,
                        inventoryAnalise,
                        newReturnToInternalDelivery,
                        tworzenieLuznychZwrotow,
                        zwrotDoDostawyWewnetrznejList,
                        reclamationAcceptList,
                        internalOrderAcceptation,
                        receiptList,
                        receiptWzList,
                        wzList,
                        receiptRwList,
                        receiptInvoiceFactorList,
                        receiptReturnList,
                        returnInvoiceFactorList,
                        pwList,
                        rwList,
                        cancelByBarcode,
                        forceReloadInventories,
                        reportCashHour,
                        reportStatisticCashiers,
                        setPriceLevel,
                        showFrozenReceiptsFromOtherOperators,
                        moveOtherOperatorsReceipts,
                        exportDataCataloguer,
                        newExternalDeliveryCorrection,
                        editPriceFieldsOnExternalDelivery,
                        printPriceFieldsOnExternalDelivery,
                        showPriceFieldFormulaDelivery,
                        printPriceFieldFormulaDelivery,
                        showPriceFieldProductShiftDocument,
                        editPriceFieldProductShiftDocument,
                        printPriceFieldProductShiftDocument,
                        showPcLoyaltyActivateRule,
                        showPriceFieldInternalOrder,
                        printPriceFieldInternalOrder,
                        showPriceFieldZamowienieZewnetrzne,
                        editPriceFieldZamowienieZewnetrzne,
                        printPriceFieldZamowienieZewnetrzne,
                        showPriceFieldWaste,
                        printPriceFieldWaste,
                        showPriceFieldInventory,
                        printPriceFieldInventory,
                        showPriceFieldInternalIssue,
                        printPriceFieldInternalIssue,
                        showPriceFieldWydanieZewnetrzne,
                        editPriceFieldWydanieZewnetrzne,
                        printPriceFieldWydanieZewnetrzne,
                        showPriceFieldInternalDelivery,
                        printPriceFieldInternalDelivery,
                        changeCustomerOnWz,
                        changeCustomerOnWzPetrol,
                        editReclamationStatus,
                        showPriceFieldPackageRotation,
                        editPriceFieldPackageRotation,
                        printPriceFieldPackageRotation,
                        showLotViewer,
                        showPriceFieldOnLotViewer,
                        showPriceFieldWhenSelectLotOnReceipt,
                        showPriceFieldWhenSelectLotOnDocuments,
                        addItemsOutsideSupplyOnExternalDelivery,
                        addItemsOutsideSupplyOnInternalDelivery,
                        printPreliminaryBill,
                        fiscalTrustPrintLastReceipt,
                        cashierShiftCloseWithFrozenReceipt,
                        markupReceiptDefinedValue,
                        markupReceiptAnyValue,
                        markupItemDefinedValue,
                        markupItemAnyValue,
                        reportProductHistory,
                        customerCardAdd,
                        externalDeliveryCorrectionList,
                        newExternalIssue,
                        wydanieZewnetrzneList,
                        pricePlanList,
                        PrivilegeController2.hideButtonsWithUnavailableAction,
                        stornoSentToKitchenItem,
                        saleFuelOutsideDispenser,
                        wystawianieRw,
                        customerPercentDiscount,
                        itemQuantityChange,
                        priceFieldOnSellReport,
                        itemZeroValueOnReceiptAllowed,
                        disabledDiscountRuleOnReceipt,
                        dailyReportList,
                        payByPaymentFormReceipt,
                        wystawianieFakturyVat,
                        vatInvoiceList,
                        changeTaxPayerForReceiptInvoice,
                        changeTaxPayerForInvoiceVat,
                        changeCustomerInvoiceVat,
                        PrivilegeController2.openDrawerOnReceiptFinish,
                        showLotViewerFromProductList,
                        showPriceFieldOnLotViewerFromProductList,
                        orderFromCustomerList,
                        editOrderFromCustomerStatus,
                        showPriceFieldOrderFromCustomer,
                        printPriceFieldOrderFromCustomer,
                        reduceQuantitySentToKitchenItem,
                        cashInOutList,
                        pclRuleList,
                        stocktakingClose,
                        stocktakingExportData,
                        mPlatformRuleList,
                        pclIdentificationCustomerByPhoneNumber,
                        showMPlatformRuleOnReceipt, configurationButtonOnPanel,
                        receiptWeight,
                        productDelete,
                        summaryDocumentList,
                        reportProductDiscountedByRulePcl,
                        reportProductDiscountedByRuleMpl,
                        selfServiceServiceButtons,
                        changeCustomerInvoiceVatNew,
                        editBuyerAddress,
                        selfServiceSaleConcessionProduct,
                        selfServiceTurnOnOffWorkMode,
                        payByPaymentFormInvoice,
                        selfServiceTurnOffBlockadeMaxUniqueProduct,
                        stornoLimit,
                        changeRefuelingInformationOnWzPetrol,
                        changeRefuelingInformationOnInvoiceVat,
                        ACCEPT_EXTERNAL_DELIVERY,
                        EXTERNAL_DELIVERY_ACCEPTANCE_LIST,
                        ACCEPT_INTERNAL_DELIVERY,
                        INTERNAL_DELIVERY_ACCEPTANCE_LIST
                    };
        }
        // The cached array itself is returned, not a copy, so a caller that writes into it changes
        // what every later call sees.
        return allOperations;
    }

    /**
     * Reports the stored availability without prompting, recording or showing messages, so it
     * suits deciding what to display rather than performing an operation.
     */
    @Override
    public AvailabilityStatus checkAccess(Identifiable operation) {
        Value2 operatorProfileKey = DataUtils.newIdentifier();

        try {
            // Only the cashier's operator is consulted: neither the session operator nor the
            // level-0 fallback of authorize applies. On PosOperationException the trace is printed
            // and the fresh identifier from above is looked up instead.
            operatorProfileKey = dataAccess.getCashier().getOperator().getProfileKey();
        } catch (PosOperationException ex) {
            ex.printStackTrace();
        }

        if (privilegeMap.containsKey(operatorProfileKey.toString().toLowerCase())) {
            Receipt2 profile = ((Receipt2) (privilegeMap.get(operatorProfileKey.toString().toLowerCase())));
            // A known profile answers directly whenever it supports the operation, whatever the
            // status, so AUTORIZATION is returned as such and not resolved into a grant.
            if (profile.supports(operation)) {
                return profile.getAvailability(operation);
            }

        }
        // Unknown profile or unsupported operation: the superclass decides.
        return super.checkAccess(operation);
    }

    // Moves the minimum levels from the "Privileges" configuration section into the profiles
    private void applyPrivileges(Receipt2[] profiles) {
        // Operations whose minimum levels may still sit in the configuration. "EditingClient" is a
        // fresh matcher built here rather than a field of either class, so its identifier is what
        // counts for the configuration key.
        Identifiable[] operations = new Identifiable[]{
            PrivilegeController2.sales,
            PrivilegeController2.stornoLastItem,
            PrivilegeController2.stornoAnyItem,
            PrivilegeController2.receiptCancel,
            PrivilegeController2.discountReceiptDefinedValue,
            PrivilegeController2.discountReceiptAnyValue,
            PrivilegeController2.discountItemDefinedValue,
            PrivilegeController2.discountItemAnyValue,
            PrivilegeController2.itemPriceChange,
            PrivilegeController2.openDrawer,
            PrivilegeController2.cashIn,
            PrivilegeController2.cashOut,
            PrivilegeController2.cashierShiftClose,
            PrivilegeController2.cashChecking,
            PrivilegeController2.fiscalDailyReport,
            PrivilegeController2.fiscalPeriodReport,
            PrivilegeController2.programExit,
            PrivilegeController2.cardSale,
            PrivilegeController2.cardRefund,
            PrivilegeController2.inventory,
            PrivilegeController2.databaseReports,
            PrivilegeController2.receiptRefund,
            PrivilegeController2.receiptInvoice,
            AbstractNameMatcherFactory.createIgnoreCaseMatcher("EditingClient"),
            PrivilegeController2.reprintShiftReport,
            PrivilegeController2.petrolFreeDispenser,
            PrivilegeController2.petrolForceUnlockDispenser,
            PrivilegeController2.petrolForceLockReadyDispenser,
            PrivilegeController2.petrolForceLockWorkingDispenser,
            PrivilegeController2.petrolChangeDayNightMode,
            PrivilegeController2.petrolPricesProgramming,
            PrivilegeController2.changeDateOnInvoice,
            PrivilegeController2.itemValueChange
        };
        // Each operation is handled on its own: a failure on one leaves the configuration entries
        // of the others to be processed.
        for (Identifiable operation : operations) {
            try {
                // The key is the operation identifier inside the "Privileges" section. A
                // ConfigException2 from this read or from removeKey below is swallowed and the
                // loop moves on; when it comes from removeKey, the profiles have already been
                // saved.
                String minimumRightLevelChar = MainApplication.getConfiguration().getString2(
                        "Privileges", operation.getIdentifier());
                // The value must parse as a decimal int; otherwise new Integer throws
                // NumberFormatException, which this method does not catch, so it leaves
                // applyPrivileges and reset.
                int minimumRightLevel = new Integer(minimumRightLevelChar);
                // Tracks whether every profile saved, which decides below whether the
                // configuration key may be removed.
                boolean allSaved = true;
                for (Receipt2 profile : profiles) {
                    // Profiles below the minimum still reach the operation through another
                    // operator's code. Example with minimum 3: a profile whose level maps to 2
                    // gets AUTORIZATION, one mapping to 3 or 5 gets AVAILABLE.
                    if (this.levelOf(profile.getLevel())
                            < minimumRightLevel) {
                        profile.setAvailability(operation,
                                AvailabilityStatus.AUTORIZATION);
                    } else {
                        profile.setAvailability(operation,
                                AvailabilityStatus.AVAILABLE);
                    }
                    try {
                        // Each profile is saved right after its status is set, so a failed save
                        // prints its trace and clears allSaved without stopping the remaining
                        // profiles.
                        profile.save();
                    } catch (Exception ex) {
                        allSaved = false;
                        ex.printStackTrace();
                    }
                }
                // The key is removed only when every save succeeded, so on success the copy
                // happens once; if any save failed, the key stays and the next reset reads it and
                // applies it to all profiles again.
                if (allSaved) {
                    MainApplication.getConfiguration().removeKey(
                            "Privileges", operation.getIdentifier());
                }
            } catch (ConfigException2 ex) {
            }
        }
    }

    // The operations are built when the class is first used, whichever controller checks them
    // (a PCM database uses PrivilegeController2 with these operations).
    static {
        // Runs after every static field initializer above it, so loadPrivileges overwrites their
        // values, including stornoLimit's null. Java initializes the superclass first, so
        // PrivilegeController2's own static initialization has finished before its handles are
        // read into allOperations.
        loadPrivileges();
    }
}
