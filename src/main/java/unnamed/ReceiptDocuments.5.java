package unnamed;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.OperatorDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumController;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DateRangeType;
import pl.com.galnolix.pos72db.Pos;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.StoreRepository;

/**
 * ReceiptDocuments obsługuje zapytania dotyczące dokumentów przypiętych do paragonów.
 */
public class ReceiptDocuments {
    private static PosPremiumController controller = null;

    static List findReceipts(ServiceEntry query, DbConnection conn) {
        String ddl = "SELECT R.PosId, R.ReceiptId, R.DocNr, R.Creation, "
                   + "(Select RD.Description FROM ReceiptDescription RD WHERE RD.ReceiptId = R.ReceiptId AND RD.PosId = R.PosId AND RD.DescType = 59) AS CustomerName "
                   + " FROM Receipt R"
                   + " WHERE R.Type =:dType ";
        List params = new ArrayList();
        params.add(SqlDbQueries.paramInteger("dType", 33));

        if (query.getName() != null) {
            ddl += " AND DocNr LIKE '%" + query.getName().replace("'", "''") + "%'";
        }
        
        if (query.getTerminal() != null) {
            ddl += " AND CustomerId = :dCustomerId";
            params.add(SqlDbQueries.paramInteger("dCustomerId", UdrIdFactoryProvider.create().getIntValue(query.getTerminal())));
        }

        DateFilter filter = query.getBill();
        if (filter != null) {
            CalendarDate dateFrom = null;
            CalendarDate dateTo = null;
            switch (filter.getPeriod()) {
                case Today:
                    dateFrom = DateFactory.getInstance().now();
                    ddl += " AND Receipt.Creation >= :dDateFrom";
                    break;
                case Beetwen:
                    dateFrom = filter.getFromDate();
                    dateTo = filter.getToDate();
                    ddl += " AND Receipt.Creation >= :dDateFrom AND Receipt.Creation <= :dDateTo ";
                    break;
                case LastDay:
                    dateFrom = DateFactory.getInstance().now();
                    dateFrom.setMonth(filter.getLastDays().intValue());
                    ddl += " AND Receipt.Creation >= :dDateFrom";
                    break;
                case FromDate:
                    dateFrom = filter.getFromDate();
                    ddl += " AND Receipt.Creation >= :dDateFrom";
                    break;
            }
            if (!filter.isIncludeFlag() && (filter.getPeriod() == DateRangeType.Today || filter.getPeriod() == DateRangeType.LastDay
                    || filter.getPeriod() == DateRangeType.FromDate)) {
                dateTo = DateFactory.getInstance().now();
                dateTo.setYear(1);
                ddl += " AND Receipt.Creation < :dDateTo";
            }

            if (dateFrom != null) {
                params.add(SqlDbQueries.paramDateTime("dDateFrom", dateFrom));
            }
            if (dateTo != null) {
                params.add(SqlDbQueries.paramDateTime("dDateTo", dateTo));
            }
        }

        List results = new ArrayList();
        RefreshableView rows = SqlDbQueries.openRowIterator(conn, ddl, params, new ReceiptSummaryMapper(), false);
        while (rows.isReady()) {
            results.add(rows.getModel());
        }
        return results;
    }
    
    static FieldAccessor buildDocument(Value2 receiptDocumentId, DbConnection connection, UdrIdFactory udrFactory, boolean hasExternalId,
                    boolean closeConnection, ProgressLogger progressLogger) throws DetailedException, SqlParseException, DataException {
        try {
            FieldAccessor receiptData = loadReceiptDocument(receiptDocumentId, connection, udrFactory, false);
            int receiptType = receiptData.getInteger("DocumentType").intValue();
            ValueList receiptItems = getDocumentItems(receiptDocumentId, connection, udrFactory, hasExternalId, false, receiptType, progressLogger);
            ValueList currencyData = loadReceiptRows(receiptDocumentId, connection, udrFactory, false);
            ValueList vatRateData = loadDocumentRows(receiptDocumentId, connection, udrFactory, false);
            ValueList relatedDocuments = ReceiptDocumentBuilder.readDocumentRecords(receiptDocumentId, connection, udrFactory, -1, false, false);
            ValueList documentTable = ReceiptDocumentBuilder.readDocumentRecords(receiptDocumentId, connection, udrFactory, -1, true, false);
            FieldStruct out = new FieldStruct();

            ValueList recordHeaderList = null;
            if (receiptData.getInteger("DocumentType").intValue() == 1008
                    || receiptData.getInteger("documentType").intValue() == 1004) {

                ValueList docRows = ReceiptDocumentBuilder.readDocumentRecords(receiptDocumentId, connection, udrFactory, 1, false, false);
                Value2 linkedReceiptId = null;
                for (int row = 0; row < docRows.size(); row++) {
                    FieldAccessor rec = (FieldAccessor) docRows.getItem(row);
                    if (rec.getInteger("Type").intValue() == 1) {
                        linkedReceiptId = rec.getValue("DocId");
                    }
                }
                if (linkedReceiptId != null && !linkedReceiptId.isNull()) {
                    recordHeaderList = ReceiptDocumentBuilder.readDocumentRecords(linkedReceiptId, connection, udrFactory, 10, true, false);
                }
            } else {
                recordHeaderList = ReceiptDocumentBuilder.readDocumentRecords(receiptDocumentId, connection, udrFactory, 10, true, false);
            }
            if (recordHeaderList != null) {
                for (int row = 0; row < recordHeaderList.size(); row++) {
                    FieldAccessor rec = (FieldAccessor) recordHeaderList.getItem(row);
                    if (rec.getInteger("Type").intValue() == 10) {
                        out.setTable("TempDocItems", getDocumentItems(rec.getValue("DocId"), connection, udrFactory, hasExternalId, false, -1, progressLogger));
                    }
                }
            }

            if (!hasExternalId) {
                int documentType = receiptData.getInteger("DocumentType").intValue();
                switch (documentType) {
                    case 1008: {
                        if (relatedDocuments != null && relatedDocuments.size() > 0) {
                            int[] ids = udrFactory.getIntArray(((FieldAccessor) relatedDocuments.getItem(0)).getValue("docid"));

                            try {
                                List<ReceiptItem> recordItems = ReceiptItem.listByReceipt(connection, ids[0], ids[1], true, false);
                                StructValue updatedItems = new StructValue(DataType4.STRUCT);
                                if (recordItems.size() > 0) {
                                    for (int i = 0; i < receiptItems.size(); i++) {
                                        FieldStruct itemData = DataUtils.toMutable((FieldAccessor) receiptItems.getItem(i));
                                        FieldAccessor itemData2 = itemData.getStruct("receiptitemconnected");
                                        if (itemData2.isEmpty("PowiazaniePoz")) {
                                            Integer connectedItemIdx = itemData2.getInteger("PowiazaniePoz");
                                            if (connectedItemIdx.intValue() < recordItems.size()) {
                                                int receiptItemId = udrFactory.getIntValue(itemData.getValue("productid"));
                                                ReceiptItem recordItem = (ReceiptItem) recordItems.get(connectedItemIdx.intValue());
                                                if (recordItem.getProductId().intValue() == receiptItemId) {
                                                    FieldAccessor extendedData = findDescriptionItem(connection, (recordItem.getPosId()).intValue(), (recordItem.getReceiptId()).intValue(), (recordItem.getReceiptItemId()).intValue());
                                                    if (extendedData != null) {
                                                        itemData.setStruct("ConnectedDocItemExt", extendedData);
                                                    }
                                                }
                                            }
                                        }
                                        updatedItems.add(itemData);
                                    }
                                    
                                    receiptItems = updatedItems;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 31: {
                        try {
                            out.setInteger("PosNumber", Pos.findById(connection, udrFactory.getIntArray(receiptDocumentId)[0], false).getNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1003: {
                        out.setInteger("DocumentCreatedSource", receiptData.getInteger("documentsource"));
                        break;
                    }
                }
            }
            boolean isCorrection = false;
            if (receiptData.getInteger("DocumentType").intValue() == 1001) {
                boolean pcmPayments = true;
            }
            if (isCorrection) {
                for (int row = 0; row < receiptItems.size(); row++) {
                    FieldStruct item = DataUtils.toMutable((FieldAccessor) receiptItems.getItem(row));
                    Value2 itemId = item.getValue("receiptitemid");
                    int k = row;
                    for (int j = 0; j < documentTable.size(); j++) {
                        FieldAccessor rec = (FieldAccessor) documentTable.getItem(j);
                        if (rec.getInteger("type").intValue() == 7) {
                            ReceiptItemIndexDao.findItemByIndex(connection, udrFactory, rec.getValue("docid"), k, false);
                        }
                    }
                }
            }

            if (receiptData.getValue("OperatorId") != null && !receiptData.getValue("OperatorId").isNull()) {
                if (hasExternalId) {
                    FieldAccessor operatorData = OperatorDbController.loadOperator(connection, receiptData.getValue("OperatorId"), false);
                    out.setString("OperatorName", operatorData.getString("Name"));
                    if (operatorData.getString("ExternalId") != null && operatorData.getString("ExternalId").length() > 0) {
                        out.setString("OperatorExtId", operatorData.getString("ExternalId"));
                    }
                } else {
                    out.setString("OperatorName", OperatorDbController.readOperatorName(connection, receiptData.getValue("OperatorId"), false));
                }
                out.setIdentifier("OperatorId", receiptData.getValue("operatorId"));
            }

            if (hasExternalId) {
                out.setInteger("StoreNumber", StoreRepository.getStoreNumber(connection, receiptData.getValue("WarehouseId"), udrFactory, false));
                 if (receiptData.isEmpty("CustomerId") && receiptData.getValue("CustomerId") != null) {
                    String extCustomerId = CustomerDbFactory.readExternalId(receiptData.getValue("CustomerId"), connection, udrFactory, false);
                    if (extCustomerId != null && extCustomerId.length() != 0) {
                        out.setString("CustomerExternalId", extCustomerId);
                    } else {
                        FieldAccessor customerData = CustomerDbFactory.readCustomerByIdForExchange(receiptData.getValue("CustomerId"), connection, false, udrFactory);
                        out.setStruct("Customer", customerData);
                    }
                }
               
            }

            if (receiptData.isEmpty("LastUpdate") && receiptData.getDate("LastUpdate") != null) {
                out.setDateTime("LastUpdate", receiptData.getDate("LastUpdate"));
            }
            if (receiptData.isEmpty("IsPending") && receiptData.getInteger("IsPending") != null) {
                out.setInteger("IsPending", receiptData.getInteger("IsPending"));
            }
            if (receiptData.isEmpty("OperatorExtId") && receiptData.getObject("OperatorExtId") != null) {
                out.setString("OperatorExtId", receiptData.getString("OperatorExtId"));
            }

            try {
                if ((receiptData.getInteger("DocumentType")).intValue() == 8
                        && relatedDocuments.size() > 0) {
                    String customerNip = null;
                    Value2 customerDocId = null;
                    for (int k = 0; k < relatedDocuments.size(); k++) {
                        FieldAccessor relData = (FieldAccessor) relatedDocuments.getItem(k);
                        if (relData.hasValue("typeconnecteddocument")
                                && (relData.getInteger("typeconnecteddocument").intValue() == 1
                                || relData.getInteger("typeconnecteddocument").intValue() == 34)) {

                            customerDocId = relData.getValue("docid");
                            break;
                        }
                    }

                    if (customerDocId != null) {
                        UdrIdFactory udrFactory1 = UdrIdFactoryProvider.create();
                        int[] customerDocIdComponents = udrFactory1.getIntArray(customerDocId);
                        Pos72ReceiptDescription descrCustomerNip = Pos72ReceiptDescription.findDescription(connection, customerDocIdComponents[0], customerDocIdComponents[1], 34, false);
                        customerNip = descrCustomerNip.getDescription();

                        if (customerNip != null) {
                            out.setString("customerNip", customerNip);
                        }
                    }
                }
                
            } catch (Exception e) {
            }
            
            out.setInteger("ExtType", receiptData.getInteger("ExtType"));
            out.setInteger("PriceLevel", receiptData.getInteger("PriceLEvel"));
            out.setTable("DocItems", receiptItems);
            out.setTable("CurrencyInfo", currencyData);
            out.setTable("VatRateRetailInfo", vatRateData);
            if (hasExternalId) {
                StructValue rels = new StructValue(DataType4.STRUCT);
                for (int k = 0; k < relatedDocuments.size(); k++) {
                    FieldAccessor relData = (FieldAccessor) relatedDocuments.getItem(k);
                    FieldStruct relInfo = new FieldStruct();
                    relInfo.setInteger("Type", relData.getInteger("Type"));

                    FieldAccessor tempData = loadReceiptDocument(relData.getValue("DocId"), connection, udrFactory, false);
                    String extDocId = tempData.getString("ExternalId");
                    if (extDocId != null && extDocId.length() > 0) {
                        relInfo.setString("DocId", extDocId);
                        rels.add(relInfo);
                    }
                }
                if (rels.size() > 0) {
                    out.setTable("ConnectedDocumentTable", rels);
                }
            } else {
                out.setTable("ConnectedDocumentTable", relatedDocuments);
                out.setTable("DocumentTable", documentTable);
            }
            String description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 0, udrFactory, false);
            if (description != null) {
                out.setString("Description", description);
            }
            description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 119, udrFactory, false);
            if (description != null) {
                out.setString("SklepBankNazwa", description);
            }
            description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 120, udrFactory, false);
            if (description != null) {
                out.setString("SklepKontoBankowe", description);
            }

            ValueList descriptions = ReceiptDocumentBuilder.readDescriptions(connection, receiptDocumentId, udrFactory, false);
            int updatedByPcm = 0;
            
            for(int i = 0; i < descriptions.size(); i++){
                FieldAccessor description2 = (FieldAccessor)descriptions.getItem(i);
                if(description2.getInteger("Type").intValue() == 25)
                    updatedByPcm = Integer.parseInt(description2.getString("Description"));
            }
            out.setInteger("UpdatedByPcm", updatedByPcm);
            out.setTable("Descriptions", descriptions);

            if (hasExternalId) {
                if (receiptData.getString("ExternalId").length() > 0) {
                    out.setString("DocId", (receiptData.getString("ExternalId")));
                }
                out.setInteger("PosNumber", udrFactory.getIntArray(receiptData.getValue("DocId"))[0]);
            } else {
                out.setIdentifier("DocId", receiptData.getValue("DocId"));
                out.setString("ExternalId", receiptData.getString("ExternalId"));
            }
            if (receiptData.isEmpty("CustomerId") && receiptData.getValue("CustomerId") != null) {
                out.setIdentifier("CustomerId", (receiptData.getValue("CustomerId")));
            }
            if (receiptData.isEmpty("TaxPayerId") && receiptData.getValue("TaxPayerId") != null) {
                out.setIdentifier("TaxPayerId", (receiptData.getValue("TaxPayerId")));
            }
            out.setDateTime("IssueDateTime", receiptData.getDate("IssueDateTime"));
            out.setDateTime("DeliveryDateTime", receiptData.getDate("DeliveryDateTime"));
            out.setDateTime("CreationDateTime", receiptData.getDate("CreationDateTime"));
            out.setBigDecimal("TotalRetailBrutto", receiptData.getBigDecimal("TotalRetailBrutto"));
            out.setBigDecimal("TotalRetailNetto", receiptData.getBigDecimal("TotalRetailNetto"));
            out.setBigDecimal("TotalRetailVat", receiptData.getBigDecimal("TotalRetailVat"));
            out.setString("DocNumber", receiptData.getString("DocNumber"));
            out.setInteger("DocumentType", receiptData.getInteger("DocumentType"));
            if (!hasExternalId) {
                out.setIdentifier("ShiftID", (receiptData.getValue("ShiftID")));
            }
            out.setString("ExternalDocNumber", receiptData.getString("ExternalDocNumber"));
            out.setBigDecimal("Value1", receiptData.getBigDecimal("Value1"));
            out.setBigDecimal("Value2", receiptData.getBigDecimal("Value2"));
            out.setBigDecimal("Value4", receiptData.getBigDecimal("Value4"));
            out.setBigDecimal("Value5", receiptData.getBigDecimal("Value5"));
            out.setInteger("isActive", receiptData.getInteger("isActive"));
            out.setInteger("Status", receiptData.getInteger("Status"));
            out.setDateTime("OperationDate", receiptData.getDate("OperationDate"));
            out.setBigDecimal("TotalToPay", receiptData.getBigDecimal("TotalToPay"));
            out.setIdentifier("StoreId", (receiptData.getValue("StoreId")));
            out.setTable("ReceiptPayments", loadPayments(receiptDocumentId, connection, udrFactory, false));
            
            if (receiptData.hasValue("GroupsGTU")) {
                out.setString("GroupsGTU", receiptData.getString("GroupsGTU"));
            }

            return out;
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }
    
    static FieldAccessor buildDocumentSummary(Value2 receiptDocumentId, DbConnection connection, UdrIdFactory udrFactory, boolean hasExternalId,
                    boolean closeConnection, ProgressLogger progressLogger) throws SqlParseException, DataException {
        FieldStruct out = new FieldStruct();

        FieldAccessor receiptData = loadReceiptDocument(receiptDocumentId, connection, udrFactory, false);
        ValueList descriptions = ReceiptDocumentBuilder.readDescriptions(connection, receiptDocumentId, udrFactory, false);
        
        int updatedByPcm = 0;
        for(int i = 0; i < descriptions.size(); i++){
            FieldAccessor description2 = (FieldAccessor)descriptions.getItem(i);
            if(description2.getInteger("Type").intValue() == 25)
                updatedByPcm = Integer.parseInt(description2.getString("Description"));
            }
            
        out.setInteger("DocumentType", receiptData.getInteger("DocumentType"));
        out.setInteger("UpdatedByPcm", updatedByPcm);
        out.setTable("Descriptions", descriptions);
        
        return out;
    }
}
