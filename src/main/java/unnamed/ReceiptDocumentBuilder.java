/*
 * Builds and saves a receipt-style delivery document on top of DeliveryDocumentEditor, starting
 * from either of two states. The first constructor copies the locked lines of an optional source
 * document into new lines. When a source line has no lots, it looks them up in the database. The
 * second constructor rebuilds a saved document from a field record, including its linked documents
 * and its items. prepare turns the current document into a field structure with buildSaleDocument
 * and passes it to the document store's load call. It then writes back the returned number, id
 * and, for printed documents, the saved item ids.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptDocumentBuilder extends DeliveryDocumentEditor implements Checkable {
   /**
    * Set only by the first constructor, once a source line has actually been added. isValid
    * returns it, so a builder made by the second constructor, or with no copyable source lines,
    * reports false.
    */
   boolean itemsAdded = false;

   /** Row of the document the item views follow; the first row until another is chosen. */
   int activeRow = 0;

   /** Line data by row that the item views read (description, location, category, group name). */
   final CorrectionLineModel model = new CorrectionLineModel(this);

   /**
    * Copies each locked line of sourceDocument into a new line of this document. With a null
    * source the document stays empty and itemsAdded stays false. docKind, observer and the
    * database config's enabled flag are passed on to the parent editor.
    */
   ReceiptDocumentBuilder(Value2 documentId, RecordStore2 recordStore, ProductTable3 productTable, BarcodeFormatStore barcodeFormats, ArticleLookup articleLookup, Logger2 logger, CurrencyCatalog currencies, UnitNameSource unitNames, VatRateSource vatRates, ProductCodeList productCodes, ConfigurableLabel paymentOptions, boolean offlineMode, ReceiptDocumentService documentService, TransactionView2 transactionView, ProductCatalog4 productCatalog, FieldGroup customers, OperatorShiftRecord printerSettings, boolean firstOption, boolean grossPrices, int docKind, Company buyerAddress, boolean extraOption, BatchCalculator observer, ProductFilter productFilter, String[] options, DeliveryDocument sourceDocument, LineFactory documentHandler) {
      super(documentId, recordStore, productTable, barcodeFormats, articleLookup, logger, currencies, unitNames, vatRates, productCodes, paymentOptions, offlineMode, documentService, transactionView, productCatalog, customers, printerSettings, null, firstOption, grossPrices, true, docKind, buyerAddress, observer, options, false, documentHandler, MainApplication.getDatabase().getConfig().isEnabled(), true, null, false);
      if (sourceDocument != null) {
         for(int index = 0; index < sourceDocument.getLineItems().getCount(); ++index) {
            try {
               // Only rows the source accessor marks locked are copied; these are the same rows
               // its getActiveItemCount counts.
               if (sourceDocument.getLineItems().isLocked(index)) {
                  sourceDocument.getLineItems().getProduct(index).getProductId();
                  LineItem2 line = this.document.newItem();
                  // requireRecord resolves the product record. If anything from here on throws,
                  // the catch below skips this source line and the loop continues with the next
                  // one.
                  StockItemSource itemSource = new StockItemSource(recordStore.requireRecord(sourceDocument.getLineItems().getProduct(index).getProductId()), barcodeFormats);
                  line.setProduct(itemSource);
                  line.setVatRate(sourceDocument.getLineItems().getProduct(index).getSerialInfo());
                  // Stock and quantity values are put into price fields and the source line's
                  // quantity into returned quantity; keep this mapping when changing it, since
                  // saving and WrappedItemAccessorView read these fields.
                  line.setRetailPriceBrutto(sourceDocument.getLineItems().getStock(index));
                  line.setRetailPriceNetto(sourceDocument.getLineItems().getQuantity(index));
                  line.setPurchasePriceNetto(sourceDocument.getLineItems().getPaidAmount(index));
                  line.setCorrectedTotalPurchaseBrutto(sourceDocument.getLineItems().getUnitQuantity(index));
                  line.setRetailPriceNetto(sourceDocument.getLineItems().getQuantity(index));
                  line.setPurchasePriceBrutto(sourceDocument.getLineItems().getStock(index));
                  // The source quantity is also kept as the original quantity. buildSaleDocument
                  // saves the edited quantity minus this value, so a copied line that is left
                  // unchanged saves 0.
                  line.setOriginalQuantity(sourceDocument.getLineItems().getQuantity(index));
                  // Lots are copied only when the parent editor works with lots.
                  if (this.withLots) {
                     Value2[] lotIds = sourceDocument.getLineItems().getLots(index);
                     Value2 lotRef = sourceDocument.getLineItems().getLotRef(index);
                     // no lots on the line: look them up through the line's lot reference
                     if ((lotIds == null || lotIds.length == 0) && lotRef != null && lotRef.isNull() == false) {
                        // The source document id is split into two integer parts. Together with
                        // the integer form of the lot reference, they select the lot rows through
                        // a database session call, and each returned row's LotId becomes one lot
                        // id.
                        UdrIdFactory idFactory = UdrIdFactoryProvider.create();
                        Value2 sourceId = sourceDocument.getId();
                        int firstPart = idFactory.getIntArray(sourceId)[0];
                        int secondPart = idFactory.getIntArray(sourceId)[1];
                        ValueList3 lots = MainApplication.getDatabase().getSession().createTransaction(firstPart, secondPart, idFactory.getIntValue(lotRef));
                        // A null or empty result leaves lotIds as the source gave it, null or
                        // empty, and setLotIds receives that value.
                        if (lots != null && lots.size() > 0) {
                           ArrayList lotIdList = new ArrayList();

                           for(int lotIndex = 0; lotIndex < lots.size(); ++lotIndex) {
                              FieldAccessor lotRow = (FieldAccessor)lots.getItem(lotIndex);
                              lotIdList.add(UdrIdFactoryProvider.create().intId(lotRow.getInteger("LotId")));
                           }

                           lotIds = (Value2[])lotIdList.toArray(new Value2[lotIdList.size()]);
                        }
                     }

                     line.setLotIds(lotIds);
                  }

                  // Every copied line takes its pack size from the same static
                  // FormulaDeliveryEditor.referenceProductCount.
                  line.setPackSize(FormulaDeliveryEditor.referenceProductCount);
                  this.document.addItem(line, true);
                  this.itemsAdded = true;
               }
            } catch (Exception e) {
               // A failure on one line is only printed and the loop goes on. The document can
               // therefore end up with fewer lines than the source has locked rows.
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public ReceiptItemAccessor getLineItems() {
      // Each call builds a new WrappedItemAccessorView over the parent's accessor, so callers
      // always see the wrapped view rather than the parent's accessor.
      ReceiptItemAccessor accessor = super.getLineItems();
      return new WrappedItemAccessorView(this, accessor);
   }

   /**
    * Builds the structure that prepare sends to the store. The header gets zeroed discount,
    * deposit, to-pay and prepaid totals, empty currency and deleted-item tables, the document
    * totals and the title as comment. DocItems gets one entry per active line, with its lots.
    */
   FieldAccessor buildSaleDocument() throws DataException {
      FieldStruct doc = new FieldStruct();
      doc.setIdentifier("ShiftId", this.document.getShiftId());
      // The date field is filled from the document's issue date.
      doc.setDate("DateTime", this.document.getBuyerAddress().toJavaDate());
      doc.setIdentifier("OperatorId", this.document.getLotId());
      doc.setBigDecimal("TotalDiscount", BigDecimal.ZERO);
      doc.setBigDecimal("DepositSold", BigDecimal.ZERO);
      doc.setBigDecimal("DepositReturned", BigDecimal.ZERO);
      doc.setBigDecimal("TotalToPay", BigDecimal.ZERO);
      doc.setBigDecimal("TotalPrepaid", BigDecimal.ZERO);
      // The document numbers are written only while a save is pending and a customer number is
      // set. getCustomerDocNumber must not be null at this point, because equals is called on it.
      if (this.isPendingSave() && !this.getCustomerDocNumber().equals("")) {
         doc.setString("DocNr", this.getCustomerDocNumber());
         doc.setString("DocNumber", this.getCustomerDocNumber());
      }

      doc.setTable("CurrencyInfo", new StructValue(DataType4.STRUCT));
      doc.setTable("DeletedDocItems", new StructValue(DataType4.STRUCT));
      doc.setBigDecimal("TotalBrutto", this.document.getItemsNetTotal().asBigDecimal());
      doc.setBigDecimal("TotalNetto", this.document.getItemsGrossTotal().asBigDecimal());
      // getTitle must not be null; an empty title leaves MMFormulaComment out of the structure.
      if (this.document.getTitle().length() > 0) {
         doc.setString("MMFormulaComment", this.document.getTitle());
      }

      StructValue items = new StructValue(DataType4.STRUCT);

      for(int i = 0; i < this.document.getItemCount(); ++i) {
         FieldStruct itemStruct = new FieldStruct();
         LineItem2 line = this.document.getItem(i);
         // Inactive lines are left out of DocItems, so the saved item rows follow the active lines
         // in document order. prepare relies on this order when it maps saved ids back onto lines.
         if (line.isActive()) {
            itemStruct.setIdentifier("ProductId", line.getProduct().getProductId());
            itemStruct.setInteger("VatRateTaxFree", line.getVatRate().isTaxFree() ? 1 : 0);
            itemStruct.setBigDecimal("VatRateValue", line.getVatRate().getRate().asBigDecimal());
            // ProductType is stored as the ordinal of the product's tax info enum, so reordering
            // that enum changes the saved values.
            itemStruct.setInteger("ProductType", line.getProduct().getTaxInfo().ordinal());
            // BasePrice, PriceDet and Price all take the line's net unit price, and the discount
            // type and values are fixed at zero.
            itemStruct.setBigDecimal("BasePrice", line.getNetUnitPrice().asBigDecimal());
            itemStruct.setBigDecimal("PriceDet", line.getNetUnitPrice().asBigDecimal());
            itemStruct.setBigDecimal("Price", line.getNetUnitPrice().asBigDecimal());
            itemStruct.setInteger("DiscountType", 0);
            itemStruct.setBigDecimal("DiscountValue", new BigDecimal(0));
            itemStruct.setBigDecimal("TotalDiscount", new BigDecimal(0));
            itemStruct.setBigDecimal("TotalBrutto", line.getGrossValue().asBigDecimal());
            itemStruct.setBigDecimal("TotalNetto", line.getDiscountValue().asBigDecimal());
            // Saved quantity is the edited quantity minus the original one, rounded to 3 places.
            // For example, quantity 5 with original quantity 2 saves 3.
            itemStruct.setBigDecimal("Quantity", line.getQuantity().add(line.getOriginalQuantity().negate()).round(3).asBigDecimal());
            itemStruct.setInteger("Storno", 0);
            itemStruct.setInteger("IsReturn", 0);
            itemStruct.setString("Barcode", line.getProduct().getNameAt(0));
            itemStruct.setString("name", line.getProduct().getName());
            Lot2[] lots = line.getLotAllocations();
            StructValue lotTable = new StructValue(DataType4.STRUCT);
            // A null lot array still gives the item an empty MMFormulaLotTab table.
            if (lots != null) {
               for(int j = 0; j < lots.length; ++j) {
                  FieldStruct lotStruct = new FieldStruct();
                  lotStruct.setIdentifier("LotId", lots[j].getProduct());
                  lotStruct.setBigDecimal("Quantity", lots[j].getQuantity().asBigDecimal());
                  // LotNr, PurchasePrice and ExpireDate are written only when the lot has a value,
                  // so missing values are left out rather than stored.
                  if (lots[j].getCode() != null) {
                     lotStruct.setString("LotNr", lots[j].getCode());
                  }

                  if (lots[j].getInitial() != null) {
                     lotStruct.setBigDecimal("PurchasePrice", lots[j].getInitial().asBigDecimal());
                  }

                  if (lots[j].getExpireDate() != null) {
                     lotStruct.setDate("ExpireDate", lots[j].getExpireDate().toJavaDate());
                  }

                  Map fields = lots[j].getFields();
                  if (fields != null) {
                     StructValue params = new StructValue(DataType4.STRUCT);

                     // Each lot field is mapped to a parameter type, and only fields with a
                     // positive type are kept. LotStoreParam is written only when at least one
                     // field survives this filter.
                     for(Map.Entry entry : (Set<Map.Entry>)fields.entrySet()) {
                        FieldStruct param = new FieldStruct();
                        int paramType = this.mapDescriptionParam((LotField)entry.getKey());
                        param.setString("ParamValue", ((Labeled3)entry.getValue()).getLabel());
                        param.setInteger("ParamType", paramType);
                        if (paramType > 0) {
                           params.add(param);
                        }
                     }

                     if (params.size() > 0) {
                        lotStruct.setTable("LotStoreParam", params);
                     }
                  }

                  lotTable.add(lotStruct);
               }
            }

            itemStruct.setTable("MMFormulaLotTab", lotTable);
            itemStruct.setBoolean("IsFuel", false);
            items.add(itemStruct);
         }
      }

      doc.setTable("DocItems", items);
      doc.setInteger("DocCounter", 0);
      return doc;
   }

   /**
    * Maps DESCRIPTION1 to DESCRIPTION4 to 101 to 104 and any other field to -1, which the caller
    * drops. A null attribute makes the enum switch throw a NullPointerException.
    */
   private int mapDescriptionParam(LotField attribute) {
      byte paramType;
      switch (attribute) {
         case DESCRIPTION1:
            paramType = 101;
            break;
         case DESCRIPTION2:
            paramType = 102;
            break;
         case DESCRIPTION3:
            paramType = 103;
            break;
         case DESCRIPTION4:
            paramType = 104;
            break;
         default:
            paramType = -1;
      }

      return paramType;
   }

   /**
    * Sends the built structure to the store's load call and copies back the assigned document
    * number and id. Any failure is rethrown as DataException, so releaseResources runs only after
    * a successful load.
    */
   @Override
   public void prepare() throws DataException {
      try {
         FieldAccessor saleDocument = this.buildSaleDocument();
         FieldAccessor result = this.documentDao.load(saleDocument);
         String docNumber = result.getString("DocNumber");
         this.document.setCaption(docNumber);
         this.document.setSaleDate(result.getValue("DocId"));
         // Database ids are written back to lines only for printed documents.
         if (this.isPrinted()) {
            ValueList3 savedItems = result.getTable("DocItems");
            int savedIndex = 0;

            // saved rows come back only for sale items, in the same order
            for(int i = 0; i < this.document.getItemCount(); ++i) {
               if (this.document.getItem(i).isActive()) {
                  // savedIndex advances only on active lines, which keeps it in step with the
                  // DocItems entries built by buildSaleDocument.
                  FieldAccessor savedItem = (FieldAccessor)savedItems.getItem(savedIndex);
                  // A saved row without SavedReceiptItemId leaves that line's database id
                  // unchanged.
                  if (savedItem.hasField("SavedReceiptItemId")) {
                     Value2 itemId = savedItem.getValue("SavedReceiptItemId");
                     this.document.getItem(i).setItemDbId(itemId);
                  }

                  ++savedIndex;
               }
            }
         }
      } catch (Exception e) {
         throw new DataException(e);
      }

      this.releaseResources();
   }

   /**
    * Rebuilds a saved document from documentData: its id, number, optional external number, issue
    * date, linked documents, comment, and one line per DocItems row. The parent is given document
    * kind 10, matching setDocType(10) on each line. Any failure is printed and rethrown as
    * DataException carrying its localized message.
    */
   ReceiptDocumentBuilder(FieldAccessor documentData, Value2 documentId, RecordStore2 recordStore, ProductTable3 productTable, BarcodeFormatStore barcodeFormats, ArticleLookup articleLookup, Logger2 logger, CurrencyCatalog currencies, UnitNameSource unitNames, VatRateSource vatRates, ProductCodeList productCodes, ConfigurableLabel paymentOptions, boolean offlineMode, ReceiptDocumentService documentService, TransactionView2 transactionView, ProductCatalog4 productCatalog, FieldGroup customers, Company buyerAddress, boolean extraOption, String[] options, ProgressListener progressListener, OperatorShiftRecord printerSettings, LineFactory documentHandler, boolean firstOption, boolean grossPrices) throws DataException {
      super(documentId, recordStore, productTable, barcodeFormats, articleLookup, logger, currencies, unitNames, vatRates, productCodes, paymentOptions, offlineMode, documentService, transactionView, productCatalog, customers, printerSettings, null, firstOption, grossPrices, true, 10, buyerAddress, null, options, false, documentHandler, false, true, null, false);

      try {
         this.document.setSaleDate(documentData.getValue("DocId"));
         this.document.setCaption(documentData.getString("DocNumber"));
         String externalNumberKey = "ExternalDocNumber";
         // Optional fields are read only when they are present and not null, so records without
         // them still load.
         if (documentData.hasField(externalNumberKey) && documentData.getString(externalNumberKey) != null) {
            this.document.setSubtitle(documentData.getString(externalNumberKey));
         }

         // A null datetime leaves the date unset. Otherwise it is converted with DateFactory and
         // stored through setSellerAddress.
         Date issueDate = documentData.getDate("datetime");
         if (issueDate != null) {
            this.document.setSellerAddress(DateFactory.fromDate(issueDate));
         }

         String connectedKey = "ConnectedDocumentTable";
         // Rows of ConnectedDocumentTable become added lines and rows of DocumentTable below
         // become removed lines, each with its id, type and number.
         if (documentData.hasField(connectedKey) && documentData.getTable(connectedKey) != null) {
            ValueList3 connected = documentData.getTable(connectedKey);

            for(int i = 0; i < connected.size(); ++i) {
               FieldAccessor row = (FieldAccessor)connected.getItem(i);
               Value2 docId = row.getValue("docid");
               int type = row.getInteger("type");
               String docNr = row.getString("DocNr");
               this.document.addAddedLine(docId, type, docNr);
            }
         }

         String documentsKey = "DocumentTable";
         if (documentData.hasField(documentsKey) && documentData.getTable(documentsKey) != null) {
            ValueList3 documents = documentData.getTable(documentsKey);

            for(int i = 0; i < documents.size(); ++i) {
               FieldAccessor row = (FieldAccessor)documents.getItem(i);
               Value2 docId = row.getValue("docid");
               int type = row.getInteger("type");
               String docNr = row.getString("DocNr");
               this.document.addRemovedLine(docId, type, docNr);
            }
         }

         if (documentData.hasField("MMFormulaComment") && documentData.getString("MMFormulaComment") != null) {
            this.document.setTitle(documentData.getString("MMFormulaComment"));
         }

         // DocItems is read without the presence check that the optional fields above get.
         ValueList3 items = documentData.getTable("DocItems");

         for(int i = 0; i < items.size(); ++i) {
            FieldAccessor row = (FieldAccessor)items.getItem(i);
            Value2 productId = row.getValue("ProductId");
            StockItemSource itemSource = new StockItemSource(recordStore.requireRecord(productId), barcodeFormats);
            // receiptitemid is read as a decimal and truncated by intValue before it becomes the
            // line's database id.
            int receiptItemId = row.getBigDecimal("receiptitemid").intValue();
            LineItem2 line = this.document.newItem();
            line.setDocType(10);
            line.setProduct(itemSource);
            line.setItemDbId(UdrIdFactoryProvider.create().intId(receiptItemId));
            VatRate5 vatRate = VatRateFactory.createRate();
            // A VatRateTaxFree of 1 gives a tax-free zero rate; any other value takes VatRateValue
            // as the rate.
            if (row.getInteger("VatRateTaxFree") == 1) {
               vatRate.setRate(TNumbersFactory.ZERO);
               vatRate.setTaxFree(true);
            } else {
               vatRate.setRate(TNumbersFactory.createNumber(row.getBigDecimal("VatRateValue")));
               vatRate.setTaxFree(false);
            }

            line.setVatRate(vatRate);
            INumber quantity = TNumbersFactory.createNumber(row.getBigDecimal("Quantity"));
            // A positive quantity becomes the line quantity; any other quantity is stored negated
            // as the original quantity. Since buildSaleDocument saves quantity minus original, a
            // row saved as -2 loads as original quantity 2. It saves back as -2 while the quantity
            // stays zero.
            if (quantity.isPositive()) {
               line.setQuantity(quantity);
            } else {
               line.setOriginalQuantity(quantity.negate());
            }

            INumber basePrice = TNumbersFactory.createNumber(row.getBigDecimal("BasePrice"));
            // With gross prices, the base price goes to both gross price fields unchanged.
            // Otherwise it is converted to net using the line's VAT rate, rounded to 2 places, and
            // set as both retail prices.
            if (grossPrices) {
               line.setPurchasePriceBrutto(basePrice);
               line.setRetailPriceBrutto(basePrice);
            } else {
               INumber netPrice = vatRate.toNet(basePrice).round(2);
               line.setRetailPriceBrutto(netPrice.round(2));
               line.setRetailPriceNetto(netPrice.round(2));
            }

            // Lot ids are set only when LotTab exists and has at least one row; each row's LotId
            // is copied in order.
            if (row.hasField("LotTab")) {
               ValueList3 lotTable = row.getTable("LotTab");
               if (lotTable != null && lotTable.size() > 0) {
                  Value2[] lotIds = new Value2[lotTable.size()];

                  for(int j = 0; j < lotTable.size(); ++j) {
                     lotIds[j] = ((FieldAccessor)lotTable.getItem(j)).getValue("LotId");
                  }

                  line.setLotIds(lotIds);
               }
            }

            // recalculate runs after quantity, prices and lots are set and before the line is
            // added, so the added line carries its computed values.
            line.recalculate();
            this.document.addItem(line, true);
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw new DataException(e.getLocalizedMessage(), e);
      }
   }

   /**
    * True only when the first constructor copied at least one source line.
    */
   @Override
   public boolean isValid() {
      return this.itemsAdded;
   }
}
