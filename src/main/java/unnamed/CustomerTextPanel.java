/*
 * Builds a dialog for editing the text, font and color shown to the customer, all held in a
 * CustomerInfo4. addListener takes the PanelView host and fills it with a spacer, the text panel
 * and a close button. The font and color buttons open choosers that write into info and then call
 * applyStyle to restyle the text area. Typed text is copied into info only in setModal, which also
 * closes the host. refresh installs this panel's key bindings on the keyboard, and close resets
 * the keyboard.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class CustomerTextPanel implements WindowHandle {

    /**
     * Key bindings owned by this panel; the cancel key is bound to the close button through it,
     * and refresh makes it the keyboard's dispatcher.
     */
    private ReceiptKeyBindings layoutSpec;
    PanelView dialog;
    private PosWindow context;
    CustomerInfo4 info;
    private JTextArea textArea;

    public CustomerTextPanel(PosWindow posWindow, CustomerInfo4 customerInfo) {
        this.layoutSpec = new ReceiptKeyBindings();
        this.dialog = null;
        this.context = null;
        this.info = null;
        // 10 rows by 30 columns; created here rather than in buildTextPanel so setModal can read
        // it after the panels are built.
        this.textArea = new JTextArea(10, 30);
        this.context = posWindow;
        this.info = customerInfo;
    }

    /**
     * Must run before the font or color buttons are used, since the color chooser opens over
     * dialog's container.
     */
    @Override
    public void addListener(PanelView container) {
        this.dialog = container;
        this.dialog.setTitle("Konfiguracja panelu z informacj\u0105 dla klienta");
        this.dialog.getContainer().add(new JPanel(), "North");
        this.dialog.getContainer().add(this.buildTextPanel(), "Center");
        this.dialog.getContainer().add(this.buildButtonPanel(), "South");
    }


    public JPanel buildTextPanel() {
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jPanel.add(new JLabel("Tekst:"));
        // Loads the saved text each time the panel is built; edits go back to info only in
        // setModal.
        this.textArea.setText(this.info.getText());
        JScrollPane jScrollPane = new JScrollPane(this.textArea);
        KeyboardButton jButton = this.context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        jButton.setText("Czcionka");
        jButton.addActionListener(new FontChooserListener2(this));
        KeyboardButton jButton2 = this.context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        jButton2.setText("Kolor");
        jButton2.addActionListener(new ColorChooserListener2(this));
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jPanel2.add(jButton);
        jPanel2.add(jButton2);
        JPanel jPanel3 = new JPanel(new SpringLayout());
        jPanel3.add(jPanel);
        jPanel3.add(jScrollPane);
        jPanel3.add(jPanel2);
        // Lays the three children out in one column, one row per component.
        SpringLayoutGrid.makeCompactGrid(jPanel3, jPanel3.getComponentCount(), 1, 0, 0, 0, 0);
        jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
        // Shows the stored color and font in the text area from the start.
        this.applyStyle();
        return jPanel3;
    }

    public JPanel buildButtonPanel() {
        KeyboardButton jButton = this.context.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        // The cancel key triggers this button while layoutSpec is the active dispatcher.
        jButton.bindKeys(PosKeyDefinitions.cancelKey.getKey(), this.layoutSpec, PosKeyDefinitions.cancelKey.getModifiers());
        jButton.setText(MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zamknij"));
        jButton.addActionListener(new CloseListener26(this));
        JPanel jPanel = new JPanel();
        jPanel.add(jButton);
        return jPanel;
    }

    @Override
    public void setModal(boolean bl) throws ProcessingException {
        this.info.setText(this.textArea.getText());
        if (this.dialog != null) {
            this.dialog.close();
        }
        this.dialog =  null;
        this.close();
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
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	/**
	 * Makes this panel's bindings the keyboard dispatcher so the cancel key reaches the close
	 * button.
	 */
	@Override
	public void refresh() {
        if (this.layoutSpec != null) {
            this.context.getKeyboard().setDispatcher(this.layoutSpec);
        }
	}

	/**
	 * Called last by setModal, after the host dialog is closed.
	 */
	@Override
	public void close() {
		this.context.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

    /**
     * Shared by buildTextPanel and the font and color listeners; it reads both values from info,
     * so callers must update info first.
     */
    final void applyStyle() {
        this.textArea.setForeground(this.info.getColor());
        this.textArea.setFont(this.info.getFont());
    }

}
