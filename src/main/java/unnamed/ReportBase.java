/*
 * Base of a report window hosted in a PosWindow: the constructor picks a data context, and
 * addListener builds a parameter panel, a content panel and a row of buttons. Each button reaches
 * one of the on* handlers through a small listener class. Execute reads the parameters, starts a
 * worker thread that calls the subclass's buildData while the calling thread waits on a progress
 * panel, and then shows the split table or the stored error. Print checks for rows and hands a
 * layout and data source to the application's print service. The date, group and selection fields
 * filled by loadParameters, and both table models, are the state subclasses read while building
 * data.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

abstract class ReportBase implements WindowHandle, Runnable {
    /**
     * Created by runReport and ended by run on the worker thread, so it is the handshake between
     * the two threads.
     */
    protected EventQueueCallback progress = null;
    /**
     * Volatile because run writes it on the worker thread and runReport reads it after await; it
     * is cleared before each run so an earlier failure is not shown again.
     */
    private volatile Exception buildError = null;
    protected PosWindow host = null;
    protected PanelView view = null;
    protected String title = "";
    protected ReportKeyboard keyboard = null;
    protected Font font = null;
    protected ReportParametersPanel paramsPanel = null;
    protected JPanel contentPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * True while paramsPanel sits in the container; it decides the initial layout and toggle
     * label, and onToggleParams flips it.
     */
    protected boolean paramsVisible = true;
    /**
     * The first ReportTableModel2 constructor reads this array, so a subclass must set it before
     * creating its model.
     */
    protected String[] columnNames = null;
    /**
     * showResults reads one entry per header table column, so it needs at least that many entries.
     */
    protected int[] columnWidths = null;
    protected ReportTableModel2 tableModel = null;
    protected ReportTableModel summaryModel = null;
    /**
     * Set by the constructor to the application's database connection, or to ServiceHolder's
     * service when no connection can be had.
     */
    DocumentService5 posContext = null;
    protected CalendarDate dateFrom = null;
    protected CalendarDate dateTo = null;
    protected GroupType groupType = GroupType.DUMMY;

    /**
     * Chooses between addCashierSelection and addCashierListSelection for the cashier parameter.
     */
    protected boolean byCashier = false;
    protected List selectedItems = null;
    protected HashMap parameters = new HashMap();

    /**
     * Throws ShiftException when the supervision database cannot be initialised from
     * configuration.
     */
    public ReportBase(PosWindow host, Font font) throws ShiftException {
        this.host = host;
        this.font = font;
        // Only when no connection exists is initialisation tried; a ConfigException2 is wrapped so
        // the caller gets its message.
        if (MainApplication.getDbConnection() == null) {
            // Uzyskaj połączenie bazy Posadmin.
            try {
                MainApplication.initSupervisionDatabase();
            } catch (ConfigException2 ex) {
                throw new ShiftException(ex.getMessage(), ex);
            }
        }
        // Checked again because initialisation may still leave no connection, in which case the
        // service holder is used.
        if (MainApplication.getDbConnection() != null) {
            this.posContext = MainApplication.getDbConnection();
        } else {
            this.posContext = ServiceHolder.getService();
        }
    }

    @Override
    public void setModal(boolean b) throws ProcessingException {
        if (view != null) {
            view.close();
        }
        view = null;
        this.close();
    }

    @Override
    public void close() {
        // Undoes refresh, which installed this report's keyboard dispatcher.
        this.host.getKeyboard().reset();
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Dimension getSize2() {
        // Fixed size reported to the host whatever the content; the other window queries here also
        // return constants.
        return new Dimension(800, 600);
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void refresh() {
        // Installs the report keyboard built in createButtons, so refresh must follow addListener
        // for key bindings to act.
        this.host.getKeyboard().setDispatcher(keyboard);
    }

    @Override
    public void addListener(PanelView view) throws ProcessingException {
        try {
            this.view = view;
            // Builds a BorderLayout with parameters at the top, results in the centre and buttons
            // at the bottom.
            this.view.getContainer().setLayout(new BorderLayout());
            this.view.setTitle(title);
            // The panel is built even when hidden so onToggleParams can add it later.
            paramsPanel = new ReportParametersPanel(host, 2);
            paramsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10,20,0,20),
                BorderFactory.createEtchedBorder()));

            addParameterPanels();
            if (paramsVisible) {
                this.view.getContainer().add(paramsPanel, BorderLayout.NORTH);
            }
            paramsPanel.repaint();
            paramsPanel.validate();
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(20,20,20,20),
                BorderFactory.createEtchedBorder()));
            this.view.getContainer().add(contentPanel, BorderLayout.CENTER);
            // Must exist before createButtons, which adds each button to this field.
            buttonPanel = new JPanel();
            buttonPanel.setBorder(new EmptyBorder(0, 0, 20, 0));
            createButtons();
            this.view.getContainer().add(buttonPanel, BorderLayout.SOUTH);
            this.view.getContainer().repaint();
            this.view.getContainer().validate();
        } catch (ReportException ex) {
            this.host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_tworzenia_okna_raportu"), ex);
            this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"),
                ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_tworzenia_okna_raportu"), ex);
            // On a build failure the error is logged and shown, then the view is closed.
            this.setModal(true);
        }
    }

    /**
     * Field keys used here must match those read in loadParameters; subclasses overriding one
     * should keep both in step.
     */
    protected void addParameterPanels() throws ReportException {
        try {
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Data_poczatkowa") + ":", "DATAPOCZATKOWA");
            if (byCashier) {
            	 paramsPanel.addCashierSelection("KASJERZY");
            } else {
                paramsPanel.addCashierListSelection("KASJERZY");
            }
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Data_koncowa") + ":", "DATAKONCOWA");
        } catch (PosAdminDataException ex) {
            throw new ReportException(this, ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_tworzenia_okna_raportu"));
        }
    }

    protected void onExecute(ActionEvent e) {
        this.runReport();
    }

    /**
     * Closes the view; a ProcessingException is only printed, leaving the window as it is.
     */
    protected void onCancel(ActionEvent e) {
        try {
            setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    protected void onPrint(ActionEvent e) {
        this.printReport();
    }

    /**
     * The event source is cast to KeyboardButton, so only such a button may call this; its label
     * is set to the action the next press performs.
     */
    protected void onToggleParams(ActionEvent e) {
        if (paramsVisible) {
            if (paramsPanel != null) {
                view.getContainer().remove(paramsPanel);
            }
            ((KeyboardButton)e.getSource()).setText(ReportMessages.getInstance().getString("TReport.Pokaz_parametry"));
        } else {
            view.getContainer().add(paramsPanel, BorderLayout.NORTH);
            ((KeyboardButton)e.getSource()).setText(ReportMessages.getInstance().getString("TReport.Ukryj_parametry"));
        }
        view.getContainer().validate();
        // Flipped after the layout change, so the branch above reads the state before the press.
        paramsVisible = !paramsVisible;
    }

    protected JPanel createButtons() {
        KeyboardButton execute;
        KeyboardButton cancel;
        KeyboardButton print;
        KeyboardButton toggleParams;
        KeyNavigable kb = null;
        try {
            // If the document view cannot be created the error is logged and shown, and the
            // buttons are still built with a null navigator.
            kb = host.createDocumentView(new KeyboardListener(this),null, false, false, false);
        } catch (PanelException ex) {
            this.host.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_tworzenia_klawiatury_alfanumerycznej"), ex);
            this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"),
                    ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_tworzenia_klawiatury_numerycznej"), ex);
        }
        // Every button binds its key to this keyboard, which refresh then installs on the host.
        keyboard = new ReportKeyboard(this, kb);
        execute = host.createButton(IconRegistry.execute, IconPosition.ICON_ON_LEFT);
        execute.setText(ReportMessages.getInstance().getString("TReport.Wykonaj"));
        execute.bindKeys(PosKeyDefinitions.executeKey.getKeyCode(), keyboard, PosKeyDefinitions.executeKey.getModifiers());
        execute.setFont(font);
        execute.addActionListener(new ExecuteListener(this));
        buttonPanel.add(execute);
        cancel = host.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancel.setText(ReportMessages.getInstance().getString("TReport.Anuluj"));
        cancel.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), keyboard, PosKeyDefinitions.cancelKey.getModifiers());
        cancel.setFont(font);
        cancel.addActionListener(new CancelListener14(this));
        buttonPanel.add(cancel);
        print = host.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        print.setText(ReportMessages.getInstance().getString("TReport.Drukuj"));
        print.bindKeys(PosKeyDefinitions.printKey.getKeyCode(), keyboard, PosKeyDefinitions.printKey.getModifiers());
        print.setFont(font);
        print.addActionListener(new PrintListener3(this));
        buttonPanel.add(print);
        toggleParams = host.createButton(IconRegistry.specialFunctions, IconPosition.ICON_ON_LEFT);
        // Label names the opposite of the current state, for example "hide" while parameters show.
        if (paramsVisible) {
            toggleParams.setText(ReportMessages.getInstance().getString("TReport.Ukryj_parametry"));
        } else {
            toggleParams.setText(ReportMessages.getInstance().getString("TReport.Pokaz_parametry"));
        }
        toggleParams.bindKeys(PosKeyDefinitions.toggleParamsKey.getKeyCode(), keyboard, PosKeyDefinitions.toggleParamsKey.getModifiers());
        toggleParams.setFont(font);
        toggleParams.addActionListener(new ToggleParamsListener(this));
        buttonPanel.add(toggleParams);
        return buttonPanel;
    }

    protected void showResults() {
        // Wraps the detail and summary models in a split panel starting at column 0 and replaces
        // any earlier results in the content panel.
        SplitTablePanel splitPanel = TableModelFactory2.createModel(tableModel, summaryModel, 0, false);
        JTable headerTable = splitPanel.getHeaderTable();
        // Preferred widths come from columnWidths; AUTO_RESIZE_ALL_COLUMNS then scales them to the
        // available width.
        for (int i = 0; i < headerTable.getColumnModel().getColumnCount(); i++) {
            headerTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        headerTable.setDefaultRenderer(Date.class, new DateCellRenderer());
        headerTable.setDefaultRenderer(MoneyValue.class, new DateTimeCellRenderer());
        headerTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        headerTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());
        headerTable.setDefaultRenderer(PercentValue.class, new NetCellRenderer());

        JTable bodyTable = splitPanel.getBodyTable();
        bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bodyTable.setDefaultRenderer(Date.class, new DateCellRenderer());
        bodyTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        bodyTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        // Clearing first keeps repeated runs from stacking several result panels.
        contentPanel.removeAll();
        contentPanel.add(splitPanel, BorderLayout.CENTER);
        contentPanel.validate();
    }

    /**
     * A parameter error stops the run before any thread starts; otherwise the outcome is the error
     * dialog or the result tables, never both.
     */
    final private void runReport() {
        try {
            loadParameters();
            KeyboardButton cancel = host.createButton(IconRegistry.clear24, IconPosition.ICON_ON_LEFT);
            cancel.setText(ReportMessages.getInstance().getString("TVEPosAdminReport.Przerwij"));
            progress = host.createPanelWithHandler(ReportMessages.getInstance().getString("TVEPosAdminReport.Pobieranie_danych_do_raportu"), 500, true, true, true, true, cancel);
            // buildData runs on this thread through run(); await blocks until run's
            // finally calls progress.end(), so results are shown only after data is built or has
            // failed.
            buildError = null;
            // The thread runs this object's run method, which calls buildData and ends the
            // progress panel.
            Thread tr = new Thread(this, "TMainAppFrame.createUiInSeparateThread");
            tr.start();

            try {
                progress.await();
            } catch (RequestException ex) {
                ex.printStackTrace();
            }
            // A RequestException from await is only printed, so control still reaches this check.
            if (buildError != null) {
                this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"), buildError.getMessage(), buildError);
            } else {
                showResults();
            }
        } catch (ReportException ex) {
            // The error is always logged, but shown only when the exception's showMessage flag is
            // set.
            this.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            if (ex.isShowMessage()) {
                this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"), ex.getMessage(), ex);
            }
        } catch (PosAdminException ex) {
            // Shows the parameter-panel error message rather than the exception's own text.
            this.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"),
                ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_pobierania_danych_z_panelu_parametrow"), ex);
        }
    }

    protected boolean hasRows() {
        // tableModel must already be created, or this throws before any printing.
        return tableModel.getRowCount() > 0;
    }

    /**
     * Hook for subclasses to supply their own print layout.
     */
    protected PrintFormat3 createPrintable() {
        return new BaseReportLayout(this);
    }

    /**
     * Hook for subclasses to supply their own print data.
     */
    protected DataSource6 createPrintDataSource() throws FormatException {
        return new BaseReportSource(this);
    }

    final private void printReport() {
        // With no rows a message is shown and no print panel is opened.
        if (!hasRows()) {
            this.host.showMessage(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"),
                ReportMessages.getInstance().getString("TVEPosAdminReport.Brak_danych_w_raprocie"));
            return;
        }
        PrintService2 printService = MainApplication.getAppListener();
        // Progress panel passed to printTemplate so the print service can report its state.
        EventQueueCallback pq = this.host.createPanel(ReportMessages.getInstance().getString("TVEPosAdminReport.Wydruk_raportu"), 0, false, true, true, true);
        try {
            printService.printTemplate(createPrintable(), createPrintDataSource(), false, pq);
        } catch (FormatException ex) {
            this.host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_drukowania_raportu"), ex);
            this.host.showError(ReportMessages.getInstance().getString("TVEPosAdminReport.Blad"),
                ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_drukowania_raportu"), ex);
        }
    }

    /**
     * Parameter panel failures are rethrown as ReportException with a single parameter-error
     * message.
     */
    protected void loadParameters() throws ReportException, PosAdminException {
        try {
            dateFrom = paramsPanel.getStartDateValue("DATAPOCZATKOWA");
            dateTo = paramsPanel.getEndDate("DATAKONCOWA");
            // With a start of the 10th and an end of the 5th, compareDates is positive and the run
            // stops with the start-after-end message.
            if (dateFrom.compareDates(dateTo) > 0) {
                throw new ReportException(this, ReportMessages.getInstance().getString("TVEPosAdminReport.Data_poczatkowa_nie_moze_byc_pozniejsza_od_daty_koncowej"));
            }
            // CASHIER when the panel has a cashier section under that key, otherwise POS_GROUP.
            if (paramsPanel.hasCashierSection("KASJERZY")) {
                groupType = GroupType.CASHIER;
            } else {
                groupType = GroupType.POS_GROUP;
            }
            selectedItems = paramsPanel.getCashierList("KASJERZY");
        } catch (PosAdminException ex) {
            throw new ReportException(this, ReportMessages.getInstance().getString("TVEPosAdminReport.Blad_podczas_pobierania_danych_z_panelu_parametrow"));
        }
    }

    /**
     * Needs both models created; clears their rows and the detail model's column sums.
     */
    protected void resetTotals() throws DetailedException {
        tableModel.clearRows();
        summaryModel.clearRows();
    }

    /**
     * Runs on the worker thread and fills the models from the loaded parameters; a checked failure
     * it throws becomes buildError.
     */
    protected abstract void buildData() throws DetailedException, DataException;

    @Override
    final public void run() {
        try {
            buildData();
        } catch (DetailedException | DataException ex) {
            this.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            buildError = ex;
        } finally {
            // In finally so await in runReport returns even when buildData throws.
            progress.end();
        }
    }
}
