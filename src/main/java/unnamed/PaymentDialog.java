/*
 * Builds and runs the entry form for a cash document (pay-in, pay-out and the safe operations)
 * around a ReceiptCutLine. The constructor only stores keys, settings and document parts;
 * addListener validates the default currency and builds the whole Swing layout, and refresh and
 * close attach and detach the key dispatcher. Payment buttons are PaymentButtonRow objects read
 * from paymentButtons, and refreshTotals redraws the non-zero payment rows, the document total and
 * the button texts after amounts change. Saving goes through SaveActionListener7 to
 * confirmPayment, which checks the total limit and the required comment, books the keypad amount,
 * commits and releases; exiting goes through setModal(false), which discards and releases. release
 * sets receipt and dialog to null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dialog z formularzem podyktowania platnosci. zawiera w sobie obiekt
 * realizujacy porzadana operacje na kasie ( klasa ReceiptCutLine)
 */
public class PaymentDialog implements DialogContent
{
    /**
     * Read from settings; when set, addListener draws titled borders around the main panels.
     */
    private final boolean debugBorders;
    // dokument platnosci, ten sam obiekt co paymentDocument
    SaleSession receipt = null;
    ReceiptCutLine paymentDocument = null;
    private PanelView dialog = null;

    /**
     * Raw list of PaymentButtonRow; cleared in addListener before buttons are built and read by
     * refreshTotals, refreshPaymentButtons, confirmPayment and applyStoredPayments.
     */
    LinkedList paymentButtons = new LinkedList();
    private JTextField totalField = null;
    /**
     * Rebuilt by refreshTotals as a two-column grid of label and amount field pairs.
     */
    private JPanel slaveFieldsPanel = new JPanel( new SpringLayout() );
    private KeyboardButton exitButton = null;
    private KeyboardButton saveButton = null;
    private KeyboardButton commentButton = null;
    private Key2 commentKey = null;
    NumericField2 numericKeypad = null;
    KeyNavigable keypadEditor = null;
    private Dimension gap = new Dimension( 5, 5 );
    /**
     * Single dispatcher for all bound keys; refresh installs it on the application keypad and
     * close resets the keypad.
     */
    NumPadActions keyHandler = new NumPadActions( this );
    private Font totalFont;
    Font labelFont;
    Font comboFont;
    private Key2 saveKey = null;
    private Key2 exitKey = null;
    /**
     * Handed out by getPaymentKey in button creation order; buttons past its length get no key.
     */
    private Key2[] paymentKeys = null;
    PosWindow messenger = null;
    StringEditor commentStore = null;
    StringSource commentList = null;
    /**
     * Taken from the document; when true, confirmPayment refuses to save with a blank comment.
     */
    private boolean commentsRequired = false;
    SelectableItems commentSource = null;
    JTextField commentField = null;
    /**
     * -1 means no comment chosen; otherwise an index into the comment store's source, set by
     * CommentProvider.
     */
    int commentIndex = -1;
    /**
     * When false, the comment button and field are not created, so commentField and commentSource
     * stay null.
     */
    private boolean editable = true;
    /**
     * Seeded from settings, shown in printCheckBox, and written back to settings by confirmPayment
     * once the total passes the limit.
     */
    private boolean printOnSystemPrinter = false;
    private Key2 printKey = null;
    JCheckBox printCheckBox = null;
    /**
     * Operation types shown in typeCombo; confirmPayment stores the combo's selected index back
     * into it.
     */
    private IndexedSelector paymentTypes = null;
    private JLabel typeLabel = null;
    private JComboBox typeCombo = null;

    //komentarz do dokumentu
    String comment = "";
    /**
     * Decides whether payment buttons and the keypad editor accept input.
     */
    private boolean keysEnabled = false;

    /**
     * Tworzy nowy obiekt panelu podyktawania dowolnego dokumentu
     * @param messenger komunikator
     * @param document dokument bazowy
     * @param exitKey wyjście z formularza bez operacji
     * @param commentKey klawisz przywołujący okno komentarza
     * @param printKey klawisz przełączający wydruk na drukarce systemowej
     * @param paymentKeys klawisze kolejnych przycisków zapłaty
     * @param saveKey zapis dokumentu
     */
    PaymentDialog(
        PosWindow messenger,
        ReceiptCutLine document,
        Key2 exitKey,
        Key2 commentKey,
        Key2 printKey,
        Key2[] paymentKeys,
        Key2 saveKey,
        String infoText,
        ReportsCallback decorator,
        boolean editable,
        boolean keysEnabled
    ) {
        // Only stores arguments and reads settings; no component exists until addListener runs.
        this.messenger = messenger;
        this.saveKey = saveKey;
        this.exitKey = exitKey;
        this.paymentKeys = paymentKeys;
        this.paymentDocument = document;
        this.receipt = this.paymentDocument;
        this.commentKey = commentKey;
        this.printKey = printKey;
        // The comment store supplies both the list to pick from (its source) and the place where
        // the chosen text is saved.
        this.commentStore = paymentDocument.getCategory();
        this.commentsRequired = paymentDocument.isRequired();
        this.paymentTypes = paymentDocument.getKind();
        
        // formatki
        this.labelFont = ApplicationContext.scaleFont( ApplicationContext.getBaseFont(), 200 );
        this.comboFont = ApplicationContext.scaleFont( ApplicationContext.getBaseFont(), 200 );
        this.totalFont = ApplicationContext.scaleFont( ApplicationContext.getMenuFont(), 70 );
        this.debugBorders = ApplicationContext.getSettings().isDebugBorders();
        // Replaces the 5x5 default with the configured gaps, used as spacing in the payment button
        // grid.
        this.gap = new Dimension(
            ApplicationContext.getSettings().getGapWidth(),
            ApplicationContext.getSettings().getGapHeight()
        );
        this.editable = editable;
        printOnSystemPrinter = ApplicationContext.getSettings().isPrintOnSystemPrinter();
        this.keysEnabled = keysEnabled;
        this.infoText = infoText;
    }

    @Override
    public Dimension getSize2() {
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
     * Null until addListener has created the numeric field.
     */
    @Override
    public Component getContentComponent() {
        return numericKeypad;
    }

    /**
     * Podpina obsługę klawiszy formularza
     */
    @Override
    public void refresh() {

        MainApplication.getKeypad().setDispatcher( this.keyHandler );

    }

    /**
     * Odpina obsługę klawiszy formularza
     */
    @Override
    public void close() {
        // release calls this before closing the PanelView, so closing the form also detaches its
        // key handling.
        MainApplication.getKeypad().reset();
    }

    /**
     * @return null
     */
    @Override
    public Component getComponent2(){
        return null;
    }

    /**
     * @return false
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2( boolean setScalable ) {}

    /**
     *  Zamyka edytor; przy flag == false anuluje najpierw dokument,
     *  o ile przycisk wyjscia jest aktywny
     */
    @Override
    public void setModal( boolean flag ) throws ApplicationException {
        // A false flag with the exit button disabled does nothing and leaves the form open;
        // exitButton is created in addListener, which must run first.
        if( flag ){
            release();
        }else{
            if( exitButton.isEnabled() ){
                paymentDocument.discard();
                release();
	            
            }
        }

    }

    /**
     * Procedura obslugi zdarzenia potwierdzenia platnosci dokumentu
     */
    private void confirmPayment() {

        try {
            // The limit is checked first; an over-limit total only shows a message, leaving the
            // form open and the print setting unchanged.
            if( paymentDocument.getReceiptTotal().compareTo( NumberLimits.maxTotal ) > 0 )
                messenger.showMessage(
                    "Zbyt duża wartość dokumentu",
                    "Zbyt duża wartość dokumentu: " + paymentDocument.getReceiptTotal().toStringFormatted( "0.00" ) + ".Maksymalna dozwolona wartość to: " + NumberLimits.maxTotal.toStringFormatted( "0.00" )
                );
            else {
                // The checkbox is missing when the document reports isSelected, and then system
                // printing is turned off both for this save and in settings.
                if( printCheckBox != null )
                    printOnSystemPrinter = printCheckBox.isSelected();
                else printOnSystemPrinter = false;
                ApplicationContext.getSettings().setPrintOnSystemPrinter( printOnSystemPrinter );
                paymentDocument.setActive( printOnSystemPrinter );
                // A required comment counts as missing when it is blank after trimming, e.g. three
                // spaces; the form stays open so the user can pick one.
                if( commentsRequired && comment.trim().length() == 0 ){
                    messenger.showError( Translations.getInstance().getString("TVEReceiptRefund.Blad"), Translations.getInstance().getString("TVEReceiptRefund.Komentarz_do_dokumentu_musi_byc_wybrany") );
                } else{
                    // The comment reaches the store only after validation passes, so a rejected
                    // save leaves the store untouched.
                    commentStore.setText( comment );
                    if( paymentTypes != null && typeCombo != null ){
                        paymentTypes.setIndex( typeCombo.getSelectedIndex() );
                    }
                    // A non-zero amount still in the keypad is handed to the first button whose
                    // currency is the default by clicking it, before the commit.
                    if( !numericKeypad.getNumber().isZero() ){
                        for( int i = 0; i < paymentButtons.size(); i++ ){
                            PaymentButtonRow bmq = (PaymentButtonRow) paymentButtons.get( i );
                            if( bmq.currency.isDefault() ){
                                bmq.button.doClick();
                                break;
                            }
                        }
                    }
                    // commit comes before release, so if commit throws, the catch blocks show an
                    // error and the form stays open for another try.
                    paymentDocument.commit();
                    release();
                }
            }
        }
        catch( SaleException tre ){
            // Sprawdzenie, czy sejf nie jest juz otwarty lub zamkniety
            boolean throwGenericWarning = true;
            // Walks four causes down the chain; a shorter chain or a null message throws inside
            // this try, is swallowed, and leads to the generic error.
            try{
                Throwable gnex = null;
                gnex = tre.getCause().getCause().getCause().getCause();
                // Matching is case-insensitive against the translated texts, so the underlying
                // message must equal the translation to get the specific notice.
                if( gnex.getMessage().equalsIgnoreCase( Translations.getInstance().getString( "TVEPosDocPayment.Sejf_jest_juz_otwarty" ) ) ){
                    messenger.showMessage(
                        Translations.getInstance().getString( "TVEPosDocPayment.Otwarcie_sejfu" ),
                        Translations.getInstance().getString( "TVEPosDocPayment.Sejf_jest_juz_otwarty" )
                    );
                    throwGenericWarning = false;
                } else if( gnex.getMessage().equalsIgnoreCase( Translations.getInstance().getString( "TVEPosDocPayment.Sejf_jest_zamkniety" ) ) ){
                    messenger.showMessage(
                        Translations.getInstance().getString( "TVEPosDocPayment.Operacja_na_sejfie" ),
                        Translations.getInstance().getString( "TVEPosDocPayment.Sejf_jest_zamkniety" )
                    );
                    throwGenericWarning = false;
                }
            } catch( Exception ex ){}
            // Reached with the flag still set when neither safe-state message matched.
            if( throwGenericWarning ){
                messenger.showError(
                    Translations.getInstance().getString( "TVEReceiptPayment.Blad" ),
                    Translations.getInstance().getString( "TVEReceiptPayment.Blad_podczas_zatwierdzania_lub_wydruku_platnosci" ),
                    tre
                );
            }

        } catch( Exception tre ){
            // Any other failure, for example from commit or from writing the settings, gets the
            // same generic error.
            messenger.showError(
                Translations.getInstance().getString("TVEReceiptPayment.Blad"),
                Translations.getInstance().getString("TVEReceiptPayment.Blad_podczas_zatwierdzania_lub_wydruku_platnosci"),
                tre
            );
        }
    }

    /**
     *  Buduje formularz z metodami platnosci zdefiniowanymi
     * dla dokumentu oraz polami kwoty i komentarza
     */
    @Override
    public void addListener( PanelView dialog ) throws ApplicationException {
        // Order matters: validateCurrency runs before anything is built, buttons exist before
        // refreshTotals, and numericKeypad, exitButton and totalField are created here for the
        // handlers that use them later.
        JPanel zaokragl = new JPanel();
        JPanel NorthPanel = null;
        JPanel CenterAllPanel = null;
        JPanel editingFrame = null;
        JPanel infoPanel = null;
        JPanel captionPanel = null;
        int paymentIterator2 = 0;

        // Throws ApplicationException when there is no default currency or it has no cash
        // denomination; this.dialog is then left unset.
        validateCurrency();
        this.dialog = dialog;

        // tytuł formatki dialogowej
        switch( paymentDocument.getCutter() ){
            // Document kinds not listed keep the PanelView's existing title.
            case PAY_IN:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Wplata" ) );
                break;
            case PAY_OUT:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Wyplata" ) );
                break;
            case SAFE_OPEN:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Otwarcie_sejfu" ) );
                break;
            case SAFE_CLOSE:
                this.dialog.setTitle( Translations.getInstance().getString( "TVEReceiptActionBtnPanel.Zamkniecie_sejfu" ) );
                break;
            case SAFE_PAY_IN:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Wplata_do_sejfu" ) );
                break;
            case SAFE_PAY_OUT:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Wyplata_z_sejfu" ) );
                break;
            case SAFE_ACCEPTATION:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Przyjecie_do_sejfu" ) );
                break;
            case SAFE_RELEASE:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Wydanie_z_sejfu" ) );
                break;
            case SAFE_INVENTORY:
                this.dialog.setTitle( Translations.getInstance().getString( "TMainAppFrame.Rozliczenie_sejfu" ) );
                break;
        }

        // komponenty graficzne
        //panel glowny MVC
        zaokragl.setLayout( new BorderLayout( 4, 4 ) );

        //komentarze
        NorthPanel = new JPanel( new BorderLayout() );
        //typ operacji do podjecia
        CenterAllPanel = new JPanel( new BorderLayout() );

        //[Komentarz]
        if( editable ){
            // commentList is filled here for CommentProvider.getLines; it stays null on a
            // non-editable form.
            commentList = commentStore.getSource();
            commentSource = new CommentProvider(this);
            commentButton = messenger.createButton( IconRegistry.COMMENT, IconPosition.ICON_ON_TOP );
            commentButton.setText( Translations.getInstance().getString( "TVEReceiptRefund.Komentarz" ) );
            commentButton.addActionListener( new CommentButtonListener2(this) );

            //nadanie przycisków klawiaturowych
            commentButton.bindKeys( commentKey.getKeyCode(), keyHandler, commentKey.getModifiers() );
            NorthPanel.add( commentButton, BorderLayout.EAST );
            commentField = new JTextField( "" );
            // Read-only; its text is set by CommentButtonListener2 after the picker returns.
            commentField.setEditable( false );
            commentField.setVisible( true );
            commentField.setPreferredSize( new Dimension( 300, 50 ) );
            NorthPanel.add( commentField, BorderLayout.CENTER );
        }

        //typ operacji
        editingFrame = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        typeLabel = new JLabel( Translations.getInstance().getString( "TPosDocPaymentEditor.Typ_operacji" ) + "   " );
        typeLabel.setFont( labelFont );
        //opcyjne rodzaje operacji
        String[] recordsNames = new String[paymentTypes.getSource().count()];
        // Combo rows mirror the paymentTypes source in order, so the combo index is the same index
        // confirmPayment stores back.
        for( int i = 0; i < paymentTypes.getSource().count(); i++ ){
            recordsNames[i] = paymentTypes.getSource().getValue( i );
        }
        typeCombo = new JComboBox( recordsNames );
        // With fewer than two types there is nothing to choose, so the combo is disabled but still
        // shows the single type.
        if( recordsNames.length < 2 )
            typeCombo.setEnabled( false );
        //USTAWIENIE
        typeCombo.setFont( comboFont );
        editingFrame.add( typeLabel );
        editingFrame.add( typeCombo );
        // A safe opening hides the type row, though confirmPayment still stores the hidden combo's
        // index.
        if( paymentDocument.getCutter() != DocumentType7.SAFE_OPEN )
            CenterAllPanel.add( editingFrame, BorderLayout.CENTER );

        // infoText holds the constructor argument, or the text later given to setInfoText.
        if( infoText.trim().length() > 0 ){
            // The info line is built only for text that is not blank after trimming.
            infoPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
            JLabel infoLabel = new JLabel( infoText );
            infoLabel.setFont( labelFont );
            infoPanel.add( infoLabel );
        }

        //[Paragon: Gotówka][Kwota]
        paymentButtons.clear();

        //PRZYCISKI MOŻLIWE NALEŻĄCE DO WALUTY PODSTAWOWEJ
        SaleItemView defaultCurrency = receipt.getDefaultCurrency();
        // Each CASH denomination of the default currency gets its own button; an exception for one
        // denomination skips only that denomination.
        for( int i = 0; i < defaultCurrency.getDenominationCount(); i++ ){
            try{
                SaleItemState defaultCurrencyDenomination = defaultCurrency.getDenomination( i );
                if( defaultCurrencyDenomination.getPaymentType().getPaymentType() == PaymentFormType.CASH ){
                    // paymentIterator2 counts buttons across both loops, so button n takes
                    // paymentKeys[n]; e.g. three default cash buttons take keys 0 to 2 and the
                    // first other currency takes key 3.
                    Key2 paymentKey = getPaymentKey( paymentIterator2++ );
                    new PaymentButtonRow(
                        this,
                        defaultCurrency.getCurrencyCode(),
                        paymentKey,
                        defaultCurrency.getCurrencyCode(),
                        null,
                        defaultCurrencyDenomination,
                        defaultCurrency
                    );
                }
            } catch( Exception e ){}

        }
        //PRZYCISKI MOŻLIWE NALEŻĄCE DO INNYCH WALUT
        for( int i = 0; i < receipt.getCurrencyCount(); i++ ){
            try{
                SaleItemView altCurrency = receipt.getCurrency( i );
                // Other currencies get a single button, only when not hidden on the POS (HideOnPos 0), using their
                // smallest cash denomination.
                if( altCurrency.getCurrencyCode().compareTo( receipt.getDefaultCurrency().getCurrencyCode() ) != 0 && altCurrency.getCurrency().getHideOnPos() == 0 ){
                    //gotówka o najmniejszym nominale w tej walucie
                    SaleItemState altCurrencyDenomination = findCashCurrency( altCurrency, PaymentFormType.CASH );
                    // A currency with no cash denomination gets no button and uses up no key.
                    if( altCurrencyDenomination != null ){
                        new PaymentButtonRow(
                            this,
                            altCurrency.getCurrencyCode(),
                            getPaymentKey( paymentIterator2++ ),
                            altCurrency.getCurrencyCode(),
                            null,
                            altCurrencyDenomination,
                            altCurrency
                        );
                    }
                }
            } catch( Exception e ){}
        }

        // dodanie przycisków do panela
        JPanel panPayTypesBtns = new JPanel( new GridLayout( 0, 5, gap.width, gap.height ) );
        panPayTypesBtns.setBorder( BorderFactory.createEmptyBorder( 4, 0, 0, 0 ) );
        // Right-to-left orientation fills the five-column grid from the right, so the first button
        // lands in the top-right cell.
        panPayTypesBtns.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        for( Iterator it = paymentButtons.iterator(); it.hasNext(); ){
            PaymentButtonRow paymentButton = (PaymentButtonRow) it.next();
            // Buttons follow keysEnabled, like the keypad editor below.
            paymentButton.button.setEnabled( keysEnabled );
            panPayTypesBtns.add( paymentButton.button );
        }
        zaokragl.add( panPayTypesBtns, BorderLayout.SOUTH );

        // Starts at 0.00 until refreshTotals writes the receipt total.
        totalField = new JTextField( 5 );
        totalField.setFont( totalFont );
        totalField.setText( "0.00" );
        totalField.setEditable( false );
        totalField.setHorizontalAlignment( JTextField.RIGHT );

        JPanel panMasterEdFields = new JPanel( new BorderLayout( 0, 4 ) );
        JPanel panSalesman = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

        // The safe balance row appears only when the session enables it; if reading the safe
        // fails, the field stays empty.
        if( MainApplication.getSessionManager().isShowTotalValueInSafesDocuments() ){
            JLabel lbSafeContentHeader = new JLabel( Translations.getInstance().getString( "TVEPosDocPayment.Stan_sejfu" ) + ": " );
            lbSafeContentHeader.setFont( labelFont );
            panSalesman.add( lbSafeContentHeader );

            JTextField lbSafeContentRecord = new JTextField( 5 );
            lbSafeContentRecord.setFont( comboFont );
            lbSafeContentRecord.setEditable( false );
            panSalesman.add( lbSafeContentRecord );


            try{
                lbSafeContentRecord.setText( MainApplication.getDatabase().getSafe()
                        .getState()
                        .getValue( "TotalValue" ).toString() );
            } catch( ShiftException CE ){
            } catch( DataException DE ){}
            panMasterEdFields.add( panSalesman, BorderLayout.NORTH );
        }
        // Total in the centre, the per-payment rows from slaveFieldsPanel below it.
        panMasterEdFields.add( totalField, BorderLayout.CENTER );

        panMasterEdFields.add( slaveFieldsPanel, BorderLayout.SOUTH );

        zaokragl.add( panMasterEdFields, BorderLayout.CENTER );

        // First fill of rows, total and button texts; runs before applyStoredPayments can add
        // stored amounts.
        refreshTotals();

        //quick edit
        if( !paymentDocument.isSelected() ){
            // The checkbox and its print-key binding exist only when the document's isSelected is
            // false; confirmPayment treats a missing box as no system printing.
            printCheckBox = new JCheckBox( "[TAB] " + Translations.getInstance().getString( "TVEPosDocPayment.Wydruk_na_drukarce_systemowej" ) );
            printCheckBox.setFocusable( false );
            printCheckBox.setSelected( printOnSystemPrinter );
            keyHandler.addBindings( printKey.getKeyCode(), new PrintToggleKeyListener(this) );
            zaokragl.add( printCheckBox, BorderLayout.NORTH );
        }

        // numeryczny keypad i edytor
        //formularz wprowadzanie z przycisków lub klawiatury
        JPanel EastPanel = new JPanel( new BorderLayout( 0, 4 ) );
        zaokragl.add( EastPanel, BorderLayout.EAST );

        //formularz wprowadzanie z przycisków lub klawiatury
        numericKeypad = messenger.createNumericField( 2, 6 );
        EastPanel.add( numericKeypad, BorderLayout.NORTH );
        //klawiatura liczbowa - edytor
        try{
            // Any failure creating the editor is rethrown as ApplicationException, leaving the
            // form half built.
            keypadEditor = messenger.createDocumentView( null, numericKeypad, false, false, false );
            keypadEditor.setActive( keysEnabled );
        } catch( Exception e ){
            throw new ApplicationException( e.getMessage(), e );
        }
        // A Swing component has only one parent, so the later add to editingFrame moves it out of
        // EastPanel; EastPanel's centre ends up holding editingFrame.
        EastPanel.add( keypadEditor.getComponent(), BorderLayout.CENTER );
        editingFrame = new JPanel( new BorderLayout() );
        editingFrame.add( keypadEditor.getComponent(), BorderLayout.CENTER );

        EastPanel.add( editingFrame, BorderLayout.CENTER );
        //nadanie przycisków klawiaturowych

        keyHandler.addNumPadActions();

        //przyciski czynności
        saveButton = messenger.createButton( IconRegistry.SAVE, IconPosition.ICON_ON_LEFT );
        saveButton.setText( Translations.getInstance().getString( "TVEReceiptRefund.Zapisz" ) );
        saveButton.setVerticalTextPosition( SwingConstants.CENTER );
        saveButton.setHorizontalTextPosition( SwingConstants.RIGHT );
        // Save and exit keys go through the same keyHandler as the comment and payment keys.
        saveButton.bindKeys( saveKey.getKeyCode(), keyHandler, saveKey.getModifiers() );
        // Save first passes SaveActionListener7's safe-balance check, then reaches confirmPayment
        // through onConfirm(false).
        saveButton.addActionListener( new SaveActionListener7(this) );

        exitButton = messenger.createButton( IconRegistry.EXIT, IconPosition.ICON_ON_LEFT );
        exitButton.setText( Translations.getInstance().getString( "TVEReceiptRefund.Wyjscie" ) );
        exitButton.setVerticalTextPosition( SwingConstants.CENTER );
        exitButton.setHorizontalTextPosition( SwingConstants.RIGHT );
        exitButton.bindKeys( exitKey.getKeyCode(), keyHandler, exitKey.getModifiers() );
        // Exit reaches setModal(false) through onConfirm(true).
        exitButton.addActionListener( new ExitActionListener(this) );

        JPanel bottomBtns = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        bottomBtns.add( saveButton );
        bottomBtns.add( exitButton );

        // Caption rows go north, the payment area centre and the save and exit buttons south.
        this.dialog.getContainer().setLayout( new BorderLayout( 4, 4 ) );

        if( infoPanel != null || NorthPanel != null || CenterAllPanel != null ){
            captionPanel = new JPanel( new BorderLayout( 4, 4 ) );
            if( infoPanel != null )
                captionPanel.add( infoPanel, BorderLayout.NORTH );
            if( NorthPanel != null )
                captionPanel.add( NorthPanel, BorderLayout.CENTER );
            if( CenterAllPanel != null )
                captionPanel.add( CenterAllPanel, BorderLayout.SOUTH );
        }

        if( captionPanel != null )
            this.dialog.getContainer().add( captionPanel, BorderLayout.NORTH );
        this.dialog.getContainer().add( zaokragl, BorderLayout.CENTER );
        this.dialog.getContainer().add( bottomBtns, BorderLayout.SOUTH );

        if( debugBorders ){
            EastPanel.setBorder( BorderFactory.createTitledBorder( "panNumber" ) );
            panPayTypesBtns.setBorder( BorderFactory.createTitledBorder( "panBtns" ) );
            bottomBtns.setBorder( BorderFactory.createTitledBorder( "escBtns" ) );
            slaveFieldsPanel.setBorder( BorderFactory.createTitledBorder( "panSlaveEdFields" ) );
            panMasterEdFields.setBorder( BorderFactory.createTitledBorder( "panMasterEdFields" ) );
        }
        //przy otwarciu sejfu wczytanie kwot z dokumentu zamkniecia sejfu
        if( paymentDocument.getCutter() == DocumentType7.SAFE_OPEN && MainApplication.getSessionManager().isAutomaticlyCashTypeInSafe() ){
            try{
                applyStoredPayments();
            } catch( ShiftException CE ){
            } catch( DataException2 DE ){
            } catch( DataException DE ){}
        }
    }

    /**
     * Adds to each button the closing amounts whose currency id matches its currency; a currency
     * with several buttons gets the amount only on its first button. An empty list books zero on every row.
     */
    private void applyStoredPayments() throws ShiftException, DataException2, DataException{
        Iterator paymentIterator;

        // Without a ReceiptPayments list in the last closing, only an info message is shown and no
        // amount is booked.
        FieldAccessor mapConfig = MainApplication.getDatabase().getSafe().getLastClosing();
        if( mapConfig.containsKey( "ReceiptPayments" ) ){
            ValueList3 sejfKeysStore = mapConfig.getList( "ReceiptPayments" );

            paymentIterator = paymentButtons.listIterator();
            PaymentButtonRow paymentRecord;
            LinkedList appliedCurrencies = new LinkedList();
            while( paymentIterator.hasNext() ){
                paymentRecord = (PaymentButtonRow) paymentIterator.next();

                if( sejfKeysStore.size() != 0 ){
                    // only the first button of a currency takes its amounts
                    if( !appliedCurrencies.contains( paymentRecord.getCurrency() ) ){
                        // Each closing entry whose currency id matches is passed to addPayment in
                        // list order, so several entries for one currency all reach the same
                        // button.
                        for( int j = 0; j < sejfKeysStore.size(); j++ ){
                            FieldAccessor sejf = (FieldAccessor) sejfKeysStore.getItem( j );
                            if( paymentRecord.getCurrency().getCurrency().getId().compareTo( sejf.getValue( "CurrencyId" ) ) == 0 )
                            {
                                paymentRecord.addPayment( TNumbersFactory.createNumber( sejf.getBigDecimal( "ValueInCurrency" ) ) );
                                paymentRecord.updateButtonText();
                            }
                        }
                        // Recorded even when no entry matched, so later buttons of that currency
                        // are skipped either way.
                        appliedCurrencies.add( paymentRecord.getCurrency() );
                    }
                } else{
                    paymentRecord.addPayment( TNumbersFactory.ZERO );
                    paymentRecord.updateButtonText();
                }
            }
            // Rows and total are redrawn once, after all buttons have been processed.
            refreshTotals();
            // Lays the window out again with the booked amounts; saving stays with confirmPayment.
            closeDialog();
        } else{
            ApplicationContext.getMainWindow().showInfo(
                Translations.getInstance().getString( "TVEReceiptRefund.Blad" ),
                Translations.getInstance().getString( "TVEPosDocPayment.Brak_dokumentu_zamkniecia_sejfu" )
            );
        }
    }

	/**
     * Sprawdza, czy zdefiniowano walutę domyślną i gotówkę w tej walucie
     * @throws ApplicationException 
	 */
    private void validateCurrency() throws ApplicationException {

        // Uses findCashCurrency, so an exception while reading denominations counts as having no
        // cash.
        SaleItemView defaultCurrency = receipt.getDefaultCurrency();
        if( defaultCurrency != null ){
            if( findCashCurrency( defaultCurrency, PaymentFormType.CASH ) == null )
                throw new ApplicationException( Translations.getInstance().getString( "TVEReceiptPayment.Brak_zdefiniowanej_gotowki_w_walucie_domyslnej" ) );
        } else{
            //wyjatek walutowy
            throw new ApplicationException( Translations.getInstance().getString( "TVEReceiptPayment.Brak_waluty_domyslnej" ) );
        }

    }

    /**
     * Re-enables the PanelView and lays it out again without closing it; release does the closing.
     * Needs dialog to be set.
     */
    final void closeDialog() {
        dialog.setEnabled( true );
        dialog.relayout();
    }

    /**
     * Returns the denomination of the given payment form with the smallest nominal, or null when
     * none matches; a candidate replaces the current pick only when the current compares greater,
     * so ties keep the first, e.g. nominals 10, 1, 5 pick 1. An exception stops the scan and
     * returns what was found so far.
     */
    private SaleItemState findCashCurrency( SaleItemView altCurrency, PaymentFormType smClass ){
        int index;
        SaleItemState findMax = null;
        SaleItemState altCurrencyDenomination;
        try{
            for( index = 0; index < altCurrency.getDenominationCount(); index++ ){
                altCurrencyDenomination = altCurrency.getDenomination( index );
                if( altCurrencyDenomination.getPaymentType().getPaymentType() == smClass ){
                    if( findMax == null ||
                        findMax.getPaymentType().getNominal().compare( altCurrencyDenomination.getPaymentType().getNominal() ) > 0 )
                    {
                        findMax = altCurrencyDenomination;
                    }
                }
            }
        } catch( Exception nie_ma_waluty ){}
        return findMax;
    }

    /**
     * Null for positions past the array, e.g. six buttons with four keys leave the last two
     * without a key.
     */
    private Key2 getPaymentKey( int i ) {
        if( i < paymentKeys.length ){
            return paymentKeys[i];
        } else{
            return null;
        }
    }

    final void refreshTotals() {

        // Rows are rebuilt from scratch and only payments with a non-zero value get a label and
        // amount field, laid out two per row, so the row count is half the component count; e.g.
        // two non-zero payments give a 2 by 2 grid.
        slaveFieldsPanel.removeAll();
        for( Iterator it = paymentButtons.iterator(); it.hasNext(); ){
            PaymentButtonRow paymentButton = (PaymentButtonRow) it.next();
            if( !paymentButton.payment.getValue().isZero() ){
                slaveFieldsPanel.add( paymentButton.changeLabel );
                slaveFieldsPanel.add( paymentButton.amountField );
            }
        }
        SpringLayoutGrid.makeCompactGrid(
            slaveFieldsPanel,
            slaveFieldsPanel.getComponentCount() / 2,
            2,
            0,
            0,
            5,
            0
        );
        // The total shows two decimals, e.g. 12.5 appears as 12.50.
        String white = receipt.getReceiptTotal().toStringFormatted( "0.00" );
        totalField.setText( white );
        if( receipt.getBalance().signum() == -1 ){
        }
        refreshPaymentButtons();
    }

    /**
     * Shared entry for both buttons: true closes through setModal(false) and drops its
     * ApplicationException, false runs confirmPayment.
     */
    final void onConfirm( boolean doClose ) {
        if( doClose ){
            try{
                setModal( false );
            } catch( ApplicationException ae ){}
        } else{
            confirmPayment();
        }
    }

    /**
     * After this, receipt and dialog are null, so refreshTotals and closeDialog cannot run again
     * on this object.
     */
    private void release() {
        close();
        if( dialog != null )
            dialog.close();
        receipt = null;
        dialog = null;
    }

    /**
     * Takes effect only when called before addListener, which reads infoText once while building
     * the caption.
     */
    void setInfoText( String infoText ) {
        this.infoText = infoText;
    }

    final void refreshPaymentButtons() {
        for( Iterator it = paymentButtons.iterator(); it.hasNext(); ){
            ( (PaymentButtonRow) it.next() ).updateButtonText();
        }
    }

    /**
     * Defaults to empty; addListener calls trim on it, so it must not be null.
     */
    private String infoText = "";

}
