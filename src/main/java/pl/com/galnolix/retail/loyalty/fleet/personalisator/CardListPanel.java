/*
 * Shows a modal dialog listing fleet cards fetched from the server and returns the card the
 * operator picks. getInstance builds one shared panel inside a modal JDialog and loads the rows
 * once. select() then shows the dialog and blocks until a button handler hides it. Picking a row
 * fetches that card's detail record through the controller and packs it into a FleetCardData
 * inside a SelectedCard. The reload button repeats the list fetch, and removeCard lets the caller
 * drop a row by model index and id.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.CardDataSource;
import unnamed.ConstraintLayout;
import unnamed.CustomerException;
import unnamed.FleetCardData;
import unnamed.GridCell2;
import unnamed.IndexedRange;
import unnamed.Pair;
import unnamed.PairedFrame;
import unnamed.ProductGroup;
import unnamed.ReceiptData;
import unnamed.TransactionResponse2;

public class CardListPanel extends JPanel {

    /**
     * Set only by getInstance, so select, onCancel and onSelect work only on the shared instance;
     * a panel built with the plain constructor has no dialog.
     */
    private JDialog dialog = null;
    /**
     * Created once; later getInstance calls return it and ignore their controller and view
     * arguments.
     */
    private static CardListPanel instance = null;

    private final ImageIcon reloadIcon;
    private PinCardPersonaliser controller = null;
    private PersonalisationPanel view;

    private javax.swing.JTable table;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JButton selectButton;
    private javax.swing.JButton cancelButton;
    private CardTableModel cardModel;
    private javax.swing.JButton reloadButton;

    /**
     * Result of the current select() call: it is reset to null there, and only a completed
     * onSelect sets it.
     */
    private SelectedCard selection = null;
    private javax.swing.JTextArea infoArea;
    private javax.swing.JScrollPane infoScroll;

    public CardListPanel() {
        super();
        reloadIcon = new ImageIcon(this.getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/reload.png"));
        buildLayout();
    }

    private void buildLayout() {
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ConstraintLayout layout = new ConstraintLayout();
        this.setLayout(layout);
        add(getSelectButton(), new Pair(new IndexedRange(185, 10, 10), new GridCell2(12, 50, 189)));
        add(getCancelButton(), new Pair(new IndexedRange(272, 10, 10), new GridCell2(12, 50, 189)));
        add(getInfoScroll(), new Pair(new PairedFrame(63, 12, 22), new IndexedRange(11, 63, 10, 10)));
        add(getTableScroll(), new Pair(new PairedFrame(11, 12, 22), new PairedFrame(80, 42, 26, 403)));
        add(getReloadButton(), new Pair(new IndexedRange(11, 46, 10, 10), new IndexedRange(12, 62, 74, 467)));
        // getInstance copies this size to the dialog, so changing it also resizes the dialog.
        this.setSize(547, 364);
    }

    private javax.swing.JScrollPane getInfoScroll() {
        if (infoScroll == null) {
            infoScroll = new JScrollPane();
            infoScroll.setViewportView(getInfoArea());
        }
        return infoScroll;
    }

    private javax.swing.JTextArea getInfoArea() {
        if (infoArea == null) {
            infoArea = new javax.swing.JTextArea();
            infoArea.setEditable(false);
            infoArea.setFont(new Font("Dialog", Font.ITALIC, 12));
            infoArea.setForeground((new Color(0, 128, 64)));
            infoArea.setLineWrap(true);
            infoArea.setText("Na liście pojawią się karty, które zostały zamówione przez klienta na stronie WWW, "
                    + "zostały powiązane z umową przez administratora i nie mają jeszcze nadanego numeru.");
            infoArea.setWrapStyleWord(true);
            infoArea.setOpaque(false);
            infoArea.setAutoscrolls(false);
            infoArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
            infoArea.setFocusable(false);
        }
        return infoArea;
    }

    private javax.swing.JButton getReloadButton() {
        if (reloadButton == null) {
            reloadButton = new javax.swing.JButton();
            reloadButton.setIcon(reloadIcon);
            reloadButton.setOpaque(true);
            reloadButton.addActionListener(new ReloadListener(this));
        }
        return reloadButton;
    }

    private javax.swing.JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new javax.swing.JButton();
            cancelButton.setText("Anuluj");
            cancelButton.addActionListener(new CancelListener(this));
        }
        return cancelButton;
    }

    private javax.swing.JButton getSelectButton() {
        if (selectButton == null) {
            selectButton = new javax.swing.JButton();
            selectButton.setText("Wybierz");
            selectButton.addActionListener(new SelectListener(this));
        }
        return selectButton;
    }

    private javax.swing.JScrollPane getTableScroll() {
        if (tableScroll == null) {
            tableScroll = new javax.swing.JScrollPane();
            tableScroll.setViewportView(getTable());
        }
        return tableScroll;
    }

    /**
     * cardModel is created here rather than in a field initialiser, so it stays null until
     * buildLayout has called this getter during construction.
     */
    private javax.swing.JTable getTable() {
        if (table == null) {
            table = new javax.swing.JTable();
            // Sorting lets view row order differ from model order, which is why onSelect converts
            // the selected index before reading the card.
            table.setAutoCreateRowSorter(true);
            cardModel = new CardTableModel();
            table.setModel(cardModel);
        }
        return table;
    }

    /**
     * Builds and wires the singleton on the first call, including the first card load; a load
     * failure is reported through the view, and the panel is still returned.
     */
    static CardListPanel getInstance(PinCardPersonaliser controller, PersonalisationPanel view) throws CardException2 {
        if (instance == null) {
            instance = new CardListPanel();
            instance.dialog = new JDialog();
            instance.dialog.add(instance);
            instance.dialog.setModal(true);
            instance.dialog.setTitle("Lista kart do wydania");
            instance.dialog.setSize(instance.getSize());
            instance.dialog.setLocationRelativeTo(null);
            instance.controller = controller;
            instance.view = view;
            // Runs only on first creation; after that, rows are refreshed only by the reload
            // button.
            instance.loadCards();
        }
        return instance;
    }

    /**
     * The dialog is modal, so setVisible(true) blocks until onCancel or onSelect hides it. The
     * result is null on cancel or if the window is closed without a pick.
     */
    SelectedCard select() {
        selection = null;
        dialog.setVisible(true);
        return selection;
    }

    /**
     * rowIndex must be a model index, like the one stored in SelectedCard; the model ignores the
     * call if that row's id no longer matches cardId.
     */
    void removeCard(int rowIndex, String cardId) {
        cardModel.removeCard(rowIndex, cardId);
        this.getTable().revalidate();
    }

    /**
     * Replaces all rows with the server's current list; on CardException2 the previous rows stay
     * and the error is shown.
     */
    private void loadCards() {
        try {
            ReceiptData[] items = controller.getFleetItems("");
            cardModel.setCards(items);
            getTable().revalidate();
            getTable().repaint();
        } catch (CardException2 ex) {
            view.showError(this, "Błąd odczytu danych z serwera floty", ex);
        }
    }

    final void onCancel(ActionEvent _actionEvent) {
        selection = null;
        dialog.setVisible(false);
    }

    final void onSelect(ActionEvent _actionEvent) {
        int iview = getTable().getSelectedRow();
        // -1 means no row is selected; the dialog stays open so the operator can pick one.
        if (iview == -1) {
            view.showMessage(this, "Musisz wskazać kartę");
        } else {
            // For example, after sorting by a column, view row 0 may be model row 3; without this
            // conversion the wrong card would be read.
            int imodel = getTable().convertRowIndexToModel(iview);
            ReceiptData card = cardModel.getCard(imodel);

            TransactionResponse2 response;
            try {
                // On failure the method returns with the dialog still open and selection left
                // null, so the operator can retry or cancel.
                response = controller.fetchFleetInfo(card.getCashBoxId());
            } catch (CardException2 ex) {
                view.showError(this, "Błąd podczas pobierania szczegółowych danych karty z serwera floty.", ex);
                return;
            }
            ProductGroup group = response.getItemGroup();
            CardDataSource transaction = response.getTransaction();

            // Copies the detail record field by field into a new FleetCardData; extraNote is the
            // only field set to a fixed literal rather than taken from the record.
            FleetCardData cardData = new FleetCardData();
            cardData.expiryDate = transaction.getCardValidThru();
            cardData.amount = transaction.getPaymentOfflineLimit();
            cardData.cardHolder = group.getName();
            cardData.driverId = transaction.getCarRegNo();
            cardData.vehicleId = transaction.getCarDriverName();
            cardData.odometer = transaction.getNameLong();
            cardData.productCode = transaction.getNameShort();
            cardData.productName = transaction.getPhoneNo();
            cardData.groupCode = transaction.getEmail();
            try {
                // This is the only getter here that can throw CustomerException; it is handled
                // like a fetch failure, and no selection is made.
                cardData.stationCode = transaction.getCustomerCode();
            } catch (CustomerException ex) {
                view.showError(this, "Błąd podczas pobierania szczegółowych danych karty z serwera floty.", ex);
                return;
            }
            cardData.siteCode = transaction.getStreet();
            cardData.receiptNote = transaction.getCity();
            cardData.serviceCode = transaction.getPostalCode();
            cardData.extraNote = "PL";
            cardData.extraInfo = transaction.getNip();
            cardData.reference = transaction.getFleetName();
            cardData.approvedFlag = transaction.isMandatoryCarRegNo();
            cardData.printedFlag = transaction.isMandatoryCarDriverName();
            cardData.cancelledFlag = transaction.isMandatoryCarCounterValue();

            // Stored before hiding the dialog, because hiding it unblocks select(), which then
            // returns this field.
            selection = new SelectedCard(this, imodel, card.getCashBoxId(), cardData);
            dialog.setVisible(false);

        }
    }

    final void onReload(ActionEvent _actionEvent) {
        loadCards();
    }

}
