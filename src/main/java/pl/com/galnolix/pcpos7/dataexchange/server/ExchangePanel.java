package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import unnamed.ConfigException2;
import unnamed.DocumentType9;
import unnamed.Listener2;
import unnamed.SyncEntity;

/**
 * Contents of the main window: exchange status, the data format, a start button, and the progress
 * of the document export and of the data import (13 counters each, in the order of the window's
 * export and import panels). It also receives the progress of a service resend.
 */
class ExchangePanel extends JPanel implements Listener2 {

    private final ExchangeWindow window;
    private final ExchangeStatusPanel statusPanel = new ExchangeStatusPanel(false);
    private final JLabel formatLabel = new JLabel();
    private final JButton startButton = new JButton(MessageBundle.getInstance().getString("TWindowDataExchange.Wymiana_danych"));
    private final JTextField[] exportFields = new JTextField[13];
    private final JTextField[] importFields = new JTextField[13];
    private final int[] exportCounts = new int[13];
    private boolean started = false;

    ExchangePanel(ExchangeWindow window) {
        super(new BorderLayout());
        this.window = window;
        for (int i = 0; i < exportFields.length; i++) {
            exportFields[i] = window.createReadOnlyField("0");
            importFields[i] = window.createReadOnlyField("0");
        }
        startButton.addActionListener(new StartExchangeListener(this));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topPanel.add(statusPanel);
        topPanel.add(formatLabel);
        topPanel.add(startButton);

        JPanel progressPanel = new JPanel(new GridLayout(1, 2));
        progressPanel.add(window.createExportPanel(exportFields));
        progressPanel.add(window.createImportPanel(importFields));

        add(topPanel, BorderLayout.NORTH);
        add(progressPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the current data format; when the configuration asks for it, the exchange is started
     * on the first refresh.
     */
    void refresh() {
        formatLabel.setText(String.valueOf(window.engine.getDataFormat()));
        ServerConfig config = window.engine.getConfig();
        if (!started && config != null && config.isDataExchangeAutostart()) {
            startExchange();
        }
        startButton.setEnabled(!started && window.engine.getExchangeModule() != null);
    }

    /**
     * Starts the exchange engine once; a failure is logged and shown, and the button stays enabled.
     */
    void startExchange() {
        if (started || window.engine.getExchangeModule() == null) {
            return;
        }
        try {
            window.engine.startExchangeService();
            started = true;
            statusPanel.showActive();
        } catch (ConfigException2 ex) {
            window.logAndShowError(MessageBundle.getInstance().getString("TWindowDataExchange.Blad"),
                    MessageBundle.getInstance().getString("TWindowDataExchange.Blad_uruchomienia_wymiany_danych"), ex);
        }
        startButton.setEnabled(!started);
    }

    @Override
    public void addHandler(DocumentType9 type) {
        final int index = exportIndex(type);
        final int count;
        synchronized (exportCounts) {
            count = ++exportCounts[index];
        }
        SwingUtilities.invokeLater(new FieldUpdater(exportFields[index], String.valueOf(count)));
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.EXPORTING));
    }

    @Override
    public void setStateAt(SyncEntity entity, int count) {
        SwingUtilities.invokeLater(new FieldUpdater(importFields[importIndex(entity)], String.valueOf(count)));
    }

    @Override
    public void onRemove(Integer cashRegisterNumber) {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.EXPORTING));
    }

    @Override
    public void onSelect(Integer cashRegisterNumber) {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.EXPORTING));
    }

    @Override
    public void onCancel(Integer cashRegisterNumber) {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.IMPORTING));
    }

    @Override
    public void onStart() {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.IMPORTING));
    }

    @Override
    public void onStop() {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.IDLE));
    }

    @Override
    public void onPause() {
        SwingUtilities.invokeLater(new StatusUpdater(statusPanel, StatusUpdater.IDLE));
    }

    String getExportText(int index) {
        return exportFields[index].getText();
    }

    String getImportText(int index) {
        return importFields[index].getText();
    }

    /**
     * Row of the export panel for a document type; types without a row of their own go to "Inne".
     */
    static int exportIndex(DocumentType9 type) {
        if (type == null) {
            return 12;
        }
        switch (type) {
            case Receipt: return 0;
            case Deleted_Receipt: return 1;
            case PayIn: return 2;
            case PayOut: return 3;
            case ShiftStart: return 4;
            case ShiftStop: return 5;
            case Invoice: return 6;
            case Refund: return 7;
            case Formula: return 8;
            case Formula_Correction: return 9;
            case FiscalReport: return 10;
            case CashierClearing: return 11;
            default: return 12;
        }
    }

    /**
     * Row of the import panel for a register; registers without a row of their own go to "Inne".
     */
    static int importIndex(SyncEntity entity) {
        if (entity == null) {
            return 12;
        }
        switch (entity) {
            case PRODUCT: return 0;
            case PRODUCT_GROUP: return 1;
            case CATEGORY: return 2;
            case CUSTOMER: return 3;
            case OPERATOR: return 4;
            case CURRENCY: return 5;
            case PAYMENT_FORM: return 6;
            case VAT_RATE: return 7;
            case UNIT_NAME: return 8;
            default: return 12;
        }
    }
}
