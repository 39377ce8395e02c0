/*
 * Number entry window. create and the constructor only store settings. addListener builds the
 * field, optional on-screen keyboard and close button into the given container, refresh hooks the
 * screen into the keypad, printer host and hardware registry, and close unhooks it. Input reaches
 * the field by key, through matches, and from track data posted to the event thread. submit hands
 * the number and text to the internal capture and the optional handler and then closes the
 * container, while setModal runs the completion callback and closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NumericEntryScreen implements WindowHandle, TrackDataListener, MatchPredicate {

	/**
	 * Null until updatePosition computes it, and getLocation returns it as is.
	 */
	Point position = null;
	NumberAcceptCallback handler = null;
	/**
	 * Gets every submitted number first, and getNumber reads its number field.
	 */
	NumberCapture keyHandler = new NumberCapture(this);
	/**
	 * Optional. setModal runs it before closing the container, but submit does not.
	 */
	CompletionCallback callback = null;
	
	private int maxLength = 13;	//max. liczba wprowadzanych cyfr
	private boolean masked = false;	//czy pole jest maskowane ?
	private int mode = 0;	//tryb wprowadzania liczb
	private String prompt = "";		//tytul okna
	private String caption = "";	//etykieta przy polu
	private INumber value = null;
	private final boolean showKeypad;
	private final boolean showKeyboard;
	private final boolean useSecondary;	//czy posluzmy sie ekranowa klawiatura zastepcza ?
	private boolean embedded;	//czy jest to klawiatura dolaczona do okienka czy samodzielna ?
	private KeyboardButton okButton;
	
	NumericField2 inputField = null;
	private int width = 0;		//szerokość okna
	private int height = 0;		//wysokość okna
	/**
	 * Added to the keyboard view's preferred height, e.g. 200 + 120 = 320.
	 */
	private static int extraHeight = 120;	//dodatkowa wysokosc okna
	PanelView container = null;
	private EditListener focusListener = new PaymentEventAdapter(this);
	private KeyNavigable wrapper = null;
	/**
	 * Null until addListener runs, then replaced by a keyboard-aware instance whose arguments
	 * depend on useSecondary, embedded and showKeypad. refresh installs whichever instance is
	 * current.
	 */
	private KeyboardAwareField keyListener = null;
	private Key2 keyboardConfig = null;
	
	PosWindow factory = null;
	private boolean	showIcon = false;

	//fabryka okna wprowadzania liczb
	public static NumericEntryScreen create(PosWindow factory, String prompt, String caption, INumber value, NumberAcceptCallback handler, CompletionCallback callback, int mode, int maxLength, boolean masked, boolean showKeypad, boolean showKeyboard, boolean useSecondary, Key2 keyboardConfig, boolean embedded, boolean showIcon) {
		return new NumericEntryScreen(factory, prompt, caption, value, handler, callback, mode, maxLength, masked, showKeypad, showKeyboard, useSecondary, keyboardConfig, embedded, showIcon);
	}

	/**
	 * Always throws, so no size can be read from this screen.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException
	{
		throw new ProcessingException("");
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return true;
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
	public Point getLocation()
	{
		return position;
	}
	//tworzy przycisk z ikona
	private void createOkButton(){
		// Both icons come at size 100, unpressed and pressed. A click runs WeightReadListener with
		// this screen.
		ImageIcon ikona =IconRegistry.scaleReading.getIcon(100, false);                                  
		ImageIcon pushedIcon =IconRegistry.scaleReading.getIcon(100, true);  
		okButton = this.factory.createButtonFromIcons(ikona, pushedIcon, IconPosition.ICON_ON_LEFT );
		okButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptNumValue.Pobierz_wage"));
		okButton.addActionListener(new WeightReadListener(this));
	}
	/**
	 * Must run before refresh, because refresh installs keyListener as the keypad dispatcher.
	 */
	@Override
	public void addListener(PanelView container) throws ProcessingException {
	
		keyListener = new KeyboardAwareField(this);
		// The container must be stored before createPanel, which calls its setTitle. createPanel
		// must also run before the keyboard view is built, since it creates the field the view
		// wraps.
		this.container = container;
		this.container.getContainer().setLayout(new BorderLayout());
		this.container.getContainer().add(createPanel(), BorderLayout.NORTH);

		//ekranowa klawiatura zastepcza
		if(this.useSecondary)
		{
			try {
				this.wrapper = factory.createDocumentView(focusListener, inputField,true, true, false);
				// The view's preferred size plus 3 in width and extraHeight in height, e.g.
				// 400x200 becomes 403x320. updatePosition uses this size.
				this.width = this.wrapper.getComponent().getPreferredSize().width + 3;
				this.height = this.wrapper.getComponent().getPreferredSize().height + this.extraHeight;
			} catch (Exception e) {
				throw new ProcessingException(e.getMessage(), e);
			}        

			if(this.embedded)
			{
				this.container.getContainer().add(this.wrapper.getComponent(), BorderLayout.CENTER);
					// When embedded, the key listener drives the view, and with showKeypad it also
					// drives the field.
					if(this.showKeypad){
					this.keyListener = new KeyboardAwareField(this, this.wrapper, this.inputField);
				}
				else{
					this.keyListener = new KeyboardAwareField(this, this.wrapper);
				}
			}
			else
			{
				this.keyListener = new KeyboardAwareField(this, this.inputField); //klawiatura zastepcza nie jest wbudowana w okno
			}
		}

		// A close button is added unless an embedded on-screen keyboard is used. keyboardConfig
		// must be non-null then, since its keys are bound to the current key listener.
		if(!this.useSecondary || !this.embedded)
		{
			KeyboardButton button = this.factory.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
			button.setText(NonFoodMessages.getInstance().getString("TVEReceiptNumValue.Zamknij"));
			button.addActionListener(new CommitListener(this));
			button.bindKeys(this.keyboardConfig.getKeys(), this.keyListener, this.keyboardConfig.getLabel());

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			panel.add(button);
			this.container.getContainer().add(panel, BorderLayout.SOUTH);
		}
	}

	//tworzy gorny panel z polem do wprowadzania liczb
	protected JPanel createPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		if(this.showIcon)
		{
			this.createOkButton();
			panel.add(okButton);
		}
	
		JLabel label = new JLabel(this.caption);
		label.setFont(ApplicationContext.getInputFont());
		this.container.setTitle(this.prompt);
		panel.add(label);

		// mode and maxLength configure the new field, which then shows the stored value.
		this.inputField = factory.createNumericField(this.mode, this.maxLength);
		this.inputField.setNumber(this.value);
		if(this.masked)
		{
			// A masked field gets the pattern "#" and its text is cleared, so the stored value is
			// not shown.
			this.inputField.setPattern("#");
			this.inputField.setText("");
		}
		this.inputField.disableFocusCommit();
		panel.add(this.inputField);
		return panel;
	}

	@Override
	public Component getContentComponent() {
		return this.inputField;
	}

	/**
	 * The printer host filter is tied to showKeypad and the hardware registry listener to
	 * showKeyboard. Each source is cleared or reset before this screen is added, and close removes
	 * each under the same flag.
	 */
	@Override
	public void refresh() {
		MainApplication.getKeypad().setDispatcher(keyListener);
		if(this.showKeypad) {
			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getPrinterHost().addFilter(this);
		}

		if(this.showKeyboard) {
			MainApplication.getHardwareRegistry().reset();
			MainApplication.getHardwareRegistry().addListener(this);
		}
	}

	/**
	 * Places the window from the two reference points and the width and height computed earlier,
	 * then shows this screen. Synchronized, so concurrent calls cannot interleave computing and
	 * showing.
	 */
	public synchronized void updatePosition(Point below, Point above) {
		this.position = PopupPositioner.computePopupPosition(below, above, this.width, this.height);
		this.factory.showTab(this, true);
	}

	/**
	 * Resets the keypad and removes only the hooks that refresh added under the same flags. The
	 * container is not closed here.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
		if (this.showKeypad) {
			MainApplication.getPrinterHost().removeFilter(this);
		}
		if(this.showKeyboard) {
			MainApplication.getHardwareRegistry().removeListener(this);
		}
	}

	@Override
	public void setResizable2(boolean flag) {
	}

	/**
	 * The flag is ignored. The completion callback runs first, then the container closes if
	 * addListener has stored it.
	 */
	@Override
	public void setModal(boolean flag) throws ProcessingException {
		// The completion callback fires before the container is closed.
		if (this.callback != null) {
			this.callback.onComplete();
		}
		if (this.container != null) {
			this.container.close();
		}
	}

	/**
	 * Order matters. The internal capture records the value first, so getNumber sees it, then the
	 * optional handler gets the same number and text, then the container closes.
	 */
	final void submit() {
		keyHandler.onNumberAccept(inputField.getNumber(), inputField.getText());
		if (handler != null) {
			handler.onNumberAccept(inputField.getNumber(), inputField.getText());
		}
		if (this.container != null) {
			this.container.close();
		}
	}

	/**
	 * Overwrites the field text with the given keys, schedules a TextChangeUpdater on the event
	 * thread, and always reports a match.
	 */
	@Override
	public boolean matches(String keys) {
		inputField.setText(keys);
		EventQueue.invokeLater(new TextChangeUpdater(this));
		return true;
	}

	/**
	 * Posts a ZeroAmountUpdater with message, type and track1 to the event thread. track2 is not
	 * passed on.
	 */
	@Override
	public void onTrackData(String type, String message, String track1, String track2) {
		EventQueue.invokeLater(new ZeroAmountUpdater(this, message, type, track1));
	}

	INumber getNumber() {
		return keyHandler.number;
	}

	//prompt - tytul okna
	//caption - etykieta przy polu
	//maxLength - maksymalna liczba wprowadzanych cyfr
	//masked - czy pole jest maskowane ?
	//useSecondary - czy wlaczyc pomocnicza klawiature
	//keyboardConfig - konfiguracja klawiszy przycisku zamkniecia
	//embedded - czy klawiatura pomocnicza jest wbudowana w nasze okienko
	protected NumericEntryScreen(PosWindow factory, String prompt, String caption, INumber value, NumberAcceptCallback handler, CompletionCallback callback, int mode, int maxLength, boolean masked, boolean showKeypad, boolean showKeyboard, boolean useSecondary, Key2 keyboardConfig, boolean embedded, boolean showIcon) {
		this.factory = factory;
		this.prompt = prompt;
		this.caption = caption;
		this.handler = handler;
		this.callback = callback;
		this.mode = mode;
		// The value goes through TNumbersFactory.createNumber before it is stored, and createPanel
		// later shows it.
		this.value = TNumbersFactory.createNumber(value);
		this.maxLength = maxLength;
		this.masked = masked;
		this.showKeypad = showKeypad;
		this.showKeyboard = showKeyboard;
		this.useSecondary = useSecondary;
		this.embedded = embedded;
		this.showIcon = showIcon;
		this.keyboardConfig = keyboardConfig;

		// The keyboard view is built here only to size the window. A failure is printed and
		// swallowed, leaving any size not yet set at 0.
		try {
			this.wrapper = this.factory.createDocumentView(this.focusListener, this.inputField,true, true, false);
			this.width = this.wrapper.getComponent().getPreferredSize().width + 3;
			this.height = this.wrapper.getComponent().getPreferredSize().height + this.extraHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
