/*
 * Builds and runs a small confirmation dialog for importing an external order, showing the
 * customer name, card number and order number with Confirm and Cancel buttons. The host hands a
 * PanelView to addListener, which fills it. Each button's listener sets confirmed and then calls
 * setModal, which closes that view, and the caller reads isConfirmed afterwards. The other
 * WindowHandle methods return fixed values (null, false or a 350 by 200 size) or do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExternalOrderImportPanel implements WindowHandle {

    /**
     * The factory supplies the Confirm and Cancel buttons; customername and buyercardnumber may be
     * null and are then shown as a red placeholder message, while ordernumber is shown as given.
     */
    public ExternalOrderImportPanel(PosWindow factory, String ordernumber, String customername, String buyercardnumber) {
        buttonFactory = factory;
        orderNumber = ordernumber;
        customerName = customername;
        cardNumber = buyercardnumber;
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(350, 200);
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
    public void refresh() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setResizable2(boolean flag) {
    }

    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // Closes the dialog whatever the argument, so setModal(false) from the listeners closes it
        // too. It needs addListener to have run first, or dialog is still
        // null.
        dialog.close();
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

	@Override
	public void addListener(PanelView dialogView) {
		// The view is kept so setModal can close it later; its container's layout is then replaced
		// with BorderLayout.
		dialog = dialogView;
		dialog.setTitle(NonFoodMessages.getInstance().getString
		("TVEImportExternalOrder.Import_z_zamowienia_zewnetrznego"));
		dialog.getContainer().setLayout(new BorderLayout());
		JPanel jpanel = new JPanel(new BorderLayout());
		JLabel jlabel = new JLabel(
		NonFoodMessages.getInstance().getString(
		"TVEImportExternalOrder.Nazwa_klienta"));
		JLabel jlabel1 = null;
		// A known value is shown in blue, and null shows the TVEImportExternalOrder.Brak message
		// in red; the card number below follows the same rule.
		if (customerName != null) {
			jlabel1 = new JLabel(customerName);
			jlabel1.setForeground(Color.BLUE);
		} else {
			jlabel1 = new JLabel(
			NonFoodMessages.getInstance().getString(
			"TVEImportExternalOrder.Brak"));
			jlabel1.setForeground(Color.RED);
		}
		JLabel jlabel4 = null;
		JLabel jlabel2 = new JLabel(
		NonFoodMessages.getInstance().getString(
		"TVEImportExternalOrder.Numer_karty"));
		if (cardNumber != null) {
			jlabel4 = new JLabel(cardNumber);
			jlabel4.setForeground(Color.BLUE);
		} else {
			jlabel4 = new JLabel(
			NonFoodMessages.getInstance().getString(
			"TVEImportExternalOrder.Brak"));
			jlabel4.setForeground(Color.RED);
		}
		JLabel jlabel3 = new JLabel(
		NonFoodMessages.getInstance().getString(
		"TVEImportExternalOrder.Numer_zmowienia"));
		JLabel jlabel5 = new JLabel(orderNumber);
		jlabel5.setForeground(Color.BLUE);
		JPanel jpanel1 = new JPanel();
		jpanel1.setLayout(new GridBagLayout());
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		// Each row sits at the left edge.
		gridbagconstraints.anchor = GridBagConstraints.WEST;
		JPanel jpanel2 = new JPanel(new FlowLayout());
		jpanel2.add(jlabel);
		jpanel2.add(jlabel1);
		// One constraints object serves all three rows; GridBagLayout copies the constraints when
		// each component is added, so changing gridy afterwards only affects the next row.
		gridbagconstraints.gridx =0;
		gridbagconstraints.gridy =0;
		jpanel1.add(jpanel2, gridbagconstraints);
		JPanel jpanel3 = new JPanel(new FlowLayout());
		jpanel3.add(jlabel2);
		jpanel3.add(jlabel4);
		gridbagconstraints.gridx =0;
		gridbagconstraints.gridy =1;
		jpanel1.add(jpanel3, gridbagconstraints);
		JPanel jpanel4 = new JPanel(new FlowLayout());
		jpanel4.add(jlabel3);
		jpanel4.add(jlabel5);
		gridbagconstraints.gridx =0;
		gridbagconstraints.gridy =2;
		jpanel1.add(jpanel4, gridbagconstraints);
		jpanel.add(jpanel1);
		// The two buttons are centred.
		JPanel jpanel5 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		KeyboardButton jbutton = buttonFactory.createButton(
		pl.com.galnolix.pcpos7.application.main.IconRegistry.CONFIRM,
		IconPosition.ICON_ON_LEFT);
		jbutton.setText(NonFoodMessages.getInstance().getString(
		"TVEImportExternalOrder.Potwierdz"));
		// Both listeners hold this panel and write confirmed before closing the dialog through
		// setModal.
		jbutton.addActionListener(new ConfirmListener9(this));
		KeyboardButton jbutton1 = buttonFactory.createButton(
		pl.com.galnolix.pcpos7.application.main.IconRegistry.CANCEL,
		IconPosition.ICON_ON_LEFT);
		jbutton1.setText(NonFoodMessages.getInstance().getString(
		"TVEImportExternalOrder.Anuluj"));
		jbutton1.addActionListener(new CancelListener18(this));
		jpanel5.add(jbutton);
		jpanel5.add(jbutton1);
		// The info rows go North and the buttons South of the dialog's container.
		dialog.getContainer().add(jpanel, "North");
		dialog.getContainer().add(jpanel5, "South");
	}

    /**
     * False until the Confirm button runs, and Cancel sets it back to false.
     */
    public boolean isConfirmed() {
        return confirmed;
    }


    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    private String orderNumber = null;
    private String customerName = null;
    private String cardNumber = null;
    /**
     * Package-private so the button listeners can write it.
     */
    boolean confirmed = false;
    /**
     * Null until addListener runs.
     */
    private PanelView dialog = null;
    private PosWindow buttonFactory = null;
}
