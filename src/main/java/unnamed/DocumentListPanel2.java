/*
 * Shows a list of documents loaded from the host's category for a chosen date range and hands the
 * chosen rows back to the host. Around the list it builds filter panels for cashier, contractor,
 * products, document types and statuses, plus navigation and action buttons. The constructor only
 * stores collaborators and derives flags. addListener must then be given the PanelView, because it
 * creates the navigation buttons, runs the first load, and builds mainPanel with the filter area,
 * table, navigation column and button bar. reloadDocuments picks the load call from the DateFilter
 * period and then refreshes the title, the read-only filter fields and whether the stepping
 * buttons are enabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pos72db.DateRangeType;
import pl.com.galnolix.pos72db.StatusLabels;

public class DocumentListPanel2 implements WindowHandle {
    /**
     * Owner of the list. It supplies the document source through getCategory, the title name, and
     * the texts of the export and custom buttons. It receives the accepted rows through matches,
     * setStatus or setType, and its isLocked result decides whether the dialog closes after
     * acceptance.
     */
    protected final DocumentRecord3 host;

    /**
     * One dispatcher is passed to every bindKeys call. refresh installs it as the keyboard
     * dispatcher so those shortcuts reach this panel, and close resets the keyboard.
     */
    private final ReceiptKeyBindings refreshHandle = new ReceiptKeyBindings();

    /**
     * Set by addListener and null before it. The load methods, setStatusText and setCompactFilter
     * call it without a null check, so none of them may run before addListener.
     */
    protected PanelView dialogHost;

    /**
     * The day the navigation buttons step from. loadDay, loadMonth and loadFromDate overwrite it,
     * and so does a Beetwen reload, which passes setCurrent as true.
     */
    CalendarDate currentDate = DateFactory.now();

    protected PosWindow context = null;

    /**
     * The category taken from host. It performs every load and afterwards holds the rows that the
     * table models, acceptSelection and printList read by row index and field name.
     */
    Processor documentSource;

    ColumnSpec4 filterController;

    /**
     * Warning text shown when an accept, process or other row action finds no selected row. It
     * starts from the message bundle and can be replaced with setEmptyMessage.
     */
    private String emptySelectionMessage;

    /**
     * Read by buildTable and buildNavigationPanel, so setMultiSelect must be called before
     * addListener. When true, column 0 becomes a 20-pixel check-box column, a day/month view combo
     * is added, and acceptSelection takes the checked rows from selectedIds.
     */
    boolean multiSelect = false;

    /**
     * Chooses the mode in updateNavigation: true loads one day and shows the week buttons, false
     * loads a whole month and hides them.
     */
    boolean dayNavigation = true;

    /**
     * Forced to true by the constructor for certain first type codes, even when the showPrint
     * argument is false.
     */
    protected boolean showPrintButton = false;

    /**
     * True only when a printer and a company were given and the host is active, so printList can
     * rely on printer being non-null whenever its button exists.
     */
    protected boolean showPrintList = false;

    JComboBox viewModeCombo;

    /**
     * Used only when showNavigation is false. addListener then loads from this date with
     * loadFromDate, and if the field is still null no initial load happens.
     */
    private CalendarDate initialDate = null;

    private boolean showNavigation = true;

    /**
     * Checked rows in multi-select mode. acceptSelection treats its values as Integer row indexes
     * into documentSource, while setSelectedIds stores entries keyed by the item id text with
     * value 0.
     */
    HashMap selectedIds = new HashMap();

    JTextField contractorField = null;

    /**
     * Shown only when updateListener is set. Its initial state is copied from
     * updateListener.isEnabled, and close writes the box state back.
     */
    private JCheckBox updatesOnlyBox = new JCheckBox();

    private KeyboardButton contractorButton = null;

    private boolean showSortCombo = false;

    Value2 filterValue = null;

    TransactionContext printSource = null;

    CustomerPanelSettings supplierSource = null;

    ItemList5 customerSource = null;

    Authorized periodFilter = null;

    /**
     * Optional holder of the saved period. When it is non-null, addListener calls reloadDocuments
     * instead of loading today, and its value seeds dateFilter.
     */
    ValueHolder dateRangeFilter = null;

    /**
     * Source of the period kind and its from, to, last-days and include values. reloadDocuments,
     * getPeriodLabel, updateDateLabel and updateNavEnabled all switch on its period.
     */
    DateFilter dateFilter = null;

    /**
     * Host name plus one trailing space. Every title written by this class starts with it.
     */
    private String titlePrefix = "";

    /**
     * Column names, keys, minimum and current widths. The constructor reads it unconditionally,
     * and accepting or processing a row writes the current on-screen widths back into it by column
     * index.
     */
    TableSettings columnState;

    /**
     * Holds the filter selections passed to every load: ids are document type ids, items are order
     * statuses and selectedIds are status codes. refreshFilterLabels summarises all three into the
     * text fields.
     */
    ComplaintViewModel documentFilter = null;

    private PrintService2 printer = null;

    Company listSource = null;

    /**
     * Its item list and extras produce the cashier summary text in refreshFilterLabels.
     */
    ShiftDocument cashierFilter = null;

    protected boolean showSearch = false;

    private FontSet fontSettings = null;

    protected KeyboardSettings themeIcons = null;

    private KeyboardButton columnsButton = null;
    private KeyboardButton exitButton = null;
    private KeyboardButton searchButton = null;

    private KeyboardButton nextDayButton = null;
    private KeyboardButton prevDayButton = null;

    private KeyboardButton nextWeekButton = null;
    private KeyboardButton prevWeekButton = null;

    /**
     * Stock-presence filter. Its text "1" or "2" selects one of the two single-choice captions of
     * existsField, and any other text or null shows the combined caption.
     */
    RowFilter2 statusFilter = null;

    /**
     * Created only when transaction context, customer settings and item list are all non-null. Its
     * dataset customer, when present, replaces the default recipient caption.
     */
    TableDescriptor supplierSelector = null;

    private Switchable updateListener = null;

    /**
     * Status of the host category. It picks which filter sections buildCriteriaPanel lays out.
     * When it is null, buildFilterPanel builds no criteria panel at all.
     */
    DocumentType2 documentType;

    /**
     * The filter fields are display-only: createFilterField disables them, and refreshFilterLabels
     * writes a summary of each selection into them. Each field is a single Swing component, so it
     * can sit in only one section at a time.
     */
    private JTextField cashierField = this.createFilterField();

    private JTextField recipientField = this.createFilterField();

    private JTextField productsField = this.createFilterField();

    private JTextField docTypesField = this.createFilterField();

    private JTextField dateRangeField = this.createFilterField();

    private JTextField orderStatusField = this.createFilterField();

    private JTextField existsField = this.createFilterField();

    private JTextField claimStatusField = this.createFilterField();

    private JTextField docTypeField = this.createFilterField();

    /**
     * Root component returned to the dialog. North holds the filter area, Center the table, East
     * the navigation column and South the button bar.
     */
    private JPanel mainPanel = new JPanel(new BorderLayout());

    /**
     * Full and compact forms of the filter area. setCompactFilter swaps one for the other in
     * mainPanel's North slot.
     */
    private JPanel criteriaPanel = new JPanel(new SpringLayout());
    private JPanel compactFilterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 75, 10));

    /**
     * Both check boxes start selected with the same caption. Each gets its own listener class, the
     * first inside the full panel and the second in the compact panel.
     */
    JCheckBox showFilterTopBox = new JCheckBox();

    JCheckBox compactShowFilterBox = new JCheckBox();

    boolean filterCollapsed = false;

    JComboBox dateKindCombo = null;

    /**
     * Items of dateKindCombo. The list has four labels, the same count as dateFields.
     */
    private String[] dateKindLabels = { MessagesBundle.getInstance().getString("TVEDocumentList.Czas_utworzenia"),
            MessagesBundle.getInstance().getString("TVEDocumentList.Czas_wystawienia"),
            MessagesBundle.getInstance().getString("TVEDocumentList.Czas_realizacji"),
            MessagesBundle.getInstance().getString("TVEDocumentList.Czas_modyfikacji") };

    DocumentDateType[] dateFields = { DocumentDateType.OperationDate, DocumentDateType.IssueDateTime,
            DocumentDateType.DeliveryDateTime, DocumentDateType.LastUpdate };

    /**
     * The document date every load filters on, OperationDate until changed.
     */
    DocumentDateType dateField = DocumentDateType.OperationDate;

    private KeyboardButton setFilterButton = null;

    /**
     * Filter icon from the keyboard settings. buildNavigationPanel falls back to icon A when it is
     * null.
     */
    private IconProvider defaultIcon = null;

    /**
     * Null until buildTable runs, and addListener loads data before that. This is why each load
     * method checks table and both models for null.
     */
    SplitTablePanel table = null;

    ReceiptTableModel6 tableModel;

    SummaryTableModel5 summaryModel;

    protected HashMap columnWidths = new HashMap();

    protected HashMap columnNames = new HashMap();

    /**
     * Set through setProductFilter. Its selected labels produce the products summary text.
     */
    TveProductListPanel productFilter;

    public DocumentListPanel2(final PosWindow context, final DocumentRecord3 host, final boolean showPrint,
                              final boolean showSortCombo, final TransactionContext transactionContext,
                              final CustomerPanelSettings customerSettings, final ItemList5 itemList, final Authorized periodFilter,
                              final ValueHolder valueHolder, final TableSettings tableSettings, final PrintService2 printService,
                              final Company company, final ShiftDocument shiftDocument, final FontSet fontSettings, final KeyboardSettings keyboardSettings) {
        super();
        this.context = context;
        this.host = host;
        // documentSource and documentType, set a few lines below, both come from the same host
        // category.
        this.documentSource = this.host.getCategory();
        this.emptySelectionMessage = MessagesBundle.getInstance().getString("TVEDocumentList.Musisz_zaznaczyc_jakis_dokument");
        this.showSortCombo = showSortCombo;
        this.printSource = transactionContext;
        this.supplierSource = customerSettings;
        this.customerSource = itemList;
        this.periodFilter = periodFilter;
        this.dateRangeFilter = valueHolder;
        // When no value holder was given, DateFilter is built from null.
        this.dateFilter = new DateFilter(valueHolder != null ? valueHolder.getValue() : null);
        this.titlePrefix = this.host.getName() + " ";
        defaultIcon = keyboardSettings.getFilterIcon();
        this.columnState = tableSettings;
        // tableSettings must not be null, because its name, key and width lists are read here.
        this.filterController = new ColumnSpec4(this, this.columnState.getColumnNames(), this.columnState.getColumnKeys(),
                this.columnState.getMinWidths(), this.columnState.getWidths());

        this.documentType = this.host.getCategory().getStatus();
        documentFilter = new ComplaintViewModel(this);

        // Order-acceptance lists start with status code 0 already selected. refreshFilterLabels
        // then shows that single status instead of the all-statuses caption.
        if (this.documentType == DocumentType2.ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA) {
            this.documentFilter.selectedIds = new int[] { 0 };
        }

        this.printer = printService;
        this.listSource = company;
        this.cashierFilter = shiftDocument;
        this.fontSettings = fontSettings;
        this.themeIcons = keyboardSettings;
        // The category's types array must have at least one entry. Only its first code is checked
        // for the print button.
        final int type = this.host.getCategory().getTypes()[0];

        if (showPrint || type == 1 || type == 13 || type == 14 || type == 15 || type == 3 || type == 4) {
            this.showPrintButton = true;
        }
        if (this.printer != null && (company != null) && this.host.isActive()) {
            this.showPrintList = true;
        }
        // The contractor selector needs all three collaborators. Without them, refreshFilterLabels
        // falls back to the per-type default recipient text.
        if (transactionContext != null && customerSettings != null && itemList != null) {
            this.supplierSelector = new TableDescriptor(this, transactionContext, customerSettings, itemList);
        }
    }

    /**
     * The setters here only store flags or collaborators that addListener and the builders read.
     * They take effect only when called before addListener.
     */
    public void setShowSearch(final boolean b) {
        this.showSearch = b;
    }

    public void setUpdateListener(final Switchable settingsListener) {
        this.updateListener = settingsListener;
    }

    public void setEmptyMessage(final String emptyMessage) {
        this.emptySelectionMessage = emptyMessage;
    }

    public void setInitialDate(final CalendarDate rq) {
        this.initialDate = rq;
    }

    public void setShowNavigation(final boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    /**
     * Shows or hides the filter area above the table, in its full and its compact form.
     */
    public void setFilterVisible(final boolean visible) {
        this.criteriaPanel.setVisible(visible);
        this.compactFilterPanel.setVisible(visible);
    }

    @Override
    public void refresh() {
        // Routes the buttons' shortcut keys, bound through refreshHandle, to this panel while it
        // is shown.
        if (this.refreshHandle != null) {
            this.context.getKeyboard().setDispatcher(this.refreshHandle);
        }
    }

    @Override
    public void close() {
        this.context.getKeyboard().reset();
        if (this.updateListener != null) {
            this.updateListener.setEnabled(this.updatesOnlyBox.isSelected());
        }
    }

    @Override
    public void setResizable2(final boolean newValue) {
    }

    /**
     * These interface methods carry no content for this panel. The component and size getters
     * always throw ApplicationException with an empty message, while the visibility and activity
     * checks always answer true.
     */
    @Override
    public Component getContentComponent() throws ApplicationException {
        throw new ApplicationException("");
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() throws ApplicationException {
        throw new ApplicationException("");
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * The modal argument is not read. The call clears the sort spec on the print source repository
     * view, refreshes that view, and closes the dialog if one is attached.
     */
    @Override
    public void setModal(final boolean modal) throws ProcessingException {
        if (this.printSource != null) {
            this.printSource.getRepository().getView().setSortSpec((SortSpec) null);
            this.printSource.getRepository().getView().refresh();
        }
        if (this.dialogHost != null) {
            this.dialogHost.close();
        }
    }

    /**
     * Hands the user's choice to host. In multi-select mode with checked rows, it builds one
     * DocumentItem5 per row and passes all of them to host.matches, reloading the list when that
     * returns true. Otherwise it passes the selected row index to host.setStatus, and in single
     * mode it first saves the column widths. The dialog closes afterwards only if host reports
     * itself locked.
     */
    final void acceptSelection() {
        int index = 0;
        if (this.multiSelect) {
            if (this.selectedIds.size() > 0) {
                // checked rows are accepted together
                try {
                    final ArrayList items = new ArrayList();
                    for (final Integer id : (Collection<Integer>) this.selectedIds.values()) {
                        String attribute = "ReceiptId";
                        // The identifier field is DocId when the source has it and ReceiptId
                        // otherwise. Type and StanWPcm default to 0 when the source lacks those
                        // fields.
                        if (this.documentSource.hasField("DocId")) {
                            attribute = "DocId";
                        }

                        final Value2 receiptId = this.documentSource.getIdentifier(id, attribute);
                        final String receiptNumber = this.documentSource.getString3(id, "DocNumber");

                        int docType = 0;
                        if (this.documentSource.hasField("Type")) {
                            docType = this.documentSource.getInteger(id, "Type");
                        }

                        int stanWPCM = 0;
                        if (this.documentSource.hasField("StanWPcm")) {
                            stanWPCM = this.documentSource.getInteger(id, "StanWPcm");
                        }

                        items.add(new DocumentItem5(receiptId, docType, receiptNumber, stanWPCM));
                    }
                    final DocumentItem5[] array = new DocumentItem5[items.size()];
                    items.toArray(array);
                    if (this.host.matches((DocumentItem5[]) items.toArray(new DocumentItem5[items.size()]))) {
                        this.reloadDocuments();
                    }
                } catch (Exception ex) {
                    // Any failure while reading rows or in host.matches is shown as an error
                    // dialog. The method then goes on to the lock check below.
                    this.context.showError("B\u0142\u0105d", "B\u0142\u0105d podczas akceptacji", ex);
                }
            } else {
                // With multi-select on but nothing checked, the highlighted row is used as in
                // single mode, though column widths are not saved on this path.
                index = this.table.getHeaderTable().getSelectedRow();
                if (index < 0) {
                    this.context.showWarning("", this.emptySelectionMessage);
                    return;
                }
                this.host.setStatus(index);
            }
            if (this.dialogHost != null && this.host.isLocked()) {
                this.dialogHost.close();
            }
        } else {
            index = this.table.getHeaderTable().getSelectedRow();
            if (index < 0) {
                this.context.showWarning("", this.emptySelectionMessage);
                return;
            }
            // Copies each visible column width into columnState by index. For example, three
            // columns shown at 80, 120 and 60 pixels write widths 0, 1 and 2 with those values.
            if (this.columnState != null) {
                for (int i = 0; i < this.table.getHeaderTable().getColumnModel().getColumnCount(); ++i) {
                    final int width = this.table.getHeaderTable().getColumnModel().getColumn(i).getWidth();
                    this.columnState.setColumnWidth(i, width);
                }
            }
            this.host.setStatus(index);
            if (this.dialogHost != null && this.host.isLocked()) {
                this.dialogHost.close();
            }
        }
    }

    /**
     * Same flow as the single-row branch of acceptSelection, but the row index goes to
     * host.setType instead of host.setStatus.
     */
    final void processSelectedRow() {
        final int index = this.table.getHeaderTable().getSelectedRow();
        if (index < 0) {
            this.context.showWarning("", this.emptySelectionMessage);
            return;
        }
        if (this.columnState != null) {
            for (int i = 0; i < this.table.getHeaderTable().getColumnModel().getColumnCount(); ++i) {
                final int width = this.table.getHeaderTable().getColumnModel().getColumn(i).getWidth();
                this.columnState.setColumnWidth(i, width);
            }
        }
        this.host.setType(index);
        if (this.dialogHost != null && this.host.isLocked()) {
            this.dialogHost.close();
        }
    }

    /**
     * Prints the loaded rows with the widths currently shown on screen. An empty source only shows
     * a message. Failures are printed to the console and shown to the user.
     */
    final void printList() {
        try {
            if (this.documentSource.getCount() == 0) {
                this.context.showMessage(MessagesBundle.getInstance().getString("TVEDocumentList.Brak_pozycji_do_wydruku"),
                        MessagesBundle.getInstance().getString("TVEDocumentList.Brak_pozycji_do_wydruku") + ".");
                return;
            }

            final AwaitableProgress progress = this.context.createPanel(MessagesBundle.getInstance().getString("TVEDocumentList.Wydruk_listy_dokumentow"), 0, true, true,
                    true, true);
            progress.setTitle2(MessagesBundle.getInstance().getString("TVEDocumentList.Drukowanie"));
            // The printout reuses the widths of the on-screen columns, so columns the user dragged
            // wider print wider too.
            final int[] columnWidths = new int[this.table.getHeaderTable().getColumnCount()];
            for (int i = 0; i < this.table.getHeaderTable().getColumnCount(); ++i) {
                columnWidths[i] = this.table.getHeaderTable().getColumnModel().getColumn(i).getWidth();
            }
            final String[] filters = { "Dokumenty:" };
            // The single caption "Dokumenty:" is paired with the period text from getPeriodLabel
            // as the printed filter line.
            final String[] filterValues = { this.getPeriodLabel() };

            this.printer.printTemplate(new ReportPages(this, columnWidths, filterValues, filters), new ReportDataProvider2(this), false, progress);
        } catch (Exception e) {
            e.printStackTrace();
            this.context.showError("", e.getMessage(), e);
        }
    }

    /**
     * Builds the printed period text from dateFilter: a fixed word for All, today's date for
     * Today, both ends for Beetwen, the day count for LastDay and the start date for FromDate.
     * Every date uses the yyyy-MM-dd format, and any other period yields an empty string.
     */
    private String getPeriodLabel() {
        String periodLabel = "";
        switch (this.dateFilter.getPeriod()) {
        case All: {
            periodLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Wszystkie");
            break;
        }
        case Today: {
            periodLabel = DateFactory.now().format2("yyyy-MM-dd");
            break;
        }
        case Beetwen: {
            periodLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Z_okresu_od") + " "
                    + this.dateFilter.getFromDate().format2("yyyy-MM-dd") + " "
                    + MessagesBundle.getInstance().getString("TVEDocumentList.Do") + ": "
                    + this.dateFilter.getToDate().format2("yyyy-MM-dd");
            break;
        }
        case LastDay: {
            periodLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Z_ostatnich_dni") + " "
                    + this.dateFilter.getLastDays().toString();
            break;
        }
        case FromDate: {
            periodLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Od") + " "
                    + this.dateFilter.getFromDate().format2("yyyy-MM-dd");
            break;
        }
        default:
            break;
        }
        return periodLabel;
    }

    /**
     * A one-day load that also makes the day the new currentDate.
     */
    private void loadDay(final CalendarDate day) {
        this.loadRange(day, day, true);
    }

    /**
     * Both ends are rebuilt at 00:00 of their day before the source loads with a progress panel.
     * The method then notifies both models, re-lays out the table and selects row 0 when there are
     * rows. A failure is shown as an error, and relayout runs in either case.
     */
    private void loadRange(final CalendarDate start, final CalendarDate end, final boolean setCurrent) {
        try {
            final CalendarDate first = DateFactory.of(start.getYear(), start.getMonth(), start.getDayOfMonth(), 0,
                    0);
            final CalendarDate last = DateFactory.of(end.getYear(), end.getMonth(), end.getDayOfMonth(), 0, 0);
            last.setYear(1);
            this.documentSource.load(first, last, this.context.createPanel("Wczytywanie listy dokument\u00f3w", 0, true,
                                     false, false, true), dateField, this.filterValue, this.documentFilter);
            if (this.tableModel != null) {
                this.tableModel.fireTableDataChanged();
            }
            if (this.summaryModel != null) {
                this.summaryModel.fireTableDataChanged();
            }
            if (this.table != null) {
                this.table.revalidate();
                if (this.table.getHeaderTable().getRowCount() > 0) {
                    this.table.getHeaderTable().addRowSelectionInterval(0, 0);
                }
            }
            // Only callers that move the navigation pass true here. The All, Today-with-include,
            // LastDay and FromDate reloads keep currentDate unchanged.
            if (setCurrent) {
                this.currentDate = start;
            }
        } catch (Exception e) {
            this.context.showError("", e.getMessage(), e);
        }
        this.dialogHost.relayout();
    }

    /**
     * Loads from the first day of the month of day to the first day of the following month.
     * December rolls over: month 12 of a year gives an end of month 1 of the next year, while
     * month 5 gives month 6 of the same year. The title then shows the month as yyyy-MM.
     */
    private void loadMonth(final CalendarDate day) {
        try {
            final CalendarDate start = DateFactory.of(day.getYear(), day.getMonth(), 1, 0, 0);
            int year = day.getYear();
            int month = day.getMonth();
            if (month < 12) {
                ++month;
            } else {
                ++year;
                month = 1;
            }
            final CalendarDate end = DateFactory.of(year, month, 1, 0, 0);
            this.documentSource.load(start, end, this.context.createPanel("Wczytywanie listy dokument\u00f3w", 0, true,
                                     false, false, true), this.dateField, filterValue, this.documentFilter);
            this.currentDate = day;
            if (this.tableModel != null) {
                this.tableModel.fireTableDataChanged();
            }
            if (this.summaryModel != null) {
                this.summaryModel.fireTableDataChanged();
            }
            if (this.table != null) {
                this.table.revalidate();
                if (this.table.getHeaderTable().getRowCount() > 0) {
                    this.table.getHeaderTable().addRowSelectionInterval(0, 0);
                }
            }
            this.dialogHost.setTitle(this.titlePrefix + " " + this.currentDate.format2("yyyy-MM"));
        } catch (Exception e) {
            this.context.showError("", e.getMessage(), e);
        }
        this.dialogHost.relayout();
    }

    private void loadFromDate(final CalendarDate day) {
        try {
            // The end is 23:59 of the same calendar day. The start is day exactly as given,
            // including its time of day.
            final CalendarDate end = DateFactory.of(day.getYear(), day.getMonth(), day.getDayOfMonth(), 23, 59);
            this.documentSource.load(day, end, this.context.createPanel("Wczytywanie listy dokument\u00f3w", 0, true,
                                     false, false, true), this.dateField, this.filterValue, this.documentFilter);
            this.currentDate = day;
            if (this.table != null) {
                this.table.revalidate();
                if (this.table.getHeaderTable().getRowCount() > 0) {
                    this.table.getHeaderTable().addRowSelectionInterval(0, 0);
                }
            }
            // The title shows only year and month, even though the loaded span starts from a
            // specific date.
            this.dialogHost.setTitle(this.titlePrefix + " " + this.currentDate.format2("yyyy-MM"));
        } catch (Exception e) {
            this.context.showError("", e.getMessage(), e);
        }
        this.dialogHost.relayout();
    }

    @Override
    public void addListener(final PanelView windowListener) {
        // The order here matters. dialogHost is needed by every load, and the navigation buttons
        // must exist before reloadDocuments enables them and before buildFilterPanel lays them
        // out.
        this.dialogHost = windowListener;
        this.dialogHost.setTitle(this.titlePrefix);

        this.createNavButtons();
        // Choosing the initial load: with navigation and no saved period, today is loaded; with
        // navigation and a saved period, reloadDocuments applies it; without navigation, only
        // initialDate triggers a load.
        if (this.showNavigation) {
            if (this.dateRangeFilter == null) {
                this.loadDay(DateFactory.now());
            } else {
                this.reloadDocuments();
            }
        } else if (this.initialDate != null) {
            this.loadFromDate(this.initialDate);
        }

        // The UI is built after the first load. The table therefore reads the rows already present
        // in documentSource when it is created.
        this.dialogHost.getContainer().add(this.buildFilterPanel());
    }

    /**
     * Fills mainPanel. Known document types get the criteria panel and the compact toggle.
     * Otherwise, when all contractor collaborators exist, a contractor name field with choose and
     * clear buttons goes North. The table goes in Center, inside an extra panel with the
     * updates-only box when updateListener is set, navigation goes East and the buttons go South.
     */
    private JPanel buildFilterPanel() {
        if (this.documentType != null) {
            this.showFilterTopBox.setText("Poka\u017c filtr");
            this.compactShowFilterBox.setText("Poka\u017c filtr");

            this.showFilterTopBox.setSelected(true);
            this.compactShowFilterBox.setSelected(true);

            this.showFilterTopBox.addActionListener(new SettingsCheckBoxListener(this));
            this.compactShowFilterBox.addActionListener(new FilterToggleAction(this));
            this.compactFilterPanel.add(this.compactShowFilterBox);

            this.buildCriteriaPanel();
        } else if (this.printSource != null && this.supplierSource != null && this.customerSource != null) {
            final JPanel dialogRootPanel = new JPanel(new BorderLayout());

            this.contractorField = this.context.createTextField();
            this.contractorField.setHorizontalAlignment(SwingConstants.LEFT);
            this.contractorButton = this.context.createButton(this.themeIcons.getIconJ(), IconPosition.ICON_ON_LEFT);
            this.contractorButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Wybierz_kontrahenta"));
            this.contractorButton.bindKeys(this.themeIcons.getKeyI().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyI().getModifiers());
            this.contractorButton.addActionListener(new AddVatRateAction(this));

            final KeyboardButton clearContractorButton = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT,
                    75);
            clearContractorButton.addActionListener(new ResetAction3(this));
            dialogRootPanel.add(this.contractorField, "Center");
            final JPanel contractorButtonsPanel = new JPanel(new SpringLayout());
            contractorButtonsPanel.add(this.contractorButton);
            contractorButtonsPanel.add(clearContractorButton);
            SpringLayoutGrid.makeCompactGrid(contractorButtonsPanel, 1, contractorButtonsPanel.getComponentCount(), 0,
                    0, 5, 0);
            dialogRootPanel.add(contractorButtonsPanel, "East");
            dialogRootPanel.setBorder(BorderFactory.createTitledBorder(MessagesBundle.getInstance().getString("TVEDocumentList.Nazwa")));
            this.mainPanel.add(dialogRootPanel, "North");
        }
        // The updates-only box starts in the listener's current enabled state, and close writes
        // the user's choice back.
        if (this.updateListener != null) {
            this.updatesOnlyBox.setSelected(this.updateListener.isEnabled());
            final JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            filterPanel.add(this.updatesOnlyBox);
            filterPanel.add(new JLabel("Pokazuj tylko przy aktualizacji"));
            final JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.add(this.buildTable(), "Center");
            tablePanel.add(filterPanel, "South");
            this.mainPanel.add(tablePanel, "Center");
        } else {
            this.mainPanel.add(this.buildTable(), "Center");
        }
        if (this.showNavigation) {
            this.mainPanel.add(this.buildNavigationPanel(), "East");
        }

        this.mainPanel.add(this.buildButtonBar(), "South");
        // Keeps the panel within the screen. If the screen is 1024 pixels wide and the preferred
        // width is 1300, the preferred width becomes 1004 while the height stays as computed.
        final Double dialogWidth = this.context.getScreenSize().getWidth();
        final Double Height = this.mainPanel.getPreferredSize().getHeight();
        final Double curAvailableWidth = this.mainPanel.getPreferredSize().getWidth();

        if (dialogWidth < curAvailableWidth) {
            this.mainPanel.setPreferredSize(new Dimension(dialogWidth.intValue() - 20, Height.intValue()));
        }

        return this.mainPanel;
    }

    /**
     * An argument of false replaces the full criteria panel with the compact one, and true
     * restores the full panel. The dialog is re-enabled and re-laid out so the North slot redraws.
     */
    final void setCompactFilter(boolean bisCollapsed) {
        if (!bisCollapsed) {
            this.mainPanel.remove(this.criteriaPanel);
            this.mainPanel.add(this.compactFilterPanel, "North");
        } else {
            this.mainPanel.remove(this.compactFilterPanel);
            this.mainPanel.add(this.criteriaPanel, "North");
        }
        this.dialogHost.setEnabled(true);
        this.dialogHost.relayout();
    }

    /**
     * Lays the filter sections out in three one-column grids, called panel, secPanel and
     * threePanel, placed side by side. The documentType decides which sections go into which
     * column. A type matched by no branch leaves all three columns empty, so only the show-filter
     * check box row remains.
     */
    private void buildCriteriaPanel() {
        final JPanel panel = new JPanel(new SpringLayout());
        final JPanel secPanel = new JPanel(new SpringLayout());
        final JPanel threePanel = new JPanel(new SpringLayout());
        if (this.documentType == DocumentType2.ZBIORCZA) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel(
                    MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybierz_odbiorce"));
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel documentPanel = this.buildDocumentPanel();
            documentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

            final JPanel periodPanel = this.buildPeriodPanel();
            // Several sections are fixed at 340 by 98 pixels so neighbouring columns line up.
            periodPanel.setPreferredSize(new Dimension(340, 98));

            panel.add(cashierPanel);
            panel.add(contractorPanel);
            secPanel.add(productPanel);
            secPanel.add(documentPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.SERWISOWY_EKSPORT_DOKUMENTOW) {
            final JPanel documentPanel2 = this.buildDocumentPanel();
            documentPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel statusPanel2 = this.buildStatusPanel();
            statusPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel periodPanel2 = this.buildPeriodPanel();
            panel.add(documentPanel2);
            secPanel.add(statusPanel2);
            threePanel.add(periodPanel2);
        } else if (this.documentType == DocumentType2.PZ || this.documentType == DocumentType2.PZ_AKTUALIZACJA
                || this.documentType == DocumentType2.PZ_ZWROT || this.documentType == DocumentType2.PZ_ROZBIEZNOSC
                || this.documentType == DocumentType2.MP || this.documentType == DocumentType2.MP_AKTUALIZACJA
                || this.documentType == DocumentType2.MP_ZWROT || this.documentType == DocumentType2.MP_ROZBIEZNOSC
                || this.documentType == DocumentType2.ZAMOWIENIE_ZEWNETRZNE) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Wybierz dostawce:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            productPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));

            panel.add(cashierPanel);
            panel.add(contractorPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.WYDANIE_WEWNETRZNE
                || this.documentType == DocumentType2.WYDANIE_ZEWNETRZNE
                || this.documentType == DocumentType2.FAKTURA_VAT) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Wybierz odbiorce:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            productPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));

            panel.add(cashierPanel);
            panel.add(contractorPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.OBROT_OPAKOWANIAMI
                || this.documentType == DocumentType2.OBROT_OPAKOWANIAMI_AKTUALIZACJA
                || this.documentType == DocumentType2.PARAGONY || this.documentType == DocumentType2.WZ
                || this.documentType == DocumentType2.WZ_PARAGONOWE
                || this.documentType == DocumentType2.FAKTURA_DO_PARAGONU
                || this.documentType == DocumentType2.ZWROT_DO_PARAGONU
                || this.documentType == DocumentType2.KOREKTA_FAKTURY_DO_ZWROTU) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Wybierz kontrahenta:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            productPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));

            panel.add(cashierPanel);
            panel.add(contractorPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.REKLAMACJA
                || this.documentType == DocumentType2.REKLAMACJA_STATUS_AKTYWNE
                || this.documentType == DocumentType2.REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE
                || this.documentType == DocumentType2.REKLAMACJA_STATUS_ODRZUCONE
                || this.documentType == DocumentType2.REKLAMACJA_STATUS_DO_ZWROTU) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Klient:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));
            // Claim types use the claim status section. It shares claimStatusField and its
            // listeners with the order-document status section, and no branch builds both.
            final JPanel statusPanel2 = this.buildClaimStatusPanel();

            panel.add(cashierPanel);
            panel.add(statusPanel2);
            secPanel.add(productPanel);
            secPanel.add(contractorPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.REKLAMACJA_AKCEPTACJA) {
            final JPanel contractorPanel2 = this.buildContractorPanel("Klient:");
            contractorPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel statusPanel2 = this.buildClaimStatusPanel();

            panel.add(productPanel);
            panel.add(statusPanel2);
            secPanel.add(contractorPanel2);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.OBROT_OPAKOWANIAMI_AKCEPTACJA) {
            final JPanel contractorPanel2 = this.buildContractorPanel("Wybierz kontrahenta:");
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel2 = this.buildPeriodPanel();

            panel.add(contractorPanel2);
            secPanel.add(productPanel);
            threePanel.add(periodPanel2);
        } else if (this.documentType == DocumentType2.ZAMOWIENIE_WEWNETRZNE
                || this.documentType == DocumentType2.ZAMOWIENIE_WEWNETRZNE_AKTUALIZACJA) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Zam\u00f3wienie do:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel statusPanel2 = this.buildOrderStatusPanel();

            panel.add(cashierPanel);
            panel.add(statusPanel2);
            secPanel.add(productPanel);
            secPanel.add(contractorPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.ZAMOWIENIE_OD_ODBIORCY) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel contractorPanel = this.buildContractorPanel("Odbiorca:");
            contractorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel statusPanel2 = this.buildOrderDocStatusPanel();

            panel.add(cashierPanel);
            panel.add(statusPanel2);
            secPanel.add(productPanel);
            secPanel.add(contractorPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA) {
            final JPanel contractorPanel2 = this.buildContractorPanel("Odbiorca:");
            contractorPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();
            periodPanel.setPreferredSize(new Dimension(340, 98));
            final JPanel statusPanel2 = this.buildOrderDocStatusPanel();
            JPanel docTypePanel = null;
            // The document type section appears only when more than one type id is selected.
            // Otherwise the product section is given the fixed size instead.
            if (this.documentFilter.ids.length > 1) {
                docTypePanel = this.buildDocTypePanel();
            }

            panel.add(statusPanel2);
            panel.add(contractorPanel2);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
            if (docTypePanel != null) {
                secPanel.add(docTypePanel);
            } else {
                productPanel.setPreferredSize(new Dimension(340, 98));
            }
        } else if (this.documentType == DocumentType2.REMANENT || this.documentType == DocumentType2.REMANENT_AKTUALIZACJA
                || this.documentType == DocumentType2.STRATA || this.documentType == DocumentType2.STRATA_AKTUALIZACJA
                || this.documentType == DocumentType2.PRZESUNIECIE_TOWAROW
                || this.documentType == DocumentType2.RECEPTURA
                || this.documentType == DocumentType2.RW_PARAGONOWE) {
            final JPanel cashierPanel = this.buildCashierPanel();
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();

            panel.add(cashierPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.ZAMOWIENIE_WEWNETRZNE_AKCEPTACJA) {
            final JPanel contractorPanel = this.buildContractorPanel("Zam\u00f3wienie do:");
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();

            panel.add(contractorPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.PZ_AKCEPTACJA
                || this.documentType == DocumentType2.ZAMOWIENIE_ZEWNETRZNE_AKCEPTACJA) {
            final JPanel contractorPanel = this.buildContractorPanel("Wybierz dostawce:");
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();

            panel.add(contractorPanel);
            secPanel.add(productPanel);
            threePanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.MP_AKCEPTACJA
                || this.documentType == DocumentType2.REMANENT_AKCEPTACJA
                || this.documentType == DocumentType2.STRATA_AKCEPTACJA) {
            final JPanel productPanel = this.buildProductPanel();
            final JPanel periodPanel = this.buildPeriodPanel();

            panel.add(productPanel);
            secPanel.add(periodPanel);
        } else if (this.documentType == DocumentType2.PW || this.documentType == DocumentType2.RW) {
            final JPanel productPanel = this.buildProductPanel();

            panel.add(productPanel);
        }
        // Each column becomes a one-column compact grid with as many rows as it has sections.
        SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 0, 0, 0, 0);
        SpringLayoutGrid.makeCompactGrid(secPanel, secPanel.getComponentCount(), 1, 0, 0, 0, 0);
        SpringLayoutGrid.makeCompactGrid(threePanel, threePanel.getComponentCount(), 1, 0, 0, 0, 0);

        final JPanel topFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topFilterPanel.add(panel);
        topFilterPanel.add(secPanel);
        topFilterPanel.add(threePanel);

        // Right-aligned row holding the show-filter check box under the sections, with 10 pixels
        // of empty space below it.
        final JPanel checkBoxFilterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 75, 0));
        checkBoxFilterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        checkBoxFilterPanel.add(this.showFilterTopBox);

        this.criteriaPanel.add(topFilterPanel);
        this.criteriaPanel.add(checkBoxFilterPanel);
        SpringLayoutGrid.makeCompactGrid(this.criteriaPanel, this.criteriaPanel.getComponentCount(), 1, 0, 0, 0, 0);

        this.mainPanel.add(this.criteriaPanel, "North");
    }

    /**
     * Each section builder below follows the same pattern: a caption above one of the shared
     * display fields, with a select button and a clear button of width 55 side by side to the
     * right. In this section the select button shares its listener class with the "set filter"
     * navigation button.
     */
    public JPanel buildPeriodPanel() {
        final JPanel periodMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        periodPanel.add(new JLabel("Wybierz zakres dat:"));
        final JPanel dateRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        dateRangePanel.add(this.dateRangeField);
        final JPanel rangeButtonPanel = new JPanel(new SpringLayout());

        final KeyboardButton changeRangeBt = this.context.createButtonForSize(this.themeIcons.getIconF(), IconPosition.ICON_ON_LEFT, 55);
        changeRangeBt.addActionListener(new ChangeDialogListener(this));
        rangeButtonPanel.add(changeRangeBt);

        final KeyboardButton clearRangeBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        clearRangeBt.addActionListener(new TodayActionListener(this));
        rangeButtonPanel.add(clearRangeBt);
        SpringLayoutGrid.makeCompactGrid(rangeButtonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel inPeriodPanel = new JPanel(new BorderLayout());
        inPeriodPanel.add(periodPanel, "North");
        inPeriodPanel.add(dateRangePanel, "Center");
        periodMainPanel.add(inPeriodPanel);
        periodMainPanel.add(rangeButtonPanel);

        return periodMainPanel;
    }

    /**
     * Document-type section. docTypesField shows the summary of documentFilter.ids, and the two
     * buttons use their own listener classes.
     */
    public JPanel buildDocumentPanel() {
        final JPanel documentMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel documentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        documentPanel.add(new JLabel("Wybierz dokumenty:"));
        final JPanel docTypesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        docTypesPanel.add(this.docTypesField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectDocTypeBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectDocTypeBt.addActionListener(new RowSorter(this));
        buttonPanel.add(selectDocTypeBt);
        final KeyboardButton refreshBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshBt.addActionListener(new ResetCountsListener(this));
        buttonPanel.add(refreshBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel documentSubPanel = new JPanel(new BorderLayout());
        documentSubPanel.add(documentPanel, "North");
        documentSubPanel.add(docTypesPanel, "Center");
        documentMainPanel.add(documentSubPanel);
        documentMainPanel.add(buttonPanel);

        return documentMainPanel;
    }

    /**
     * Stock-presence section. existsField reflects statusFilter through refreshFilterLabels.
     */
    public JPanel buildStatusPanel() {
        final JPanel statusMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        statusPanel.add(new JLabel("Stan w PC-Market:"));
        final JPanel statusTypesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        statusTypesPanel.add(this.existsField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectStatusTypeBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectStatusTypeBt.addActionListener(new StockStateAction(this));
        buttonPanel.add(selectStatusTypeBt);
        final KeyboardButton refreshBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshBt.addActionListener(new StockStateClearAction(this));
        buttonPanel.add(refreshBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel documentSubPanel = new JPanel(new BorderLayout());
        documentSubPanel.add(statusPanel, "North");
        documentSubPanel.add(statusTypesPanel, "Center");
        statusMainPanel.add(documentSubPanel);
        statusMainPanel.add(buttonPanel);

        return statusMainPanel;
    }

    /**
     * Product section. productsField shows the all, single-label or count text taken from
     * productFilter.
     */
    public JPanel buildProductPanel() {
        final JPanel productMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel productPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        productPanel.add(new JLabel("Wybierz towary:"));
        final JPanel selectedProductsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        selectedProductsPanel.add(this.productsField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectProductBt = this.context.createButtonForSize(this.themeIcons.getIconK(), IconPosition.ICON_ON_LEFT, 55);
        selectProductBt.addActionListener(new ActionHandler4(this));
        buttonPanel.add(selectProductBt);
        final KeyboardButton refreshBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshBt.addActionListener(new ActionHandler4Clear(this));
        buttonPanel.add(refreshBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel productSubPanel = new JPanel(new BorderLayout());
        productSubPanel.add(productPanel, "North");
        productSubPanel.add(selectedProductsPanel, "Center");
        productMainPanel.add(productSubPanel);
        productMainPanel.add(buttonPanel);

        return productMainPanel;
    }

    /**
     * Cashier section. Its grid column count comes from the actual button count, which is 2.
     */
    public JPanel buildCashierPanel() {
        final JPanel cashierMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel cashiersPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        cashiersPanel.add(new JLabel(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybierz_kasjera")));
        final JPanel selectedCashiersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        selectedCashiersPanel.add(this.cashierField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectCashierBt = this.context.createButtonForSize(this.themeIcons.getIconH(), IconPosition.ICON_ON_LEFT, 55);
        selectCashierBt.addActionListener(new ImportActionListener(this));
        final KeyboardButton refreshBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshBt.addActionListener(new RefreshAction13(this));
        buttonPanel.add(selectCashierBt);
        buttonPanel.add(refreshBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, buttonPanel.getComponentCount(), 0, 0, 5, 0);

        final JPanel cashierSubPanel = new JPanel(new BorderLayout());
        cashierSubPanel.add(cashiersPanel, "North");
        cashierSubPanel.add(selectedCashiersPanel, "Center");
        cashierMainPanel.add(cashierSubPanel);
        cashierMainPanel.add(buttonPanel);

        return cashierMainPanel;
    }

    /**
     * Contractor section with a caller-supplied caption. The select button uses the same listener
     * class as the contractor button in buildFilterPanel.
     */
    public JPanel buildContractorPanel(final String label) {
        final JPanel contractorMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel contractorsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        contractorsPanel.add(new JLabel(label));
        final JPanel selectedContractorsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        selectedContractorsPanel.add(this.recipientField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectContractorBt = this.context.createButtonForSize(this.themeIcons.getIconJ(), IconPosition.ICON_ON_LEFT, 55);
        selectContractorBt.addActionListener(new AddVatRateAction(this));
        buttonPanel.add(selectContractorBt);
        final KeyboardButton refreshBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshBt.addActionListener(new ResetSalesListener(this));
        buttonPanel.add(refreshBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel contractorSubPanel = new JPanel(new BorderLayout());
        contractorSubPanel.add(contractorsPanel, "North");
        contractorSubPanel.add(selectedContractorsPanel, "Center");
        contractorMainPanel.add(contractorSubPanel);
        contractorMainPanel.add(buttonPanel);

        return contractorMainPanel;
    }

    /**
     * Order status section, summarising documentFilter.items in orderStatusField.
     */
    public JPanel buildOrderStatusPanel() {
        final JPanel orderStatusMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel orderStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        orderStatusPanel.add(new JLabel("Status zam\u00f3wienia:"));
        final JPanel selectedOrderStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        selectedOrderStatusPanel.add(this.orderStatusField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectOrderStatusBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectOrderStatusBt.addActionListener(new OrderStatusAction(this));
        buttonPanel.add(selectOrderStatusBt);
        final KeyboardButton refreshOrderStatusBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshOrderStatusBt.addActionListener(new ResetLayoutListener(this));
        buttonPanel.add(refreshOrderStatusBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel orderStatusSubPanel = new JPanel(new BorderLayout());
        orderStatusSubPanel.add(orderStatusPanel, "North");
        orderStatusSubPanel.add(selectedOrderStatusPanel, "Center");
        orderStatusMainPanel.add(orderStatusSubPanel);
        orderStatusMainPanel.add(buttonPanel);

        return orderStatusMainPanel;
    }

    /**
     * Claim status section. The text in claimStatusField comes from documentFilter.selectedIds,
     * using the first status table argument for claim types.
     */
    public JPanel buildClaimStatusPanel() {
        final JPanel claimStatusMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel claimStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        claimStatusPanel.add(new JLabel("Status reklamacji:"));
        final JPanel selectedClaimStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        selectedClaimStatusPanel.add(this.claimStatusField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectClaimStatusBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectClaimStatusBt.addActionListener(new StatusSelectionListener(this));
        buttonPanel.add(selectClaimStatusBt);
        final KeyboardButton refreshClaimStatusBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshClaimStatusBt.addActionListener(new SettingsRefreshListener(this));
        buttonPanel.add(refreshClaimStatusBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel claimStatusSubPanel = new JPanel(new BorderLayout());
        claimStatusSubPanel.add(claimStatusPanel, "North");
        claimStatusSubPanel.add(selectedClaimStatusPanel, "Center");
        claimStatusMainPanel.add(claimStatusSubPanel);
        claimStatusMainPanel.add(buttonPanel);

        return claimStatusMainPanel;
    }

    /**
     * Same field and listener classes as the claim status section, under an order caption.
     * refreshFilterLabels switches the status table when isOrderFilter is true.
     */
    public JPanel buildOrderDocStatusPanel() {
        final JPanel orderDocStatusMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel orderDocStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        orderDocStatusPanel.add(new JLabel("Status zam\u00f3wienia:"));
        final JPanel selectedOrderDocStatusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        selectedOrderDocStatusPanel.add(this.claimStatusField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectOrderDocStatusBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectOrderDocStatusBt.addActionListener(new StatusSelectionListener(this));
        buttonPanel.add(selectOrderDocStatusBt);
        final KeyboardButton refreshOrderDocStatusBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshOrderDocStatusBt.addActionListener(new SettingsRefreshListener(this));
        buttonPanel.add(refreshOrderDocStatusBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel orderDocStatusSubPanel = new JPanel(new BorderLayout());
        orderDocStatusSubPanel.add(orderDocStatusPanel, "North");
        orderDocStatusSubPanel.add(selectedOrderDocStatusPanel, "Center");
        orderDocStatusMainPanel.add(orderDocStatusSubPanel);
        orderDocStatusMainPanel.add(buttonPanel);

        return orderDocStatusMainPanel;
    }

    /**
     * Document type section for order lists. docTypeField separates code 33 from the other order
     * source code listed by getOrderSourceOptions.
     */
    public JPanel buildDocTypePanel() {
        final JPanel docTypeMainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel docTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        docTypePanel.add(new JLabel("Typ dokumentu:"));
        final JPanel selectedDocTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        selectedDocTypePanel.add(this.docTypeField);
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        final KeyboardButton selectDocTypeBt = this.context.createButtonForSize(this.themeIcons.getIconI(), IconPosition.ICON_ON_LEFT, 55);
        selectDocTypeBt.addActionListener(new DocumentTypeSelectAction(this));
        buttonPanel.add(selectDocTypeBt);
        final KeyboardButton refreshDocTypeBt = this.context.createButtonForSize(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT, 55);
        refreshDocTypeBt.addActionListener(new ResetLayoutListener2(this));
        buttonPanel.add(refreshDocTypeBt);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1, 2, 0, 0, 5, 0);

        final JPanel docTypeSubPanel = new JPanel(new BorderLayout());
        docTypeSubPanel.add(docTypePanel, "North");
        docTypeSubPanel.add(selectedDocTypePanel, "Center");
        docTypeMainPanel.add(docTypeSubPanel);
        docTypeMainPanel.add(buttonPanel);

        return docTypeMainPanel;
    }

    /**
     * Buttons from left to right: export if flagged, the custom button when host has a note, print
     * list if flagged, and always exit. The search button goes to the right.
     */
    private JPanel buildButtonBar() {
        final JPanel buttons = new JPanel(new FlowLayout());

        if (this.showPrintButton) {
            buttons.add(this.createExportButton());
        }
        if (this.host.getNote() != null) {
            buttons.add(this.createCustomButton());
        }
        if (this.showPrintList) {
            buttons.add(this.createPrintListButton());
        }

        buttons.add(this.createExitButton());

        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttons, "Center");
        final JPanel searchPanel = new JPanel(new FlowLayout());
        searchPanel.add(this.createSearchButton());
        // createSearchButton always adds one component, so the search panel is always placed East.
        if (searchPanel.getComponentCount() > 0) {
            panel.add(searchPanel, "East");
        }

        return panel;
    }

    private KeyboardButton createExitButton() {
        this.exitButton = this.context.createButton(this.themeIcons.getIconB(), IconPosition.ICON_ON_LEFT);
        this.exitButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Wyjscie"));
        this.exitButton.bindKeys(this.themeIcons.getKeyF().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyF().getModifiers());
        this.exitButton.addActionListener(new CloseListener30(this));
        return this.exitButton;
    }

    private KeyboardButton createExportButton() {
        // The icon depends on host visibility: icon G when visible, icon A otherwise. The caption
        // is the host code.
        final KeyboardButton bt = this.context.createButton(this.host.isVisible() ? this.themeIcons.getIconG() : this.themeIcons.getIconA(), IconPosition.ICON_ON_LEFT);

        bt.setText(this.host.getCode());
        bt.bindKeys(this.themeIcons.getKeyE().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyE().getModifiers());
        bt.addActionListener(new ActionForwarder2(this));
        return bt;
    }

    private KeyboardButton createCustomButton() {
        final KeyboardButton plainBt = this.context.createButton(this.themeIcons.getIconG(), IconPosition.ICON_ON_LEFT);

        // Shown only when host.getNote is non-null, and that note is also the button caption.
        plainBt.setText(this.host.getNote());
        plainBt.bindKeys(this.themeIcons.getCustomKey().getKeyCode(), this.refreshHandle, this.themeIcons.getCustomKey().getModifiers());
        plainBt.addActionListener(new RefreshListener20(this));
        return plainBt;
    }

    private KeyboardButton createPrintListButton() {
        final KeyboardButton printList = this.context.createButton(this.themeIcons.getIconG(), IconPosition.ICON_ON_LEFT);
        printList.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Drukuj_liste"));
        printList.bindKeys(this.themeIcons.getKeyJ().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyJ().getModifiers());
        printList.addActionListener(new ExportActionListener3(this));
        return printList;
    }

    private KeyboardButton createColumnsButton() {
        // Placed at the bottom of the navigation column by buildNavigationPanel.
        this.columnsButton = this.context.createButton(this.themeIcons.getIconF(), IconPosition.ICON_ON_LEFT);
        this.columnsButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Konfiguracja_kolumn"));
        this.columnsButton.bindKeys(this.themeIcons.getKeyH().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyH().getModifiers());
        this.columnsButton.addActionListener(new TableRefreshAction(this));
        return this.columnsButton;
    }

    private KeyboardButton createSearchButton() {
        this.searchButton = this.context.createButton(this.themeIcons.getIconL(), IconPosition.ICON_ON_LEFT);
        this.searchButton.bindKeys(this.themeIcons.getKeyL().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyL().getModifiers());
        this.searchButton.setText("Wyszukaj");
        this.searchButton.addActionListener(new RuleEditorListener(this));
        return this.searchButton;
    }

    /**
     * Only creates the four stepping buttons. Previous buttons use icon C and next buttons icon D.
     * Captions, keys and listeners are added later in buildNavigationPanel, and updateNavigation
     * and updateNavEnabled use the same instances.
     */
    public void createNavButtons() {
        this.prevWeekButton = this.context.createButton(this.themeIcons.getIconC(), IconPosition.ICON_ON_LEFT);
        this.prevDayButton = this.context.createButton(this.themeIcons.getIconC(), IconPosition.ICON_ON_LEFT);
        this.nextDayButton = this.context.createButton(this.themeIcons.getIconD(), IconPosition.ICON_ON_LEFT);
        this.nextWeekButton = this.context.createButton(this.themeIcons.getIconD(), IconPosition.ICON_ON_LEFT);
    }

    /**
     * Switches between day and month stepping and reloads right away from currentDate. In month
     * mode the day buttons are relabelled as previous and next month and the week buttons are
     * hidden.
     */
    final void updateNavigation() {
        if (this.dayNavigation) {
            this.prevDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Poprz_dzien"));
            this.prevWeekButton.setVisible(true);
            this.nextWeekButton.setVisible(true);
            this.nextDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Nast_dzien"));
            this.loadDay(this.currentDate);
        } else {
            this.prevWeekButton.setVisible(false);
            this.prevDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Poprzedni_miesiac"));
            this.nextDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Nastepny_miesiac"));
            this.nextWeekButton.setVisible(false);
            this.loadMonth(this.currentDate);
        }
    }

    /**
     * Day buttons use the up/down keys and week buttons the page up/page down keys.
     */
    protected JPanel buildNavigationPanel() {
        // Each stepping button gets its own listener class.
        this.prevWeekButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Poprz_tydzien"));
        this.prevWeekButton.bindKeys(this.themeIcons.getKeyC().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyC().getModifiers());
        this.prevWeekButton.addActionListener(new FilterResetListener(this));

        this.prevDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Poprz_dzien"));
        this.prevDayButton.bindKeys(this.themeIcons.getKeyA().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyA().getModifiers());
        this.prevDayButton.addActionListener(new PrevDayListener(this));
        this.nextDayButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Nast_dzien"));
        this.nextDayButton.bindKeys(this.themeIcons.getKeyB().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyB().getModifiers());
        this.nextDayButton.addActionListener(new NextDayListener(this));
        this.nextWeekButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Nast_tydzien"));
        this.nextWeekButton.bindKeys(this.themeIcons.getKeyD().getKeyCode(), this.refreshHandle, this.themeIcons.getKeyD().getModifiers());
        this.nextWeekButton.addActionListener(new BetweenListener(this));

        final Font currentFont = this.fontSettings.getPrimaryFont();
        // The filter button uses a bold version of the primary font.
        final Font newFont = new Font(currentFont.getName(), Font.BOLD, currentFont.getSize());

        final JPanel bt = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Without a configured filter icon, the "set filter" button falls back to icon A.
        if (this.defaultIcon == null) {
            this.defaultIcon = this.themeIcons.getIconA();
        }
        this.setFilterButton = this.context.createButton(this.defaultIcon, IconPosition.ICON_ON_TOP);
        this.setFilterButton.setFont(newFont);
        this.setFilterButton.setText(MessagesBundle.getInstance().getString("TVEDocumentList.Ustaw_filtr"));
        bt.add(this.setFilterButton);
        // Uses the same listener class as the date-range change button in buildPeriodPanel.
        this.setFilterButton.addActionListener(new ChangeDialogListener(this));

        final JPanel selectDocumentButtonPanel = new JPanel(new BorderLayout());
        selectDocumentButtonPanel.add(this.setFilterButton, "Center");

        // From top to bottom: previous week, previous day, set filter, next day, next week, the
        // optional date-kind combo, then column configuration.
        final JPanel navPanel = new JPanel(new SpringLayout());
        navPanel.add(this.prevWeekButton);
        navPanel.add(this.prevDayButton);
        navPanel.add(selectDocumentButtonPanel);
        navPanel.add(this.nextDayButton);
        navPanel.add(this.nextWeekButton);

        if (this.showSortCombo) {
            // The combo lists dateKindLabels and is created only when showSortCombo is set before
            // addListener.
            this.dateKindCombo = new JComboBox<>(this.dateKindLabels);
            this.dateKindCombo.addActionListener(new PeriodSelectionListener(this));
            navPanel.add(this.dateKindCombo);
        }
        navPanel.add(this.createColumnsButton());

        // Single-column grid with 6 pixels of initial offset on the left, 5 on the top and 5
        // pixels between the buttons.
        SpringLayoutGrid.makeCompactGrid(navPanel, navPanel.getComponentCount(), 1, 6, 5, 5, 5);

        // In multi-select mode the day/month combo is placed above the column and the method
        // returns early, so the code search button below is not added even when showSearch is
        // true.
        if (this.multiSelect && this.documentType != DocumentType2.SERWISOWY_EKSPORT_DOKUMENTOW) {
            final String[] viewModeLabels = { MessagesBundle.getInstance().getString("TVEDocumentList.Wyswietl_wedlug_dnia"),
                    MessagesBundle.getInstance().getString("TVEDocumentList.Wyswietl_wedlug_miesiaca") };
            this.viewModeCombo = new JComboBox<>(viewModeLabels);
            this.viewModeCombo.addActionListener(new SelectionChangeListener2(this));
            final JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(this.viewModeCombo, "North");
            buttonPanel.add(navPanel, "Center");
            return buttonPanel;
        }
        if (this.showSearch) {
            final KeyboardButton searchButton = this.context.createButton(this.themeIcons.getIconK(), IconPosition.ICON_ON_LEFT);
            searchButton.setText("Szukaj po kodzie");
            searchButton.addActionListener(new ConditionalActionListener(this));
            final JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(navPanel, "Center");
            buttonPanel.add(searchButton, "South");
            return buttonPanel;
        }
        return navPanel;
    }

    /**
     * Both models are built around this panel, and the factory splits them into header and body
     * tables. The widths of both come from tableModel's per-column widths.
     */
    private SplitTablePanel buildTable() {
        this.tableModel = new ReceiptTableModel6(this);

        this.summaryModel = new SummaryTableModel5(this);
        this.table = TableModelFactory2.createModel(this.tableModel, this.summaryModel, 0, this.multiSelect);

        // Columns keep their set widths and the table
        // scrolls sideways instead.
        this.table.getHeaderTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.getBodyTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.getHeaderTable().setEditingEnabled(false);
        // The service-export list gets no double-click handler on its rows.
        if (this.documentType != DocumentType2.SERWISOWY_EKSPORT_DOKUMENTOW) {
            this.table.getHeaderTable().addMouseListener(new DoubleClickListener2(this));
        }
        this.table.getHeaderTable().setFont(this.fontSettings.getSecondaryFont());
        // Row height is the secondary font size plus the configured margin. For example, 14 plus 6
        // gives 20-pixel rows.
        this.table.getHeaderTable().setRowHeight(this.fontSettings.getSecondaryFont().getSize() + this.fontSettings.getMargin());
        // acceptSelection reads only one row, so checked
        // rows in multi-select mode come from the check box column instead.
        this.table.getHeaderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getHeaderTable().getTableHeader().setFont(this.fontSettings.getTertiaryFont());
        // The header scroll always shows its vertical bar and never its horizontal one.
        this.table.getHeaderScroll().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.table.getHeaderScroll().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // The first pass sums the model widths for a viewport ten rows tall and attaches a
        // width-sync listener to every header column. With 20-pixel rows the viewport is 200
        // pixels high.
        int width = 0;
        for (int col = 0; col < this.table.getHeaderTable().getColumnCount(); ++col) {
            width += this.tableModel.getColumnWidth(col);
            this.table.getHeaderTable().getColumnModel().getColumn(col).addPropertyChangeListener(new ColumnWidthSync(this, col));
        }
        this.table.getHeaderTable().setPreferredScrollableViewportSize(new Dimension(width, this.table.getHeaderTable().getRowHeight() * 10));
        this.table.getHeaderTable().getTableHeader().setReorderingAllowed(false);

        // The second pass restarts the width sum. In multi-select mode, column 0 is the 20-pixel
        // check-box column and gets no custom renderer. For two data columns of 100 and 150
        // pixels, the table width becomes 20 + 100 + 150 + 10 = 280.
        width = 0;
        if (this.multiSelect) {
            // first column holds the selection check box
            width += 20;
            this.table.getHeaderTable().getColumnModel().getColumn(0).setPreferredWidth(20);
        }
        for (int col = this.multiSelect ? 1 : 0; col < this.tableModel.getColumnCount(); ++col) {
            // Each data column shares one renderer, built from the model's column type, between
            // the header and body tables.
            final QueueTableCellRenderer cellRenderer = new QueueTableCellRenderer(this.tableModel.getColumnType(col));
            this.table.getHeaderTable().getColumnModel().getColumn(col).setCellRenderer(cellRenderer);
            this.table.getBodyTable().getColumnModel().getColumn(col).setCellRenderer(cellRenderer);

            this.table.getHeaderTable().getColumnModel().getColumn(col).setResizable(true);
            this.table.getHeaderTable().getColumnModel().getColumn(col).setPreferredWidth(this.tableModel.getColumnWidth(col));
            width += this.tableModel.getColumnWidth(col);
        }
        this.table.setPreferredSize(new Dimension(width + 10, 295));
        return this.table;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Loads according to the DateFilter period. All spans from a fixed early start to getMaxDate.
     * Today loads one day, or from today to the max date when the include flag is set. Beetwen
     * loads from-to and moves currentDate. LastDay and FromDate end at the max date with the
     * include flag, and now without it. Title, filter texts and button states are then refreshed.
     */
    public void reloadDocuments() {
        switch (this.dateFilter.getPeriod()) {
        case All: {
            try {
                this.loadRange(DateFactory.of(2000, 1, 1), this.getMaxDate(), false);
            } catch (DateException e) {
                // A date-construction failure for All is only printed, and the method still goes
                // on to refresh the labels.
                e.printStackTrace();
            }
            break;
        }
        case Today: {
            final CalendarDate today = DateFactory.now();
            if (this.dateFilter.isIncludeFlag()) {
                this.loadRange(today, this.getMaxDate(), false);
            } else {
                this.loadDay(today);
            }
            break;
        }
        case Beetwen: {
            this.loadRange(this.dateFilter.getFromDate(), this.dateFilter.getToDate(), true);
            break;
        }
        case LastDay: {
            final CalendarDate today2 = DateFactory.now();
            today2.setMonth(this.dateFilter.getLastDays().intValue());
            CalendarDate lastDate = this.dateFilter.isIncludeFlag() ? this.getMaxDate() : DateFactory.now();
            this.loadRange(today2, lastDate, false);
            break;
        }
        case FromDate: {
            CalendarDate lastDate = this.dateFilter.isIncludeFlag() ? this.getMaxDate() : DateFactory.now();
            this.loadRange(this.dateFilter.getFromDate(), lastDate, false);
            break;
        }
        default:
            break;
        }
        this.updateDateLabel();
        this.refreshFilterLabels();
        // The day and week buttons work only in the Today period.
        this.updateNavEnabled();
        if (this.table != null) {
            this.table.getHeaderTable().refreshSelection();
        }
    }

    /**
     * Writes a summary of every filter selection into its display field. For example, with four
     * type ids selected out of six available, docTypesField reads "Wybrano typy: 4". With two
     * selected, it joins their getDocTypeName texts with a comma.
     */
    final void refreshFilterLabels() {
        if (this.cashierFilter != null) {
            final LineItemList2 set = this.cashierFilter.getItemList();
            final List list = set.getItems();
            final boolean select_all = set.isValid();
            // The all-cashiers text needs a non-empty list and a valid set. A one-item list shows
            // the first extra, and anything else, including an empty invalid list, shows the
            // count.
            if (list.size() > 0 && select_all) {
                this.cashierField.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wszyscy_kasjerzy"));
            } else if (list.size() == 1) {
                this.cashierField.setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybrany_kasjer") + (String) set.getExtras().get(0));
            } else {
                this.cashierField
                        .setText(MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Wybranych_kasjerow") + list.size());
            }
        }
        if (this.productFilter != null) {
            if (this.productFilter.getSelectedLabels().size() == 0) {
                this.productsField.setText("Wszystkie produkty");
            } else if (this.productFilter.getSelectedLabels().size() == 1) {
                this.productsField.setText((String) this.productFilter.getSelectedLabels().get(0));
            } else {
                this.productsField.setText("Wybrano towar\u00f3w: " + this.productFilter.getSelectedLabels().size());
            }
        }

        if (this.supplierSelector != null && this.supplierSelector.getDataset().getCustomer() != null) {
            this.recipientField.setText(this.supplierSelector.getDataset().getCustomer().getAbbrevName());
        } else {

            // When there is no chosen customer, the default caption depends on the type group:
            // suppliers, shops, contractors or clients. Types outside these groups and a null type
            // keep the generic recipient caption.
            String recipientLabel = "Wszyscy odbiorcy";
            if (this.documentType != null) {
                switch (this.documentType) {
                case PZ:
                case PZ_AKCEPTACJA:
                case PZ_AKTUALIZACJA:
                case PZ_ZWROT:
                case PZ_ROZBIEZNOSC:
                case MP:
                case MP_AKCEPTACJA:
                case MP_AKTUALIZACJA:
                case MP_ZWROT:
                case MP_ROZBIEZNOSC:
                case ZAMOWIENIE_ZEWNETRZNE:
                case ZAMOWIENIE_ZEWNETRZNE_AKCEPTACJA: {
                    recipientLabel = "Wszyscy dostawcy";
                    break;
                }
                case ZAMOWIENIE_WEWNETRZNE:
                case ZAMOWIENIE_WEWNETRZNE_AKTUALIZACJA:
                case ZAMOWIENIE_WEWNETRZNE_AKCEPTACJA: {
                    recipientLabel = "Wszystkie sklepy";
                    break;
                }
                case OBROT_OPAKOWANIAMI:
                case OBROT_OPAKOWANIAMI_AKTUALIZACJA:
                case OBROT_OPAKOWANIAMI_AKCEPTACJA: {
                    recipientLabel = "Wszyscy kontrahenci";
                    break;
                }
                case PARAGONY:
                case WZ:
                case WZ_PARAGONOWE:
                case FAKTURA_DO_PARAGONU:
                case ZWROT_DO_PARAGONU:
                case KOREKTA_FAKTURY_DO_ZWROTU: {
                    recipientLabel = "Wszyscy kontrahenci";
                    break;
                }
                case REKLAMACJA:
                case REKLAMACJA_STATUS_AKTYWNE:
                case REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE:
                case REKLAMACJA_STATUS_ODRZUCONE:
                case REKLAMACJA_STATUS_DO_ZWROTU:
                case REKLAMACJA_AKCEPTACJA: {
                    recipientLabel = "Wszyscy klienci";
                    break;
                }
                default:
                    break;
                }
            }
            this.recipientField.setText(recipientLabel);
        }

        // Having every type of the source selected counts as all types. This check comes first, so
        // a source with one type and one selected id shows the all-types text.
        if (this.documentFilter.ids.length == this.documentSource.getTypes().length) {
            this.docTypesField.setText("Wszystkie typy dokument\u00f3w");
        } else if (this.documentFilter.ids.length == 1) {
            this.docTypesField.setText(this.getDocTypeName(this.documentFilter.ids[0]));
        } else if (this.documentFilter.ids.length == 2) {
            this.docTypesField.setText(
                    this.getDocTypeName(this.documentFilter.ids[0]) + "," + this.getDocTypeName(this.documentFilter.ids[1]));
        } else {
            this.docTypesField.setText("Wybrano typy: " + this.documentFilter.ids.length);
        }

        if (this.statusFilter != null && this.statusFilter.getText().equals(String.valueOf(1))) {
            this.existsField.setText("Istnieje");
        } else if (this.statusFilter != null && this.statusFilter.getText().equals(String.valueOf(2))) {
            this.existsField.setText("Nie istnieje");
        } else {
            this.existsField.setText("Istnieje i nie istnieje");
        }

        // No statuses and every OrderStatus2 value both read as all statuses.
        if (this.documentFilter.items.length == 0 || this.documentFilter.items.length == OrderStatus2.values().length) {
            this.orderStatusField.setText("Wszystkie");
        } else if (this.documentFilter.items.length == 1) {
            this.orderStatusField.setText(this.getOrderStatusName(this.documentFilter.items[0]));
        } else {
            this.orderStatusField.setText("Wybrano status\u00f3w: " + this.documentFilter.items.length);
        }

        final boolean claimStatuses = this.isClaimFilter();
        final boolean orderStatuses = this.isOrderFilter();
        // For claim or order lists, zero or seven selected status codes read as all statuses. A
        // single code is named through StatusLabels, using table 1006 for claims and 33 for
        // orders. When neither kind applies, a single code leaves the field unchanged.
        if (this.documentFilter.selectedIds.length == 0
                || (claimStatuses && this.documentFilter.selectedIds.length == 7)
                || (orderStatuses && this.documentFilter.selectedIds.length == 7)) {
            this.claimStatusField.setText("Wszystkie");
        } else if (this.documentFilter.selectedIds.length == 1) {
            if (claimStatuses) {
                this.claimStatusField.setText(StatusLabels.getStatusText(1006, this.documentFilter.selectedIds[0]));
            } else if (orderStatuses) {
                this.claimStatusField.setText(StatusLabels.getStatusText(33, this.documentFilter.selectedIds[0]));
            }
        } else {
            this.claimStatusField.setText("Wybrano status\u00f3w: " + this.documentFilter.selectedIds.length);
        }

        if (orderStatuses) {
            // Only order lists update docTypeField. Zero or two ids show all, and a single id
            // shows one caption for code 33 and the other caption for any other code.
            if (this.documentFilter.ids.length == 2 || this.documentFilter.ids.length == 0) {
                this.docTypeField.setText("Wszystkie");
            } else if (this.documentFilter.ids.length == 1) {
                if (this.documentFilter.ids[0] == 33) {
                    this.docTypeField.setText("Zam. od odb.");
                } else {
                    this.docTypeField.setText("Zam. int. od odb.");
                }
            }
        }
    }

    /**
     * True for the claim list type and its status and acceptance variants. It decides which status
     * table refreshFilterLabels uses.
     */
    public boolean isClaimFilter() {
        if (this.documentType == null) {
            return false;
        }
        switch (this.documentType) {
        case REKLAMACJA:
        case REKLAMACJA_STATUS_AKTYWNE:
        case REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE:
        case REKLAMACJA_STATUS_ODRZUCONE:
        case REKLAMACJA_STATUS_DO_ZWROTU:
        case REKLAMACJA_AKCEPTACJA: {
            return true;
        }
        default: {
            return false;
        }
        }
    }

    /**
     * True only for the two order-from-recipient types. It enables the order captions for the
     * status and doc-type fields.
     */
    public boolean isOrderFilter() {
        if (this.documentType == null) {
            return false;
        }
        switch (this.documentType) {
        case ZAMOWIENIE_OD_ODBIORCY:
        case ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA: {
            return true;
        }
        default: {
            return false;
        }
        }
    }

    /**
     * Two texts are built here. dateLabel goes into the dialog title in brackets through
     * setStatusText. rangeLabel goes into dateRangeField with its first character upper-cased. A
     * Beetwen range whose ends format to the same day is shown as a single day.
     */
    private void updateDateLabel() {
        String dateLabel = "";
        String rangeLabel = "";
        switch (this.dateFilter.getPeriod()) {
        case All: {
            dateLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Wszystkie");
            rangeLabel = dateLabel;
            break;
        }
        case Today: {
            dateLabel = DateFactory.now().format2("yyyy-MM-dd");
            rangeLabel = MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Dzis") + " " + dateLabel;
            break;
        }
        case Beetwen: {
            final String dateLabelFrom = this.dateFilter.getFromDate().format2("yyyy-MM-dd");
            final String dateLabelTo = this.dateFilter.getToDate().format2("yyyy-MM-dd");
            if (dateLabelFrom.equalsIgnoreCase(dateLabelTo)) {
                dateLabel = dateLabelFrom;
                rangeLabel = "Z dnia: " + dateLabel;
            } else {
                dateLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Z_okresu_od") + " "
                        + this.dateFilter.getFromDate().format2("yyyy-MM-dd") + " "
                        + MessagesBundle.getInstance().getString("TVEDocumentList.Do") + ": "
                        + this.dateFilter.getToDate().format2("yyyy-MM-dd");
                rangeLabel = dateLabel;
            }
            break;
        }
        case LastDay: {
            dateLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Z_ostatnich_dni") + " "
                    + this.dateFilter.getLastDays().toString();
            rangeLabel = dateLabel;
            break;
        }
        case FromDate: {
            dateLabel = MessagesBundle.getInstance().getString("TVEDocumentList.Od") + " "
                    + this.dateFilter.getFromDate().format2("yyyy-MM-dd");
            rangeLabel = dateLabel;
            break;
        }
        default:
            break;
        }
        this.setStatusText(dateLabel);
        this.dateRangeField
                .setText(rangeLabel.substring(0, 1).toUpperCase() + rangeLabel.substring(1));
    }

    /**
     * Far-future end bound for the open-ended loads. It returns null if DateFactory rejects the
     * date.
     */
    private CalendarDate getMaxDate() {
        CalendarDate maxDate = null;
        try {
            maxDate = DateFactory.of(9999, 1, 1);
        } catch (DateException e) {
            e.printStackTrace();
        }
        return maxDate;
    }

    /**
     * Because titlePrefix already ends in a space, the title holds two spaces before the bracket,
     * as in "Name  [value]".
     */
    private void setStatusText(final String value) {
        this.dialogHost.setTitle(this.titlePrefix + " [" + value + "]");
    }

    public void setProductFilter(final TveProductListPanel panel) {
        this.productFilter = panel;
    }

    public void setMultiSelect(final boolean value) {
        this.multiSelect = value;
    }

    /**
     * Marks the given items as checked, using each item id's text as the key and 0 as the value.
     */
    public void setSelectedIds(final List ids) {
        for (final DocumentItem5 elem : (List<DocumentItem5>) ids) {
            this.selectedIds.put(elem.getId().toString(), 0);
        }
    }

    /**
     * Caption for a numeric document type id, used by the doc-types summary. An id not listed here
     * returns the empty string.
     */
    String getDocTypeName(final int id) {
        String docName = "";
        switch (id) {
        case 1: {
            docName = "Paragon";
            break;
        }
        case -4: {
            docName = "Paragon z kart\u0105";
            break;
        }
        case -5: {
            docName = "Raport fiskalny";
            break;
        }
        case 9: {
            docName = "Faktura do paragonu";
            break;
        }
        case 8: {
            docName = "Zwrot do paragonu";
            break;
        }
        case 5: {
            docName = "Otwarcie zmiany";
            break;
        }
        case 6: {
            docName = "Zamkni\u0119cie zmiany";
            break;
        }
        case 15: {
            docName = "RW";
            break;
        }
        case 13: {
            docName = "WZ Paragonowa";
            break;
        }
        case 14: {
            docName = "WZ";
            break;
        }
        case 1007: {
            docName = "Strata";
            break;
        }
        case 1005: {
            docName = "Remanent";
            break;
        }
        case 12: {
            docName = "Faktura do zwrotu do paragonu";
            break;
        }
        case 1004: {
            docName = "Rozb. dostawy wewn\u0119trznej";
            break;
        }
        case 1002: {
            docName = "Dostawa wewn\u0119trzna";
            break;
        }
        case 1003: {
            docName = "Zam\u00f3wienie wewn\u0119trzne";
            break;
        }
        case 31: {
            docName = "Faktura VAT";
            break;
        }
        case 1001: {
            docName = "Dostawa zewn\u0119trzna";
            break;
        }
        case 1008: {
            docName = "Rozb. dostawy zewn\u0119trznej";
            break;
        }
        case 1009: {
            docName = "Wydanie wewn\u0119trzne";
            break;
        }
        case 1012: {
            docName = "Zam\u00f3wienie zewn\u0119trzne";
            break;
        }
        case 1015: {
            docName = "Wydanie zewn\u0119trzne";
            break;
        }
        case 1016: {
            docName = "Obr\u00f3t opakowaniami";
            break;
        }
        case 33: {
            docName = "Zam\u00f3wienie od odbiorcy";
            break;
        }
        }
        return docName;
    }

    /**
     * First day of the month before day. January goes to December of the previous year. The now
     * value is only a base that setYmd overwrites, and a copy is returned.
     */
    public CalendarDate previousMonth(final CalendarDate day) throws DateException {
        final CalendarDate rt = DateFactory.now();
        if (day.getMonth() > 1) {
            rt.setYmd(day.getYear(), day.getMonth() - 1, 1);
        } else {
            rt.setYmd(day.getYear() - 1, 12, 1);
        }
        return rt.copy();
    }

    /**
     * First day of the month after day. December goes to January of the following year.
     */
    public CalendarDate nextMonth(final CalendarDate day) throws DateException {
        final CalendarDate rt = DateFactory.now();
        if (day.getMonth() < 12) {
            rt.setYmd(day.getYear(), day.getMonth() + 1, 1);
        } else {
            rt.setYmd(day.getYear() + 1, 1, 1);
        }
        return rt.copy();
    }

    /**
     * Runs from the field initializers before the constructor body, so it must not touch instance
     * state. The field holds 20 columns and is disabled so the user cannot type in it, with blue
     * disabled text to keep summaries readable.
     */
    public JTextField createFilterField() {
        final JTextField field = new JTextField(20);
        field.setHorizontalAlignment(SwingConstants.CENTER);
        field.setEnabled(false);
        field.setDisabledTextColor(Color.BLUE);
        return field;
    }

    /**
     * Enables the four stepping buttons only for the Today period and disables them for every
     * other period. Buttons that were never created are skipped.
     */
    private void updateNavEnabled() {
        boolean enabled = false;
        if (this.dateFilter.getPeriod() == DateRangeType.Today) {
            enabled = true;
        }
        if (this.prevDayButton != null) {
            this.prevDayButton.setEnabled(enabled);
        }
        if (this.prevWeekButton != null) {
            this.prevWeekButton.setEnabled(enabled);
        }
        if (this.nextDayButton != null) {
            this.nextDayButton.setEnabled(enabled);
        }
        if (this.nextWeekButton != null) {
            this.nextWeekButton.setEnabled(enabled);
        }
    }

    /**
     * Plural caption for an order status. A value with no case returns the empty string.
     */
    String getOrderStatusName(final OrderStatus2 order) {
        final String rt = "";
        switch (order) {
        case Oczekujaca: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.Oczekujace");
        }
        case Odrzucona: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.Odrzucone");
        }
        case Potwierdzona: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.Potwierdzone");
        }
        case Zrealizowana: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.Zrealizowane");
        }
        case CzesciowoZrealizowana: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.Czesciowo_zrealizowane");
        }
        case WRealizacji: {
            return MessagesBundle.getInstance().getString("TVEDocumentList.WRealizacji");
        }
        }
        return rt;
    }

    /**
     * Options as [code, label] pairs. Plain and acceptance claim lists offer codes 0 to 6. The
     * active, positive, rejected and to-return claim variants offer subsets of those codes. Order
     * lists get only code 0 from table 33, and other types get an empty list. documentType must
     * not be null, because switching on a null enum throws NullPointerException.
     */
    public ArrayList getClaimStatusOptions() {
        final ArrayList elements = new ArrayList();
        switch (this.documentType) {
        case REKLAMACJA:
        case REKLAMACJA_AKCEPTACJA: {
            elements.add(new String[] { String.valueOf(0), StatusLabels.getStatusText(1006, 0) });
            elements.add(new String[] { String.valueOf(1), StatusLabels.getStatusText(1006, 1) });
            elements.add(new String[] { String.valueOf(2), StatusLabels.getStatusText(1006, 2) });
            elements.add(new String[] { String.valueOf(3), StatusLabels.getStatusText(1006, 3) });
            elements.add(new String[] { String.valueOf(4), StatusLabels.getStatusText(1006, 4) });
            elements.add(new String[] { String.valueOf(5), StatusLabels.getStatusText(1006, 5) });
            elements.add(new String[] { String.valueOf(6), StatusLabels.getStatusText(1006, 6) });
            break;
        }
        case REKLAMACJA_STATUS_AKTYWNE: {
            elements.add(new String[] { String.valueOf(0), StatusLabels.getStatusText(1006, 0) });
            elements.add(new String[] { String.valueOf(1), StatusLabels.getStatusText(1006, 1) });
            elements.add(new String[] { String.valueOf(2), StatusLabels.getStatusText(1006, 2) });
            break;
        }
        case REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE: {
            elements.add(new String[] { String.valueOf(3), StatusLabels.getStatusText(1006, 3) });
            elements.add(new String[] { String.valueOf(4), StatusLabels.getStatusText(1006, 4) });
            elements.add(new String[] { String.valueOf(5), StatusLabels.getStatusText(1006, 5) });
            break;
        }
        case REKLAMACJA_STATUS_ODRZUCONE: {
            elements.add(new String[] { String.valueOf(6), StatusLabels.getStatusText(1006, 6) });
            break;
        }
        case REKLAMACJA_STATUS_DO_ZWROTU: {
            elements.add(new String[] { String.valueOf(4), StatusLabels.getStatusText(1006, 4) });
            break;
        }
        case ZAMOWIENIE_OD_ODBIORCY:
        case ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA: {
            elements.add(new String[] { String.valueOf(0), StatusLabels.getStatusText(33, 0) });
        }
        }
        return elements;
    }

    /**
     * All eight order status options, codes 0 to 7 from table 33, as [code, label] pairs.
     */
    public ArrayList getAllStatusOptions() {
        final ArrayList elements = new ArrayList();
        elements.add(new String[] { String.valueOf(0), StatusLabels.getStatusText(33, 0) });
        elements.add(new String[] { String.valueOf(1), StatusLabels.getStatusText(33, 1) });
        elements.add(new String[] { String.valueOf(2), StatusLabels.getStatusText(33, 2) });
        elements.add(new String[] { String.valueOf(3), StatusLabels.getStatusText(33, 3) });
        elements.add(new String[] { String.valueOf(4), StatusLabels.getStatusText(33, 4) });
        elements.add(new String[] { String.valueOf(5), StatusLabels.getStatusText(33, 5) });
        elements.add(new String[] { String.valueOf(6), StatusLabels.getStatusText(33, 6) });
        elements.add(new String[] { String.valueOf(7), StatusLabels.getStatusText(33, 7) });
        return elements;
    }

    /**
     * The two order source ids offered in the document type section. refreshFilterLabels names id
     * 33 with one caption and any other single id with the other.
     */
    public ArrayList getOrderSourceOptions() {
        final ArrayList elements = new ArrayList();
        elements.add(new String[] { String.valueOf(33), "Zam\u00f3wienia od odbiorc\u00f3w" });
        elements.add(new String[] { String.valueOf(37), "Zam\u00f3wienia internetowe od odbiorc\u00f3w" });
        return elements;
    }

    /**
     * Read only when buildNavigationPanel runs, so it must be set before addListener to add the
     * date-kind combo.
     */
    public void setShowSortCombo(final boolean show) {
        this.showSortCombo = show;
    }
}
