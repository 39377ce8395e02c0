/*
 * Dialog content that shows one product image with accept and cancel buttons and reports through
 * isAccepted whether the user accepted it. addListener must run first: it takes the host window
 * and builds the key bindings, buttons and a 640x480 image panel. After that, refresh hands the
 * keypad to those bindings. The accept button or a mouse release on the image sets accepted to
 * true, while cancel sets it to false. Both close the window and drop the reference, so later
 * closes do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ProductImageScreen implements DialogContent {

    /**
     * Application settings read in addListener; they supply the numeric label font.
     */
    private Settings2 appState = null;

    private KeyboardButton cancelButton = null;

    private KeyboardButton acceptButton = null;

    private JLabel priceLabel = null;

    private JLabel priceTotalLabel = null;

    /**
     * Host window set by addListener and read by CloseAndRefreshRunnable; it becomes null once
     * closed.
     */
    PanelView window;

    private Key2 cancelKeyboard = null;

    private Key2 acceptKeyboard = null;

    /**
     * Key dispatcher built in addListener and null until then, which is why refresh checks it
     * before installing it on the keypad.
     */
    private KeyBindingRegistry imageKeyboardPanel;

    private PosWindow dialogFactory = null;

    private ImagePanel imageView = null;

    private BufferedImage image = null;

    private String title = "";

    /**
     * Outcome read through isAccepted; it stays false unless accept runs.
     */
    private boolean accepted = false;

    public ProductImageScreen(PosWindow dialogFactory, Key2 acceptKeyboard, Key2 cancelKeyboard, String title, BufferedImage image) {
	this.acceptKeyboard = acceptKeyboard;
	this.cancelKeyboard = cancelKeyboard;
	this.dialogFactory = dialogFactory;
	this.title = title;
	this.image = image;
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

    @Override
    public void addListener(PanelView window) {
	this.appState = ApplicationContext.getSettings();
	this.window = window;

	// The bindings must exist before the buttons are made, because each button's bindKeys call
	// receives them.
	imageKeyboardPanel = new ImageKeyboardPanel(this);

	this.priceLabel = new JLabel("?");
	priceLabel.setFont(appState.getNumericLabelFont());
	// The label is 15 font sizes wide and 4 pixels taller than the font, so a 20-point font gives
	// 300x24.
	int size = appState.getNumericLabelFont().getSize();
	priceLabel.setPreferredSize(new Dimension(15 * size, size + 4));
	priceLabel.setForeground(new Color(0xb000));
	priceLabel.setHorizontalAlignment(SwingConstants.LEFT);

	this.priceTotalLabel = new JLabel("? z\u0142/?");
	priceTotalLabel.setFont(appState.getNumericLabelFont());
	priceTotalLabel.setForeground(new Color(0xb000));
	priceTotalLabel.setHorizontalAlignment(SwingConstants.RIGHT);

	// Przycisk akceptacji
	acceptButton = dialogFactory.createButton(IconRegistry.ACCEPT, IconPosition.ICON_ON_LEFT);
	acceptButton.setText(Translations.getInstance().getString("TVEProductImage.Akceptuj"));
	// The accept and cancel keys come from the constructor's Key2 arguments, so neither may be
	// null by this point.
	acceptButton.bindKeys(acceptKeyboard.getKeyCode(), imageKeyboardPanel, acceptKeyboard.getModifiers());
	acceptButton.addActionListener(new AcceptActionListener2(this));

	// Przycisk anulowania
	cancelButton = this.dialogFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
	cancelButton.setText(Translations.getInstance().getString("TVEProductImage.Anuluj"));
	cancelButton.bindKeys(cancelKeyboard.getKeyCode(), imageKeyboardPanel, cancelKeyboard.getModifiers());
	cancelButton.addActionListener(new CancelActionListener10(this));

	this.imageView = ImagePanel.create(640, 480, false);
	this.imageView.setPreferredSize(new Dimension(640, 480));
	this.imageView.setImage(this.image, false);
	// A mouse release on the image accepts, the same as the accept button.
	this.imageView.addMouseListener(new ImageMouseReleaseListener(this));

	// Panel z przyciskami
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	// Buttons go to the south edge of the window's container and the image goes to the centre.
	this.window.getContainer().add(panel, BorderLayout.SOUTH);

	panel.add(acceptButton);
	panel.add(cancelButton);

	this.window.getContainer().add(this.imageView, BorderLayout.CENTER);

	this.window.setTitle(this.title);

    }

    /**
     * Odświeżenie okna dialogu w kolejce zdarzeń.
     */
    private void scheduleRefresh() {
	// Runs CloseAndRefreshRunnable later on the AWT event thread, which re-enables the window and
	// lays it out again.
	EventQueue.invokeLater(new CloseAndRefreshRunnable(this));

    }

    @Override
    public Component getContentComponent() {
	// The cancel button is returned as the content component.
	return this.cancelButton;
    }

    @Override
    public void refresh() {

	// This guards against refresh running before addListener, when no bindings exist yet.
	if (imageKeyboardPanel != null)
	    MainApplication.getKeypad().setDispatcher(imageKeyboardPanel);

    }

    @Override
    public void close() {
	// Resets the keypad that refresh pointed at this screen's bindings.
	MainApplication.getKeypad().reset();
    }

    public boolean isAccepted() {
	return accepted;
    }

    /**
     * The flag is set before the window closes, so isAccepted is already true once the window is
     * gone.
     */
    final void accept() {

	this.accepted = true;

	closeWindow();
    }

    @Override
    public void setModal(boolean value) {

	// Cancel path: the argument is ignored, the flag is cleared and the window is closed.
	this.accepted = false;

	closeWindow();
    }

    private void closeWindow() {

	// window is null before addListener and after the first close, so repeated calls do nothing.
	if (this.window != null) {

	    this.window.close();
	    this.window = null;
	}

    }

    @Override
    public void setResizable2(boolean value) {
	// Only true schedules a refresh; false does nothing.
	if (value)
	    scheduleRefresh();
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
