/*
 * Builds and runs a small find dialog for the parameter import panel. addListener fills the given
 * view with a labelled text field, OK and cancel buttons, and the owner's close button, and binds
 * all of their keys to one dispatcher that belongs to the dialog. refresh installs that dispatcher
 * on the host keyboard. setModal closes the view and resets the keyboard. The button listeners
 * receive this controller, and findField and findText are visible to them within the package.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FindDialogController implements WindowHandle {

    private KeyboardButton okButton;

    private KeyboardButton cancelButton;

    JTextField findField;

    private JLabel findLabel;

    String findText;

    private PosWindow host;

    private PanelView dialog;

    /**
     * Created anew by each addListener call. Every button in the dialog binds its keys to it, and
     * refresh hands it to the host keyboard.
     */
    private ReceiptKeyBindings dialogKey;

    final ParamImportPanel owner;

    public FindDialogController(ParamImportPanel aThis, PosWindow aHost) {
        owner = aThis;

        host = null;
        dialog = null;

        host = aHost;
    }

    String getFindText() {
        return findText;
    }

    @Override
    public void setModal(boolean modal) throws ApplicationException {
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    @Override
    public void close() {
        host.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView v) {
        // This must come before the buttons are created, because each of them binds its keys to
        // this dispatcher.
        dialogKey = new ReceiptKeyBindings();
        dialog = v;
        
        ToolbarItem myKey;
        
        /* OK */
        myKey = host.createAction(PosKeyDefinitions.okKey, IconRegistry.choose24, true, 100, IconPosition.ICON_ON_LEFT);
        okButton = host.createActionButton(dialogKey, myKey);
        okButton.bindKeys(PosKeyDefinitions.okKey.getKeys(), dialogKey, PosKeyDefinitions.okKey.getLabel());
        okButton.setText("OK");
        okButton.addActionListener(new TextApplyListener(this));

        /* Zamknij */
        owner.closeButton = host.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
        owner.closeButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), dialogKey, PosKeyDefinitions.cancelKey.getLabel());
        owner.closeButton.setText(MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Zamknij"));

        /* Anuluj */
        myKey = host.createAction(PosKeyDefinitions.cancelKey, IconRegistry.clear24, true, 100, IconPosition.ICON_ON_LEFT);
        cancelButton = host.createActionButton(dialogKey, myKey);
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), dialogKey, PosKeyDefinitions.cancelKey.getLabel());
        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new ClearApplyListener(this));

        /* Pole */
        findLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEParamConfig.Find"));
        findField = new JTextField(20);

        JPanel myButtonPanel = new JPanel(new java.awt.FlowLayout());
        myButtonPanel.add(okButton);
        myButtonPanel.add(cancelButton);

        JPanel myInputPanel = new JPanel(new SpringLayout());
        myInputPanel.add(findLabel);
        myInputPanel.add(findField);
        // The label and the field sit in one row of two columns.
        SpringLayoutGrid.makeCompactGrid(myInputPanel, 1, 2,
                0, 0,
                10, 0);

        JPanel myMainPanel = new JPanel(new SpringLayout());
        myMainPanel.add(myInputPanel);
        SpringLayoutGrid.makeCompactGrid(myMainPanel, 1, 1,
                10, 10,
                10, 10);

        JPanel myPanel1 = new JPanel(new java.awt.BorderLayout());
        dialog.getContainer().add(myPanel1);
        myPanel1.add(myMainPanel, java.awt.BorderLayout.CENTER);
        myPanel1.add(myButtonPanel, java.awt.BorderLayout.SOUTH);

        // This is the same 300x120 size that getSize2 reports.
        dialog.getContainer().setSize(300, 120);
        dialog.setTitle(MessagesBundle2.getInstance().getString("TVEParamConfig.Wyszukiwanie"));
    }

    @Override
    public Component getContentComponent() {
        // This is the text field, so it stays null until addListener has run.
        return findField;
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
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(300, 120);
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {        
        // Nothing can be installed before addListener has created the dispatcher.
        if( dialogKey != null ){
            host.getKeyboard().setDispatcher( dialogKey);
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

}
