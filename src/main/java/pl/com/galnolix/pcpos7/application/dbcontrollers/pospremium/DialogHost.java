package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

/**
 * Source of the PosAdmin cashier clearing list (PosAdminDialogs.createCashierClearingDialog,
 * ListWorker over CashierSummaryTableModel): the CashierClearing rows with the columns ShiftRecord
 * reads, filtered by the "creation" period and the "type" (0 clearing, 1 partial pickup) and
 * "cashierid" selections. It is the controller's record descriptor source: the controller's Record
 * readers are the cashier clearing readers (getRecordsByRange, getRecordsByListRange,
 * getRecordsByListRangeAlt, getRecordOrNull read ShiftClearingDocs).
 */
class DialogHost extends AdminListSource {

    DialogHost(PosPremiumDbController2 owner) {
        super(new ControllerSessionProvider(owner), "CashierClearing", new String[][] {
                { "CashierClearing.CCId", "CcId" }, { "CashierClearing.CashierId", "CashierId" },
                { "CashierClearing.ShiftId", "shiftid" }, { "CashierClearing.Type", "Type" },
                { "CashierClearing.IsActive", "IsActive" }, { "CashierClearing.Creation", "Creation" },
                { "CashierClearing.LastUpdate", "LastUpdate" }, { "CashierClearing.ShiftStart", "ShiftStart" },
                { "CashierClearing.ShiftStop", "ShiftStop" }, { "CashierClearing.TotalCashIn", "TotalCashIn" },
                { "CashierClearing.TotalCashOut", "TotalCashOut" }, { "CashierClearing.TotalReceiptCount", "TotalReceiptCount" },
                { "CashierClearing.TotalCanceledReceiptCount", "TotalCanceledReceiptCount" },
                { "CashierClearing.TotalStornoCount", "TotalStornoCount" } },
                new String[][] { { "type", "Type" }, { "cashierid", "CashierId" } });
    }
}
