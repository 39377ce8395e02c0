/*
 * Opens the service document export list in a new tab of the main window. It refuses when the
 * database configuration reports isEnabled. Otherwise it builds a multi-select DocumentListPanel2
 * over a fixed set of document type codes. The panel is wired to a ServiceExportAction,
 * configurable report columns and the application's shared settings, fonts and services.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.RecordTypeCodes;

public class ServiceDocumentExport {

    public static void exportDocuments() {
        // Checked first, so when it holds nothing is built and the user only sees a message.
        if (MainApplication.getDatabase().getConfig().isEnabled()) {
            ApplicationContext.getMainWindow().showMessage("Uwaga","Serwisowy eksport dokumentów nie jest możliwy dla instalacji obsługującyh partie towarów.");
            return;
        }
        DbSettingValue exportSettings = new DbSettingValue(RecordTypeCodes.code1);
        try {
            ArrayList values = new ArrayList();
            // Six type codes are always listed; the mini market or net product check appends five
            // more, giving 11.
            values.add(1);
            values.add(-4);
            values.add(5);
            values.add(6);
            values.add(-5);
            values.add(14);
            if (MainApplication.isMiniMarketOrNetProduct()) {
                values.add(1001);
                values.add(1002);
                values.add(1007);
                values.add(1012);
                values.add(1016);
            }
            // Unboxes the list into the int array PosDocumentList expects; every element was added
            // as an autoboxed Integer, so the cast holds.
            int[] documentTypes = new int[values.size()];
            for (int i=0; i<values.size(); i++) {
                documentTypes[i] = (Integer)values.get(i);
            }
            PosDocumentList exportPosDocumentList = new PosDocumentList(documentTypes, DocumentType2.SERWISOWY_EKSPORT_DOKUMENTOW);
            ServiceExportAction action = new ServiceExportAction(exportPosDocumentList);
            DocumentColumnValues columnValues = new DocumentColumnValues(RecordTypeCodes.serviceExportDocumentListReport);
            // The table and the column editor are built from the same columns list instance.
            ArrayList columns = MiniMarketFunctions.createDefaultColumns(columnValues);
            ColumnTable table = new ColumnTable(columns);
            ColumnsEditorPanel columnsEditorPanel = MiniMarketFunctions.createListColumnConfig(ApplicationContext.getMainWindow(),columns);
            CustomerListSettings listSetting = new CustomerListSettings(ApplicationContext.getSettings().getListMode(),MainApplication.isPetrolProduct(),!MainApplication.getSessionManager().isReadOnlyListCustomer());
            ItemList5 customerList = ApplicationContext.getInstance().createCustomerList();
            TransactionContext dbContext = DocumentFactory2.createReportGateway();
            OperatorSelectionList operators = new OperatorSelectionList(ApplicationContext.getMainWindow());
            FontSet fontSet  = ApplicationContext.getInstance().createDefaultFonts();
            KeyboardSettings keyboardSettings = ApplicationContext.getInstance().createColorScheme();
            Company company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
            PrintService2 receiptProcessor = MainApplication.getAppListener();
            DocumentListPanel2 panel = new DocumentListPanel2(ApplicationContext.getMainWindow(), action, true, false, dbContext, listSetting,  customerList,  columnsEditorPanel, exportSettings, table, receiptProcessor,  company,  operators,  fontSet,  keyboardSettings);
            panel.setMultiSelect(true);
            ApplicationContext.getMainWindow().showTab(panel, true);
            // Column settings are saved after the tab is shown, and only when every earlier step
            // succeeded.
            MiniMarketFunctions.saveColumnSettings(table, columnValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
   
}
