/*
 * Controller for a question box drawn inside a PanelView that addListener receives. addListener
 * builds the Yes, No and OK-or-close buttons through the PosWindow factory and binds their
 * shortcuts into one shared ReceiptKeyBindings. It then lays out the content and the button row,
 * plus an optional extra button. Each answer handler stores a YesNoOption3 in result and then
 * closes the PanelView through close9. refresh hands the shared bindings to the KeyboardReader and
 * close resets the reader.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;

/**
 * Implements WindowHandle, but size, location and component are null, and the enabled and active
 * flags are false.
 */
public class MessageBoxDialog implements WindowHandle {

    private String caption;
    /**
     * Chooses the button row in addListener: YESNO shows Yes and No, while OK and CANCEL show the
     * single okButton.
     */
    ConfirmOption buttons;
    // przycisk kliknięty przez usera: TAK lub NIE lub ANULUJ
    private YesNoOption3 result = YesNoOption3.UNDEFINED;
    // przycisk TAK
    KeyboardButton yesButton;
    // przycisk NIE
    KeyboardButton noButton;
    // przycisk OK
    KeyboardButton okButton;
    // przycisk opcjonalny
    KeyboardButton optionButton;
    // okienko dialogowe
    private PanelView dialog = null;
    // ograniczenia dla skrótów klawiszowych (instalowane w refresh, odinstalowywane w close)
    private ReceiptKeyBindings constraints = new ReceiptKeyBindings();
    // skrót klawiszowy TAK
    private Key2 yesKey = null;
    // skrót klawiszowy NIE
    private Key2 noKey = null;
    // skrót klawiszowy opcji
    private Key2 optionKey = null;
    // ikonka opcji
    private IconProvider optionCaption = null;
    // teskt opcji
    private String optionText = "";
    // fabryka przycisków
    private PosWindow buttonFactory = null;
    // źródło skrótów klawiszowych
    private KeyboardReader keyHandler = null;
    // index przycisku domyślnego
    private int defaultIndex = -1;
    // panel z przyciskami
    private JPanel buttonPanel = null;
    // zawartość okienka
    private JPanel contentPanel = null;

    /**
     * Konstruuje kontroler okna dialogowego wyświetlającego pytanie.
     *
     * @param caption nacpis na pasku tytułowym okna dialogowego.
     * @param content zawartość okienka
     * @param options sposób wyświetlania przycisków
     * @param yes skrót klawiszowy zatwierdzenia akcji.
     * @param no skrót klawiszowy odrzucenia akcji.
     * @param buttonFactory fabryka przycisków
     * @param keyHandler źródło skrótów klawiszowych
     */
    MessageBoxDialog(String caption, JPanel content, ConfirmOption options,
            Key2 yes, Key2 no,
            PosWindow buttonFactory, KeyboardReader keyHandler) {
        super();
        this.caption = caption;
        this.buttons = options;
        this.yesKey = yes;
        this.noKey = no;
        this.buttonFactory = buttonFactory;
        this.keyHandler = keyHandler;
        this.contentPanel = content;
    }

    /**
     * Must run before onYes, onNo or onOption, because close9 closes the dialog stored here. It
     * also resets result to UNDEFINED so an earlier answer is not kept.
     */
    @Override
    public void addListener(PanelView dialog) throws ProcessingException {
        // inicjuj wyniki dialogu
        result = YesNoOption3.UNDEFINED;
        // zapamiętaje dialog
        this.dialog = dialog;
        this.dialog.setTitle(caption);
        // przygotowuje przyciski
        // przycisk TAK
        if (defaultIndex == -1) {
            // A defaultIndex of -1 gives the factory's standard button. Any other value is passed
            // on to createButtonForSize, and the No and OK buttons make the same choice.
            yesButton = buttonFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        } else {
            yesButton = buttonFactory.createButtonForSize(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT, defaultIndex);
        }
        yesButton.setText(MessagesBundle.getInstance().getString("TVEMessageBox.Tak"));
        yesButton.addActionListener(new ConfirmActionListener5(this));
        yesButton.bindKeys(noKey.getKeys(), constraints, new YesNoKeyHandler(this), noKey.getScope());
        // przycisk NIE
        if (defaultIndex == -1) {
            noButton = buttonFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        } else {
            noButton = buttonFactory.createButtonForSize(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT, defaultIndex);
        }
        noButton.setText(MessagesBundle.getInstance().getString("TVEMessageBox.Nie"));
        noButton.addActionListener(new ClickListener(this));
        noButton.bindKeys(yesKey.getKeys(), constraints, new DialogKeyHandler(this), yesKey.getScope());
        // przycisk OK
        if (buttons == ConfirmOption.OK) {
            // In OK style this button gets the key-ok icon and the Ok text. In any other style it
            // gets the key-no icon and the TVEMessageBox.Zamknij text, which is what CANCEL shows.
            if (defaultIndex == -1) {
                okButton = buttonFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
            } else {
                okButton = buttonFactory.createButtonForSize(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT, defaultIndex);
            }
            okButton.setText(MessagesBundle.getInstance().getString("TVEMessageBox.Ok"));
        } else {
            // przycisk zamknij
            if (defaultIndex == -1) {
                okButton = buttonFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
            } else {
                okButton = buttonFactory.createButtonForSize(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT, defaultIndex);
            }
            okButton.setText(MessagesBundle.getInstance().getString("TVEMessageBox.Zamknij"));
        }
        okButton.addActionListener(new ClickForwarder(this));
        okButton.bindKeys(yesKey.getKeys(), constraints, new ButtonKeyHandler2(this), yesKey.getScope());

        // Content fills the centre of a BorderLayout and the centred FlowLayout button row sits at
        // the bottom.
        dialog.getContainer().setLayout(new BorderLayout());
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        dialog.getContainer().add(contentPanel, BorderLayout.CENTER);
        // umieść przyciski w panelu
        switch (buttons) {
            case YESNO:
                buttonPanel.add(yesButton);
                buttonPanel.add(noButton);
                break;
            case OK:
            case CANCEL:
                buttonPanel.add(okButton);
                break;
            default:
                // Reached after the container is laid out, so a rejected style leaves both panels
                // in place with no buttons in the row.
                throw new ProcessingException("Niewłaściwy styl okienka");
        }
        // przycisk opcjonalny
        if ((optionCaption != null) && (optionKey != null) && (optionText != null)) {
            // Created only when icon, key and text are all set. It always uses the standard
            // createButton and is placed after the other buttons.
            optionButton = buttonFactory.createButton(optionCaption, IconPosition.ICON_ON_LEFT);
            optionButton.setText(optionText);
            optionButton.addActionListener(new RefreshListener12(this));
            optionButton.bindKeys(optionKey.getKeys(), constraints, new ButtonKeyListener2(this), optionKey.getScope());
            buttonPanel.add(optionButton);
        }
    }

    /**
     * Sets result before closing, so the answer is already stored when the dialog closes.
     */
    final void onYes() {
        result = YesNoOption3.YES;
        this.close9();
    }

    final void onNo() {
        result = YesNoOption3.NO;
        this.close9();
    }

    /**
     * Every answer ends by calling close on the dialog, after result has been set.
     */
    final void close9() {
        // Closes the PanelView, whereas this class's own close only resets the keyboard reader.
        dialog.close();
    }

    final void onOption() {
        result = YesNoOption3.OPTION1;
        this.close9();
    }

    /**
     * Acts only for true with a dialog attached. It closes without touching result, so an earlier
     * answer or UNDEFINED remains.
     */
    @Override
    public void setModal(boolean value) {
        if (value && dialog != null) {
            close9();
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public void setResizable2(boolean value) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        // Returns the OK-or-close button even in YESNO style, where that button is never added to
        // the panel.
        return okButton;
    }

    @Override
    public void refresh() {
        // Makes the bindings that addListener registered on the buttons the KeyboardReader's
        // dispatcher.
        keyHandler.setDispatcher(constraints);
    }

    @Override
    public void close() {
        // Resets only the keyboard reader; the PanelView itself is closed by close9.
        keyHandler.reset();
    }

}
