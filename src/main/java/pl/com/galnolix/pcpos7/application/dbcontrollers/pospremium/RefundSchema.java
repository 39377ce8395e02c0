package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.RowTransformer;

/**
 * Source of the PosAdmin receipt list (PosAdminDialogs, ListWorker over ReceiptTableModel3): the
 * Receipt rows with the columns ReceiptData3 reads, each enriched by RefundInterpretationMapper
 * with the financial interpretation of a refund; filtered by the "creation" period and the
 * "type", "operatorid" and "posid" selections.
 */
class RefundSchema extends AdminListSource {

    RefundSchema(ConnectionProvider provider) {
        super(provider, "Receipt", new String[][] {
                { "Receipt.ReceiptId", "ReceiptId" }, { "Receipt.PosId", "PosId" }, { "Receipt.OperatorId", "OperatorId" },
                { "Receipt.Type", "Type" }, { "Receipt.ExtType", "ExtType" }, { "Receipt.IsActive", "IsActive" },
                { "Receipt.Creation", "Creation" }, { "Receipt.LastUpdate", "LastUpdate" }, { "Receipt.CustomerId", "CustomerId" },
                { "Receipt.TotalBrutto", "TotalBrutto" }, { "Receipt.TotalNetto", "TotalNetto" }, { "Receipt.TotalToPay", "TotalToPay" },
                { "Receipt.DepositSold", "DepositSold" }, { "Receipt.DepositReturned", "DepositReturned" },
                { "Receipt.DocNr", "DocNr" }, { "Receipt.DocCounter", "DocCounter" },
                { "Receipt.PrinterNumber", "PrinterNumber" } },
                new String[][] { { "type", "Type" }, { "operatorid", "OperatorId" }, { "posid", "PosId" } });
    }

    @Override
    RowTransformer transformer() {
        return new RefundInterpretationMapper(this);
    }
}
