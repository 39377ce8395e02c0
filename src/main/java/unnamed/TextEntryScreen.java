/*
 * Text entry window. create and the private constructor store settings. addListener builds a
 * label, text field, optional on-screen keyboard and close button inside the given container,
 * refresh hooks the screen into the keypad, printer host and hardware registry, and close unhooks
 * it. Track data is posted to the event thread as a ResultNotifier, and getText reads the first
 * value recorded by keyHandler. Both setModal and the close button just close the container.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 *	Ekran do pobierania tekstu z pola edycyjnego
 *
 */
public class TextEntryScreen implements WindowHandle, TrackDataListener, MatchPredicate
{
	ValueReceiver							entryModel	= null;
	ValueRecorder	keyHandler	= new ValueRecorder(this);
	
	private int									maxLength		= 13;				//max. liczba wprowadzanych znakow
	private boolean								masked			= false;			//czy pole ma byc puste na starcie ?
	private int									decimals		= 0;				//typ wprowadzanych liczb
	private String								title			= "";				//tytul okna
	private String								hint			= "";				//etykieta przy polu
	private String								initialText		= null;				//tekst ktory ma byc wyswietlony w TextField
	/**
	 * Decides whether refresh and close add and remove the printer host filter.
	 */
	private final boolean								allowTouch;
	/**
	 * Decides whether refresh and close add and remove the hardware registry listener.
	 */
	private final boolean								showKeypad;
	final boolean								useKeyboard;	//czy posluzmy sie ekranowa klawiatura zastepcza ?
	private boolean								showKeyboardPanel;	//czy wyswietlic panel z klawiatura zastepcza ?
	JTextField									inputField			= null;
	PanelView							container		= null;
	private EditListener						focusListener	= new DialogCallback2(this);
	KeyNavigable						wrapper			= null;
	/**
	 * Installed as the keypad dispatcher by refresh. It receives the on-screen key bindings and
	 * the close button keys.
	 */
	private LetterKeyRegistrar				keyListener		= new LetterKeyRegistrar(this); 
	private Key2							keyboardConfig	= null;
	private PosWindow							factory			= null;

	//fabryka okien do pobierania tekstu
	public static TextEntryScreen create(PosWindow factory, String title, String hint, String initialText, ValueReceiver entryModel, int decimals, int maxLength, boolean masked, boolean allowTouch, boolean showKeypad, boolean useKeyboard, Key2 keyboardConfig, boolean showKeyboardPanel)
	{
		return new TextEntryScreen(factory, title, hint, initialText, entryModel, decimals, maxLength, masked, allowTouch, showKeypad, useKeyboard, keyboardConfig, showKeyboardPanel);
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
	public boolean isEnabled2()
	{
		return false;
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
	public Component getComponent2() {
		return null;
	}

	/**
	 * Always null, because this screen computes no position of its own.
	 */
	@Override
	public Point getLocation(){
		return null;
	}

	/**
	 * Stores the container, which setModal needs before it can close anything.
	 */
	@Override
	public void addListener(PanelView container) throws ProcessingException {
		//etykieta okna
		JLabel label = new JLabel(this.hint);
		label.setFont(ApplicationContext.getTooltipFont());
		container.setTitle(this.title);
		container.getContainer().setLayout(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		panel.add(label);
		//pole do wpisania tekstu
		this.inputField = factory.createTextField();
		// initialText is shown unless masked, in which case the field starts empty.
		this.inputField.setText(this.initialText);
		if(this.masked)
		{
			this.inputField.setText("");
		}
		
		panel.add(this.inputField);
		// Stored only after the field is in place. Until this line runs, setModal does nothing.
		this.container = container;
		container.getContainer().add(panel, BorderLayout.NORTH);


			//ekranowa klawiatura zastepcza
		if(this.useKeyboard)
		{	
			try {
				// The view wraps the field created above, so that field must already exist. A
				// failure aborts addListener as a ProcessingException.
				this.wrapper = factory.createDocumentView(focusListener, inputField, true, true, false);
            } catch (Exception e) {
	            throw new ProcessingException(e.getMessage(), e);
            }        
			if(this.showKeyboardPanel)
			{
				container.getContainer().add(this.wrapper.getComponent(), BorderLayout.CENTER);
			}
			try {
				// Each non-null virtual key from the view's cells gets its own FunctionKeyHandler4
				// binding. An exception stops the loop and is printed, but letter keys are still
				// registered below.
				Key2[] keys = VirtualKeyRegistry.toVirtualKeys(wrapper.getCells());
				for (int i=0;i<keys.length;i++) {
					if(keys[i]!=null)
                    this.keyListener.addBindings(keys[i].getKeys(), new FunctionKeyHandler4(this, keys[i]));
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			this.keyListener.registerLetterKeys();
		}

		//jesli nie wlaczony pomocniczy ekran z klawiatura zastepcza ->przycisk zamknij
		if(!this.useKeyboard || !this.showKeyboardPanel)
		{
			KeyboardButton button = this.factory.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
			button.setText(NonFoodMessages.getInstance().getString("TVEReceiptNumValue.Zamknij"));
			// CancelActionListener12 calls setModal, which closes the container.
			button.addActionListener(new CancelActionListener12(this));
			button.bindKeys(this.keyboardConfig.getKeys(), this.keyListener, this.keyboardConfig.getLabel());

			JPanel cancelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			cancelPanel.add(button);
			container.getContainer().add(cancelPanel, BorderLayout.SOUTH);
		}
	}

	@Override
	public Component getContentComponent() {
		return this.inputField;
	}

	/**
	 * allowTouch clears the printer host buffer before adding this screen as a filter. showKeypad
	 * resets the hardware registry before adding this screen as a listener.
	 */
	@Override
	public void refresh() {
		MainApplication.getKeypad().setDispatcher(keyListener);

		if(this.allowTouch)
		{
			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getPrinterHost().addFilter(this);
		}
		if(this.showKeypad)
		{
			MainApplication.getHardwareRegistry().reset();
			MainApplication.getHardwareRegistry().addListener(this);
		}
	}

	/**
	 * Undoes refresh under the same flags and resets the keypad. The container stays open.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
		if (this.allowTouch)
		{
			MainApplication.getPrinterHost().removeFilter(this);
		}
		if(this.showKeypad)
		{
			MainApplication.getHardwareRegistry().removeListener(this);
		}

	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * The flag is ignored. Any call closes the container once addListener has stored it.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException
	{
		if(this.container != null)
		{
			this.container.close();
		}
	}

	/**
	 * Reports a match for any input without changing the field.
	 */
	@Override
	public boolean matches(String track) {
		return true;
	}

	/**
	 * Only message, format and track1 reach the ResultNotifier, which runs on the event thread.
	 * track2 is not passed on.
	 */
	@Override
	public void onTrackData(String format, String message, String track1, String track2) {
		EventQueue.invokeLater(new ResultNotifier(this, message, format, track1));
	}

	/**
	 * Returns what keyHandler recorded as its first value, not the field's current text.
	 */
	String getText()
	{
		return this.keyHandler.firstValue;
	}

	private TextEntryScreen(PosWindow factory, String title, String hint, String initialText, ValueReceiver entryModel, int decimals, int maxLength, boolean masked, boolean allowTouch, boolean showKeypad, boolean useKeyboard, Key2 keyboardConfig, boolean showKeyboardPanel){
		this.factory = factory;
		this.title = title;
		this.hint = hint;
		this.entryModel = entryModel;
		this.decimals = decimals;		//typ wprowadzanych liczb
		// A null initialText throws NullPointerException here.
		this.initialText = new String(initialText);
		this.maxLength = maxLength;
		this.masked = masked;
		this.allowTouch = allowTouch;
		this.showKeypad = showKeypad;
		this.useKeyboard = useKeyboard;		//czy posluzmy sie ekranowa klawiatura zastepcza ?
		this.showKeyboardPanel = showKeyboardPanel;
		this.keyboardConfig = keyboardConfig;
	}
}
