/*
 * Fills a dialog that lets the user pick between a normal and a gastronomic printout, and
 * remembers the answer. addListener puts a label and two buttons into the given PanelView. Each
 * button's listener writes printType and then calls setModal, which closes and drops the dialog.
 * Callers read the result with getPrintType, which stays null until a button is pressed. The other
 * WindowHandle methods here are empty or return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class InvoicePrintChoice implements WindowHandle {

	private PanelView dialog = null;
	private PosWindow owner = null;
	/**
	 * Package-visible so NormalPrintListener and GastroPrintListener can set it directly; null
	 * means no choice has been made yet.
	 */
	ServiceMode printType = null;

	public InvoicePrintChoice(PosWindow owner) {
		this.owner = owner;
	}

	@Override
	public void addListener(PanelView dialog) {
		// Kept so that setModal can close it later.
		this.dialog = dialog;
		this.dialog.setTitle("Wybór wydruku");
		this.dialog.getContainer().setLayout(new BorderLayout());

		JPanel labelPanel = new JPanel(new FlowLayout());
		Label label = new Label("Wybierz rodzaj wydruku faktury VAT");
		label.setFont(new Font("Tahoma", Font.BOLD, 12));
		labelPanel.add(label);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
		this.dialog.getContainer().add(labelPanel, BorderLayout.CENTER);
		
		KeyboardButton bNormal = owner.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_LEFT);
		bNormal.setText("Zwykła");
		bNormal.addActionListener(new NormalPrintListener(this));
		KeyboardButton bGastro = owner.createButton(IconRegistry.kitchen, IconPosition.ICON_ON_LEFT);
		bGastro.setText("Gastronomiczna");
		bGastro.addActionListener(new GastroPrintListener(this));

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(bNormal);
		buttonPanel.add(bGastro);
		this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
	
	}

	@Override
	public void setResizable2(boolean resizable) {
	
	}

	@Override
	public void setModal(boolean modal) {
		// The modal flag is ignored. The dialog is nulled after the first close, so a later click
		// only overwrites printType and closes nothing.
		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}

	@Override
	public void close() {
	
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
	public Component getComponent2() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		return null;
	}

	@Override
	public void refresh() {
	
	}
	
	public ServiceMode getPrintType() {
		return printType;
	}

}
