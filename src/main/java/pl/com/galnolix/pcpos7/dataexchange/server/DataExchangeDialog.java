/*
 * Builds a modal service dialog where the operator picks a date range, which document groups to
 * resend, which registers to include and which detailed document types to include. It then turns
 * those choices into an ExchangeParameters request. The caller sets the ExportSettings and the
 * submit listener before calling buildUi, because the panels read the settings and the confirm
 * button binds the listener while they are built. Check boxes are kept in lists in the same order
 * as the settings' lists, so createRequest can map each selected box back to its item by index.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import unnamed.CalendarDate;
import unnamed.Counter;
import unnamed.DateFieldKind;
import unnamed.DateSpinnerField;
import unnamed.DocumentType9;
import unnamed.PopupDialog;

class DataExchangeDialog extends PopupDialog {

    /**
     * The three resend options feed the two flags passed to configure and the setDetailRequested
     * value in createRequest; item listeners in this package react to changes of the first and
     * third.
     */
    JCheckBox resendOtherDocuments = new JCheckBox();
    JCheckBox resendReceipts = new JCheckBox();
    JCheckBox resendSummaries = new JCheckBox();
    /**
     * The two select-all boxes are package-visible so listener classes can read their state; each
     * sits in the first grid cell of its panel.
     */
    JCheckBox selectAllDocuments = new JCheckBox(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Wszystkie"));
    JCheckBox selectAllRegisters = new JCheckBox(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Wszystkie"));
    /**
     * Replaced through setSubmitListener; only the value held when createButtonPanel runs is
     * attached to the confirm button.
     */
    private ActionListener submitListener = new DefaultSubmitListener(this);
    private DateSpinnerField dateFrom = new DateSpinnerField(DateFieldKind.Date);
    private DateSpinnerField dateTo = new DateSpinnerField(DateFieldKind.Date);
    /**
     * Filled by createDocumentsPanel in the order of config.getDocumentTypes(), one box per type;
     * createRequest and SelectAllListener rely on that index match.
     */
    List documentCheckBoxes = new ArrayList();
    /**
     * Defaults to fresh settings until setConfig is called; the panels and createRequest read
     * whichever object is held at the time they run.
     */
    ExportSettings config = new ExportSettings();
    /**
     * Filled by createRegistersPanel in the order of config.getExtraDocumentTypes(); it stays
     * empty when that panel is not built.
     */
    List registerCheckBoxes = new ArrayList();

    DataExchangeDialog(JFrame parent) {
        super(parent);
        setTitle(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Tryb_serwisowy"));
        setModal(true);
    }

    /**
     * Clears the content pane first so the layout is built from scratch and places the option
     * panels above the buttons. It sizes the dialog with pack before positioning it, so placement
     * uses the final size.
     */
    void buildUi() {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        add(createMainPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        positionDialog();
    }

    /**
     * Reads the current widget states and the settings into a new request; the values are taken at
     * call time, so this is meant to run after the user confirms.
     */
    ExchangeParameters createRequest() {
        ExchangeParameters request = new ExchangeParameters();
        request.configure(config.getMode(),
                resendSummaries.isSelected(),
                resendReceipts.isSelected());
        request.setDetailRequested(resendOtherDocuments.isSelected());
        request.setKeepDetails(config.isInvoice());
        request.setWithCashierClearing(config.isCashierClearing());

        request.setStartDate(dateFrom.getDateValue());
        CalendarDate endOfPeriod = dateTo.getDateValue();
        // One day is added to the end date (setYear adds days), so the whole last day is included.
        endOfPeriod.setYear(1);
        request.setEndDate(endOfPeriod);

        // In a valid mode every register from the settings is included regardless of the boxes;
        // otherwise box i selects item i, so both lists must come from the same settings object.
        if (config.getMode().isValidMode()) {
            request.getUnits().addAll(config.getExtraDocumentTypes());
        } else {
            for (int ii = 0; ii < registerCheckBoxes.size(); ii++) {
                if (((JCheckBox) registerCheckBoxes.get(ii)).isSelected()) {
                    request.getUnits().add((Counter) config.getExtraDocumentTypes().get(ii));
                }
            }
        }

        // Same index pairing for document types: box i stands for
        // config.getDocumentTypes().get(i).
        for (int ii = 0; ii < documentCheckBoxes.size(); ii++) {
            if (((JCheckBox) documentCheckBoxes.get(ii)).isSelected()) {
                request.getDocumentTypes().add((DocumentType9) config.getDocumentTypes().get(ii));
            }
        }

        return request;
    }

    void setSubmitListener(ActionListener submitListener) {
        this.submitListener = submitListener;
    }

    void setConfig(ExportSettings config) {
        this.config = config;
    }

    /**
     * The confirm listener and the submit listener both receive the same click; the submit
     * listener bound here is the one held at this moment.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JButton bConfirm = new JButton(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Wykonaj"));
        bConfirm.addActionListener(new ConfirmButtonListener(this));
        bConfirm.addActionListener(submitListener);
        buttonPanel.add(bConfirm);

        JButton bCancel = new JButton(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Anuluj"));
        bCancel.addActionListener(new CancelButtonListener(this));
        buttonPanel.add(bCancel);
        return buttonPanel;
    }

    private JPanel createMainPanel() {

        int columnCount = 1;

        JPanel mainPanel = new JPanel();
        mainPanel.add(createDatePanel());
        mainPanel.add(createResendPanel());
        columnCount++;

        // The register panel is added only in high mode, so registerCheckBoxes stays empty
        // otherwise.
        if (config.isHighMode()) {
            mainPanel.add(createRegistersPanel());
            columnCount++;
        }
        mainPanel.add(createDocumentsPanel());
        columnCount++;
        // Children stack top to bottom: dates, resend options, optional registers, then document
        // types.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        return mainPanel;
    }

    private JPanel createDatePanel() {
        dateFrom.buildCompactLayout();
        dateTo.buildCompactLayout();
        dateFrom.getCalendarButton().setText("...");
        dateTo.getCalendarButton().setText("...");

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Data")));
        panel.add(new JLabel(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Poczatek")));
        panel.add(dateFrom);
        panel.add(new JLabel(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Koniec")));
        panel.add(dateTo);
        return panel;
    }

    /**
     * Lays out a grid whose first row holds the select-all box padded with empty labels, followed
     * by one box per document type.
     */
    private JPanel createDocumentsPanel() {

        JPanel separatorPanel = new JPanel();
        separatorPanel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Inne_dokumenty_szczegolowe")));


        List documentTypes = config.getDocumentTypes();

        selectAllDocuments.addActionListener(new SelectAllListener(this));
        // The select-all box and each type box are created disabled here.
        selectAllDocuments.setEnabled(false);
        JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        selectAllPanel.add(selectAllDocuments);
        separatorPanel.add(selectAllPanel);

        // Two empty labels fill the rest of the header row, so the type boxes start on a fresh row
        // of three.
        int columnCount = 3;
        for (int ii = 0; ii < columnCount - 1; ii++) {
            separatorPanel.add(new JLabel());
        }


        for (int ii = 0; ii < documentTypes.size(); ii++) {
            DocumentType9 type = (DocumentType9) documentTypes.get(ii);
            JCheckBox checkBox = new JCheckBox();
            checkBox.setEnabled(false);
            checkBox.setText(type.getLabel());
            documentCheckBoxes.add(checkBox);
            separatorPanel.add(checkBox);
        }

        // Rows are the ceiling of boxes over columns, plus one header row. For example, 7 boxes
        // give 7/3 = 2, and the remainder of 1 adds a row to make 3; the header row brings it to
        // 4.
        int rowCount = documentCheckBoxes.size() / columnCount + (documentCheckBoxes.size() % columnCount > 0 ? 1 : 0);
        rowCount++;
        separatorPanel.setLayout(new GridLayout(rowCount, columnCount, 5, 5));
        return separatorPanel;

    }

    private JPanel createResendPanel() {
        JPanel resendPanel = new JPanel();
        // Summaries are preselected; the receipts box is enabled only when the settings report
        // receipt writing.
        resendSummaries.setSelected(true);
        resendSummaries.setText(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Czy_ponownie_wysylac_dokumenty_zbiorcze"));

        resendSummaries.addItemListener(new ReceiptOptionListener(this));
        resendPanel.add(resendSummaries);

        resendReceipts.setText(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Czy_ponownie_wysylac_paragony_szczegolowe"));
        resendReceipts.setEnabled(config.isWritingReceipt());
        resendPanel.add(resendReceipts);

        resendOtherDocuments.setText(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Czy_ponownie_wysylac_inne_dokumenty"));
        resendPanel.add(resendOtherDocuments);
        resendOtherDocuments.addItemListener(new DocumentTypesToggleListener(this));

        resendPanel.setLayout(new BoxLayout(resendPanel, BoxLayout.Y_AXIS));

        // The column is wrapped in a left-aligned flow panel so it keeps its preferred width and
        // sits at the left under the titled border.
        JPanel titledPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titledPanel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Dokumenty")));
        titledPanel.add(resendPanel);

        return titledPanel;
    }

    /**
     * Builds the same header-plus-grid layout as the documents panel, with the select-all box and
     * each register box preselected.
     */
    private JPanel createRegistersPanel() {
        JPanel registersPanel = new JPanel();
        registersPanel.setBorder(createTitledBorder(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Kasy")));

        List registers = config.getExtraDocumentTypes();

        selectAllRegisters.addActionListener(new SelectAllDocumentsListener(this));
        selectAllRegisters.setSelected(true);
        JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        selectAllPanel.add(selectAllRegisters);
        registersPanel.add(selectAllPanel);

        int columnCount = 3;
        for (int ii = 0; ii < columnCount - 1; ii++) {
            registersPanel.add(new JLabel());
        }

        for (int ii = 0; ii < registers.size(); ii++) {
            Counter counter = (Counter) registers.get(ii);
            JCheckBox checkBox = new JCheckBox();
            checkBox.setSelected(true);
            // The label comes from a format string filled with the counter's count and then its
            // index.
            checkBox.setText(String.format(MessageBundle.getInstance().getString("ServiceDataExchangeDialog.Kasa_nr"),
                    counter.getCount(),
                    counter.getIndex()));
            registerCheckBoxes.add(checkBox);
            registersPanel.add(checkBox);
        }
        // The row count uses the same ceiling-plus-header rule: 4 registers give 4/3 = 1, the
        // remainder adds a row to make 2, and the header row brings it to 3.
        int rowCount = registerCheckBoxes.size() / columnCount + (registerCheckBoxes.size() % columnCount > 0 ? 1 : 0);
        rowCount++;
        registersPanel.setLayout(new GridLayout(rowCount, columnCount, 5, 5));
        return registersPanel;
    }

    /**
     * The outer empty border leaves a 1/10/10/10 pixel margin (top, left, bottom, right) around a
     * titled frame whose content is padded 1/10/0/10.
     */
    private Border createTitledBorder(String title) {
        CompoundBorder border = BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(1, 10, 0, 10));
        return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 10, 10, 10), border);
    }
}
