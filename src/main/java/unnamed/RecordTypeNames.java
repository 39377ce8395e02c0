/*
 * Maps each ExtendedDocumentType constant to a fixed record type name string through one static
 * lookup with no state. Most branches return text that matches the constant's own identifier, but
 * some do not, so a maintainer cannot replace the switch with the enum's name() without changing
 * output. Constants with no case reach a generic exception that @SneakyThrows lets escape without
 * a throws clause, so callers get an unchecked-style failure rather than a default value.
 */
package unnamed;

import lombok.SneakyThrows;

/**
 * Holds only a static method and no fields, so it is never instantiated for state and can be
 * called from any thread without coordination.
 */
public class RecordTypeNames {
    /**
     * The method throws a checked Exception at the end, and this annotation lets it propagate
     * without a throws clause, so callers are not forced by the compiler to catch or declare it.
     */
    @SneakyThrows
    public static String recordTypeName(ExtendedDocumentType recordType) {

        // Switching on a null recordType throws NullPointerException here, before any case or the
        // final throw is reached. Every case returns immediately, so there is no fall-through
        // between branches, and there is no default, so a missing case is not a compile error.
        switch (recordType) {
            // For the majority of branches, like this one, the returned text is exactly the
            // constant's identifier, for example RetShop2CentralDataParams yields
            // "RetShop2CentralDataParams". Adding a new constant to the enum requires adding a
            // matching case here, or lookups for it fail at runtime.
            case RetShop2CentralDataParams:
                return "RetShop2CentralDataParams";

            case RetDataExchangeParams:
                return "RetDataExchangeParams";

            case RetSendDomesticRelease:
                return "RetSendDomesticRelease";

            case RetSendExternalRelease:
                return "RetSendExternalRelease";

            case RetSendFiscalReportDaily:
                return "RetSendFiscalReportDaily";

            case RetSendFormula:
                return "RetSendFormula";

            case RetSendFormulaCorrection:
                return "RetSendFormulaCorrection";

            case RetSendInvoice:
                return "RetSendInvoice";

            case RetSendReceipt:
                return "RetSendReceipt";

            case RetSendOpenShift:
                return "RetSendOpenShift";

            case RetSendCloseShift:
                return "RetSendCloseShift";

            case RetSendReceiptBill:
                return "RetSendReceiptBill";

            case RetSendReceiptRefund:
                return "RetSendReceiptRefund";

            case RetSendReceiptRefundInvoice:
                return "RetSendReceiptRefundInvoice";

            case RetSendShiftClearingDoc:
                return "RetSendShiftClearingDoc";

            case RetSendStanStacji:
                return "RetSendStanStacji";

            case RetSendVignetteDocument:
                return "RetSendVignetteDocument";

            case SendBarcodeFormat:
                return "SendBarcodeFormat";

            case SendAirport:
                return "SendAirport";

            case SendAirline:
                return "SendAirline";

            case SendCategory:
                return "SendCategory";

            case SendComments:
                return "SendComments";

            case SendCurrency:
                return "SendCurrency";

            case SendCurrencyRates:
                return "SendCurrencyRates";

            case SendCustomer:
                return "SendCustomer";

            case SendCustomerCardFormat:
                return "SendCustomerCardFormat";

            case SendDiscountLevels:
                return "SendDiscountLevels";

            case SendDocNumberFormat:
                return "SendDocNumberFormat";

            case SendFormulaPattern:
                return "SendFormulaPattern";

            case SendKasjerzy:
                return "SendKasjerzy";

            case SendNotAllocatedProductGroup:
                return "SendNotAllocatedProductGroup";

            case SendOperatorProfiles:
                return "SendOperatorProfiles";

            case SendPaymentForm:
                return "SendPaymentForm";

            case SendPointsRuleLoyaltySystem:
                return "SendPointsRuleLoyaltySystem";

            case SendPos:
                return "SendPos";

            case SendPricePlanProducts:
                return "SendPricePlanProducts";

            case SendProductChangeProductGroup:
                return "SendProductChangeProductGroup";

            case SendProductGroup:
                return "SendProductGroup";

            case SendRulesDiscountLoyaltySystem:
                return "SendRulesDiscountLoyaltySystem";

            case SendShopInfo:
                return "SendShopInfo";

            case SendUnitName:
                return "SendUnitName";

            case SendVatRate:
                return "SendVatRate";

            case SendWebRulesDiscountLoyaltySystem:
                return "SendWebRulesDiscountLoyaltySystem";

            case SendProduct:
                return "SendProduct";

            case RetSendInternalDelivery:
                return "RetSendInternalDelivery";

            case RetSendExternalDelivery:
                return "RetSendExternalDelivery";

            case RetSendInternalDeliveryCorrection:
                return "RetSendInternalDeliveryCorrection";

            case RetSendInventory:
                return "RetSendInventory";

            case RetSendWaste:
                return "RetSendWaste";

            case RetSendZamowienieWewnetrzne:
                return "RetSendZamowienieWewnetrzne";

            case RetSendInternalIssue:
                return "RetSendInternalIssue";

            case RetSendExternalIssue:
                return "RetSendExternalIssue";

            case RetSendObrotOpakowaniami:
                return "RetSendObrotOpakowaniami";

            case RetSendReclamation:
                return "RetSendReclamation";

            case RetSendExternalDeliveryCorrection:
                return "RetSendExternalDeliveryCorrection";

            case RetSendZwrotDoDostawcy:
                return "RetSendZwrotDoDostawcy";

            case RetSendZamowienieZewnetrzne:
                return "RetSendZamowienieZewnetrzne";

            case RetMmBlockDocumentToEdit:
                return "RetMmBlockDocumentToEdit";

            case RetSendPrzesuniecieTowarowPrzecenionych:
                return "RetSendPrzesuniecieTowarowPrzecenionych";

            case SendContract:
                return "SendContract";

            case SendDokumentZmianyVat:
                return "SendDokumentZmianyVat";

            case SendInventory:
                return "SendInventory";

            case SendObrotOpakowaniami:
                return "SendObrotOpakowaniami";

            case SendPz:
                return "SendPz";

            case SendPartieTowaru:
                return "SendPartieTowaru";

            case SendReklamacja:
                return "SendReklamacja";

            case SendWaste:
                return "SendWaste";

            case SendZamowienieWewnetrzne:
                return "SendZamowienieWewnetrzne";

            case RetSendMW:
                return "SendMW";

            case SendMmComments:
                return "SendMmComments";

            case SendEdiDoc:
                return "SendEdiDoc";

            // Here the returned text differs from the identifier only in letter case: RetSendPw
            // yields "RetSendPW", and RetSendRw below yields "RetSendRW". Code that compares these
            // names must use the returned strings as they are rather than recomputing them from
            // the enum.
            case RetSendPw:
                return "RetSendPW";

            case RetSendRw:
                return "RetSendRW";

            case RetSendLotStore:
                return "RetSendLotStore";

            case RetIsInventoryLotCleared:
                return "RetIsInventoryLotCleared";

            case SendLotProfiles:
                return "SendLotProfiles";

            case RetSendZwrotDoDostawy:
                return "RetSendZwrotDoDostwy";


            case SendMW:
                return "RetSendMW";

        }

        // Reached only when recordType is non-null but matches none of the cases above, such as a
        // constant added to the enum later without a branch here. The message appends
        // recordType.toString(), so the unmatched constant appears in the exception text for
        // diagnosis.
        throw new Exception("Nieznany typ rekordu: " + recordType.toString());
    }
}
