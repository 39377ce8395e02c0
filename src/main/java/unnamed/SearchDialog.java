/*
 * Small search dialog with a text field and OK and Cancel buttons. addListener builds the content
 * inside a given PanelView and binds the OK and Cancel keys into the dialog's own key binding set;
 * refresh pushes that set onto the keyboard and close pops it. The listeners write searchText and
 * matchCase before closing, so afterwards getSearchText gives the entered text, or null after
 * Cancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class SearchDialog implements WindowHandle {

    private KeyboardButton okButton;
    private KeyboardButton cancelButton;
    JTextField searchField;
    private JLabel searchLabel;
    /**
     * Null until OK is pressed; Cancel sets it back to null.
     */
    String searchText;
    /**
     * Starts true; OK overwrites it with the check box state.
     */
    boolean matchCase;

    private PosWindow factory;
    private PanelView window;
    /**
     * Created in addListener; while still null, refresh pushes nothing.
     */
    private ReceiptKeyBindings keyBindings;
    /**
     * Package-private so SearchConfirmListener can read its state; it starts selected.
     */
    JCheckBox sectionTitlesCheckBox;
    final OperatorPermissionsEditor owner;

    public SearchDialog(OperatorPermissionsEditor aThis, final PosWindow factory) {
        this.owner = aThis;
        this.matchCase = true;
        this.factory = null;
        this.window = null;

        this.factory = factory;
    }

    String getSearchText() {
        return searchText;
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (window != null) {
            window.close();
        }
        window = null;
        close();

    }

    @Override
    public void close() {
        // Drops this dialog's key bindings, pushed by refresh().
        factory.getKeyboard().popBindings();

    }

    @Override
    public Dimension getSize2() {
        // Fixed size reported to callers of the handle.
        return new Dimension(300, 160);
    }

    @Override
    public void setResizable2(boolean resiable) {
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        // Always reports itself visible and active.
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void addListener(final PanelView panelView) {
        // A fresh binding set per build, filled by the two bindKeys calls below.
        keyBindings = new ReceiptKeyBindings();

        this.window = panelView;

        okButton = factory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);

        okButton.setText("OK");
        okButton.bindKeys(PosKeyDefinitions.OK.getKeyCode(), keyBindings, PosKeyDefinitions.OK.getKeyModifiers());
        okButton.setText("OK");

        cancelButton = factory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), keyBindings, PosKeyDefinitions.CANCEL.getKeyModifiers());
        // The Cancel text comes from the message bundle, while the OK text is fixed.
        cancelButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Anuluj"));

        cancelButton.addActionListener(new CancelSearchListener(this));
        okButton.addActionListener(new SearchConfirmListener(this));

        searchLabel = new JLabel("Znajdź");
        searchField = new JTextField(20);
        sectionTitlesCheckBox = new JCheckBox(MessageBundle3.getInstance().getString("TVEParamConfig.Szukac_w_tytulach_sekcji"), true);

        // Panel z przyciskami
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel p1 = new JPanel(new SpringLayout());
        p1.add(searchLabel);
        p1.add(searchField);
        // One row: the Znajdź label to the left of a twenty-column text field.
        SpringLayoutGrid.makeCompactGrid(p1, 1, 2, 0, 0, 10, 0);

        JPanel p2 = new JPanel(new SpringLayout());
        p2.add(p1);
        // The row count follows the components added, which is one here.
        SpringLayoutGrid.makeCompactGrid(p2, p2.getComponentCount(), 1, 10, 10, 10, 10);

        JPanel contentPanel = new JPanel(new BorderLayout());
        // The content panel goes into the container with default constraints; its own BorderLayout
        // holds the fields in the centre and the buttons at the bottom.
        this.window.getContainer().add(contentPanel);

        contentPanel.add(p2, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Sets the container to 300x120 while getSize2 reports 300x160.
        this.window.getContainer().setSize(300, 120);

        // Title set after the content is in place.
        window.setTitle("Wyszukiwanie");

    }

    @Override
    public Component getContentComponent() {
        // The search field is exposed as the dialog's content component.
        return searchField;
    }

    @Override
    public void refresh() {
        // Pushes the bindings only once addListener has created them.
        if (keyBindings != null) {
            factory.getKeyboard().pushBindings(keyBindings);
        }
    }

}
