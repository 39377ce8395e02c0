/*
 * Builds the back-office document list panels. Each factory collects stations, registers filter
 * choices in a ReportFilterStore backed by a named registry section, and creates a table model and
 * column settings. It then starts a ListWorker over a data source and wraps a table in a
 * DocumentsPanel. The model is given that panel after both exist, so model and panel refer to each
 * other. Print buttons are added only when the session's access check allows them, while the
 * invoice-from-receipts buttons are always added. The pack-documents panel is kept in a static
 * field and reused by later multi-selection calls.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Level;

public class PosAdminDialogs {

    /**
     * Set by every build in createPackDocsDialog, single-selection or not, and returned after
     * refresh by calls that pass false while it is non-null.
     */
    private static DocumentsPanel cachedPackDialog = null;

    /**
     * Called only by createMultiReceiptDialog; escapeKey is passed twice, so the key group order
     * matters to setKeyGroups and must be kept as is.
     */
    private static void initSettings() {

        KeyboardGroups.setKeyGroups(
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.closeTabKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.okKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.acceptAllKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.focusCycleKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.escapeKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.focusPrevKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.prevRowKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.nextRowKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.prevPageKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.nextPageKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.firstRowKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.lastRowKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.firstColumnKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.lastColumnKey,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.printA4Key,
            pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.escapeKey
        );

        // These static fonts are reassigned from the current settings each time the multi-receipt
        // panel is built.
        SwingComponents.labelFont = ApplicationContext.getSettings().getLabelFont();
        SwingComponents.baseFont = ApplicationContext.getSettings().getBaseFont();
    }

    /**
     * Builds the receipt list with a ten-entry document type filter, operator and station filters,
     * and permission-gated print actions; the footer is shown.
     */
    public static DocumentsPanel createDocumentsDialog(PosWindow mainForm, DocumentService5 context, ConfigStore5 registry, Logger2 logger) {

        UdrIdFactory idFactory = UdrIdFactoryProvider.create();

        // Keyed by printer id string. If reading positions fails, the error is logged and the
        // panel is still built with whatever stations were added.
        HashMap stations = new HashMap();
        try {
            ArrayList<PaymentForm5> stationsList = context.getSession().getPositions(false);
            for (PaymentForm5 sPaymentForm : stationsList) {
                // Only PosPrinter, PosAdminBackOffice and MinimarketBackOffice devices are kept,
                // so other device types appear neither in the model nor in the station filter.
                if (sPaymentForm.getType() == DeviceType2.PosPrinter || sPaymentForm.getType() == DeviceType2.PosAdminBackOffice || sPaymentForm.getType() == DeviceType2.MinimarketBackOffice) {
                    stations.put(sPaymentForm.getPrinterId().toString(), sPaymentForm);
                }
            }
        } catch (PrinterConfigException e) {
            logger.log(Level.SEVERE, "", e);
        }

        // Insertion order is the order shown in the filter. Keys are numeric type codes as
        // strings, for example "31", and values are the labels; codes not listed, such as 5,
        // cannot be picked.
        LinkedHashMap types = new LinkedHashMap();
        types.put(String.valueOf(0), "Paragony uszkodzone");
        types.put(String.valueOf(1), "Paragony");
        types.put(String.valueOf(2), "Paragony anulowane");
        types.put(String.valueOf(3), "Wpłaty");
        types.put(String.valueOf(4), "Wypłaty");
        types.put(String.valueOf(8), "Zwroty do paragonu");
        types.put(String.valueOf(9), "Faktury do paragonu");
        types.put(String.valueOf(12), "Faktury kor. do paragonu");
        types.put(String.valueOf(31), "Faktury VAT");
        types.put(String.valueOf(1015), "Wydania zewnętrzne");

        // Each factory passes its own second name here (RecLi, NdLi, MriDl, FrLi, CcLi) within its
        // registry section.
        SectionParams rs = ConfigFactory.createNamedSectionAccessor(registry, "PosAdminDocumentList", "RecLi");
        ReportFilterStore fields = new ReportFilterStore(rs, logger);
        fields.registerSelection("type", "Dokumenty", types);
        // The operator filter and the model's label provider both come from getCustomers; each
        // helper opens and closes its own driver list.
        fields.registerSelection("operatorid", "Użytkownicy", buildLabelMap(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers(), logger));
        // Station labels are built from the filtered map's values, sorted by station number in
        // buildStationMap.
        fields.registerSelection("posid", "Stanowiska", buildStationMap(stations.values()));

        // The model gets the whole stations map, its own single-thread executor and the id-to-name
        // provider; 25000 is passed here where the pack and multi-receipt models get 15000.
        ReceiptTableModel3 rmodel = new ReceiptTableModel3(buildLabelProvider(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers()), pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes(), stations, 25000, logger, Executors.newSingleThreadExecutor());

        // Column visibility for this list comes from ReceiptListDialog, under the key
        // "PaReceiptDialog".
        AbstractScreenSettings scrSet = new ReceiptListDialog(mainForm, registry, logger, "PaReceiptDialog", new Dimension(1,1));

        ReceiptOpener opener = new ReceiptOpener(rmodel, mainForm, context);

        // Uwzględnij SpinnerParam - nazwy kolumn tabeli
        ArrayList spp = new ArrayList();
        // Raw iteration with a cast: every item of getSortKeys().getItems() must be a
        // SpinnerParam, or a ClassCastException stops the build.
        for (Iterator iSpp = scrSet.getSortKeys().getItems().iterator(); iSpp.hasNext();) {
            spp.add(new String(((SpinnerParam) iSpp.next()).getName()));
        }

        ListWorker listThread = new ListWorker(fields, context.getFormatThree(), rmodel, spp, mainForm, logger);
        // The worker starts before the table and panel exist; the model only receives its panel at
        // setDocumentsPanel below.
        listThread.start("PosAdminReceiptListWorker");

        DocumentTable table = new DocumentTable(rmodel, listThread, scrSet, opener, idFactory);

        DocumentsPanel p = new DocumentsPanel(listThread, mainForm, table);
        // Gives the model a reference back to the panel that displays it.
        rmodel.setDocumentsPanel(p);

        // Each button below is added unless checkAccess reports UNAAVAILABLEE; any other status
        // shows it.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().checkAccess(pl.com.galnolix.pcpos7.application.main.Permission.RECEIPT_PRINT_TO_DEVICE) != AvailabilityStatus.UNAAVAILABLEE) {
            // A new id factory supplies the null id for this command instead of reusing idFactory.
            p.addAction(mainForm.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP), new ReceiptPrintToDeviceCommand(rmodel, context, UdrIdFactoryProvider.create().nullId()));
        }

        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().checkAccess(pl.com.galnolix.pcpos7.application.main.Permission.RECEIPT_PRINT) != AvailabilityStatus.UNAAVAILABLEE) {
            // Kept in a local variable because the same command is also registered as the panel's
            // print action.
            ReceiptPrintCommand printCommand = new ReceiptPrintCommand(rmodel, context);
            p.addAction(mainForm.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.printer, IconPosition.ICON_ON_TOP), printCommand);
            p.setPrintAction(printCommand);
        }

        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().checkAccess(pl.com.galnolix.pcpos7.application.main.InvoicePermission.INVOICE_OR_RECEIPT_PRINT) != AvailabilityStatus.UNAAVAILABLEE) {
            p.addAction(mainForm.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.invoiceToReceiptAlt, IconPosition.ICON_ON_TOP), new InvoiceOrReceiptPrintCommand(rmodel, context));
        }

        p.setShowFooter(true);

        return p;
    }

    /**
     * Builds the list of receipts to be combined into one invoice. Single-selection requests
     * always build a new panel, and multi-selection requests reuse the cached one once it exists.
     */
    public static DocumentsPanel createPackDocsDialog(boolean isSingleSelectionDialog, PosWindow mainForm, DocumentService5 context, ConfigStore5 registry, Logger2 logger) {

        // A new panel is built for every single-selection request and for the first
        // multi-selection request.
        if (isSingleSelectionDialog || cachedPackDialog == null) {

            UdrIdFactory idFactory = UdrIdFactoryProvider.create();

            HashMap stations = new HashMap();
            try {
                // Unlike the other factories, this passes true and adds every position with no
                // device type check.
                ArrayList<PaymentForm5> stationsList = context.getSession().getPositions(true);
                for (PaymentForm5 sPaymentForm : stationsList) {
                    stations.put(sPaymentForm.getPrinterId().toString(), sPaymentForm);

                }
            } catch (PrinterConfigException e) {
                logger.log(Level.SEVERE, "", e);
            }

            // No document type filter is registered for this list, only operators and stations.
            SectionParams rs = ConfigFactory.createNamedSectionAccessor(registry, "PosAdminDocumentList", "NdLi");
            ReportFilterStore fields = new ReportFilterStore(rs, logger);
            fields.registerSelection("operatorid", "Użytkownicy", buildLabelMap(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers(), logger));
            fields.registerSelection("posid", "Stanowiska", buildStationMap(stations.values()));

            // Same model setup as the receipt list, but with 15000 instead of 25000.
            ReceiptTableModel3 rmodel = new ReceiptTableModel3(buildLabelProvider(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers()), pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes(), stations, 15000, logger, Executors.newSingleThreadExecutor());

            AbstractScreenSettings scrSet = new NewDocumentDialog(mainForm, registry, logger, "PaNewDocDialog", new Dimension(1,1));

            ReceiptOpener opener = new ReceiptOpener(rmodel, mainForm, context);

            // Uwzględnij SpinnerParam - nazwy kolumn tabeli
            ArrayList spp = new ArrayList();
            for (Iterator iSpp = scrSet.getSortKeys().getItems().iterator(); iSpp.hasNext();) {
                spp.add(new String(((SpinnerParam) iSpp.next()).getName()));
            }

            // The data source is set up with selectRows(1) before the worker receives it.
            DataSource5 dataSource = context.getFormatThree();
            dataSource.selectRows(1);

            ListWorker listThread = new ListWorker(fields, dataSource, rmodel, spp, mainForm, logger);
            listThread.start("PosAdminPackDocsWorker");

            DocumentTable table = new DocumentTable(rmodel, listThread, scrSet, opener, idFactory);
            // Checks mode is also turned on for the multi-receipt panel.
            table.setChecksMode(true);

            DocumentsPanel p = new DocumentsPanel(listThread, mainForm, table);
            rmodel.setDocumentsPanel(p);

            // The caller's flag decides single selection, unlike createMultiReceiptDialog, which
            // always forces it.
            p.setSingleSelection(isSingleSelectionDialog);
            // The action works on this model and table and gets a null document context, while
            // createMultiReceiptDialog passes personcontext when one is given.
            InvoiceForMultipleReceiptsAction action = new InvoiceForMultipleReceiptsAction(mainForm, rmodel, table, UdrIdFactoryProvider.create().nullId());
            // Unlike the permission-gated buttons, this one is always added; it is bound to
            // invoiceKey, uses the settings' button font and places the icon on the left.
            p.addAction(mainForm.createButton(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.invoiceKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.invoiceToReceipt, true, ApplicationContext.getSettings().getButtonFont(), IconPosition.ICON_ON_LEFT, action));

            // Cached even when isSingleSelectionDialog is true, so a later multi-selection call
            // reuses whichever panel was built last.
            cachedPackDialog = p;

            return p;
        } else {
            // Cached path: the existing panel is refreshed and returned. No new worker, model or
            // station list is created, and all arguments except the flag are ignored.
            cachedPackDialog.refresh();
            return cachedPackDialog;
        }
    }

    /**
     * Builds the picker for invoicing several receipts. Unlike the other factories, it reads
     * stations from the database config, returns null after showing an error when that fails, and
     * narrows the data source with the document and person contexts.
     */
    public static DocumentsPanel createMultiReceiptDialog(PosWindow mainForm, ConfigStore5 registry, Logger2 logger, Integer documentcontext, Integer personcontext, String doublepersoncontext) {
        // Key groups and fonts are set before any component of this panel is created.
        initSettings();
        UdrIdFactory idFactory = UdrIdFactoryProvider.create();
        HashMap stations = new HashMap();

        try {
            // Each cursor row is turned into a station by PrinterFactory, keeping the same three
            // device types as the other lists.
            RefreshableView cursor = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().getOptions(true);

            while (cursor.next()) {
                PaymentForm5 sPaymentForm = PrinterFactory.createPrinter(cursor.getModel());
                if (sPaymentForm.getType() == DeviceType2.PosPrinter || sPaymentForm.getType() == DeviceType2.PosAdminBackOffice || sPaymentForm.getType() == DeviceType2.MinimarketBackOffice) {
                    stations.put(sPaymentForm.getPrinterId().toString(), sPaymentForm);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from createPrinter, ends the build. The user sees an
            // error dialog and the caller receives null instead of a panel.
            logger.log(Level.SEVERE, "", e);
            mainForm.showError("Błąd", "Nie można odczytać listy stanowisk", e);
            return null;
        }

        SectionParams rs = ConfigFactory.createNamedSectionAccessor(registry, "MultiReceiptInvoiceDocList", "MriDl");
        ReportFilterStore fields = new ReportFilterStore(rs, logger);

        fields.registerSelection("operatorid", "Użytkownicy", buildLabelMap(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers(), logger));
        fields.registerSelection("posid", "Stanowiska", buildStationMap(stations.values()));

        ReceiptTableModel3 rmodel = new ReceiptTableModel3(buildLabelProvider(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers()), pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes(), stations, 15000, logger, Executors.newSingleThreadExecutor());

        AbstractScreenSettings scrSet = new MultiReceiptInvoiceDialog(mainForm, registry, logger, "PosMultiRecInvoiceDialog", new Dimension(1,1));

        // Uwzględnij SpinnerParam - nazwy kolumn tabeli
        ArrayList spp = new ArrayList();
        for (Iterator iSpp = scrSet.getSortKeys().getItems().iterator(); iSpp.hasNext();) {
            spp.add(new String(((SpinnerParam) iSpp.next()).getName()));
        }

        // The rows come from the database's getLocale source, because this factory receives no
        // DocumentService5.
        DataSource5 dataSource = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLocale();
        dataSource.selectRows(1);
        // Narrowing happens in order: selectRows(1), then deselectRows when documentcontext is
        // non-null, then either the name filter or toggleRows.
        if (documentcontext != null) {
            dataSource.deselectRows(documentcontext);
        }
        // A non-empty doublepersoncontext takes precedence, and personcontext is used only when
        // that string is empty; for example ("", 7) calls toggleRows(7). doublepersoncontext must
        // not be null, since length() is called on it.
        if (doublepersoncontext.length() > 0) {
            dataSource.setSelectedNames(doublepersoncontext);
        } else if (personcontext != null) {
            dataSource.toggleRows(personcontext);
        }

        ListWorker listThread = new ListWorker(fields, dataSource, rmodel, spp, mainForm, logger);
        listThread.start("PosMultiRecInvoiceWorker");

        // Rows are not opened from this list: the default listener does nothing when the record
        // changes.
        RecordListener opener = new DefaultSelectionListener();

        DocumentTable table = new DocumentTable(rmodel, listThread, scrSet, opener, idFactory);
        table.setChecksMode(true);

        DocumentsPanel p = new DocumentsPanel(listThread, mainForm, table);
        rmodel.setDocumentsPanel(p);

        // Always single selection here, whatever the caller wants.
        p.setSingleSelection(true);

        Value2 documentContext;
        // personcontext 7 gives intId(7) as the action's context; null gives the null id.
        if (personcontext == null) {
            documentContext = UdrIdFactoryProvider.create().nullId();
        } else {
            documentContext = UdrIdFactoryProvider.create().intId(personcontext);
        }
        InvoiceForMultipleReceiptsAction action = new InvoiceForMultipleReceiptsAction(mainForm, rmodel, table, documentContext);
        p.addAction(mainForm.createButton(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.invoiceKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.invoiceToReceipt, true, ApplicationContext.getSettings().getButtonFont(), IconPosition.ICON_ON_LEFT, action));

        return p;
    }

    /**
     * Builds the fiscal report list. Its model takes no payment types, and rows open through
     * FiscalReportOpener in a FiscalReportTable; the footer is shown.
     */
    public static DocumentsPanel createFiscalDialog(PosWindow mainForm, DocumentService5 context, ConfigStore5 registry, Logger2 logger) {

        UdrIdFactory idFactory = UdrIdFactoryProvider.create();

        HashMap stations = new HashMap();
        try {
            ArrayList<PaymentForm5> stationsList = context.getSession().getPositions(false);
            for (PaymentForm5 sPaymentForm : stationsList) {
                if (sPaymentForm.getType() == DeviceType2.PosPrinter || sPaymentForm.getType() == DeviceType2.PosAdminBackOffice || sPaymentForm.getType() == DeviceType2.MinimarketBackOffice) {
                    stations.put(sPaymentForm.getPrinterId().toString(), sPaymentForm);
                }
            }
        } catch (PrinterConfigException e) {
            logger.log(Level.SEVERE, "", e);
        }

        SectionParams rs = ConfigFactory.createNamedSectionAccessor(registry, "PosAdminDocumentList", "FrLi");
        ReportFilterStore fields = new ReportFilterStore(rs, logger);
        fields.registerSelection("operatorid", "Użytkownicy", buildLabelMap(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers(), logger));
        fields.registerSelection("posid", "Stanowiska", buildStationMap(stations.values()));

        // Gets the filtered stations and 2000, where the receipt models get 15000 or 25000.
        FiscalReportTableModel rmodel = new FiscalReportTableModel(buildLabelProvider(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers()), stations, 2000, logger, Executors.newSingleThreadExecutor());

        AbstractScreenSettings scrSet = new FiscalDocumentDialog(mainForm, registry, logger, "PaFiscalDialog", new Dimension(1,1));

        FiscalReportOpener opener = new FiscalReportOpener(rmodel, mainForm, context);

        // Uwzględnij SpinnerParam - nazwy kolumn tabeli
        ArrayList spp = new ArrayList();
        for (Iterator iSpp = scrSet.getSortKeys().getItems().iterator(); iSpp.hasNext();) {
            spp.add(new String(((SpinnerParam) iSpp.next()).getName()));
        }

        // The fiscal report list source is the context's first format (the backend's document descriptors).
        ListWorker listThread = new ListWorker(fields, context.getFormatOne(), rmodel, spp, mainForm, logger);
        listThread.start("PosAdminFiscalDocListWorker");

        FiscalReportTable table = new FiscalReportTable(rmodel, listThread, scrSet, opener, idFactory);

        DocumentsPanel p = new DocumentsPanel(listThread, mainForm, table);
        rmodel.setDocumentsPanel(p);

        p.setShowFooter(true);

        return p;
    }

    /**
     * Builds the cashier settlement list, filtered by type and cashier. No stations are read, and
     * the operator context goes only to the opener.
     */
    public static DocumentsPanel createCashierClearingDialog(Operator2 operContext, PosWindow mainForm, DocumentService5 context, ConfigStore5 registry, Logger2 logger) {

        UdrIdFactory idFactory = UdrIdFactoryProvider.create();

        // Two type codes in order: "0" for settlement and "1" for partial pickup.
        LinkedHashMap types = new LinkedHashMap();
        types.put(String.valueOf(0), "Rozliczenie");
        types.put(String.valueOf(1), "Odbiór częściowy");

        SectionParams rs = ConfigFactory.createNamedSectionAccessor(registry, "PosAdminDocumentList", "CcLi");
        ReportFilterStore fields = new ReportFilterStore(rs, logger);
        fields.registerSelection("type", "Dokumenty", types);
        // The filter field is cashierid here, not operatorid, but it is filled from the same
        // operator list.
        fields.registerSelection("cashierid", "Użytkownicy", buildLabelMap(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers(), logger));

        // This model takes neither stations nor payment types, only the label provider, 2000, the
        // logger and its own executor.
        CashierSummaryTableModel rmodel = new CashierSummaryTableModel(buildLabelProvider(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers()), 2000, logger, Executors.newSingleThreadExecutor());

        AbstractScreenSettings scrSet = new CashierClearingDialog(mainForm, registry, logger, "PaCaClrDialog", new Dimension(1,1));

        ShiftSettlementOpener opener = new ShiftSettlementOpener(rmodel, mainForm, context, operContext);

        ArrayList spp = new ArrayList();
        for (Iterator iSpp = scrSet.getSortKeys().getItems().iterator(); iSpp.hasNext();) {
            spp.add(new String(((SpinnerParam) iSpp.next()).getName()));
        }

        // The cashier clearing list source is the context's second format (the backend's record descriptors).
        ListWorker listThread = new ListWorker(fields, context.getFormatTwo(), rmodel, spp, mainForm, logger);
        listThread.start("PosAdminCashierClearingListWorker");
        
        CashierReportTable table = new CashierReportTable(rmodel, listThread, scrSet, opener, idFactory);

        DocumentsPanel p = new DocumentsPanel(listThread, mainForm, table);
        // setReadOnly(false) is called only for this panel.
        p.setReadOnly(false);
        rmodel.setDocumentsPanel(p);

        p.setShowFooter(true);

        return p;
    }

    /**
     * Maps printer id to display label, ordered by station number through StationComparator.
     */
    private static LinkedHashMap buildStationMap(Collection stationsList) {
        LinkedHashMap stations = new LinkedHashMap();
        ArrayList sp = new ArrayList();
        // W takim razie nie zachowam kolejności z DBMS
        sp.addAll(stationsList);
        // Collections.sort needs a List, so the collection is copied first; the sort is stable, so
        // stations with equal numbers keep their input order.
        Collections.sort(sp, new StationComparator());
        for (Iterator iter = sp.iterator(); iter.hasNext();) {
            PaymentForm5 it = (PaymentForm5) iter.next();
            // Number 999 is labelled "Zaplecze", and any other station gets "Kasa " plus its name,
            // for example a station named "3" gives "Kasa 3".
            stations.put(it.getPrinterId().toString(), (it.getNumber() == 999 ? "Zaplecze" : "Kasa " + it.getName()));
        }
        return stations;
    }

    /**
     * Operator id to name, in list order; the list is closed afterwards.
     */
    private static LinkedHashMap buildLabelMap(PosDataService posContext, Logger2 logger) {
        // Keys are the ids' string forms, the same form LabelProviderMap looks up with
        // kv.toString().
        LinkedHashMap operators = new LinkedHashMap();
        DriverList ucl = posContext.getDriverList();
        for (int i = 0; i < ucl.size(); i++) {
            operators.put(ucl.getValue(i).toString(), ucl.getTitle(i));
        }
        ucl.close();
        return operators;
    }

    /**
     * Same data as buildLabelMap but unordered, wrapped for key lookup.
     */
    private static KeyFormatter buildLabelProvider(PosDataService posContext) {
        HashMap map = new HashMap();
        DriverList ucl = posContext.getDriverList();
        for (int i = 0; i < ucl.size(); i++) {
            Value2 key = ucl.getValue(i);
            String label = ucl.getTitle(i);
            map.put(key.toString(), label);
        }
        ucl.close();
        // Lookups of ids missing from this map give an empty string, not null.
        return new LabelProviderMap(map);
    }

}
