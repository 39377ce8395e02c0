/*
 * Lists a second fixed set of document kind identifiers as plain enum constants with no fields or
 * behaviour, mixing names prefixed with Ret and names beginning with Send.
 */
package unnamed;

public enum ExtendedDocumentType {
    /**
     * Many Ret constants put Ret in front of a DocumentType4 name, such as RetSendReceipt beside
     * SendReceipt, but positions differ: RetSendOpenShift has ordinal 3 here while SendOpenShift
     * has ordinal 16 there, so ordinals cannot pair the two enums.
     */
    RetDataExchangeParams,
    RetShop2CentralDataParams,
    RetSendReceipt,
    RetSendOpenShift,
    RetSendCloseShift,
    RetSendReceiptBill,
    RetSendReceiptRefund,
    RetSendInvoice,
    RetSendFormula,
    RetSendFormulaCorrection,
    RetSendReceiptRefundInvoice,
    RetSendExternalRelease,
    RetSendDomesticRelease,
    RetSendVignetteDocument,
    RetSendStanStacji,
    RetSendShiftClearingDoc,
    RetSendFiscalReportDaily,
    SendBarcodeFormat,
    SendProductGroup,
    SendUnitName,
    SendVatRate,
    SendCurrency,
    SendCurrencyRates,
    SendPaymentForm,
    SendKasjerzy,
    SendOperatorProfiles,
    SendComments,
    SendDiscountLevels,
    SendCustomerCardFormat,
    SendDocNumberFormat,
    SendPos,
    SendShopInfo,
    SendFormulaPattern,
    SendCategory,
    SendRulesDiscountLoyaltySystem,
    SendPointsRuleLoyaltySystem,
    SendNotAllocatedProductGroup,
    SendProductChangeProductGroup,
    SendWebRulesDiscountLoyaltySystem,
    SendCustomer,
    SendPricePlanProducts,
    SendAirport,
    SendAirline,
    SendProduct,
    RetSendInternalDelivery,
    RetSendExternalDelivery,
    RetSendInternalDeliveryCorrection,
    RetSendInventory,
    RetSendWaste,
    RetSendInternalIssue,
    RetSendExternalIssue,
    RetSendObrotOpakowaniami,
    RetSendReclamation,
    RetSendExternalDeliveryCorrection,
    RetSendZwrotDoDostawcy,
    RetSendZamowienieZewnetrzne,
    RetMmBlockDocumentToEdit,
    RetSendPrzesuniecieTowarowPrzecenionych,
    RetSendLotStore,
    SendContract,
    SendDokumentZmianyVat,
    /**
     * SendInventory, SendWaste, SendObrotOpakowaniami, SendZamowienieWewnetrzne and SendMW share
     * names with DocumentType4 constants, yet the enums are distinct types, so equals between them
     * is always false.
     */
    SendInventory,
    SendObrotOpakowaniami,
    SendPz,
    SendPartieTowaru,
    SendReklamacja,
    SendWaste,
    SendMmComments,
    SendEdiDoc,
    RetSendPw,
    RetSendRw,
    RetIsInventoryLotCleared,
    SendZamowienieWewnetrzne,
    RetSendZamowienieWewnetrzne,
    RetSendZwrotDoDostawy,
    SendMW,
    RetSendMW,
    SendLotProfiles
};
