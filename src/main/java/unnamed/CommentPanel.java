package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

/**
 * Window content handler that edits the comment lines and the mandatory flag for one document
 * type.
 */
public class CommentPanel
    implements  WindowHandle {

    /** Reference to dialog. */
    private PanelView dialog = null;
    /**
     * The buttons are built in addListener and stay null until then.
     */
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    /** tekst komentarza. */
    private JTextArea commentArea = null;
    
    /**
     * Read in saveComment, so addListener must run before a save.
     */
    private JCheckBox obligatoryCheckBox = null;
    private Key2 saveKey = null;
    private Key2 cancelKey = null;
    /**
     * Null until addListener runs, which is why refresh checks it first.
     */
    private ReceiptKeyBindings	bindings;
    private final PosWindow uiFactory;
    /**
     * Chooses the stored settings that are read and written, and the dialog title.
     */
    private DocumentType7 docType;
    /**
     * Stays false unless a stored value is loaded in addListener.
     */
    private boolean commentObligatory;
    /**
     * Konstruktor.
     *
     */
    public CommentPanel(DocumentType7 docType, PosWindow uiFactory,  Key2 saveKey, Key2 cancelKey) {
        // ustaw reszte zmiennych
        this.uiFactory=uiFactory;
        // The keys are dereferenced in addListener and must not be null.
        this.saveKey=saveKey;
        this.cancelKey=cancelKey;
        this.docType=docType;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isEnabled2() {
        // False keeps the dialog decorated when in undecorated mode.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActive() {
        // False keeps the dialog at a fixed size.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setResizable2(boolean resizable) {
    }
    
    /**
     * {@inheritDoc}
     */
    public void setModal(boolean value) throws ProcessingException {
        // jesli dialog byl otwierany do podgladu
        if (dialog != null)
            // zamknij go
            dialog.close();
        // wyzeruj pole
        dialog = null;
        // zwolnij zasoby
        close();
    }

    /**
     * Save comment to fiscalization options.
     */
    final void saveComment() {
        // jesli dialog byl otwierany do podgladu
        if (dialog != null)
            // zamknij go
            dialog.close();
        // Save failures are only printed; the dialog still closes and the bindings are released.
        try {
            // wyczytaj komentarz
            String[] tekst = splitLines(commentArea.getText());
            // przekaz komentarz do fiskalizatora
            PosServices.setCashDocumentTexts(docType, obligatoryCheckBox.isSelected(), tekst);
        } catch (ShiftException ex) {
        	// log errors
            ex.printStackTrace();
        }
        // wyzeruj pole
        dialog = null;
        // zwolnij zasoby
        close();
    }


    /**
     * Obtain JPanel for further processing
     */
    public void addListener(PanelView dialog) {
        // save parent
        this.dialog = dialog;
        // current extended key bindings information for the dialog
    	bindings = new ReceiptKeyBindings();
        // set layout
        this.dialog.getContainer().setLayout(new BorderLayout());
        // kontener widgetów
        JPanel wnetrzeDialogu = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // prepare save button
        saveButton = uiFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        // set on action
        saveButton.bindKeys(this.saveKey.getKeys(), this.bindings, this.saveKey.getDescription());
        // The text is set after binding keys; the order of these calls does not matter here.
        saveButton.setText(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Zapisz"));
        saveButton.addActionListener(new CommentSaveListener(this));
        // add widget
        wnetrzeDialogu.add(saveButton);
        // prepare cancel button
        cancelButton = uiFactory.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        // set on action
        cancelButton.bindKeys(this.cancelKey.getKeys(), bindings, this.cancelKey.getDescription());
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Anuluj"));
        cancelButton.addActionListener(new CommentCancelListener(this));
        // add widget
        wnetrzeDialogu.add(cancelButton);
        // push widgets
        this.dialog.getContainer().add(wnetrzeDialogu, BorderLayout.SOUTH);
        // stworz kontener dla pola tekstowego
        JPanel inputs = new JPanel(new SpringLayout());
        // dodaj napis objasniajacy
        JLabel l = new JLabel(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Komentarze"),JLabel.RIGHT);
        // powieksz czcionke
        l.setFont(ApplicationContext.getBaseFont());
        // dodaj edytor tesktu
        inputs.add(l);
        // utworz pole tekstowe
        commentArea = new JTextArea(10, 40);
        // Ten rows by forty columns set the area's preferred size.
        commentArea.setFont(ApplicationContext.getHeaderFont());

        // pobierz tresc komentarza
        String tresc = "";
        // pobierz ustawienia komentarza
        try {
            // zapisane ustawienia dokumentu
            FieldAccessor settings = PosServices.getCashDocumentSettings(docType);
            // definicja komentarza
            ValueList3 texts = null;
            // A missing "Texts" table is treated as an empty string list.
            try {
                texts = settings.getTable("Texts");
            } catch (DataException e) {
                // This holds the STRING type values that are read back as Strings.
                texts = new StructValue(DataType4.STRING);
            }
            // stworz miejsce na komentarz
            String[] comment = new String[texts.size()];
            // wypelnij miejsce
            for (int i = 0; i < texts.size(); i++)
                comment[i] = (String) texts.getItem(i);
            // zapisz jako tresc komentarza
            tresc = joinLines(comment);
            // obowiązkowy komentarz
            if (settings.hasField("CommentObligatory"))
               commentObligatory = settings.getBoolean("CommentObligatory");
        } catch (DataException dex) {
            // On a read error, the area starts with whatever text was built up to that point.
            dex.printStackTrace();
        } catch (ShiftException ex) {
        	// log errors
            ex.printStackTrace();
        }
        // wpisz pobrana tresc komentarza
        commentArea.setText(tresc);
        // stworz pas przwijajacy
        JScrollPane scroller = new JScrollPane(commentArea);
        // poziomy pasek przewijania tylko w razie potrzeby
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // dodaj scroller z edytorem tekstu
        inputs.add(scroller);
        
        // Holds the mandatory checkbox and its label in a single row.
        JPanel optional = new JPanel(new SpringLayout());
        // stwórz CheckBox dla komentarza obowiązkowego
        this.obligatoryCheckBox = new JCheckBox();
        // Shows the loaded mandatory flag, or false if none was read.
        this.obligatoryCheckBox.setSelected(commentObligatory);
        // dodaj do panelu zaznaczenia obowiązkowego komentarza
        optional.add(obligatoryCheckBox);
        optional.add(new JLabel(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Czy_komentarz_jest_obowiazkowy")));
        // This is a grid of 1 row by 2 columns: checkbox, then label.
        SpringLayoutGrid.makeCompactGrid(optional, 1, 2, 5, 5, 5, 5);
        // zaaranzuj kompnentow
        SpringLayoutGrid.makeCompactGrid(inputs, 1, 2, 10, 10, 10, 10);
        
        // The editor goes to the north and the checkbox row to the south.
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(inputs, BorderLayout.NORTH);
        contentPanel.add(optional, BorderLayout.SOUTH);
        // dodaj kontener komentarza
        this.dialog.getContainer().add(contentPanel, BorderLayout.CENTER);
        // ustaw tytul panelu
        switch (docType) {
        // Each document type picks its own localized title; other types use the generic one.
        case PAY_IN:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_wplat"));
	         // The break stops the fall-through to the next title.
	         break;
        case PAY_OUT:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_wyplat"));
	         break;
        // The enum constant name is used as it stands.
        case INVOICE_FOR_CUSTUMER:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_faktur_do_paragonu"));
	        break;
        case RECEIPT_REFUND:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_zwrotow_do_paragonu"));
	        break;
        case INTERNAL_DELIVERY_CORRECTION:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_rozbieznosci_z_dostawy"));
	        break;
        case DOMESTIC_RELEASE:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_rozchod_wewnetrzny"));
	        break;
        case INVENTORY:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_remanentu"));
	        break;
        case WASTE:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_straty"));
	        break;
        case INTERNAL_DELIVERY:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_dostaw_wewnetrznych"));
	        break;
        case EXTERNAL_DELIVERY:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_dostaw_zewnetrznych"));
	        break;
        case INTERNAL_ORDER:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_zamowien_wewnetrznych"));
	        break;
        case EXTERNAL_ORDER:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_zamowien_zewnetrznych"));
	        break;
        case INTERNAL_ISSUE:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_wydan_wewnetrznych"));
	        break;
        // This uses the same message key as INTERNAL_ISSUE.
        case EXTERNAL_ISSUE:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy_dla_wydan_wewnetrznych"));
	        break;
        default:
	        // tytul panelu
	        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Lista_komentarzy"));
	        // Covers any type without its own title.
	        break;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Component getContentComponent() throws ProcessingException {
        // brak komponentu
        throw new ProcessingException("");
    }

    /**
     * {@inheritDoc}
     */
    public boolean isVisibleOnScreen() {
        // widocznosc == true
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getSize2() {
        // rozmiar
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Point getLocation() {
        // lokalizacja
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent2() {
        // komponent
        return null;
    }

    /**
     * Does nothing before addListener has created the bindings.
     */
    public void refresh() {
        if (this.bindings != null) {
        	// activate custom key bindings
        	MainApplication.getKeypad().setDispatcher(this.bindings);
        }
    }

    /**
     * Deactivates the keypad whether or not bindings were activated.
     */
    public void close() {
        // remove current bindings
        MainApplication.getKeypad().reset();
    }

    /**
     * Join lines of text into one string
     * 
     * @param tekst
     * 		string array to join
     * @return
     * 		joined string.
     */
    private String joinLines(String[] tekst) {
        // Each line gets a trailing newline, for example {"a","b"} becomes "a\nb\n".
        String rv = "";
        for (int i = 0; i < tekst.length; i++)
            rv = rv + tekst[i] + "\n";
        // An empty array gives an empty string.
        return rv;
    }

    /**
     * Split read string into lines of text separated by new-line character.
     * 
     * @param podzial
     * 		String to read
     */
    private String[] splitLines(String podzial) {
        // jesli wszystko biale
        if (podzial.trim().length() == 0)
            return new String[0];
        // tworz table
        return podzial.split("\n");
    }
}
