/*
 * Window handler that lets the user toggle the three flags of a ThreeFlagSetting through check
 * boxes. The constructor keeps the given setting as settings and a copy() of it as defaults.
 * addListener builds the panel, loads the boxes from settings and attaches OptionChangeListener,
 * so each toggle is written straight into settings. Save stores once more and closes; close points
 * settings at defaults and closes; getSettings returns whichever object settings holds. Key
 * bindings are created in addListener, pushed by refresh and popped by close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;

public class PrintCompanyConfigurator implements WindowHandle {

    private ReceiptKeyBindings constraints;
    private final PosWindow app;
    private PanelView window = null;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    private JCheckBox vatCheckBox;
    private JCheckBox receiptInvoiceCheckBox;
    private JCheckBox correctionInvoiceCheckBox;
    /**
     * Starts as the caller's object and is changed in place by storeCheckBoxes;
     * CancelOptionsListener repoints it to defaults.
     */
    ThreeFlagSetting settings;
    /**
     * Snapshot made with copy() in the constructor, before any toggle can change settings.
     */
    final ThreeFlagSetting defaults;

    PrintCompanyConfigurator(final PosWindow app, ThreeFlagSetting set_) {
        this.app = app;
        settings = set_;
        defaults = set_.copy();

    }

    @Override
    public void setModal(boolean save_) throws ApplicationException {
        // Closes the attached panel if there is one, then pops the bindings; both listeners call
        // this after they have updated settings.
        if (window != null) {
            window.close();
        }
        // Cleared before close() so a second call does not close the same window again.
        window = null;
        close();
    }

    @Override
    public void close() {
        app.getKeyboard().popBindings();
    }

    @Override
    public void addListener(final PanelView appWindow) {

        window = appWindow;
        // Bindings are created here, so a refresh before addListener pushes nothing.
        constraints = new ReceiptKeyBindings();
        JPanel comp = new JPanel();
        // przyciski

        closeButton = app.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), constraints, PosKeyDefinitions.closeKey.getModifiers());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij"));
        // Close discards the toggles by switching settings to the defaults snapshot instead of
        // keeping what was already stored.
        closeButton.addActionListener(new CancelOptionsListener(this));

        saveButton = app.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeyCode(), constraints, PosKeyDefinitions.saveKey.getModifiers());
        saveButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zapisz"));
        // Save keeps the toggles: its listener stores all three box states and then closes.
        saveButton.addActionListener(new SaveOptionsListener(this));

        JPanel comp2 = new JPanel(new SpringLayout());
        comp.add(saveButton);
        comp.add(closeButton);
        comp2.add(comp, BorderLayout.SOUTH);

        // A grid of 1 row and 1 column wrapping the button row, with 1-pixel margins.
        SpringLayoutGrid.makeCompactGrid(comp2, 1, 1, 1, 1, 1, 1);

        // The temporary text field only supplies the default text font name for the bold 16-point
        // heading.
        JTextField tmp = new JTextField();
        Font font = new Font(tmp.getFont().getName(), Font.BOLD, 16);
        String text = MessagesBundle2.getInstance().getString("TVEPrintCompanyOnDocument.Wydruk_danych_centralnych_firmy_na_dokumentach") + ":";

        JLabel informationLabel = new JLabel(text);
        informationLabel.setFont(font);
        JPanel p2 = new JPanel(new FlowLayout());
        p2.add(informationLabel);
        p2.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        receiptInvoiceCheckBox = new JCheckBox();
        vatCheckBox = new JCheckBox();
        correctionInvoiceCheckBox = new JCheckBox();

        // The boxes must already exist, since loadCheckBoxes reads all three flags from settings
        // into them.
        loadCheckBoxes();
        OptionChangeListener changeListener = new OptionChangeListener(this);
        receiptInvoiceCheckBox.addActionListener(changeListener);
        correctionInvoiceCheckBox.addActionListener(changeListener);
        vatCheckBox.addActionListener(changeListener);

        JPanel p3 = new JPanel(new SpringLayout());

        // Each box sits left of its label; the grid pairs them row by row as flag one, flag two,
        // flag three.
        p3.add(receiptInvoiceCheckBox);
        p3.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Faktura_do_paragonu")));

        p3.add(correctionInvoiceCheckBox);
        p3.add(new JLabel(MessagesBundle2.getInstance().getString("TVEPrintCompanyOnDocument.Faktura_korygujaca_do_paragonu")));

        p3.add(vatCheckBox);
        p3.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Faktura_VAT")));


        // Arranged as 3 rows by 2 columns, box then label.
        SpringLayoutGrid.makeCompactGrid(p3, 3, 2, 20, 10, 10, 10);

        JPanel p4 = new JPanel(new BorderLayout());

        p4.add(p3, BorderLayout.CENTER);

        // The heading, the check box grid and the button row go into the window's container at
        // north, center and south.
        window.getContainer().add(p2, BorderLayout.NORTH);
        window.getContainer().add(p4, BorderLayout.CENTER);
        window.getContainer().add(comp2, BorderLayout.SOUTH);
        window.setTitle(MessagesBundle2.getInstance().getString("TVEPrintCompanyOnDocument.Wydruk_danych_centralnych_firmy"));
    }

    /**
     *
     * @return komponent
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    /**
     *
     * @return obecna pozycja na ekranie
     */
    @Override
    public Point getLocation() {
        return null;
    }

    /**
     *
     * @return true jesli okno jest widoczne na ekranie
     */
    @Override
    public boolean isVisibleOnScreen() {
        // These WindowHandle queries return fixed values; unlike the schedule view, this one
        // reports not visible and not active.
        return false;
    }

    /**
     *
     * @return true jesli okno jest aktywne
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     *
     * @return rozmiar okna z ramkami
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    /**
     * ponowna zmiana rozmiaru okna
     *
     * @param value
     */
    @Override
    public void setResizable2(boolean value) {
    }

    @Override
    public void refresh() {
        if (constraints != null) {
            app.getKeyboard().pushBindings(constraints);
        }
    }

    /**
     * sprawdza czy okno aktywne mozna je zamknac lub refreshowac ( uniwersalne
     * API)
     *
     * @return true jesli aktywne
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * pobiera skladowa
     *
     * @return skladowa
     */
    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Returns the current settings reference: the caller's object after save, or the defaults copy
     * after close.
     */
    public ThreeFlagSetting getSettings() {
        return settings;
    }

    private void loadCheckBoxes() {

        // Mapping used in both directions: flag one is receiptInvoiceCheckBox, flag two is
        // correctionInvoiceCheckBox, flag three is vatCheckBox; storeCheckBoxes keeps the same
        // pairing.
        receiptInvoiceCheckBox.setSelected(settings.getFlagOne());
        correctionInvoiceCheckBox.setSelected(settings.getFlagTwo());
        vatCheckBox.setSelected(settings.getFlagThree());
    }

    final void storeCheckBoxes() {
        // All three flags are written on every call, so one toggle also rewrites the other two
        // with their unchanged values; the boxes must exist, meaning addListener has run.
        settings.setFlagOne(receiptInvoiceCheckBox.isSelected());
        settings.setFlagTwo(correctionInvoiceCheckBox.isSelected());
        settings.setFlagThree(vatCheckBox.isSelected());

    }
}
