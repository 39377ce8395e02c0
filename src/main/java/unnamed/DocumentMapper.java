/*
 * Converts between flat field records and document objects. The three factory methods call the
 * PendingDocumentList, DeliveryDocument3 and PendingDocument constructors, and each turns a
 * DataException into an ImportException2 with the same message. toStruct goes the other way: it
 * writes a document's header, one DocItems row per item with retail prices completed from the VAT
 * rate, summed totals, optional Recipient and Sender structs, and customer fields. createConverter
 * returns a DocumentConverter that pairs toStruct with toLegacyDocument.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentMapper {

    /**
     * Any DataException raised while the list drains the view becomes an ImportException2.
     */
    public static DocumentContainer toDocumentList(RefreshableView documentList) throws ImportException2, ShiftException {
        try {
            return new PendingDocumentList(documentList);
        } catch (DataException ex) {
            throw new ImportException2(ex.getMessage(), ex);
        }
    }

    /**
     * Prints the stack trace before wrapping, which the other two factory methods do not do.
     */
    public static DeliveryDocument3 toLegacyDocument(FieldAccessor fieldAccessor) throws ImportException2 {
        try {
            return new DeliveryDocument3(fieldAccessor);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw  new ImportException2(ex.getMessage(), ex);
        }

    }
    /**
     * Builds a PendingDocument, whereas DocumentConverter reads files through toLegacyDocument.
     */
    public static ImportResult toPendingDocument(FieldAccessor fieldAccessor) throws ImportException2 {
        try {
            return new PendingDocument(fieldAccessor);
        } catch (DataException ex) {
            throw new ImportException2(ex.getMessage(), ex);
        }
    }

 
    /**
     * doc.getCreationDateTime() and each item's getNetTotal() and getItemId() are used without a
     * null check, so they must be non-null. Optional values are either skipped or written with a
     * default, as noted below.
     */
    public static FieldAccessor toStruct(ImportResult doc) throws ImportException2 {
        final FieldStruct retVal = new FieldStruct();
        retVal.setInteger("DocumentType", Integer.valueOf(DocumentEditTypeCodes.codeOf(doc.getDocumentType())));

        // docnumber is left out entirely when null, while ExternalDocNumber and the other header
        // strings are passed to setString even when null.
        if (doc.getDocNumber() != null) {
            retVal.setString("docnumber", doc.getDocNumber());
        }

        retVal.setBoolean("ChangedByFifo", Boolean.valueOf(doc.isChangedByFifo()));
        retVal.setDate("DocDate", doc.getCreationDateTime().toJavaDate());
        retVal.setString("ExternalDocNumber", doc.getExternalDocNumber());
        retVal.setString("EdiOrginalClearedDocumentNumber", doc.getEdiOriginalClearedDocumentNumber());
        retVal.setBoolean("IsActive", Boolean.valueOf(doc.isActive()));
        // PriceLevel is written as it is and may be null.
        retVal.setInteger("PriceLevel", doc.getPriceLevel());
        StructValue lst = new StructValue(DataType4.STRUCT);

        INumber totalBrutto = TNumbersFactory.ZERO;
        INumber totalNetto = TNumbersFactory.ZERO;
        // Each item gets its own FieldStruct, in index order, and the running totals collect each
        // item's corrected retail gross and net values.
        for (int i = 0; i < doc.getItemCount(); i++) {
            FieldStruct fields = new FieldStruct();
            fields.setString("SavedBarcode", doc.getItem(i).getDocDate());
            fields.setString("Barcode", doc.getItem(i).getDocNumber());
            fields.setString("TowId", doc.getItem(i).getReference());
            fields.setInteger("PriceLevel", doc.getItem(i).getPaymentId());

            if (doc.getItem(i).getSource() != null) {
                fields.setTable("LotInfo", doc.getItem(i).getSource());
            }

            // ReceiptItemId is omitted when the item's id reports isNull().
            if (!doc.getItem(i).getItemId().isNull()) {
                fields.setIdentifier("ReceiptItemId", doc.getItem(i).getItemId());
            }

            if (doc.getItem(i).getNote() != null) {
                fields.setString("ProductName", doc.getItem(i).getNote());
            }

            fields.setBigDecimal("Quantity", doc.getItem(i).getNetTotal().asBigDecimal());

            // PKWIU is always present; an empty string is written when the item has no barcode.
            if (doc.getItem(i).getBarcode() != null) {
                fields.setString("PKWIU", doc.getItem(i).getBarcode());
            } else {
                fields.setString("PKWIU", "");
            }

            // OriginalQuantity defaults to zero when the item has none.
            if (doc.getItem(i).getGrossTotal() != null) {
                fields.setBigDecimal("OriginalQuantity", doc.getItem(i).getGrossTotal().asBigDecimal());
            } else {
                fields.setBigDecimal("OriginalQuantity", TNumbersFactory.ZERO.asBigDecimal());
            }

            VatRate5 vatRate = doc.getItem(i).getStatus();

            // A missing VAT rate writes VatRateTaxFree 0 and no VatRateValue.
            if ((vatRate != null) && vatRate.isTaxFree()) {
                fields.setInteger("VatRateTaxFree", Integer.valueOf(1));
            } else {
                fields.setInteger("VatRateTaxFree", Integer.valueOf(0));
            }
            if (vatRate != null) {
                fields.setBigDecimal("VatRateValue", vatRate.getRate().asBigDecimal());
            }

            if (doc.getItem(i).getOrderNumber() != null) {
                fields.setString("UnitName", doc.getItem(i).getOrderNumber());
            }

            if (doc.getItem(i).getName() != null) {
                fields.setString("ProductGroup", doc.getItem(i).getName());
            }

            if (doc.getItem(i).getVatTotal() != null) {
                fields.setBigDecimal("OldRetailPriceNetto", doc.getItem(i).getVatTotal().asBigDecimal());
            }

            if (doc.getItem(i).getChange() != null) {
                fields.setBigDecimal("PurchasePriceNetto", doc.getItem(i).getChange().asBigDecimal());
            }
            // The row joins the list here, before the retail price and corrected total keys below
            // are set on it. A DataException from the list aborts the whole conversion.
            try {
                lst.add(fields);
                
            } catch (DataException e) {
                e.printStackTrace();
                throw new ImportException2(e.getMessage(), e);
            }

            // When the item has both an amount and a VAT rate, isSet() says whether the amount is
            // gross. A gross amount is written as RetailPriceBrutto and the net price is derived
            // with toNet; otherwise the amount is net and the gross price comes from toGross.
            // IsSourceRetailValueBrutto records which side was given. Without an amount or a rate,
            // both prices are zero and the flag is false.
            QuantityInfo info = doc.getItem(i).getQuantityInfo();

            if ((info != null) && (vatRate != null)) {
                if (info.isSet()) {
                    fields.setBigDecimal("RetailPriceBrutto", info.getAmount().asBigDecimal());
                    fields.setBigDecimal("RetailPriceNetto", TNumbersFactory.createNumber(vatRate.toNet(info.getAmount())).asBigDecimal());
                    fields.setBoolean("IsSourceRetailValueBrutto", Boolean.valueOf(true));
                } else {
                    fields.setBigDecimal("RetailPriceNetto", info.getAmount().asBigDecimal());
                    fields.setBigDecimal("RetailPriceBrutto", TNumbersFactory.createNumber(vatRate.toGross(info.getAmount())).asBigDecimal());
                    fields.setBoolean("IsSourceRetailValueBrutto", Boolean.valueOf(false));
                }
            } else {
                fields.setBigDecimal("RetailPriceNetto", TNumbersFactory.createNumber(0).asBigDecimal());
                fields.setBigDecimal("RetailPriceBrutto", TNumbersFactory.createNumber(0).asBigDecimal());
                fields.setBoolean("IsSourceRetailValueBrutto", Boolean.valueOf(false));
            }

            // This is written under the lower-case key retailPriceNetto, separate from the
            // RetailPriceNetto computed above.
            if (doc.getItem(i).getDiscount() != null) {
                fields.setBigDecimal("retailPriceNetto", doc.getItem(i).getDiscount().asBigDecimal());
            }

            // Corrected totals follow the same gross-or-net rule but record no source flag. Both
            // are zero when the amount or the rate is missing.
            info = doc.getItem(i).getPriceInfo();
            if ((info != null) && (vatRate != null)) {
                if (info.isSet()) {
                    fields.setBigDecimal("CorrectedTotalRetailBrutto", info.getAmount().asBigDecimal());
                    fields.setBigDecimal("CorrectedTotalRetailNetto", TNumbersFactory.createNumber(vatRate.toNet(info.getAmount())).asBigDecimal());
                } else {
                    fields.setBigDecimal("CorrectedTotalRetailNetto", info.getAmount().asBigDecimal());
                    fields.setBigDecimal("CorrectedTotalRetailBrutto", TNumbersFactory.createNumber(vatRate.toGross(info.getAmount())).asBigDecimal());
                }
            } else {
                fields.setBigDecimal("CorrectedTotalRetailBrutto", TNumbersFactory.createNumber(0).asBigDecimal());
                fields.setBigDecimal("CorrectedTotalRetailNetto", TNumbersFactory.createNumber(0).asBigDecimal());
            }
            // Reads back the corrected totals just set, so one of the branches above always
            // supplies them. A DataException is only printed: if it comes from the first read, the
            // item adds nothing; if it comes from the second, only its gross part is counted.
            try {
                INumber ibrutto = TNumbersFactory.createNumber(fields.getBigDecimal("CorrectedTotalRetailBrutto"));
                totalBrutto = totalBrutto.add(ibrutto);
                INumber inetto = TNumbersFactory.createNumber(fields.getBigDecimal("CorrectedTotalRetailNetto"));
                totalNetto = totalNetto.add(inetto);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }

        retVal.setTable("DocItems", lst);
        // TotalToPay equals the gross total, and TotalRetailVat is gross minus net. For example,
        // items with corrected totals of 123 gross / 100 net and 61.5 gross / 50 net give 184.5
        // gross, 150 net and 34.5 VAT.
        retVal.setBigDecimal("TotalRetailBrutto", totalBrutto.asBigDecimal());
        retVal.setBigDecimal("TotalRetailNetto", totalNetto.asBigDecimal());
        retVal.setBigDecimal("TotalToPay", totalBrutto.asBigDecimal());
        retVal.setBigDecimal("TotalRetailVat", totalBrutto.add(totalNetto.negate()).asBigDecimal());

        // Recipient is written only for document types other than edtMagazynWyda, and only with a
        // non-empty name. Each other part is added only when it is non-null and non-empty.
        if ((doc.getDocumentType() != DocumentEditType.edtMagazynWyda) && (doc.getRecipientName() != null) && (doc.getRecipientName().length() > 0)) {
            FieldStruct someStruct = new FieldStruct();
            someStruct.setString("Name", doc.getRecipientName());

            if ((doc.getRecipientNip() != null) && (doc.getRecipientNip().length() > 0)) {
                someStruct.setString("Nip", doc.getRecipientNip());
            }

            if ((doc.getRecipientStreet() != null) && (doc.getRecipientStreet().length() > 0)) {
                someStruct.setString("Street", doc.getRecipientStreet());
            }

            if ((doc.getRecipientPostalCode() != null) && (doc.getRecipientPostalCode().length() > 0)) {
                someStruct.setString("PostalCode", doc.getRecipientPostalCode());
            }

            if ((doc.getRecipientTown() != null) && (doc.getRecipientTown().length() > 0)) {
                someStruct.setString("Town", doc.getRecipientTown());
            }

            if ((doc.getRecipientBankingAccount() != null) && (doc.getRecipientBankingAccount().length() > 0)) {
                someStruct.setString("BankingAccount", doc.getRecipientBankingAccount());
            }

            if ((doc.getRecipientPhoneNumber() != null) && (doc.getRecipientPhoneNumber().length() > 0)) {
                someStruct.setString("PhoneNumber", doc.getRecipientPhoneNumber());
            }

            if ((doc.getRecipientStoreChainNumber() != null) && (doc.getRecipientStoreChainNumber().length() > 0)) {
                someStruct.setString("StoreChainNuber", doc.getRecipientStoreChainNumber());
            }

            retVal.setStruct("Recipient", someStruct);
        }

        // Sender follows the same rules as Recipient.
        if ((doc.getDocumentType() != DocumentEditType.edtMagazynWyda) && (doc.getSenderName() != null) && (doc.getSenderName().length() > 0)) {
            FieldStruct someStruct = new FieldStruct();
            someStruct.setString("Name", doc.getSenderName());

            if ((doc.getSenderNip() != null) && (doc.getSenderNip().length() > 0)) {
                someStruct.setString("Nip", doc.getSenderNip());
            }

            if ((doc.getSenderStreet() != null) && (doc.getSenderStreet().length() > 0)) {
                someStruct.setString("Street", doc.getSenderStreet());
            }

            if ((doc.getSenderPostalCode() != null) && (doc.getSenderPostalCode().length() > 0)) {
                someStruct.setString("PostalCode", doc.getSenderPostalCode());
            }

            if ((doc.getSenderTown() != null) && (doc.getSenderTown().length() > 0)) {
                someStruct.setString("Town", doc.getSenderTown());
            }

            if ((doc.getSenderBankingAccount() != null) && (doc.getSenderBankingAccount().length() > 0)) {
                someStruct.setString("BankingAccount", doc.getSenderBankingAccount());
            }

            if ((doc.getSenderPhoneNumber() != null) && (doc.getSenderPhoneNumber().length() > 0)) {
                someStruct.setString("PhoneNumber", doc.getSenderPhoneNumber());
            }

            if ((doc.getSenderStoreChainNumber() != null) && (doc.getSenderStoreChainNumber().length() > 0)) {
                someStruct.setString("StoreChainNuber", doc.getSenderStoreChainNumber());
            }

            retVal.setStruct("Sender", someStruct);
        }

        // These three values are written unconditionally, including when null.
        retVal.setIdentifier("CustomerId", doc.getCustomerId());
        retVal.setString("OperatorExtId", doc.getOperatorExtId());

        retVal.setString("Description", doc.getDescription());

        return retVal;

    }

    /**
     * The converter is given an empty file name.
     */
    public static DocumentFileIO createConverter() {
        return new DocumentConverter("");
    }

}
