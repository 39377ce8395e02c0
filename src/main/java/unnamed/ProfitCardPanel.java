package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Form for registering a ProfitCard with a phone number; it also takes card numbers from the card
 * reader and from text input.
 */
public class ProfitCardPanel implements DialogContent, TrackDataListener, MatchPredicate {

    /**
     * Sesja udostępniająca serwis lojalnościowy ProfitCard
     */
    private final PosSession2 cardService;

    /**
     * Zestaw klawiszy dla opcji anulowania rejestracji
     */
    private final Key2 cancelKeys;

    /**
     * Zestaw klawiszy dla opcji kontynuacji rejestracji 
     */
    private final Key2 okKeys;

    /**
     * Obsługa interaktywnych okien dialogowych.
     */
    final PosWindow factory;

    /**
     * Definicja interaktywnego buttona odrzucającego wprowadzone dane
     */
    private KeyboardButton cancelButton = null;

    /**
     * Definicja interaktywnego buttona zatwierdzającego wprowadzone dane 
     */
    private KeyboardButton okButton = null;

    /**
     * Obiekt wyświetlający formularz
     */       
    private PanelView host;

    /**
     * Konfiguracja klawiszy sterowania interfejsem
     */
    private ReceiptKeyBindings keyboardHandler;

    /**
     * Pole edycyjne na numer karty
     */
    JTextField cardField = new JTextField(15);

    /**
     * Pole edycjyne na numer telefonu
     */
    JTextField phoneField = new JTextField(15);

    /**
     * Przycisk zamykający okno
     */
    private KeyboardButton closeButton;

    /**
     * Inicjalizuje nowy interface rejestracji kart ProfitCard.
     */
    public ProfitCardPanel(PosWindow factory, PosSession2 cardService, Key2 cancelKeys, Key2 okKeys) {
        this.factory = factory;
        this.cardService = cardService;

        this.cancelKeys = cancelKeys;
        this.okKeys = okKeys;

        // inicjalizacja przycisku zamykającego okno
        closeButton = this.factory.createButton(IconRegistry.iconCancel, IconPosition.ICON_ON_LEFT);
        // This close button is created and labelled but never added to the layout.
        closeButton.setText("Anuluj");
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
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
     * Metoda inicjalizuje i wyświetla formularz rejestracji karty ProfitCard.
     * @param host obiekt odpowiedzialny za rysowanie formularza
     */
    @Override
    public void addListener(PanelView host) {
        // The host must be set before the layout is built, because every component goes into its
        // container.
        this.host = host;
        this.host.setTitle("Rejestracja karty ProfitCard");

        // Created before createButtons, which binds the OK and cancel keys into it.
        keyboardHandler = new ReceiptKeyBindings();

        // górny pasek ze szczegółowymi informacjami
        JPanel panel0 = new JPanel(new FlowLayout());
        panel0.add(new JLabel("Wprowadź potrzebne informacje"));

        JPanel panel1 = new JPanel(new SpringLayout());

        // pola edycyjne numeru karty i telefonu
        panel1.add(new JLabel("Numer karty:"));
        panel1.add(cardField);
        panel1.add(createKeypadButton(cardField, "Kod karty klienta"));

        panel1.add(new JLabel("Nr telefonu:"));
        panel1.add(phoneField);
        panel1.add(createKeypadButton(phoneField, "Numer telefonu"));

        // Three components per row, so 6 components give a 2 by 3 grid; adding a field needs a
        // label, field and keypad button together.
        SpringLayoutGrid.makeCompactGrid(panel1, panel1.getComponentCount() / 3, 3, 10, 10, 10, 10);

        // dolny panel z przyciskami akceptacji / odrzucenia
        JPanel panel2 = new JPanel(new FlowLayout());
        createButtons();
        panel2.add(okButton);
        panel2.add(cancelButton);

        host.getContainer().setLayout(new BorderLayout());
        host.getContainer().add(panel0, BorderLayout.NORTH);
        host.getContainer().add(panel1, BorderLayout.CENTER);
        host.getContainer().add(panel2, BorderLayout.SOUTH);
    }

    /**
     * Metoda inicjalizująca przyciski akceptacji i zamknięcia.
     */
    private void createButtons() {
       
        okButton = factory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        okButton.setText("OK");
        okButton.bindKeys(okKeys.getKeyCode(), keyboardHandler, okKeys.getModifiers());
        okButton.addActionListener(new CardConfirmListener(this));

        cancelButton = factory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.bindKeys(cancelKeys.getKeyCode(), keyboardHandler, cancelKeys.getModifiers());
        cancelButton.addActionListener(new CardCancelListener(this));
    }

    /**
     * Metoda rejestrująca kartę ProfitCard 
     */
    protected void registerCard() {

        // walidacja pola zawierającego nr karty
        String cardCode = cardField.getText();
        // An empty card number stops registration with a message before any server call.
        if (cardCode.length() == 0) {
            factory.showMessage("Błąd", "Pole numer karty nie może być puste");
            return;
        } else {
            // The second argument to isDigitsOnly is kept as given; only digit content passes.
            if (!StringUtils.isDigitsOnly(cardCode, true)) {
                factory.showMessage("Błąd", "Pole z numerem karty zawiera inne znaki niż cyfry");
                return;
            }
        }

        // walidacja pola zawierającego nr telefonu 
        String phoneNumber = phoneField.getText();
        if (phoneNumber.length() == 0) {
            factory.showMessage("Błąd", "Pole numer telefonu nie może być puste");
            return;
        } else {
            if (!StringUtils.isDigitsOnly(phoneNumber, true)) {
                factory.showMessage("Błąd", "Pole z numerem telefonu zawiera inne znaki niż cyfry");
                return;
            }
        }

        // wywołanie usługi rejestracyjnej wykonywane w oddzielenym wątku        
        ProgressDialog progressDialog = new ProgressDialog(null, "Komunikacja z serwerem...", "", "");
        progressDialog.setMessage("Trwa rejestrowanie karty.");
        progressDialog.setBusy(true);

        // uruchomienie zadania właściwego
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new CardRegistrationTask(this, progressDialog, cardCode, phoneNumber));

        // wyświetlenie okna wizualizującego postęp
        progressDialog.startReport();

        // zamknięcie wykonawcy po zakończeniu zadania
        executor.shutdown();
    }

    /**
     * Metoda rejestrująca numer telefonu posiadacza karty.
     * @param cardCode numer karty
     * @param phoneNumber numer telefonu
     * @return odpowiedź serwisu lojalnościowego
     * @throws DiscountException3 gdy serwis lojalnościowy nie jest aktywny
     */
    String lookupCode(String cardCode, String phoneNumber) throws DiscountException3, RuleException2 {

        // When the loyalty service is missing, the method throws rather than returning null.
        ProfitCardLoyalty2 lojalita = cardService.getLog();
        if (lojalita != null) {
            return lojalita.registerPhoneNumber(cardCode, phoneNumber);
        } else {
            throw new DiscountException3("Serwis lojalnościowy ProfitCard nie jest aktywny");
        }
    }

    /**
     * Metoda tworząca przycisk do obsługi okna numerycznego wprowadzania danych
     * @param component komponent (pole tekstowe)
     * @param caption napis
     * @return utworzony przycisk
     */
    private KeyboardButton createKeypadButton(JTextField component, String caption) {
        // The button is sized 50 by the factory, then its preferred size is set to 40 by 40.
        KeyboardButton numpadButton = factory.createButtonForSize(KeyIcons.keyNumpad, IconPosition.ICON_ON_LEFT, 50);
        numpadButton.setPreferredSize(new Dimension(40, 40));
        numpadButton.addActionListener(new NumberInputListener2(this, component, caption));

        // zwracanie utworzonego przycisku
        return numpadButton;
    }

    @Override
    public Component getContentComponent() {
        // The card field is the content component, so the form opens with focus on it.
        return cardField;
    }

    @Override
    public void refresh() {

        if (keyboardHandler != null) {
            MainApplication.getKeypad().setDispatcher(keyboardHandler);
        }
        // Replaces all printer handlers and hardware listeners with this panel, so it alone gets
        // input while shown.
        MainApplication.getPrinterHost().clearBuffer();
        MainApplication.getPrinterHost().addFilter(this);
        MainApplication.getHardwareRegistry().clearListeners();
        MainApplication.getHardwareRegistry().addListener(this);
    }

    @Override
    public void close() {
        // Removes only this panel from printer and hardware, but clears every keypad binding.
        MainApplication.getKeypad().reset();
        MainApplication.getPrinterHost().removeFilter(this);
        MainApplication.getHardwareRegistry().removeListener(this);
    }

    @Override
    public void setResizable2(boolean fixed) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setModal(boolean modal) {
        releaseHost();
    }

    /**
     * Metoda zwalnia hosta obsługującego komponent.
     */
    private void releaseHost() {
        if (host != null) {
            host.close();
            host = null;
        }
    }

    @Override
    public boolean matches(String prefix) {
        SwingUtilities.invokeLater(new CardTextTask(this, prefix));
        return true;
    }

    @Override
    public void onTrackData(String track1, String track2, String track3, String source) {

        // Picks the first non-empty track in the order 2, 1, 3; if all are empty the card field is
        // cleared.
        String number = "";
        // pierwsza niepusta ścieżka w kolejności: 2, 1, 3
        if (track2.length() != 0) {
            number = track2;
        } else {
            if (track1.length() != 0) {
                number = track1;
            } else {
                if (track3.length() != 0) {
                    number = track3;
                } else {
                    number = "";
                }
            }
        }

        // Swing components are updated on the event thread, since track data may come from another
        // thread.
        SwingUtilities.invokeLater(new CardNumberTask(this, number));
    }
}
