package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

/**
 * Source of the PosAdmin fiscal report list (PosAdminDialogs.createFiscalDialog, ListWorker over
 * FiscalReportTableModel): the FiscalReport rows with the columns FiscalReportRecord reads, the
 * VAT and gross totals summed from FiscalReportVat as FiscalReportDao.readFiscalReportList sums
 * them; filtered by the "creation" period and the "operatorid" and "posid" selections. It is the
 * controller's document descriptor source: the controller's Document readers are the fiscal report
 * readers (getDocumentsInRange, getDocumentOrNull read FiscalReportDao).
 */
class FiscalReportAdminSource extends AdminListSource {

    FiscalReportAdminSource(PosPremiumDbController2 owner) {
        super(new ControllerSessionProvider(owner), "FiscalReport", new String[][] {
                { "FiscalReport.FiscalReportId", "FiscalReportId" }, { "FiscalReport.PosId", "PosId" },
                { "FiscalReport.OperatorId", "OperatorId" }, { "FiscalReport.Type", "Type" },
                { "FiscalReport.IsActive", "IsActive" }, { "FiscalReport.Creation", "Creation" },
                { "FiscalReport.LastUpdate", "LastUpdate" }, { "FiscalReport.FiscalReportNumber", "FiscalReportNumber" },
                { "FiscalReport.ReceiptCount", "ReceiptCount" },
                { "(SELECT SUM(FiscalReportVat.Vat) FROM FiscalReportVat WHERE FiscalReportVat.FiscalReportId = FiscalReport.FiscalReportId AND FiscalReportVat.PosId = FiscalReport.PosId)", "TotalVat" },
                { "(SELECT SUM(FiscalReportVat.Brutto) FROM FiscalReportVat WHERE FiscalReportVat.FiscalReportId = FiscalReport.FiscalReportId AND FiscalReportVat.PosId = FiscalReport.PosId)", "TotalBrutto" } },
                new String[][] { { "operatorid", "OperatorId" }, { "posid", "PosId" } });
    }
}
