/*
 * Small dialog that asks for one text entry and keeps it in value for the caller to read with
 * getValue. addListener builds the title, the input row, and the save and close buttons in the
 * given dialog, binding them to the OK and cancel keys. Save stores the trimmed text before
 * closing, while close and setModal only close, so value stays null if the user never saves.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ListEditorView implements WindowHandle {
    private ReceiptKeyBindings panelConstraints;
    private PosWindow host = null;    
    /**
     * Package-visible so that the two button actions can close it and clear it.
     */
    PanelView dialog = null;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    /**
     * Null until a save; a save always sets it, even to "".
     */
    String value;

    ListEditorView(PosWindow host) {
        this.host = host;
    }

    @Override
    public void close() {
         // Only clears the keyboard; the callers close and drop the dialog first.
         host.getKeyboard().reset();
    }

    @Override
    public Component getContentComponent() {
         return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        // These window queries return fixed values; unlike the invoice-items view, this one
        // reports itself as not visible and not active.
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {

    }

     @Override
     public Dimension getSize2() {
         // A fixed size, since addListener sets no container size itself.
         return new Dimension(350, 200);
     }

     @Override
     public void refresh() {
         // The binding set exists only after addListener, so earlier calls do nothing.
         if (panelConstraints != null) {
             host.getKeyboard().setDispatcher(panelConstraints);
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

    /**
     * Ignores the flag: closes the stored dialog once, drops it, then clears the keyboard.
     */
    @Override
    public void setModal(boolean modal) {
        if (dialog != null) {
            dialog.close();
        }                        
        dialog = null;
        close();
    }

    @Override
    public void addListener(PanelView theListener) {
        dialog = theListener;
        // Each addListener call makes a fresh binding set; both buttons register their keys in it,
        // and refresh installs it.
        panelConstraints = new ReceiptKeyBindings();
        JPanel titlePanel = new JPanel(new SpringLayout());
        JLabel titleLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEListEditor.Edycja_listy"));                
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 16));
        titlePanel.add(titleLabel);
        SpringLayoutGrid.makeCompactGrid(titlePanel,
                1, 1, //rows, cols
                10, 10,        //initX, initY
                10, 10);        //xPad, yPad  

        JPanel panel = new JPanel(new SpringLayout());                      
        JLabel testLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEListEditor.Podaj_element"));        
        // The field is 20 columns wide and is shared only with the save action, which reads it
        // when pressed.
        JTextField groupNameTextField = new JTextField(20);

        closeButton = host.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), panelConstraints, PosKeyDefinitions.cancelKey.getKeyLabel());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEListEditor.Zamknij"));
        closeButton.addActionListener(new ListEditorCloseAction(this));

        saveButton = host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(PosKeyDefinitions.okKey.getKeyCode(), panelConstraints, PosKeyDefinitions.okKey.getKeyLabel());
        saveButton.setText(MessagesBundle2.getInstance().getString("TVEListEditor.Zapisz"));
        saveButton.addActionListener(new ListEditorSaveAction(this, groupNameTextField));

        panel.add(testLabel);
        panel.add(groupNameTextField);

        // Lays out one row, the label and then the field, with a 1-pixel initial offset and
        // padding.
        SpringLayoutGrid.makeCompactGrid(panel, 1, 2, //rows, cols
            1, 1, //initX, initY
            1, 1);
        
        // BorderLayout places the title on top, the input row in the center
        // and the buttons at the bottom.
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(titlePanel, BorderLayout.NORTH);
        contentPanel.add(panel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(saveButton);
        buttonPanel.add(closeButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        // Unlike the invoice-items view, the dialog container is not resized here.
        dialog.getContainer().add(contentPanel);        
    }

    /**
     * Returns null if the dialog was closed without saving.
     */
    public String getValue() {
         return value;
    }

     void setValue(String value) {
         this.value = value;
     }
}
