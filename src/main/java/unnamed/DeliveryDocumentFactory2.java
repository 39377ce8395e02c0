/*
 * Static factory for the document types used by the delivery editor. Most methods read two or
 * three privileges from the session holder, each becoming a flag that is true only for AVAILABLE.
 * They pass those flags, with the caller's line source, to a concrete type's constructor; a few
 * methods use fixed true or false flags instead. Privileges are read on every call, so a new type
 * reflects the current session while an existing type keeps the flags it was built with. Several
 * creators also read the menu's VAT-from-VAT-change-document setting at that moment.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Fabryka dokumentów obsługiwanych przez edytor dokumentu dostawy.
 *
 */
public class DeliveryDocumentFactory2 {

    /**
     * Shared switch read by ExternalDeliveryType.isPrintable; because it is static, changing it
     * affects every such type at once, including ones already built.
     */
    static boolean printEnabled = true;

    /**
     * Builds an ExternalDeliveryType. correctionMode becomes its withCorrection flag, which
     * selects the ExternalDeliveryWithCorrection list name and column specs.
     */
    public static DeliveryDocumentType createExternalDelivery(LineSource s, ReceiptState itemsHolder, boolean productsListEnabled, boolean correctionMode) {
        // uwarunkowanie dostępności dokumentu na przywilejach
        boolean externalAcceptanceDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.EXTERNAL_ACCEPTANCE_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean quickDeliveryDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.QUICK_DELIVERY_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        // The VAT-from-VAT-change-document flag is read from the current menu configuration, not
        // stored in this factory.
        return new ExternalDeliveryType(externalAcceptanceDocumentAV, quickDeliveryDocumentAV,
                productsListEnabled, itemsHolder, AppSettings.getMenuConfig().isGetVatFromVatChangeDocument(), s,
                correctionMode);
    }

    /**
     * Returns a SupplierReturnDocumentType. The editable privilege is read first but passed third,
     * after the access and quick-delivery flags.
     */
    public static DeliveryDocumentType createDeliveryNote(LineSource s) {
        boolean externalAcceptanceDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.EXTERNAL_ACCEPTANCE_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        boolean externalAcceptanceDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.EXTERNAL_ACCEPTANCE_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean quickDeliveryDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.QUICK_DELIVERY_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        return new SupplierReturnDocumentType(externalAcceptanceDocumentAV, quickDeliveryDocumentAV,
                externalAcceptanceDocumentEditableAV, s);
    }

    /**
     * Returns an InternalDeliveryCorrectionDocumentType whose first flag is fixed false, followed
     * by the SHIFT_DOCUMENT access and editable flags.
     */
    public static DeliveryDocumentType createReturnNote(LineSource s) {
        boolean shiftReceiptAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftReceiptEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new InternalDeliveryCorrectionDocumentType(false, shiftReceiptAV,
                        shiftReceiptEditableAV, s);
    }

    /**
     * Reads the same two SHIFT_DOCUMENT privileges as createReturnNote but builds an
     * InternalDeliveryDocumentType.
     */
    public static DeliveryDocumentType createCorrectionNote(LineSource s) {
        boolean shiftDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new InternalDeliveryDocumentType(false, shiftDocumentAV, shiftDocumentEditableAV, s);
    }

    /**
     * The only creator without a line source: all three flags are fixed true and no privilege is
     * read.
     */
    public static DeliveryDocumentType createDefaultDocument() {
        return new ContractDocumentType(true, true, true);
    }

    /**
     * Builds an InternalDeliveryDiscrepancyDocumentType. The constructor receives
     * markupPercentVisibility before productsListEnabled, the reverse of this method's parameter
     * order.
     */
    public static DeliveryDocumentType createPurchaseDocument(boolean productsListEnabled, boolean markupPercentVisibility, LineSource s) {
        boolean shiftDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return new InternalDeliveryDiscrepancyDocumentType(false, shiftDocumentAV,
                shiftDocumentEditableAV, markupPercentVisibility, productsListEnabled, s);
    }

    /**
     * The document type is taken from the holder when the type is created, so later changes to
     * the holder do not update it.
     */
    public static DeliveryDocumentType createStockDocument(ReceiptState items, boolean productListEnabled, boolean markupPercentVisibility, LineSource s) {
        boolean externalAcceptanceDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.EXTERNAL_ACCEPTANCE_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        boolean externalAcceptanceDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.EXTERNAL_ACCEPTANCE_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean quickDeliveryDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.QUICK_DELIVERY_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        // A null items holder throws NullPointerException here, after the privileges are read but
        // before any type is built.
        int documentType = items.getDocumentType();
              // productListEnabled is passed twice, in the fifth position and in the last.
              return new ExternalDeliveryCorrectionDocumentType(externalAcceptanceDocumentAV, quickDeliveryDocumentAV,
                externalAcceptanceDocumentEditableAV, documentType, productListEnabled, markupPercentVisibility, s, productListEnabled);
    }

    /**
     * Builds an ExternalDeliveryAcceptanceDocumentType with both flags fixed true and no privilege
     * check; only the products-list switch comes from the caller.
     */
    public static DeliveryDocumentType createCustomDocument(boolean productListEnabled, LineSource s) {
        return
                new ExternalDeliveryAcceptanceDocumentType(true, true, productListEnabled, s);
    }

    /**
     * Builds an InternalOrderType with its first flag false, then the internal transfer order
     * access and editable privileges; that type's own isAvailable also consults menu key 1003.
     */
    public static DeliveryDocumentType createTransferOrder(LineSource s) {
        boolean internalTransferOrderDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INTERNAL_TRANSFER_ORDER_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean internalTransferOrderDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INTERNAL_TRANSFER_ORDER_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new InternalOrderType(false, internalTransferOrderDocumentAV, internalTransferOrderDocumentEditableAV, s);
    }

    /**
     * Builds a CustomerOrderType from the OUTER_TRANSFER_DOCUMENT privileges; that type reports
     * itself unavailable whatever flags it receives.
     */
    public static DeliveryDocumentType createInventoryDocument(LineSource s) {
        boolean outerTransferDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.OUTER_TRANSFER_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean outerTransferDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.OUTER_TRANSFER_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new CustomerOrderType(false, outerTransferDocumentAV, outerTransferDocumentEditableAV, s);
    }

    /**
     * Builds an ExternalOrderDocument from three SHIFT_DELIVERY privileges, passed as access,
     * editable and list-printable.
     */
    public static DeliveryDocumentType createDispatchNote(LineSource s) {
        boolean shiftDeliveryDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DELIVERY_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftDeliveryDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DELIVERY_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftDeliveryListPrintableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_DELIVERY_LIST_PRINTABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new ExternalOrderDocument(shiftDeliveryDocumentAV, shiftDeliveryDocumentEditableAV,
                        shiftDeliveryListPrintableAV, s);
    }

    /**
     * The given document view and the menu's VAT-from-VAT-change-document setting go into the type along
     * with inventory privileges.
     */
    public static DeliveryDocumentType createPrintDocument(DocumentView product, LineSource s) {
        boolean inventoryDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INVENTORY_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean inventoryDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INVENTORY_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        // The first flag is fixed true, and the document view is handed through unchanged.
        return
                new InventoryDocument(true, inventoryDocumentAV, inventoryDocumentEditableAV,
                        product, AppSettings.getMenuConfig().isGetVatFromVatChangeDocument(), s);
    }

    /**
     * Builds a ComplaintDocument with all three flags fixed true and no privilege read.
     */
    public static DeliveryDocumentType createSalesDocument(LineSource s) {

        return
                new ComplaintDocument(true, true, true, s);
    }

    /**
     * No privilege check; the items holder and the VAT-from-VAT-change-document setting are passed in.
     */
    public static DeliveryDocumentType createOrderDocument(ReceiptState itemsHolder, LineSource s) {
        return
                new ReceiptDocument2(true, true, true, itemsHolder,
                        AppSettings.getMenuConfig().isGetVatFromVatChangeDocument(), s);
    }

    /**
     * Builds an InternalTransferDocument with fixed true flags; unlike createOrderDocument, it
     * does not read the VAT setting.
     */
    public static DeliveryDocumentType createInvoiceDocument(ReceiptState itemsHolder, LineSource s) {
        return
                new InternalTransferDocument(true, true, true, itemsHolder, s);
    }

    /**
     * Builds a WasteDocument from a fixed true first flag, the two WASTE_DOCUMENT privileges, the
     * holder and the current VAT setting.
     */
    public static DeliveryDocumentType createWaybill(ReceiptState itemsHolder, LineSource s) {
        boolean wasteDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.WASTE_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean wasteDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.WASTE_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new WasteDocument(true, wasteDocumentAV, wasteDocumentEditableAV, itemsHolder,
                        AppSettings.getMenuConfig().isGetVatFromVatChangeDocument(), s);
    }

    /**
     * Returns an InternalIssueDocumentsFactory as the document type, with its first flag false and
     * the LOCAL_TRANSFER_DOCUMENT access and editable privileges.
     */
    public static DeliveryDocumentType createProformaInvoice(LineSource s) {
        boolean localTransferDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.LOCAL_TRANSFER_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean localTransferDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.LOCAL_TRANSFER_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new InternalIssueDocumentsFactory(false, localTransferDocumentAV,
                        localTransferDocumentEditableAV, s);
    }

    /**
     * Builds a PackageRotationDocumentsFactory from the two INTER_VALUE_TRANSFER_DOCUMENT
     * privileges plus FISCAL.
     */
    public static DeliveryDocumentType createRefundDocument(LineSource s) {
        boolean interValueTransferDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INTER_VALUE_TRANSFER_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean interValueTransferDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.INTER_VALUE_TRANSFER_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        // FISCAL fills the first constructor slot, which many other creators fill with a fixed
        // value.
        boolean fiscal = (MainApplication.getSessionHolder().getAvailability(PrivilegeController.FISCAL))
                == AvailabilityStatus.AVAILABLE;
        return
                new PackageRotationDocumentsFactory(fiscal, interValueTransferDocumentAV,
                        interValueTransferDocumentEditableAV, s);
    }

    /**
     * Builds an ExternalIssueDocumentType from the SHIFT_ISSUE_DOCUMENT access and editable
     * privileges followed by ORDER_LIST_PRINTABLE.
     */
    public static DeliveryDocumentType createAdvanceDocument(LineSource s) {
        boolean shiftIssueDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_ISSUE_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean shiftIssueDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.SHIFT_ISSUE_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        boolean orderListPrintableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.ORDER_LIST_PRINTABLE)
                == AvailabilityStatus.AVAILABLE;
        return
                new ExternalIssueDocumentType(shiftIssueDocumentAV, shiftIssueDocumentEditableAV, orderListPrintableAV, s);
    }

    public static DeliveryDocumentType createServiceDocument(LineSource s) {
        boolean formulaDocumentAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.FORMULA_DOCUMENT)
                == AvailabilityStatus.AVAILABLE;
        boolean formulaDocumentEditableAV = MainApplication.getSessionHolder().getAvailability(PrivilegeController.FORMULA_DOCUMENT_EDITABLE)
                == AvailabilityStatus.AVAILABLE;
        // The editable flag comes before the access flag here, the reverse of the
        // access-then-editable order that every other creator uses.
        return
                new FormulaDocumentType(true, formulaDocumentEditableAV, formulaDocumentAV, s);
    }

}
