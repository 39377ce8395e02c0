/*
 * Inventory report panel built on InventoryAnalysisPanel that swaps the inherited cancel button
 * for a print button, optional Excel and OpenOffice export buttons, and a new close button.
 * Printing hands ReportLayout3 (section layout) and InventoryReportData2 (cell values) to the
 * application's print service. Both read this panel's models and its shopInfo and reportParams
 * maps. Those maps start empty here and are filled by ReportLayout3 while it builds its sections.
 * Each export method passes footerModel and detailModel to ReportExporter and closes the panel
 * only after a successful export.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class InventoryReport extends InventoryAnalysisPanel {

    /**
     * Shop values keyed by field name; ReportLayout3.createShopInfoPage writes them and
     * InventoryReportData2.getShopInfo reads them.
     */
    protected java.util.HashMap shopInfo;
    /**
     * Parameter texts under the keys uf_labelN and uf_dataN, written by
     * ReportLayout3.createParamsPage and read back through InventoryReportData2.getParam.
     */
    protected java.util.HashMap reportParams;

    InventoryReport(PosWindow parentWindow, OptionTableModel footerModel, TableModel detailModel,
            String[] reportParams, String[] reportParamsShort, String title, int compactTable,
            Key2 accept, Key2 editItem, Key2 addItem, Key2 removeItem, Key2 reset, Key2 cancel,
            boolean hideZeroValuedFooters,
            OptionTableModel analysisModel, TableModel analysisDetailModel,
            ValueList3 hiddenValues, ValueList3 passedValues, ArrayList hiddenGroups,
            Key2 switchView, FieldAccessor clientDocument, FieldStruct clientPosition) {
        super(parentWindow, footerModel, detailModel, reportParams, reportParamsShort, title, compactTable,
                accept, editItem, addItem, removeItem, reset, cancel, hideZeroValuedFooters,
                analysisModel, analysisDetailModel, hiddenValues, passedValues, hiddenGroups,
                switchView, true, clientDocument, clientPosition);

        shopInfo = new java.util.HashMap();
        // The this. prefix is required: the bare name refers to the String[] constructor argument,
        // which goes only to the superclass.
        this.reportParams = new java.util.HashMap();
    }

    @Override
    public void addListener(PanelView view) {

        super.addListener(view);

        /*za cancel narzuconeu printOuty:*/
        JPanel panel = (JPanel) cancelButton.getParent();
        // The inherited cancel button is taken out so the new buttons come first; a fresh cancel
        // button is appended at the end of this method, leaving it last in the row.
        panel.remove(cancelButton);

        KeyboardButton bPrint = parentWindow.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        bPrint.setText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Drukuj"));
        bPrint.bindKeys(PosKeyDefinitions.printKey.getKeyCode(), buttonHandler, PosKeyDefinitions.printKey.getKeyLabel());
        bPrint.addActionListener(new PrintListener8(this));
        panel.add(bPrint);

        try {
            // The Excel button appears only when LocalResources/ExcelTmpPath is non-blank after
            // trimming. A configuration read error is logged and skips only this button, because
            // each export button has its own try block.
            if (MainApplication.getConfiguration().getValue("LocalResources", "ExcelTmpPath").trim().length() > 0) {
                KeyboardButton bPrintXls = parentWindow.createButton(IconRegistry.exportExcel, IconPosition.ICON_ON_LEFT);
                bPrintXls.setText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Excel"));
                bPrintXls.bindKeys(PosKeyDefinitions.excelExportKey.getKeyCode(), buttonHandler, PosKeyDefinitions.excelExportKey.getKeyLabel());
                bPrintXls.addActionListener(new ExcelListener(this));
                panel.add(bPrintXls);
            }
        } catch (ConfigException2 x) {
            parentWindow.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Blad_odczytu_parametru"), x);
        }

        try {
            // The same rule applies to the OpenOffice button, driven by LocalResources/OODir.
            if (MainApplication.getConfiguration().getValue("LocalResources", "OODir").trim().length() > 0) {
                KeyboardButton bPrintOO = parentWindow.createButton(IconRegistry.exportOpenOffice, IconPosition.ICON_ON_LEFT);
                bPrintOO.setText(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Open_Office"));
                bPrintOO.bindKeys(PosKeyDefinitions.ooExportKey.getKeyCode(), buttonHandler, PosKeyDefinitions.ooExportKey.getKeyLabel());
                bPrintOO.addActionListener(new OpenOfficeListener(this));
                panel.add(bPrintOO);
            }
        } catch (ConfigException2 x) {
            parentWindow.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Blad_odczytu_parametru"), x);
        }

        // cancelButton now refers to the new button, which is bound to the keyboardActions key and
        // closes the panel through CloseListener18.
        cancelButton = parentWindow.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEUniversalEditor.Anuluj"));
        cancelButton.bindKeys(keyboardActions.getKeyCode(), buttonHandler, keyboardActions.getKeyLabel());
        cancelButton.addActionListener(new CloseListener18(this));
        panel.add(cancelButton);
    }

    /**
     * Besides choosing widths, this method prints. columnWidths becomes defaultWidths when the
     * footer model's column count equals defaultWidths.length, and compactWidths otherwise.
     */
    final void applyColumnWidths() {
        if (footerModel.getColumnCount() == defaultWidths.length) {
            columnWidths = defaultWidths;
        } else {
            columnWidths = compactWidths;
        }

        // With no footer rows the method shows a message and returns before printing; columnWidths
        // has already been set by then.
        if (footerModel.getRowCount() == 0) {
            parentWindow.showMessage("Stop", NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Brak_danych_w_raporcie"));
            return;
        }

        PrintService2 printService = MainApplication.getAppListener();
        EventQueueCallback progress = parentWindow.createPanel(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Wydruk_raportu"), 0, false, true, true, true);

        try {
            // selectedWidths is copied into an Integer[] and handed to ReportLayout3 as its
            // rowIds.
            Integer[] rows = (Integer[]) selectedWidths.toArray(new Integer[selectedWidths.size()]);
            // A new data source is built for each print. A FormatException from its constructor or
            // from printTemplate is logged and also shown to the user as an error.
            printService.printTemplate(new ReportLayout3(this, rows), new InventoryReportData2(this), false, progress);
        } catch (FormatException x) {
            parentWindow.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Blad_drukowania_raportu"), x);

            parentWindow.showError(NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Blad"), NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Blad_drukowania_raportu"), x);

        }
    }

    final void exportExcel() {

        try {
            ReportExporter.exportToExcel(parentWindow, footerModel, detailModel);
            try {
                // The panel closes only after a successful export; if closing fails, that failure
                // is logged and the finished export stands.
                setModal(false);
            } catch (ProcessingException e) {
                parentWindow.getLogger().log(Level.SEVERE, "Closing the panel after the Excel export failed", e);
            }
        } catch (RequestException hu) {

            // A RequestException shows this message. Any other exception from the export falls to
            // the generic catch with a different message, and neither case closes the panel.
            parentWindow.showMessage(NonFoodMessages.getInstance().getString("TVEPcPosReport.Blad"), NonFoodMessages.getInstance().getString("TVEPcPosReport.Uzytkownik_przerwal_eksport"));

        } catch (Exception x) {

            parentWindow.showMessage(NonFoodMessages.getInstance().getString("TVEPcPosReport.Blad"), NonFoodMessages.getInstance().getString("TVEPcPosReport.Sprawdz_instalacje_MSOffice"));
        }
    }

    final void exportOpenOffice() {

        try {
            // Unlike exportExcel, this method catches only RequestException; unchecked exceptions
            // from the export propagate to the caller, OpenOfficeListener.
            ReportExporter.exportToOpenOffice(parentWindow, footerModel, detailModel);
            try {
                setModal(false);
            } catch (ProcessingException e) {
                parentWindow.getLogger().log(Level.SEVERE, "Closing the panel after the OpenOffice export failed", e);
            }
        } catch (RequestException hu) {
            parentWindow.showMessage(NonFoodMessages.getInstance().getString("TVEPcPosReport.Blad"), NonFoodMessages.getInstance().getString("TVEPcPosReport.Uzytkownik_przerwal_eksport"));
        }
    }
}
