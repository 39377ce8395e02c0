/*
 * Builds the desktop choice dialog's content into the PanelView it is handed and records the
 * operator's answer in fields the caller reads after the window closes. Each button sets its own
 * flag and then closes the window through setModal. Closing the window without pressing a button
 * leaves both flags false. The remaining interface methods do nothing or return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Wybór pulpitu przed jego zbudowaniem (MainAppController.chooseDesktop). To okno główne buduje
 * tylko pulpit domyślny (pusta nazwa; przywracanie własnych pulpitów jest w nim niedostępne), więc
 * operator wybiera ten pulpit albo wylogowanie. Zamknięcie okna bez wyboru nie buduje pulpitu.
 */
class DesktopChooserDialog implements WindowHandle {

	private final PosWindow owner;
	private PanelView dialog = null;
	private boolean desktopSelected = false;
	private boolean logoutRequested = false;
	/**
	 * Starts empty, the same as the default desktop's name, so the name alone cannot tell a
	 * default choice from no choice; check isDesktopSelected first.
	 */
	private String selectedDesktop = "";

	DesktopChooserDialog(PosWindow owner) {
		this.owner = owner;
	}

	boolean isDesktopSelected() {
		return desktopSelected;
	}

	boolean isLogoutRequested() {
		return logoutRequested;
	}

	/** Nazwa wybranego pulpitu; pusta dla pulpitu domyślnego. */
	String getSelectedDesktop() {
		return selectedDesktop;
	}

	@Override
	public void addListener(PanelView dialog) {
		// Kept so that setModal can close this view later.
		this.dialog = dialog;
		this.dialog.setTitle("Wybór pulpitu");
		this.dialog.getContainer().setLayout(new BorderLayout());

		JPanel labelPanel = new JPanel(new FlowLayout());
		Label label = new Label("Wybierz pulpit");
		label.setFont(new Font("Tahoma", Font.BOLD, 12));
		labelPanel.add(label);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
		// The prompt takes the centre and the buttons the bottom edge of the container.
		this.dialog.getContainer().add(labelPanel, BorderLayout.CENTER);

		KeyboardButton defaultButton = owner.createButton(IconRegistry.ACCEPT, IconPosition.ICON_ON_LEFT);
		defaultButton.setText("Pulpit domyślny");
		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedDesktop = "";
				desktopSelected = true;
				// Used only to close the window; the argument is ignored.
				setModal(true);
			}
		});
		KeyboardButton logoutButton = owner.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
		logoutButton.setText("Wyloguj");
		logoutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Logout leaves desktopSelected false and the name empty, so a caller can see that
				// no desktop is to be built.
				logoutRequested = true;
				setModal(true);
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(defaultButton);
		buttonPanel.add(logoutButton);
		this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/** Zamyka okno (jak InvoicePrintChoice); kolejne wywołania nic nie robią. */
	@Override
	public void setModal(boolean modal) {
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
}
