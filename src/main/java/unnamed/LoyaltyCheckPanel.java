/*
 * Builds and runs a window that reads a loyalty card and shows the holder's name, points balance
 * and offer messages. addListener must run first: it creates the widgets, a card-reading text view
 * and the key bindings, and lays out a card stack with scan, info and no-info screens. Card codes
 * arrive three ways: read from the text field by submitCard, offered to the matches callback, or
 * swiped as magnetic tracks in onTrackData; the last two hand the value to tasks queued on the
 * event thread. processCard looks up a terminal for the code and opens the card; a closed
 * transaction fills the labels and flips to the info screen, and anything else shows an info
 * dialog. refresh registers the panel with the keypad, printer host and hardware registry, and
 * close removes those registrations again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class LoyaltyCheckPanel implements WindowHandle, TrackDataListener, MatchPredicate {

    /**
     * Read once from settings in the constructor; when set, addListener replaces the blank titled
     * borders with borders naming each panel.
     */
    private final boolean debugBorders;
    /**
     * Resolves a card code to the terminal that serves it in processCard.
     */
    private final PosSession2 cardService;
    private final Key2 keyboard;
    private final PosWindow panelHost;
    private Settings2 settings = null;
    private JTextField cardField = null;
    private KeyboardButton closeButton = null;
    private JPanel cardPanel = null;
    private JLabel customerNameLabel = null;
    private JLabel pointsLabel = null;
    private JTextArea messageArea = null;
    /**
     * Set by addListener and cleared by closeView, so a second close does nothing.
     */
    private PanelView container;
    /**
     * Text view wrapped around cardField; it also backs actionHandler and, with the virtual
     * keyboard on, sits at the bottom of the window.
     */
    private KeyNavigable cardReader = null;
    /**
     * Keypad dispatcher installed by refresh; it stays null until addListener, so a refresh before
     * that skips the keypad step.
     */
    private ReceiptKeyBindings actionHandler;
    /**
     * When false, the name row is left out of the info grid and only the points row shows.
     */
    private boolean showCustomerInfo = true;

    public LoyaltyCheckPanel(
            final PosWindow panelHost,
            final PosSession2 cartSession,
            final Key2 keyboard,
            final boolean showCustomerInfo) {
        this.cardService = cartSession;
        this.debugBorders = ApplicationContext.getSettings().isShowPanelNames();
        this.keyboard = keyboard;
        this.panelHost = panelHost;
        this.showCustomerInfo = showCustomerInfo;
    }

    /**
     * The window-handle queries below return fixed values: the panel reports itself visible but
     * neither enabled nor active, with no size, location or component of its own.
     */
    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Builds the whole view into the given container and must run before any card is processed,
     * since processCard and showView use the fields set here. A failure while creating the
     * card-reading view is rethrown as ProcessingException with the same message and cause.
     */
    @Override
    public void addListener(PanelView container) throws ProcessingException {
        settings = ApplicationContext.getSettings();
        this.container = container;

        // okno wysweitlania danych kart lojalnosciowych
        final Font customerNameLabelFont = ApplicationContext.scaleFont(settings.getNumericLabelFont(), 75);
        // Bold copy of the scaled font with the same face and size, used for the two caption
        // labels.
        final Font mediumInfoLabelFont = new Font(customerNameLabelFont.getName(), Font.BOLD, customerNameLabelFont.getSize());

        cardField = panelHost.createTextField();
        try {
            cardReader = panelHost.createDocumentView(new CardReaderListener(this), cardField, true, true, false);
        } catch (final Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
       
        // Key bindings are built on the card reader, so the close button's keys and the keypad
        // dispatcher both go through it.
        actionHandler = new ReceiptKeyBindings(cardReader);

        final JLabel scanCardLabel = new JLabel(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Odczytaj_karte_klienta"));
        scanCardLabel.setFont(settings.getNumericLabelFont());
        scanCardLabel.setForeground(Color.BLUE);
        scanCardLabel.setHorizontalAlignment(SwingConstants.CENTER);

        final JLabel noCardLabel = new JLabel(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Nie_znaleziono"));
        noCardLabel.setFont(settings.getNumericLabelFont());
        noCardLabel.setForeground(Color.RED);
        noCardLabel.setHorizontalAlignment(SwingConstants.CENTER);

        JLabel customerInfo = new JLabel(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Imie_i_Nazwisko"));
        customerInfo.setFont(mediumInfoLabelFont);
        customerInfo.setHorizontalAlignment(SwingConstants.RIGHT);

        customerNameLabel = new JLabel("1234567890123456789012345678901234567890");
        customerNameLabel.setFont(customerNameLabelFont);
        customerNameLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel pointsInfo = new JLabel(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Ilosc_punktow"));
        pointsInfo.setFont(mediumInfoLabelFont);
        pointsInfo.setHorizontalAlignment(SwingConstants.LEFT);

        pointsLabel = new JLabel("0");
        pointsLabel.setFont(customerNameLabelFont);
        pointsLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // Four rows by thirty columns; it is read-only and unfocusable so key input stays on the
        // card field, and its background copies the container's, which needs container set above.
        messageArea = new JTextArea(4, 30);
        messageArea.setText(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Tresc_komunikatow_klienta"));
        JScrollPane bomContentsScroller = new JScrollPane(messageArea);
        bomContentsScroller.setFont(ApplicationContext.getBaseFont());
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setForeground(Color.RED);
        messageArea.setBackground(this.container.getContainer().getBackground());
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setFont(new Font(ApplicationContext.getBaseFont().getFontName(), Font.PLAIN, ApplicationContext.getBaseFont().getSize()));
        messageArea.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Komunikaty")));
     
        closeButton = panelHost.createButton(
                IconRegistry.buttonIcon,
                IconPosition.ICON_ON_LEFT);
        closeButton.setText(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Zamknij"));
        closeButton.bindKeys(keyboard.getPrimaryKeys(), actionHandler, keyboard.getSecondaryKeys());
        closeButton.addActionListener(new CloseButtonListener6(this));

        // Card stack with a five-pixel gap; each screen is registered under a LoyaltyView name so
        // showView can switch by enum.
        cardPanel = new JPanel(new CardLayout(5, 5));
        JPanel inputCardPanel = new JPanel(new BorderLayout());
        JPanel showInfoPanel = new JPanel(new BorderLayout());
        JPanel noInfoPanel = new JPanel(new BorderLayout());

        JPanel panCenter = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        // panel informacji z karty lojalnosciowej
        JPanel panCustomerInfo = new JPanel(new SpringLayout());
        
        if (showCustomerInfo) {
            panCustomerInfo.add(customerInfo);
            panCustomerInfo.add(customerNameLabel);
        }
        panCustomerInfo.add(pointsInfo);
        panCustomerInfo.add(pointsLabel);

        // Two columns, and rows equal to half the component count: four components give two rows,
        // or one row when the name pair is left out.
        SpringLayoutGrid.makeCompactGrid(panCustomerInfo, panCustomerInfo.getComponentCount() / 2, 2, 3, 3, 10, 3);

        this.container.getContainer().setLayout(new BorderLayout());
        this.container.getContainer().add(cardPanel, BorderLayout.NORTH);
        this.container.getContainer().add(panCenter, BorderLayout.CENTER);
        this.container.setTitle(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Sprawdzanie_punktow_klienta"));

        cardPanel.add(inputCardPanel, LoyaltyView.SCAN_CARD.name());
        cardPanel.add(showInfoPanel, LoyaltyView.SHOW_INFO.name());
        cardPanel.add(noInfoPanel, LoyaltyView.NO_INFO.name());

        inputCardPanel.add(scanCardLabel, BorderLayout.NORTH);
        inputCardPanel.add(cardField, BorderLayout.CENTER);

        showInfoPanel.add(panCustomerInfo, BorderLayout.NORTH);
        showInfoPanel.add(bomContentsScroller, BorderLayout.SOUTH);

        noInfoPanel.add(noCardLabel, BorderLayout.CENTER);

        // With the virtual keyboard on, the reader component fills the bottom and the close button
        // is never added to the layout; otherwise the button sits centred below the card stack.
        if (settings.isVirtualKeyboardEnabled()) {
            this.container.getContainer().add(cardReader.getComponent(), BorderLayout.SOUTH);
        } else {
            panCenter.add(closeButton);
        }

        // Every build starts on the scan screen.
        showView(LoyaltyView.SCAN_CARD);

        // Blank titled borders by default; the debug branch below overwrites them with labelled
        // ones and also frames the centre and customer-info panels.
        cardPanel.setBorder(BorderFactory.createTitledBorder(""));
        inputCardPanel.setBorder(BorderFactory.createTitledBorder(""));
        showInfoPanel.setBorder(BorderFactory.createTitledBorder(""));
        noInfoPanel.setBorder(BorderFactory.createTitledBorder(""));

        if (debugBorders) {
            cardPanel.setBorder(BorderFactory.createTitledBorder("panCards"));
            panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
            inputCardPanel.setBorder(BorderFactory.createTitledBorder("panSubCheckPrice"));
            showInfoPanel.setBorder(BorderFactory.createTitledBorder("panSubShowInfo"));
            noInfoPanel.setBorder(BorderFactory.createTitledBorder("panSubNoItem"));
            panCustomerInfo.setBorder(BorderFactory.createTitledBorder("panCustomerInfo"));
        }
    }

    /**
     * Returns the close button, which is null until addListener has run.
     */
    @Override
    public Component getContentComponent() {
        return closeButton;
    }

    /**
     * Takes over input for this window: sets the keypad dispatcher, clears the printer-host buffer
     * and adds this panel as its filter so matches receives values, then resets the hardware
     * registry and adds this panel as track listener.
     */
    @Override
    public void refresh() {
        if (actionHandler != null) {
            MainApplication.getKeypad().setDispatcher(actionHandler);
        }

        MainApplication.getPrinterHost().clearBuffer();
        MainApplication.getPrinterHost().addFilter(this);
        MainApplication.getHardwareRegistry().reset();
        MainApplication.getHardwareRegistry().addListener(this);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
        MainApplication.getPrinterHost().removeFilter(this);
        MainApplication.getHardwareRegistry().removeListener(this);
    }

    /**
     * Ignores the flag and closes the view.
     */
    @Override
    public void setModal(final boolean modal) {
        closeView();
    }

    /**
     * Closes the container once and drops the reference, so repeated calls, or calls before
     * addListener, do nothing.
     */
    final void closeView() {
        if (container != null) {
            container.close();
            container = null;
        }
    }
    
    final void submitCard() throws DiscountException3, DataException {
        processCard(new String(cardField.getText()));
    }
    
    /**
     * Empty input returns at once without touching the field. Otherwise the field is cleared
     * first, so a failed lookup still leaves it ready for the next code. Rule failures, from an
     * unknown code or a transaction that is not closed, are caught here and shown as an info
     * dialog; DiscountException3 and DataException pass to the caller.
     */
    final void processCard(final String cardCode) throws DiscountException3, DataException {

        if (cardCode.length() == 0) {
            return;
        }

        cardField.setText("");

        try {
            final PaymentTerminal terminal = cardService.findTerminalOrCreate(cardCode, true);

            if (terminal == null) {
                final String msg = NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Ten_kod_karty_nie_jest_obslugiwany_przez_zaden_z_serwisow_lojalnosciowych_flotowych");
                throw new RuleException2(msg);
            }
            final Transaction2 transaction = terminal.openCard(cardCode, true);

            // Only a closed transaction fills the screen; otherwise its getCurrency value becomes
            // the dialog message.
            if (transaction.isClosed()) {
                final PromoOptions snapshot = transaction.getSnapshot();

                customerNameLabel.setText(snapshot.getDescription());
                // Points use zero decimals offline and four when the dialog factory reports
                // online; the count is handed to the number formatter.
                int decimals = 0;
                if (MainApplication.getDialogFactory().isOnline()) {
                    decimals = 4;
                }

                pointsLabel.setText(snapshot.getMaxValue().toStringFormattedNoTrailingZeros(decimals));

                // Rebuilt on each card. Every offer adds a trailing blank line, but only exclusive
                // offers add their card codes, one per line: an exclusive offer with codes A and B
                // followed by a plain offer gives A, B, an empty line, then another empty line.
                messageArea.setText("");
                for (final CardRule rule : snapshot.getOffers()) {
                    if (rule.isExclusive()) {
                        for (final String card : rule.getCardCodes()) {
                            messageArea.setText(messageArea.getText() + card + "\r\n");
                        }
                    }
                    messageArea.setText(messageArea.getText() + "\r\n");
                }

                showView(LoyaltyView.SHOW_INFO);
            } else {
                throw new RuleException2(transaction.getCurrency());
            }

        } catch (final RuleException2 ree) {
            panelHost.showInfo(NonFoodMessages.getInstance().getString("TVELoyaltyCheck.Sprawdzanie_punktow_klienta"), ree.getMessage());
        }
    }
    
    /**
     * Switches the card stack to the screen registered under the view's name; needs cardPanel from
     * addListener.
     */
    private void showView(final LoyaltyView view) {
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, view.name());
    }

    /**
     * Always claims the value and defers handling to a CardInputTask queued on the event thread.
     */
    @Override
    public boolean matches(final String value) {
        EventQueue.invokeLater(new CardInputTask(this, value));
        return true;
    }

    /**
     * Picks one track and hands it to a task on the event thread; track4 is never read. With
     * track1 and track2 empty and track3 holding a code, the track3 code is used; with all three
     * empty an empty string is passed on.
     */
    @Override
    public void onTrackData(
            final String track1,
            final String track2,
            final String track3,
            final String track4) {

        // track 2 first, then track 1, then track 3
        String value;
        if (track2.length() != 0) {
            value = track2;
        } else if (track1.length() != 0) {
            value = track1;
        } else if (track3.length() != 0) {
            value = track3;
        } else {
            value = "";
        }
        EventQueue.invokeLater(new TrackInputTask(this, value));
    }

}
