/*
 * Edits a customer card format made of a prefix, up to four ordered positions (expiry date,
 * customer code, discount, other value or none) and a check-digit count of 0 or 1. addListener
 * builds the form inside the host panel, loads the record's current view values and wires
 * listeners, and each of those listeners calls refreshFormat. refreshFormat rebuilds the
 * upper-cased preview and a parallel mask in which each character codes its source: '1' prefix,
 * '3' expiry, '2' customer code, '4' discount, '0' other, '5' check digit. save validates the
 * input, logs differences and installs a CardFormatView2 on the record, while setModal clears the
 * record after confirmation. addListener must run first, because partCombos is created there.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

public class CustomerCardFormatEditor implements WindowHandle {
    // obsługiwane stałe i zmienne systemowe:
    private PanelView host = null;               // okno na ktorym wyświetlany jest edytor danych

    /**
     * Supplies the stored values for loading and for change comparison; a successful save or a
     * confirmed cancel sets it to null, so the editor cannot be reused after either.
     */
    private RecordCursor cardFormat = null;   // Edytowany rekord danych dla formatu karty klienta

    // komponenty edytora danych:
    JTextField prefixField = new JTextField(10);    // Edytowany prefiks

    /**
     * Read-only; refreshFormat shows the upper-cased assembled format here.
     */
    private JTextField formatPreview = new JTextField(20);    // Podgląd formatu

    /**
     * Built from expiryOptions in addListener; choosing its last entry makes expiryField editable.
     */
    private JComboBox expiryCombo = null;         // Lista rozwijana wyboru formatu daty

    /**
     * addListener replaces its document with a DateFormatDocument, which filters typed characters
     * and refreshes the preview on every change.
     */
    JTextField expiryField = new JTextField(10);    // Pole wpisu edytowanego formatu daty

    JTextField customerCodeField = new JTextField(10);    // Pole wpisu edytowanej pozycji z kodem klienta

    JTextField discountField = new JTextField(4);     // Pole wpisu edytowanej pozycji z rabatem

    /**
     * addListener fills it with one '?' for each '0' in the stored mask; in the mask, each of its
     * characters becomes a '0'.
     */
    private JTextField otherValueField = new JTextField(4);     // Pole wpisu edytowanej pozycji z innymi danymi

    /**
     * Rebuilt by refreshFormat character for character alongside the preview text, so both always
     * have the same length.
     */
    String mask = "";               // maska edytowanego formatu

    /**
     * Nine fixed patterns followed by the localized custom entry; addListener depends on the
     * custom entry being last when it selects getItemCount() - 1.
     */
    private String[] expiryOptions = new String[]     // Dostępne formaty daty ważności:
            {"ddmmyy", "yymmdd", "ymm", "mmy", "mmyy", "yymm", "mm", "yy", "y",
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.wlasna")};

    /**
     * The index order is fixed: refreshFormat, restorePartCombos and partsAreDistinct treat 0 as
     * expiry, 1 as customer code, 2 as discount, 3 as other and 4 as none.
     */
    private String[] partOptions = new String[]     // Dostępne pola danych oraz dodawanych elementów formatu:
            {MessageBundle6.getInstance().getString("TVECustomerCardFormat.Data"),   // Wyrażenie daty
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.Kod_klienta"),    // Kod klienta
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.Rabat"),    // Rabat
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.Inna"),    // Inne dane
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.Brak")    // Brak pozycji
            };

    /**
     * The four position combos are also stored in partCombos in this order, and that order decides
     * where each field appears in the format.
     */
    private JComboBox firstPartCombo = null;   // ComboBox pierwszej pozycji

    private JComboBox secondPartCombo = null;  // ComboBox drugiej pozycji

    private JComboBox thirdPartCombo = null;  // ComboBox trzeciej pozycji

    private JComboBox fourthPartCombo = null;  // ComboBox czwartej pozycji

    /**
     * The three flags are set only by refreshFormat; save and CardFormatView2 store "" in place of
     * a field's text when its flag is false.
     */
    boolean hasExpiryField = false;  // Czy karta zawiera datę ważności

    boolean hasCustomerCode = false;  // Czy karta zawiera kod klienta

    boolean hasDiscount = false;  // Czy karta zawiera rabat

    /**
     * Stays null until addListener runs, so refreshFormat and partsAreDistinct cannot be called
     * before then.
     */
    private JComboBox[] partCombos = null;

    private KeyboardButton saveButton = null;

    private KeyboardButton cancelButton = null;

    /**
     * Holds one 'k' per check digit; it is loaded from the record in addListener and rebuilt by
     * CheckDigitChangeListener.
     */
    String checkDigits = "";       // Cyfry kontrolne dla edytowanego formatu

    private JSpinner checkDigitSpinner = new JSpinner();

    /**
     * The current value, minimum, maximum and step for the check-digit spinner model; the count is
     * replaced by the stored length in addListener.
     */
    Integer checkDigitCount = new Integer(1);

    Integer minCheckDigits = new Integer(0);

    Integer maxCheckDigits = new Integer(1);

    Integer checkDigitStep = new Integer(1);

    SpinnerNumberModel checkDigitModel = null;

    /**
     * The save button is bound to the main keyboard key and the cancel button to the numeric
     * keyboard key, both taken from the theme.
     */
    private Key2 saveKey = null;
    private Key2 cancelKey = null;

    //---------------------------------------------------------------------

    // zmienne systemowe:
    PosWindow context;
    private ScreenStyle theme = null;

    //---------------------------------------------------------------------

    // Zmienne sterujące:
    private ReceiptKeyBindings shortcutHandler;
    //--------------------------------------------------------------------------------------------
    private FieldList changeLog = null;    // Lista zmian historii edycji danych
    /**
     * Applied to the controls at the end of addListener through setControlsEnabled.
     */
    private boolean editable = true;  // tryb edycji
    //--------------------------------------------------------------------------------------------

    /**
     * Konstruktor.
     */
    public CustomerCardFormatEditor(PosWindow context, RecordCursor cardFormat, ScreenStyle theme, FieldList changeLog, boolean editable) {
        this.theme = theme;
        this.cardFormat = cardFormat;
        // The keys are read from the theme, so theme must be assigned first; no Swing components
        // are built here.
        this.saveKey = this.theme.mainKeyboard();
        this.cancelKey = this.theme.numericKeyboard();
        this.context = context;
        this.changeLog = changeLog;
        this.editable = editable;
    } //CustomerCardFormatEditor

    // Obsługa akcji:

    //--------------------------------------------------------------------------------------------

    /**
     * Zapis zmian w edytowanym formacie karty klienta.
     */
    final void save() {
        // Nothing happens unless the user answers YES; validation starts only after confirmation.
        if (context.askQuestion(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Pytanie"),
                MessageBundle6.getInstance().getString("TVECustomerCardFormat.Czy_potwierdzasz_wprowadzone_zmiany"))
                != YesNoOption.YES)
            return;

        // A CustomerEditingException thrown anywhere in this block shows an error and returns
        // before teardown, so the host stays open.
        try {
            // Rejects duplicate positions, for example two combos both set to Discount.
            if (!partsAreDistinct()) {
                context.showWarning("", MessageBundle6.getInstance().getString("TVECustomerCardFormat.Blednie_ustawione_pole_pozycja"));
                return;
            }

            // Customer code and discount patterns may contain only 'c' and 'd' in either case, and
            // an empty text passes; both fields are checked even when their position is not
            // selected.
            if (!hasOnlyCdChars(customerCodeField.getText())) {  // Jeśli jest to nieprawidłowy format pola z kodem klienta

                context.showWarning("", MessageBundle6.getInstance().getString("TVECustomerCardFormat.Bledna_wartosc_w_polu_kod_klienta"));
                return;
            }
            if (!hasOnlyCdChars(discountField.getText())) {  // Jeśli jest to nieprawidłowy format pola z rabatem

                context.showWarning("", MessageBundle6.getInstance().getString("TVECustomerCardFormat.Bledna_wartosc_w_polu_rabat"));
                return;
            }

            // zapisz zmiany
            if (changeLog != null) {
                // Runs only when a change log exists. Each stored value is compared with the value
                // about to be saved; for an optional field that value is "" when its flag is
                // false, so a discount text "dd" with no Discount position logs the old value
                // changing to "".
                if (!cardFormat.getListener().getMask().equals(mask))
                    changeLog.addChange(cardFormat.getListener().getMask(), mask, CustomerChangeTypes.changeCardFormatMask);

                if (!cardFormat.getListener().getPrefix().equals(prefixField.getText()))
                    changeLog.addChange(cardFormat.getListener().getPrefix(), prefixField.getText(), CustomerChangeTypes.changeCardFormatPrefix);

                if (!cardFormat.getListener().getCustomerCode().equals((hasCustomerCode) ? customerCodeField.getText() : ""))
                    changeLog.addChange(cardFormat.getListener().getCustomerCode(), (hasCustomerCode) ? customerCodeField.getText() : "", CustomerChangeTypes.changeCardFormatCode);

                if (!cardFormat.getListener().getExpiry().equals((hasExpiryField) ? expiryField.getText() : ""))
                    changeLog.addChange(cardFormat.getListener().getExpiry(), (hasExpiryField) ? expiryField.getText() : "", CustomerChangeTypes.changeCardFormatValidity);

                if (!cardFormat.getListener().getDiscount().equals((hasDiscount) ? discountField.getText() : ""))
                    changeLog.addChange(cardFormat.getListener().getDiscount(), (hasDiscount) ? discountField.getText() : "", CustomerChangeTypes.changeCardFormatDiscount);

                if (!cardFormat.getListener().getCheckDigits().equals(checkDigits))
                    changeLog.addChange(cardFormat.getListener().getCheckDigits(), checkDigits, CustomerChangeTypes.changeCardFormatControlValue);
            } // if( changeLog != null )

            // atualizuj edytowany rekord
            cardFormat.setListener(new CardFormatView2(this));
            // The CardFormatView2 reads this editor's fields on each call rather than holding
            // copies, and open() is then called on the record.
            cardFormat.open();
        } catch (CustomerEditingException e) {
            context.showError( MessageBundle6.getInstance().getString("TVECustomerCardFormat.Blad"),
                    MessageBundle6.getInstance().getString("TVECustomerCardFormat.Blad_podczas_zapisu_formatu_karty") + e.getMessage(), e );
            return;
        } //try

        // Teardown order: close the host, drop the record and host references, then reset the
        // keyboard through close().
        if (host != null) host.close();
        cardFormat = null;
        host = null;
        close();
    } //save

    /**
     * Anulowanie zmian w edytowanym formacie karty klienta.
     */
    @Override
    public void setModal(boolean modal) {
        // The modal argument is not used; this is the cancel path triggered by
        // CancelActionListener13, and it returns unless the user confirms.
        if (context.askQuestion(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Pytanie"),
                MessageBundle6.getInstance().getString("TVECustomerCardFormat.Czy_rezygnujesz_z_wprowadzonych_zmian"))
                != YesNoOption.YES)
            return;

        // On cancel the record is cleared instead of receiving a new view, then the same teardown
        // as save runs.
        cardFormat.clear();

        if (host != null) host.close();
        cardFormat = null;
        host = null;
        close();
    } //setModal

    /**
     * Odświeżanie podglądu formatu.
     */
    final void refreshFormat() {
        int k;
        String format = "", litera = "";
        // The mask is rebuilt from scratch on every call so that it stays aligned with the
        // preview.
        mask = "";

        format += prefixField.getText();

        // Each prefix character is coded '1' in the mask.
        for (k = 0; k < prefixField.getText().length(); k++)
            mask += "1";

        // The flags are cleared and then set again only for positions selected now, so they match
        // the combos as of the latest refresh.
        hasExpiryField = false;
        hasCustomerCode = false;
        hasDiscount = false;

        // Positions are appended in combo order. Example: prefix "12", then Expiry "mmyy", then
        // Customer code "ccc", and one check digit give the preview 12MMYYCCCK and the mask
        // 1133332225.
        for (k = 0; k < partCombos.length; k++) {
            switch (partCombos[k].getSelectedIndex()) {
                // Istnieje pole z datą ważności:
                case 0:
                    format += expiryField.getText();

                    litera = "";
                    for (int j = 0; j < expiryField.getText().length(); j++)
                        litera += "3";

                    mask += litera;

                    hasExpiryField = true;
                    break;

                // Istnieje pole z numerem klienta:
                case 1:
                    format += customerCodeField.getText();

                    litera = "";
                    for (int j = 0; j < customerCodeField.getText().length(); j++)
                        litera += "2";

                    mask += litera;

                    hasCustomerCode = true;
                    break;

                // Istnieje pole z rabatem:
                case 2:
                    format += discountField.getText();

                    litera = "";
                    for (int j = 0; j < discountField.getText().length(); j++)
                        litera += "4";

                    mask += litera;

                    hasDiscount = true;
                    break;

                // Wstawiamy niieokreśloną wartość:
                case 3:
                    // The other-value text is inserted as it stands, and each of its characters
                    // becomes '0' in the mask.
                    format += otherValueField.getText();

                    litera = "";
                    for (int j = 0; j < otherValueField.getText().length(); j++)
                        litera += "0";

                    mask += litera;
                    break;

                // Nie uwzględniamy wartości i przechodzimy do kolejnej pozycji:
                case 4:
                    // None adds nothing, so later positions close up without a gap.
                    break;
            } //switch
        } //for

        // Check digits always come last, each coded '5'.
        for (k = 0; k < checkDigits.length(); k++)
            mask += "5";

        format += checkDigits;  // Dodajemy przewidzianę dla formatu cyfrę kontrolną


        // Only the preview is upper-cased; the mask and the field texts keep their own case.
        formatPreview.setText(format.toUpperCase());
    } //refreshFormat

    /**
     * Sprawdzenie czy wszystkie wybrane części są od siebie różne i nie ma powtórzeń
     */
    private boolean partsAreDistinct() {
        // Compares every pair of combos. None (index 4) may repeat, but any other index chosen
        // twice makes the result false; the inner break is enough because ok never returns to
        // true.
        boolean ok = true;

        for (int i = 0; i < partCombos.length; i++)
            if (partCombos[i].getSelectedIndex() != 4)  // Jeśli nie zakładamy że pole listy będzie puste
            {
                for (int j = 0; j < partCombos.length; j++)
                    if ((j != i) && partCombos[i].getSelectedIndex() == partCombos[j].getSelectedIndex()) {
                        ok = false;
                        break;
                    } //if
                //for

            } //if
        //for

        return ok;
    } //partsAreDistinct

    /**
     * Sprawdzenie czy tekst zawiera tylko litery c oraz d
     */
    private boolean hasOnlyCdChars(String text) {
        // Lower-casing first lets 'C' and 'D' pass; an empty string returns true.
        String lowerCaseArg = text.toLowerCase();

        for (int i = 0; i < lowerCaseArg.length(); i++)
            if ((lowerCaseArg.charAt(i) != 'c') && (lowerCaseArg.charAt(i) != 'd'))
                return false;
        //for

        return true;
    } //hasOnlyCdChars

    /**
     * Przywrócenie zawartości listy wyboru pól.
     */
    private void restorePartCombos() {
        // Restore parts combo boxes:
        firstPartCombo.setSelectedIndex(4);
        // All four combos start at None, so positions the mask does not identify stay empty.
        secondPartCombo.setSelectedIndex(4);
        thirdPartCombo.setSelectedIndex(4);
        fourthPartCombo.setSelectedIndex(4);
        int j = 0;

        // j walks the stored mask and starts after the prefix characters.
        j += cardFormat.getListener().getPrefix().length();

        // For each position, the mask character at j names the field, and j advances by that
        // field's stored length; the combo is set only when the length is non-zero. Example:
        // prefix "12", mask "1133332225", expiry "mmyy", code "ccc": j=2 reads '3' and moves to 6
        // (first combo Expiry), j=6 reads '2' and moves to 9 (second combo Customer code), and j=9
        // reads '5', which matches no case, so the rest stay None.
        for (int i = 0; i < partCombos.length; i++) {
            if (j < cardFormat.getListener().getMask().length())
                switch (cardFormat.getListener().getMask().charAt(j)) {
                    case '0':    // inna wartość

                        // For '0' the length comes from otherValueField, which addListener fills
                        // before calling this method; an unmatched character or a zero length
                        // leaves j unchanged for the next position.
                        int k = j;
                        j += otherValueField.getText().length();
                        if (k == j) break;

                        partCombos[i].setSelectedIndex(3);
                        break;
                    case '2':    // kod klienta

                        k = j;
                        j += cardFormat.getListener().getCustomerCode().length();
                        if (k == j) break;

                        partCombos[i].setSelectedIndex(1);
                        break;
                    case '3':    // data ważności

                        k = j;
                        j += cardFormat.getListener().getExpiry().length();
                        if (k == j) break;

                        partCombos[i].setSelectedIndex(0);
                        break;
                    case '4':    // rabat

                        k = j;
                        j += cardFormat.getListener().getDiscount().length();
                        if (k == j) break;

                        partCombos[i].setSelectedIndex(2);
                        break;
                }

        } //for

    } //restorePartCombos

    //------------------------------------------------------------------
    // Definicje edycyjnych pól:

    //------------------------------------------------------------------

    /**
     * Ustawia wybrany obiekt jako rodzica panelu zawierającego komponenty edytora.
     *
     * @param parent obiekt panelu, który zawiera komponenty
     */
    @Override
    public void addListener(PanelView parent) {
        // Builds the whole form and must run once before refreshFormat or save, since the combos
        // and partCombos are created here.
        host = parent;
        host.getContainer().setLayout(new BorderLayout());

        // Obsługa klawiszy:
        shortcutHandler = new ReceiptKeyBindings();

        // Panel przycisków:
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Przycisk "Zapisz":
        saveButton = context.createButton(theme.primaryButtonStyle(), IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getKey(), shortcutHandler, saveKey.getKeyName());
        saveButton.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Zapisz"));
        saveButton.addActionListener(new SaveActionListener9(this));
        buttonPanel.add(saveButton);

        // Przycisk "Anuluj":
        cancelButton = context.createButton(theme.secondaryButtonStyle(), IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getKey(), shortcutHandler, cancelKey.getKeyName());
        cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Anuluj"));
        cancelButton.addActionListener(new CancelActionListener13(this));
        buttonPanel.add(cancelButton);

        host.getContainer().add(buttonPanel, BorderLayout.SOUTH);


        // All four combos share one options array, so an index means the same field in every
        // combo.
        firstPartCombo = new JComboBox(partOptions);
        firstPartCombo.setFont(theme.labelFont());
        secondPartCombo = new JComboBox(partOptions);
        secondPartCombo.setFont(theme.labelFont());
        thirdPartCombo = new JComboBox(partOptions);
        thirdPartCombo.setFont(theme.labelFont());
        fourthPartCombo = new JComboBox(partOptions);
        fourthPartCombo.setFont(theme.labelFont());

        // Tablica pól listy:
        partCombos = new JComboBox[4];
        partCombos[0] = firstPartCombo;
        partCombos[1] = secondPartCombo;
        partCombos[2] = thirdPartCombo;
        partCombos[3] = fourthPartCombo;

        // Edycja pól podstawowych:
        JLabel otherValueLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Inna_wartosc"), SwingConstants.LEFT);
        otherValueLabel.setFont(theme.textFont());
        otherValueField.setFont(theme.buttonFont());

        String otherValueStr = "";

        // Only the count of '0' characters can be recovered from the stored mask, so the field
        // shows one '?' for each of them.
        for (int k = 0; k < cardFormat.getListener().getMask().length(); k++)
            if (cardFormat.getListener().getMask().charAt(k) == '0')
                otherValueStr += "?";
        //for

        otherValueField.setText(otherValueStr);

        otherValueField.getDocument().addDocumentListener(new FormatTextChangeListener(this));

        // Runs before the combo action listeners are attached, so setting selections here does not
        // trigger refreshFormat while the prefix and other fields are still empty.
        restorePartCombos();

        firstPartCombo.addActionListener(new PartComboListener1(this));
        secondPartCombo.addActionListener(new PartComboListener2(this));
        thirdPartCombo.addActionListener(new PartComboListener3(this));
        fourthPartCombo.addActionListener(new PartComboListener4(this));

        JLabel prefixLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Przedrostek"), SwingConstants.LEFT);
        prefixLabel.setFont(theme.textFont());
        prefixField.setFont(theme.buttonFont());
        prefixField.setEditable(true);
        // The text is loaded before the document listener is attached, so loading does not trigger
        // a refresh; the customer code and discount fields use the same order.
        prefixField.setText(cardFormat.getListener().getPrefix());
        prefixField.getDocument().addDocumentListener(new FormatTextChangeListener(this));

        JTextArea customerCodeComment = new JTextArea();
        Font f = customerCodeComment.getFont();
        // Keeps the font family and size and adds italic to the existing style.
        customerCodeComment.setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize())); //zmiana na italic
        customerCodeComment.setBackground(host.getContainer().getBackground());  // Ustawiamy kolor tła takj ak kolor tła formatki
        customerCodeComment.setForeground(new Color(0, 144, 0));  // Kolor tekstu
        customerCodeComment.setText(MessageBundle6.getInstance().getString("TVECustomerCardFormat.W_ponizsze_pola"));
        customerCodeComment.setEditable(false);
        customerCodeComment.setFocusable(false);

        JLabel customerCodeLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Kod_klienta") + ":", SwingConstants.LEFT);
        customerCodeLabel.setFont(theme.textFont());
        customerCodeField.setFont(theme.buttonFont());
        customerCodeField.setText(cardFormat.getListener().getCustomerCode());
        customerCodeField.getDocument().addDocumentListener(new FormatTextChangeListener(this));

        JLabel discountLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Rabat") + ":", SwingConstants.LEFT);
        discountLabel.setFont(theme.textFont());
        discountField.setFont(theme.buttonFont());
        discountField.setText(cardFormat.getListener().getDiscount());
        discountField.getDocument().addDocumentListener(new FormatTextChangeListener(this));

        JLabel checkDigitLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Cyfra_kontrolna"), SwingConstants.LEFT);
        checkDigitLabel.setFont(theme.textFont());
        checkDigitSpinner.setFont(theme.buttonFont());
        checkDigitSpinner.setVerifyInputWhenFocusTarget(true);
        // The stored check-digit string sets the starting count, and the spinner limits later
        // edits to 0 or 1.
        checkDigits = cardFormat.getListener().getCheckDigits();
        checkDigitCount = checkDigits.length();
        checkDigitModel = new SpinnerNumberModel(checkDigitCount, minCheckDigits, maxCheckDigits, checkDigitStep);
        checkDigitSpinner.setModel(checkDigitModel);
        checkDigitModel.addChangeListener(new CheckDigitChangeListener(this));

        JLabel expiryLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Data_waznosci"), SwingConstants.LEFT);
        expiryLabel.setFont(theme.textFont());
        expiryCombo = new JComboBox(expiryOptions);
        expiryCombo.setFont(theme.labelFont());
        // Must precede any text set on expiryField, because this call replaces the whole document.
        expiryField.setDocument(new DateFormatDocument(this, expiryField));
        expiryField.setFont(theme.buttonFont());
        expiryCombo.addActionListener(new ExpiryFormatComboListener(this));
        // Selecting index 0 fires ExpiryFormatComboListener, which writes "ddmmyy" into
        // expiryField and makes it read-only; a stored empty expiry therefore ends in this state.
        expiryCombo.setSelectedIndex(0);  // Ustawenie pola wyboru na "ddmmyy"

        // jeżeli wyrażenie daty nie jest puste
        if (cardFormat.getListener().getExpiry().length() != 0) {
            // With a stored expiry, the custom entry is selected first so the field is editable
            // and shows the stored text; the loop then switches to a predefined entry that matches
            // it ignoring case, which makes the field read-only again.
            expiryCombo.setSelectedIndex(expiryCombo.getItemCount() - 1);
            expiryField.setEditable(true);
            expiryField.setText(new String(cardFormat.getListener().getExpiry()));

            for (int i = 0; i < expiryCombo.getItemCount(); i++) //przejrzyj pola listy
            {
                if (cardFormat.getListener().getExpiry().compareToIgnoreCase(
                        (String) expiryCombo.getItemAt(i)) == 0) {
                    expiryField.setEditable(false);
                    expiryCombo.setSelectedIndex(i);
                    break;
                } //if
            } //for
            expiryCombo.setPreferredSize(new Dimension(30, 2));

            expiryLabel.setFont(theme.textFont());
            expiryField.setFont(theme.buttonFont());
            expiryCombo.setFont(theme.buttonFont());
        } //if

        JLabel formatLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Format"), SwingConstants.LEFT);
        formatLabel.setFont(theme.textFont());
        formatPreview.setFont(theme.buttonFont());
        formatPreview.setEditable(false);
        formatPreview.setFocusable(false);

        JPanel partsPanel = new JPanel(new SpringLayout());
        partsPanel.add(firstPartCombo);
        partsPanel.add(secondPartCombo);
        partsPanel.add(thirdPartCombo);
        partsPanel.add(fourthPartCombo);
        // Wymiarujemy i uruchamiamy na panelu SpringLayout
        SpringLayoutGrid.makeCompactGrid(partsPanel, 1, 4, 0, 0, 0, 0);

        JLabel partLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Pozycja"), SwingConstants.LEFT);
        partLabel.setFont(theme.textFont());

        JPanel prefixPanel = new JPanel(new SpringLayout());
        prefixPanel.add(prefixField);
        SpringLayoutGrid.makeCompactGrid(prefixPanel, 1, 1, 0, 0, 250, 0);

        JPanel checkDigitPanel = new JPanel(new SpringLayout());
        checkDigitPanel.add(checkDigitSpinner);
        SpringLayoutGrid.makeCompactGrid(checkDigitPanel, 1, 1, 0, 0, 280, 0);

        JPanel expiryPanel = new JPanel(new SpringLayout());
        expiryPanel.add(expiryCombo);
        expiryPanel.add(expiryField);
        // Wymiarujemy i uruchamiamy na panelu SpringLayout
        SpringLayoutGrid.makeCompactGrid(expiryPanel, 1, 2, 0, 0, 0, 0);

        JPanel topPanel = new JPanel(new SpringLayout());

        topPanel.add(prefixLabel);
        topPanel.add(prefixPanel);

        topPanel.add(expiryLabel);
        topPanel.add(expiryPanel);

        // The empty label fills the label column so the comment text area sits in the value column
        // of the two-column grid.
        topPanel.add(new JLabel(""));
        topPanel.add(customerCodeComment);

        topPanel.add(customerCodeLabel);
        topPanel.add(customerCodeField);

        topPanel.add(discountLabel);
        topPanel.add(discountField);

        topPanel.add(otherValueLabel);
        topPanel.add(otherValueField);

        topPanel.add(checkDigitLabel);
        topPanel.add(checkDigitPanel);
        // Wymiarujemy i uruchamiamy na panelu SpringLayout
        SpringLayoutGrid.makeCompactGrid(topPanel, topPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);

        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(partLabel);
        mainPanel.add(partsPanel);

        mainPanel.add(formatLabel);
        mainPanel.add(formatPreview);
        // Wymiarujemy i uruchamiamy na panelu SpringLayout
        SpringLayoutGrid.makeCompactGrid(mainPanel, 2, 2, 10, 10, 10, 10);

        // The fields go in the north, the positions and preview in the center, and the buttons
        // (added earlier) in the south.
        host.getContainer().add(topPanel, BorderLayout.NORTH);
        host.getContainer().add(mainPanel, BorderLayout.CENTER);

        host.setTitle(MessageBundle6.getInstance().getString("TVECustomerCardFormat.Format_karty_klienta"));
        // Applied last, once every control exists; the cancel button is not affected, so cancel
        // still works in read-only mode.
        setControlsEnabled(editable);
    } //addListener

    /**
     * Resets the context keyboard; save and cancel both call this as their final step.
     */
    @Override
    public void close() {
        // Wyłączamy kontroler:
        context.getKeyboard().reset();
    } //close

    /**
     * These WindowHandle members report fixed values: size and content component throw
     * ProcessingException, location and component are null, and the editor reports itself visible,
     * inactive and not enabled.
     */
    @Override
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
    } //getSize2

    @Override
    public Point getLocation() {
        return null;
    } //getLocation

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    } //isVisibleOnScreen

    @Override
    public boolean isActive() {
        return false;
    } //isActive

    @Override
    public void setResizable2(boolean resizable2) {
    } //setResizable2

    @Override
    public boolean isEnabled2() {
        return false;
    } //isEnabled2

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    } //getContentComponent

    @Override
    public Component getComponent2() {
        return null;
    } //getComponent2

    /**
     * Makes the shortcut handler created in addListener the keyboard dispatcher so the bound keys
     * reach the buttons; before addListener it does nothing.
     */
    @Override
    public void refresh() {
        // Wlaczamy kontroler klawiatury dla tej formatki:
        if (shortcutHandler != null)
            context.getKeyboard().setDispatcher(shortcutHandler);
    } //refresh

    /**
     * The null checks let this run before the buttons and combos exist; editable fields become
     * read-only and combos, spinner and save button are disabled.
     */
    private void setControlsEnabled(boolean editable) {
        if (saveButton != null)
            saveButton.setEnabled(editable);
        if (prefixField != null)
            prefixField.setEditable(editable);
        if (expiryCombo != null)
            expiryCombo.setEnabled(editable);
        if (customerCodeField != null)
            customerCodeField.setEditable(editable);
        if (discountField != null)
            discountField.setEditable(editable);
        if (otherValueField != null)
            otherValueField.setEditable(editable);
        if (checkDigitSpinner != null)
            checkDigitSpinner.setEnabled(editable);
        if (firstPartCombo != null)
            firstPartCombo.setEnabled(editable);
        if (secondPartCombo != null)
            secondPartCombo.setEnabled(editable);
        if (thirdPartCombo != null)
            thirdPartCombo.setEnabled(editable);
        if (fourthPartCombo != null)
            fourthPartCombo.setEnabled(editable);
    }
} //CustomerCardFormatEditor
