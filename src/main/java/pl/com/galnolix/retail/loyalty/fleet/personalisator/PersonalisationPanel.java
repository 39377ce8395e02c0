/*
 * Shows the state of the card in the reader and drives the personalisation steps: a
 * PinCardPersonaliser session reports a CardState through showStatus, which enables only the
 * buttons valid for that state, clears the shown card data and refreshes the code, PIN, memory bar
 * and card picture. The on* handlers ask for input through PinEntryPanel dialogs, call the session
 * and then repaint the table, whose model reads the cardData field directly. The session must be
 * set through setSession before showStatus or any handler runs, since they dereference it without
 * a null check, and pendingResult links a client picked in onSelectClient to the next successful
 * onProgramCard.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import unnamed.ConstraintLayout;
import unnamed.FleetCardData;
import unnamed.GridCell2;
import unnamed.IndexedRange;
import unnamed.Pair;
import unnamed.PairedFrame;
import unnamed.StringUtils;

public class PersonalisationPanel
    extends JPanel
    implements CardStatusListener
{
    /**
     * Null until setSession is called; refreshPinProgress is the only method here that checks for
     * that.
     */
    private PinCardPersonaliser session = null;
    /**
     * Replaced as a whole by onSelectClient and onLoadCardByPin and cleared in place by reset
     * elsewhere; CardDataModel reads this field on every cell access, so a replacement is visible
     * after the next repaint.
     */
    FleetCardData cardData = new FleetCardData();
    /**
     * Client entry chosen in onSelectClient; onProgramCard uses it after the card is written and
     * then sets it back to null, so one entry is linked to at most one successful programming.
     */
    private SelectedCard pendingResult = null;


    /**
     * Card pictures for each state, loaded from class-path resources in the constructor and chosen
     * by updateCardIcon.
     */
    private final ImageIcon personalizedIcon;
    private final ImageIcon formattedIcon;
    private final ImageIcon withoutCodeIcon;
    private final ImageIcon errorIcon;
    private final ImageIcon noCardIcon;
    private final ImageIcon noReaderIcon;

    private JPanel actionsPanel;
    private JButton enterCardNumberButton;
    private JButton selectClientButton;
    private JButton printPinButton;
    private JButton customPinButton;
    private JButton programCardButton;
    private JButton checkCardButton;
    private JButton clearCardButton;
    private JTextField cardCodeField;
    private JTextField statusField;
    private JTable dataTable;
    private JScrollPane dataScrollPane;
    private JTextField pinField;
    private JButton cardImageButton;
    private JProgressBar pinProgressBar;
    private JPanel memoryPanel;


    public PersonalisationPanel() throws CardException2
    {
        // Components are built before the icons load; buildLayout does not use the icons, and as
        // final fields they must be assigned here in the constructor.
        buildLayout();

        URL url;

        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/cardPersonalized.png");
        personalizedIcon = new ImageIcon(url);
        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/cardFormatted.png");
        formattedIcon = new ImageIcon(url);
        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/cardWithoutCode.png");
        withoutCodeIcon = new ImageIcon(url);
        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/error.png");
        errorIcon = new ImageIcon(url);
        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/noCardInserted.png");
        noCardIcon = new ImageIcon(url);
        url = getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/noReader.png");
        noReaderIcon = new ImageIcon(url);
    }


    private void buildLayout() throws CardException2
    {
        // Each add call obtains its component through the lazy getter, so the same instances are
        // later enabled, filled and repainted by showStatus and the handlers.
        setLayout(new ConstraintLayout());
        // status field
        add(
            getStatusField(),
            new Pair(
                new PairedFrame(
                    12, 237, 4),
                new IndexedRange(
                    63, 47, 10, 10)));
        // card code field
        add(
            getCardCodeField(),
            new Pair(
                new IndexedRange(
                    12, 203, 10, 10),
                new IndexedRange(
                    12, 45, 12, 12)));
        // pin field
        add(
            getPinField(),
            new Pair(
                new PairedFrame(
                    221, 237, 6),
                new IndexedRange(
                    12, 45, 75, 471)));
        // actions panel
        add(
            getActionsPanel(),
            new Pair(
                new GridCell2(
                    12, 219, 10, 10),
                new IndexedRange(
                    12, 302, 10, 10)));
        // card image button
        add(
            getCardImageButton(),
            new Pair(
                new GridCell2(
                    27, 200, 280, 709),
                new IndexedRange(
                    320, 119, 11, 11)));
        // memory panel
        add(
            getMemoryPanel(),
            new Pair(
                new PairedFrame(
                    13, 12, 0),
                new GridCell2(
                    11, 54, 10, 10)));
        // data table
        add(
            getDataScrollPane(),
            new Pair(
                new PairedFrame(
                    13, 237, 22),
                new PairedFrame(
                    117, 71, 57)));
        setSize(828, 620);
    }


    private JPanel getMemoryPanel()
    {
        // Like the other getters, this creates the component on the first call and returns the
        // same instance afterwards, so layout code and later updates act on one object.
        if (memoryPanel == null) {
            memoryPanel = new JPanel();
            memoryPanel.setBorder(BorderFactory.createTitledBorder(null,
                "Poziom zape\u0142nienia pami\u0119ci karty", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
                new Color(51, 51, 51)));
            memoryPanel.setLayout(new ConstraintLayout());
            memoryPanel.add(
                getPinProgressBar(),
                new Pair(
                    new PairedFrame(0, 0, 10),
                    new PairedFrame(
                        0, 0, 19)));
        }
        return memoryPanel;
    }


    private JProgressBar getPinProgressBar()
    {
        if (pinProgressBar == null) {
            pinProgressBar = new JProgressBar();
            // Draws the percentage text on the bar, relative to the maximum set in
            // refreshPinProgress.
            pinProgressBar.setStringPainted(true);
        }
        return pinProgressBar;
    }


    private JButton getCardImageButton()
    {
        if (cardImageButton == null) {
            cardImageButton = new JButton();
            cardImageButton.setBorderPainted(false);
            cardImageButton.setOpaque(true);
            cardImageButton.setContentAreaFilled(false);
            cardImageButton.setEnabled(true);
            cardImageButton.setFocusable(false);
            cardImageButton.setText("");
        }
        return cardImageButton;
    }


    private JTextField getPinField() throws CardException2
    {
        if (pinField == null) {
            pinField = new JTextField();
            // Read-only display; its text is set by updatePinDisplay, onPrintPin and onCustomPin.
            pinField.setEditable(false);
            pinField.setText("");
            pinField.setBorder(BorderFactory.createTitledBorder(
                null, "PIN", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        }
        return pinField;
    }


    private JScrollPane getDataScrollPane()
    {
        if (dataScrollPane == null) {
            dataScrollPane = new JScrollPane();
            dataScrollPane.setBorder(BorderFactory.createTitledBorder(null,
                "Dane zapisane na karcie", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
                new Color(51, 51, 51)));
            dataScrollPane.setViewportView(getDataTable());
        }
        return dataScrollPane;
    }


    private JTable getDataTable()
    {
        if (dataTable == null) {
            // The table receives this panel so its model can reach cardData through it.
            dataTable = new CardDataTable(this);
        }
        return dataTable;
    }


    private JTextField getStatusField()
    {
        if (statusField == null) {
            statusField = new JTextField();
            statusField.setEditable(false);
            statusField.setText("");
            statusField.setBorder(BorderFactory.createTitledBorder(null, "Status karty",
                TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        }
        return statusField;
    }


    private JTextField getCardCodeField()
    {
        if (cardCodeField == null) {
            cardCodeField = new JTextField();
            cardCodeField.setEditable(false);
            cardCodeField.setText("");
            cardCodeField.setBorder(BorderFactory.createTitledBorder(null, "Kod karty",
                TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        }
        return cardCodeField;
    }


    private JButton getClearCardButton()
    {
        if (clearCardButton == null) {
            clearCardButton = new JButton();
            clearCardButton.setText("Wyczy\u015b\u0107 kart\u0119");
            clearCardButton.addActionListener(new ClearCardListener(this));
        }
        return clearCardButton;
    }


    private JButton getCheckCardButton()
    {
        if (checkCardButton == null) {
            checkCardButton = new JButton();
            checkCardButton.setText("Sprawd\u017a kart\u0119");
            checkCardButton.addActionListener(new CheckCardListener(this));
        }
        return checkCardButton;
    }


    private JPanel getActionsPanel()
    {
        if (actionsPanel == null) {
            actionsPanel = new JPanel();
            actionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Akcje",
                TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            actionsPanel.setLayout(new ConstraintLayout());
            actionsPanel.add(
                getEnterCardNumberButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 122),
                    new IndexedRange(
                        0, 33, 10, 10)));
            actionsPanel.add(
                getSelectClientButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 139),
                    new IndexedRange(
                        39, 33, 11, 11)));
            actionsPanel.add(
                getPrintPinButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 129),
                    new IndexedRange(
                        78, 33, 11, 11)));
            actionsPanel.add(
                getCustomPinButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 129),
                    new IndexedRange(
                        117, 33, 11, 11)));
            actionsPanel.add(
                getProgramCardButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 121),
                    new IndexedRange(
                        156, 33, 11, 11)));
            actionsPanel.add(
                getCheckCardButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 101),
                    new IndexedRange(
                        195, 33, 11, 11)));
            actionsPanel.add(
                getClearCardButton(),
                new Pair(
                    new PairedFrame(
                        12, 12, 103),
                    new IndexedRange(
                        234, 33, 11, 11)));
        }
        return actionsPanel;
    }


    private JButton getProgramCardButton()
    {
        if (programCardButton == null) {
            programCardButton = new JButton();
            programCardButton.setText("Zaprogramuj kart\u0119");
            programCardButton.addActionListener(new ProgramCardListener(this));
        }
        return programCardButton;
    }


    private JButton getPrintPinButton()
    {
        if (printPinButton == null) {
            printPinButton = new JButton();
            printPinButton.setText("Generuj i drukuj PIN");
            printPinButton.addActionListener(new PrintPinListener(this));
        }
        return printPinButton;
    }


    private JButton getCustomPinButton()
    {
        if (customPinButton == null) {
            customPinButton = new JButton();
            customPinButton.setText("Generuj w\u0142asny PIN");
            customPinButton.addActionListener(new CustomPinListener(this));
        }
        return customPinButton;
    }


    private JButton getSelectClientButton()
    {
        if (selectClientButton == null) {
            selectClientButton = new JButton();
            selectClientButton.setText("Wybierz klienta z bazy");
            selectClientButton.addActionListener(new SelectClientListener(this));
        }
        return selectClientButton;
    }


    private JButton getEnterCardNumberButton()
    {
        if (enterCardNumberButton == null) {
            enterCardNumberButton = new JButton();
            enterCardNumberButton.setText("Wpisz numer karty");
            enterCardNumberButton.addActionListener(new EnterCardNumberListener(this));
        }
        return enterCardNumberButton;
    }


    public void setSession(PinCardPersonaliser session)
    {
        // Must be called before the first showStatus or button action, since those call the
        // session without a null check.
        this.session = session;
    }


    // interface CardStatusListener =====================================


    @Override
    public void showStatus(CardState state, String message) throws CardException2
    {
        // Each case sets all seven buttons, so the enabled set depends only on the state: no
        // reader or no card disables everything, a card without a code allows only entering the
        // code, a formatted card allows client selection, both PIN actions and programming, and a
        // personalised card allows only checking and clearing.
        switch (state) {
        case cs_01NoReader:
            getEnterCardNumberButton().setEnabled(false);
            getSelectClientButton().setEnabled(false);
            getPrintPinButton().setEnabled(false);
            getCustomPinButton().setEnabled(false);
            getProgramCardButton().setEnabled(false);
            getCheckCardButton().setEnabled(false);
            getClearCardButton().setEnabled(false);
            getStatusField().setText("BRAK CZYTNIKA");
            session.resetPin();
            break;
        case cs_02NoCardInserted:
            getEnterCardNumberButton().setEnabled(false);
            getSelectClientButton().setEnabled(false);
            getPrintPinButton().setEnabled(false);
            getCustomPinButton().setEnabled(false);
            getProgramCardButton().setEnabled(false);
            getCheckCardButton().setEnabled(false);
            getClearCardButton().setEnabled(false);
            getStatusField().setText("BRAK KARTY W CZYTNIKU");
            session.resetPin();
            break;
        case cs_03CardWithoutCode:
            getEnterCardNumberButton().setEnabled(true);
            getSelectClientButton().setEnabled(false);
            getPrintPinButton().setEnabled(false);
            getCustomPinButton().setEnabled(false);
            getProgramCardButton().setEnabled(false);
            getCheckCardButton().setEnabled(false);
            getClearCardButton().setEnabled(false);
            getStatusField().setText("KARTA BEZ NADANEGO NUMERU");
            session.resetPin();
            break;
        case cs_04CardFormatted:
            getEnterCardNumberButton().setEnabled(false);
            getSelectClientButton().setEnabled(true);
            getPrintPinButton().setEnabled(true);
            getCustomPinButton().setEnabled(true);
            getProgramCardButton().setEnabled(true);
            getCheckCardButton().setEnabled(false);
            getClearCardButton().setEnabled(false);
            getStatusField().setText("KARTA CZYSTA Z NADANYM NUMEREM");
            session.resetPin();
            break;
        case cs_05CardPersonalized:
            getEnterCardNumberButton().setEnabled(false);
            getSelectClientButton().setEnabled(false);
            getPrintPinButton().setEnabled(false);
            getCustomPinButton().setEnabled(false);
            getProgramCardButton().setEnabled(false);
            getCheckCardButton().setEnabled(true);
            getClearCardButton().setEnabled(true);
            getStatusField().setText("KARTA ZAPISANA (SPERSONALIZOWANA) Z NADANYM PINEM");
            // The personalised state is the only one that skips resetPin, so the PIN held by the
            // session is kept for the check and clear actions.
            break;
        // Covers the error state and any other value, disabling every action.
        default:
            getEnterCardNumberButton().setEnabled(false);
            getSelectClientButton().setEnabled(false);
            getPrintPinButton().setEnabled(false);
            getCustomPinButton().setEnabled(false);
            getProgramCardButton().setEnabled(false);
            getCheckCardButton().setEnabled(false);
            getClearCardButton().setEnabled(false);
            getStatusField().setText("B\u0141\u0104D KOMUNIKACJI");
            session.resetPin();
            break;
        }
        // update view of relevant data
        getCardCodeField().setText(message);
        updatePinDisplay();
        // The shown card data is cleared on every status change, so data picked or loaded earlier
        // is emptied whenever the card state changes.
        cardData.reset();
        // cardData changed outside the table model, so the table is invalidated and repainted to
        // read the new values.
        getDataTable().invalidate();
        getDataTable().repaint();
        refreshPinProgress();
        updateCardIcon(state);
    }


    /**
     * Shows how much of the card memory the serialized card data takes.
     */
    final void refreshPinProgress()
    {
        // Skipped until a session is set. The bar's maximum comes from session.getPinTriesLeft()
        // and its value is the array length of cardData.serialize(""); for example a maximum of
        // 200 and an array of 50 show 25%.
        if (session != null && cardData != null) {
            getPinProgressBar().setMaximum(session.getPinTriesLeft());
            int length = cardData.serialize("").length;
            getPinProgressBar().setValue(length);
        }
    }


    private void updatePinDisplay() throws CardException2
    {
        // The transport check wins over masking: a transport PIN is shown as the word TRANSPORTOWY
        // even when pinHidden is set, while any other PIN is replaced by '#' characters sized from
        // its length when hidden, else shown as is.
        String displayPin = session.getCurrentPin();
        if (displayPin.equals(session.getTransportPin())) {
            displayPin = "TRANSPORTOWY";
        } else if (session.pinHidden) {
            displayPin = StringUtils.pad("", displayPin.length(), displayPin.length(), '#');
        }
        getPinField().setText(displayPin);
    }


    void showError(
        Component parent,
        String message,
        Throwable ex)
    {
        // The exception argument is not displayed; only the message reaches the user, in an
        // error-type dialog with an empty title.
        JOptionPane.showMessageDialog(
            parent,
            message,
            "",
            JOptionPane.ERROR_MESSAGE);
    }


    void showMessage(
        Component parent,
        String message)
    {
        // Uses the error message type as well, so plain notices look the same as errors.
        JOptionPane.showMessageDialog(
            parent,
            message,
            "",
            JOptionPane.ERROR_MESSAGE);
    }


    final void onEnterCardCode(
        ActionEvent event)
    {
        PinEntryPanel panel = new PinEntryPanel();
        // The dialog starts with the session's empty PIN as its text; a cancelled dialog returns
        // an empty string, so nothing is written.
        String cardCode = panel.askPin(session.getEmptyPin(), "Wprowad\u017a kod karty", false);
        if (cardCode.length() != 0) {
            try {
                // The card code is written under the transport PIN; a failure is reported in a
                // dialog.
                session.writeCardCredentials(session.getTransportPin(), cardCode);
            } catch (CardException2 ex) {
                showError(this, ex.getMessage(), ex);
            }
        }
    }


    final void onPrintPin(
        ActionEvent event)
    {
        try {
            // The random PIN goes to askPinConfirmation with the current card data and the code
            // read from the card; the PIN field is updated only if that call returns without an
            // exception.
            String pin = session.generateRandomPin();
            session.askPinConfirmation(cardData, session.readCardCode(), pin);
            if (session.pinHidden) {
                getPinField().setText(StringUtils.pad("", pin.length(), pin.length(), '#'));
            } else {
                getPinField().setText(pin);
            }
        } catch (CardException2 ex) {
            // Any CardException2 from generating, reading the code or confirming ends with the
            // same fixed message.
            showMessage(this, "B\u0142\u0105d podczas wydruku dokumentu z PIN-em");
        }
    }


    final void onCustomPin(
        ActionEvent event)
    {
        PinEntryPanel pinEntryPanel = new PinEntryPanel();
        String currentPin = session.getCurrentPin();
        // A current PIN containing FFFF is treated as unset, so the dialog opens empty instead of
        // showing it.
        if (currentPin.contains("FFFF")) {
            currentPin = "";
        }
        String newPin = pinEntryPanel.askPin(currentPin, "Wprowad\u017a nowy PIN", false);
        // Exactly four characters, all digits: 0123 passes, while 12a4 and 12345 fail. A cancelled
        // dialog returns an empty string and so also reaches the format message.
        if (newPin.length() == 4 && newPin.matches("[0-9]+")) {
            try {
                // formatPin runs first, then askPinConfirmation; a failure in either shows the
                // same print error message and leaves the PIN field unchanged.
                session.formatPin(newPin);
                session.askPinConfirmation(cardData, session.readCardCode(), newPin);
                if (session.pinHidden) {
                    getPinField().setText(StringUtils.pad("", newPin.length(), newPin.length(), '#'));
                } else {
                    getPinField().setText(newPin);
                }
            } catch (CardException2 ex) {
                showMessage(this, "B\u0142\u0105d podczas wydruku dokumentu z PIN-em");
            }
        } else {
            showMessage(this, "Nieprawid\u0142owy format PINu. PIN musi zawiera\u0107 4 CYFRY.");
        }
    }


    final void onProgramCard(
        ActionEvent event)
    {
        // program card
        String transportPin = session.getTransportPin();
        String currentPin = session.getCurrentPin();
        try {
            // Writes cardData under the transport and current PINs; only when this succeeds does
            // the selected client entry get linked and removed.
            session.personalizeCard(transportPin, currentPin, cardData);
            // if a client was selected from the list, store the card code and remove the entry
            if (pendingResult != null) {
                // Stores the code read back from the card against the selected entry's id, then
                // removes that row from the client list.
                session.updateFleetData(
                    pendingResult.cardId,
                    session.readCardCode());
                CardListPanel.getInstance(
                    session,
                    this)
                    .removeCard(
                        pendingResult.rowIndex,
                        pendingResult.cardId);
                // Cleared only after both steps succeed; if personalisation throws, the selection
                // stays for a retry.
                pendingResult = null;
            }
        } catch (CardException2 ex) {
            showError(this, ex.getMessage(), ex);
        }
    }


    final void onSelectClient(
        ActionEvent event) throws CardException2
    {
        // The result replaces any earlier pending selection, including with null.
        SelectedCard selected = CardListPanel
            .getInstance(session, this)
            .select();
        pendingResult = selected;
        if (pendingResult != null) {
            // cardData now refers to the selected entry's own data object, so edits made in the
            // table change that object directly.
            cardData = pendingResult.cardData;
        } else {
            // With no selection the current data is cleared in place.
            cardData.reset();
        }
        // update view
        getDataTable().invalidate();
        getDataTable().repaint();
        refreshPinProgress();
    }


    final void onLoadCardByPin(
        ActionEvent event)
    {
        PinEntryPanel pinEntryPanel = new PinEntryPanel();
        String currentPin = session.getCurrentPin();
        // The transport PIN is never pre-filled; any other current PIN is offered as the dialog's
        // starting text.
        if (currentPin.equals(session.getTransportPin())) {
            currentPin = "";
        }
        // Input is masked in the dialog when the session hides PINs.
        String pin = pinEntryPanel.askPin(currentPin, "Wprowad\u017a kod PIN", session.pinHidden);
        if (pin.length() != 0) {
            try {
                // On success the data returned by verifyPin replaces the shown data; on failure
                // the old object is cleared instead, so the table does not keep earlier values
                // after a failed check.
                cardData = session.verifyPin(pin);
                updatePinDisplay();
            } catch (CardException2 ex) {
                showError(this, ex.getMessage(), ex);
                cardData.reset();
            }
            // Uses the field directly; buildLayout set it in the constructor, so it is not null
            // here.
            dataTable.invalidate();
            dataTable.repaint();
            refreshPinProgress();
        }
    }


    final void onClearCard(
        ActionEvent event)
    {
        PinEntryPanel pinEntryPanel = new PinEntryPanel();
        String currentPin = session.getCurrentPin();
        if (currentPin.equals(session.getTransportPin())) {
            currentPin = "";
        }
        String pin = pinEntryPanel.askPin(currentPin, "Wprowad\u017a kod PIN", session.pinHidden);
        if (pin.length() != 0) {
            try {
                // Data is cleared only when resetCardPin succeeds; after a failure the shown
                // values stay. The memory bar is not refreshed by this handler.
                session.resetCardPin(pin);
                updatePinDisplay();
                cardData.reset();
            } catch (CardException2 ex) {
                showError(this, ex.getMessage(), ex);
            }
            dataTable.invalidate();
            dataTable.repaint();
        }
    }


    private void updateCardIcon(
        CardState state)
    {
        ImageIcon icon = null;
        switch (state) {
        case cs_01NoReader:
            icon = noReaderIcon;
            break;
        case cs_02NoCardInserted:
            icon = noCardIcon;
            break;
        case cs_03CardWithoutCode:
            icon = withoutCodeIcon;
            break;
        case cs_04CardFormatted:
            icon = formattedIcon;
            break;
        case cs_05CardPersonalized:
            icon = personalizedIcon;
            break;
        case cs_06Error:
            icon = errorIcon;
            break;
        default:
            break;
        }
        // A state without a matching case keeps the previous picture.
        if (icon != null) {
            getCardImageButton().setIcon(icon);
        }
        getCardImageButton().invalidate();
        getCardImageButton().repaint();
    }

}
