/*
 * Builds a keyboard-driven message box inside a PanelView that the caller hands to addListener,
 * and records which button closed it. addListener creates the buttons and binds their keys into a
 * private binding set. It also fills text areas with the message, the exception cause chain and
 * any detail lines, then lays out the panels. refresh pushes the binding set onto the keyboard
 * reader and close pops it. The small listener classes call back into onYes, onNo, onOption1,
 * close11 and setDetailsShown. When alert is set, a background AlertBlinker recolours the panels
 * until close11 stops it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;

public class TveMessageBox implements WindowHandle {

	private String title;
	private String message;
	private Exception error = null;
	/**
	 * In addListener, YESNO shows the Yes and No buttons, OK and CANCEL show okButton, and any
	 * other value throws; the key listeners read it as well.
	 */
	MessageBoxStyle style;
	/**
	 * Set only by the constructor that takes it and null otherwise; when it is DETAILS,
	 * addListener builds the details buttons and sizes the view collapsed.
	 */
	MessageBoxStyle mode;
	private IconProvider icon;
	/**
	 * Reset at each addListener call; only onYes, onNo and onOption1 change it, so closing through
	 * okButton or setModal leaves UNDEFINED.
	 */
	private MessageBoxResult result = MessageBoxResult.UNDEFINED;
	KeyboardButton yesButton;
	KeyboardButton noButton;
	KeyboardButton okButton;
	KeyboardButton option1Button;
	private KeyboardButton showDetailsButton;
	private KeyboardButton hideDetailsButton;
	/**
	 * Null until addListener stores the view; setModal and BlinkColorUpdater check for null, but
	 * close11 does not.
	 */
	PanelView dialog = null;
	/**
	 * Every button binds its keys into this set, and the set only takes effect between refresh and
	 * close.
	 */
	private ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();
	private Key2 noKey = null;
	private Key2 yesKey = null;
	private Key2 option1Key = null;
	/**
	 * Defaults for the constructors that take no Yes icon or text; only the first constructor
	 * overwrites them.
	 */
	private IconProvider yesIcon = KeyIcons.keyOk;
	private String yesText = MessagesBundle.getInstance().getString(
			"TVEMessageBox.Tak");
	private String noText = MessagesBundle.getInstance().getString(
			"TVEMessageBox.Nie");
	private Key2 showDetailsKey = null;
	private Key2 hideDetailsKey = null;
	private IconProvider option1Icon = null;
	private String option1Text = "";
	private Font font = null;
	private PosWindow buttonFactory = null;
	private KeyboardReader keyboardHandler = null;
	/**
	 * -1 selects the factory's default-size createButton; any other value is passed to
	 * createButtonForSize, which is not used for the option button.
	 */
	private int iconSize = -1;
	private AlertBlinker alertBlinker = null;

	/**
	 * The only overload that sets yesIcon, yesText and noText; mode stays null, so no details
	 * buttons are built.
	 */
	TveMessageBox(String title, String message, Exception exception,
			MessageBoxStyle style, Font font, IconProvider icon,
			IconProvider yesIcon, String yesText, Key2 noKey, String noText,
			Key2 yesKey, PosWindow buttonFactory,
			KeyboardReader keyboardHandler, boolean isAlert) {
		this.yesIcon = yesIcon;
		this.yesText = yesText;
		this.title = title;
		this.message = message;
		this.error = exception;
		this.style = style;
		this.icon = icon;
		this.noKey = noKey;
		this.yesKey = yesKey;
		this.font = font;
		this.buttonFactory = buttonFactory;
		this.keyboardHandler = keyboardHandler;
		this.alert = isAlert;
		this.noText = noText;
	}

	TveMessageBox(String title, String message, Exception exception,
			MessageBoxStyle style, Font font, IconProvider icon, Key2 noKey,
			Key2 yesKey, PosWindow buttonFactory,
			KeyboardReader keyboardHandler, boolean isAlert) {
		this.title = title;
		this.message = message;
		this.error = exception;
		this.style = style;
		this.icon = icon;
		this.noKey = noKey;
		this.yesKey = yesKey;
		this.font = font;
		this.buttonFactory = buttonFactory;
		this.keyboardHandler = keyboardHandler;
		this.alert = isAlert;
	}

	/**
	 * Delegates to the plain overload, then fixes the details keys: cursor up is bound to the show
	 * button and cursor down to the hide button.
	 */
	TveMessageBox(String title, String message, Exception exception,
			MessageBoxStyle style, Font font, IconProvider icon, Key2 noKey,
			Key2 yesKey, PosWindow buttonFactory,
			KeyboardReader keyboardHandler, boolean isAlert,
			MessageBoxStyle mode) {
		this(title, message, exception, style, font, icon, noKey, yesKey,
				buttonFactory, keyboardHandler, isAlert);
		this.mode = mode;
		this.showDetailsKey = VirtualKeyRegistry.STD_CURSOR_UP;
		hideDetailsKey = VirtualKeyRegistry.STD_CURSOR_DOWN;
	}

	/**
	 * Each element of detailLines is cast to String in addListener, so an element of another type
	 * throws ClassCastException there.
	 */
	TveMessageBox(String title, String message, Exception exception,
			MessageBoxStyle style, Font font, IconProvider icon, Key2 noKey,
			Key2 yesKey, PosWindow buttonFactory,
			KeyboardReader keyboardHandler, boolean isAlert, List detailLines) {
		this.title = title;
		this.message = message;
		this.error = exception;
		this.style = style;
		this.icon = icon;
		this.noKey = noKey;
		this.yesKey = yesKey;
		this.font = font;
		this.buttonFactory = buttonFactory;
		this.keyboardHandler = keyboardHandler;
		this.alert = isAlert;
		this.detailLines = detailLines;
	}

	/**
	 * The option button appears only if option1Icon, option1Key and option1Text are all non-null.
	 */
	TveMessageBox(String title, String message, Exception exception,
			MessageBoxStyle style, Font font, IconProvider icon, Key2 noKey,
			Key2 yesKey, PosWindow buttonFactory,
			KeyboardReader keyboardHandler, Key2 option1Key,
			IconProvider option1Icon, String option1Text, boolean isAlert) {
		this.title = title;
		this.message = message;
		this.error = exception;
		this.style = style;
		this.icon = icon;
		this.noKey = noKey;
		this.yesKey = yesKey;
		this.font = font;
		this.buttonFactory = buttonFactory;
		this.keyboardHandler = keyboardHandler;
		this.option1Key = option1Key;
		this.option1Icon = option1Icon;
		this.option1Text = option1Text;
		this.alert = isAlert;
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

	/**
	 * Null until addListener has built okButton.
	 */
	@Override
	public Component getContentComponent() {
		return this.okButton;
	}

	/**
	 * Installs this box's key bindings on the shared reader; close pops them again, so the two
	 * calls need to be paired.
	 */
	@Override
	public void refresh() {
		keyboardHandler.pushBindings(keyBindings);
	}

	/**
	 * Only pops bindings from the keyboard reader; the view itself is closed by close11.
	 */
	@Override
	public void close() {
		keyboardHandler.popBindings();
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
	 * A false argument does nothing; true closes the box through close11 once a view has been
	 * stored, which also stops any blinker.
	 */
	@Override
	public void setModal(boolean modal) {
		if ((modal) && (dialog != null)) {
			close11();
		}
	}

	/**
	 * Requires a non-null font, yesKey and noKey, because they are used without checks. For a
	 * style other than YESNO, OK or CANCEL it throws ProcessingException after the components are
	 * already built.
	 */
	@Override
	public void addListener(PanelView listener) throws ProcessingException {
		String msg = "";
		String temp_msg = "";
		String margin = "";
		Font lfont = font;
		Throwable t = null;
		ReceiptHandledException exception = null;

		// Cleared so that a box shown a second time does not report the previous answer.
		result = MessageBoxResult.UNDEFINED;
		dialog = listener;
		dialog.setTitle(title);

		dialog.getContainer().setBackground(Color.white);
		if (iconSize == -1) {
			yesButton = buttonFactory.createButton(yesIcon, IconPosition.ICON_ON_LEFT);
		} else {
			yesButton = buttonFactory.createButtonForSize(yesIcon, IconPosition.ICON_ON_LEFT,
					iconSize);
		}
		yesButton.setText(yesText);
		yesButton.addActionListener(new YesClickListener(this));
		yesButton.bindKeys(yesKey.getKeys(), keyBindings, new YesKeyListener(this),
				yesKey.getModifiers());

		if (iconSize == -1) {
			noButton = buttonFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
		} else {
			noButton = buttonFactory.createButtonForSize(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT,
					iconSize);
		}
		noButton.setText(noText);
		noButton.addActionListener(new NoClickListener(this));
		// noKey is bound to two buttons, noButton here and okButton below. Both listeners click
		// okButton for OK or CANCEL and noButton for YESNO, so the key reaches whichever button is
		// on screen.
		noButton.bindKeys(noKey.getKeys(), keyBindings,
				new OkCancelKeyListener(this), noKey.getModifiers());

		// OK gets the keyOk icon and the Ok label; CANCEL and YESNO get the keyNo icon and the
		// close label.
		if (style == MessageBoxStyle.OK) {
			if (iconSize == -1) {
				okButton = buttonFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
			} else {
				okButton = buttonFactory.createButtonForSize(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT,
						iconSize);
			}
			okButton.setText(MessagesBundle.getInstance().getString(
					"TVEMessageBox.Ok"));
		} else {
			if (iconSize == -1) {
				okButton = buttonFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
			} else {
				okButton = buttonFactory.createButtonForSize(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT,
						iconSize);
			}
			okButton.setText(MessagesBundle.getInstance().getString(
					"TVEMessageBox.Zamknij"));
		}
		okButton.addActionListener(new OkClickListener2(this));

		okButton.bindKeys(noKey.getKeys(), keyBindings,
				new CancelOkKeyListener(this), noKey.getModifiers());

		// Outside DETAILS mode both details buttons stay null, and setDetailsShown would then pass
		// null to the panel.
		if (mode == MessageBoxStyle.DETAILS) {
			hideDetailsButton = createDetailsButton(KeyIcons.keyArrowDown,
					iconSize, hideDetailsKey);
			showDetailsButton = createDetailsButton(KeyIcons.keyArrowUp, iconSize,
					showDetailsKey);
		}

		// The message is wrapped by fitLines at 60 columns, and a null message is treated as
		// empty.
		JTextArea textArea1 = new JTextArea(1, 30);
		if (message == null)
			textArea1.setText(StringUtils.fitLines("", 60));
		else {
			textArea1.setText(StringUtils.fitLines(
					message, 60));
		}
		textArea1.setEditable(false);
		textArea1.setFocusable(false);
		// monochrome is a private static that starts false; when it is true, the text keeps the
		// default foreground.
		if (!monochrome) {
			textArea1.setForeground(Color.BLUE);
		}
		textArea1.setMargin(new Insets(5, 5, 5, 5));
		textArea1.setBackground(dialog.getContainer().getBackground());
		// Bold at 110% with integer division, so 15pt becomes 16 (1650/100) and 20pt becomes 22.
		textArea1.setFont(new Font(lfont.getFontName(), Font.BOLD,
				lfont.getSize() * 110 / 100));

		// Stays empty unless the cause chain holds a ReceiptHandledException whose handler message
		// is not empty.
		JTextArea textArea2 = new JTextArea(3, 30);
		textArea2.setEditable(false);
		textArea2.setFocusable(false);
		if (!monochrome) {
			textArea2.setForeground(Color.BLUE);
		}
		textArea2.setMargin(new Insets(5, 5, 5, 5));
		textArea2.setBackground(dialog.getContainer().getBackground());
		textArea2.setFont(new Font(lfont.getFontName(), Font.BOLD, lfont
				.getSize() * 110 / 100));

		JTextArea textArea3 = new JTextArea(7, 50);
		JScrollPane scrollPane = new JScrollPane(textArea3);
		scrollPane.setFont(this.font);
		textArea3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		textArea3.setEditable(false);
		textArea3.setFocusable(true);
		if (!monochrome) {
			textArea3.setForeground(Color.RED);
		}
		textArea3.setBackground(dialog.getContainer().getBackground());
		textArea3.setFont(new Font(String.valueOf("Courier"), Font.PLAIN, this.font.getSize()));
		
		// List box for the detail lines.
		JTextArea textAreaList = new JTextArea(7, 50);		
		JScrollPane scrollPaneList = new JScrollPane(textAreaList);
		scrollPaneList.setFont(this.font);
		textAreaList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		textAreaList.setEditable(false);
		textAreaList.setFocusable(true);
		if (!monochrome) {
			textAreaList.setForeground(Color.RED);
		}
		textAreaList.setBackground(dialog.getContainer().getBackground());
		textAreaList.setFont(new Font(String.valueOf("Courier"), Font.PLAIN, this.font.getSize()));
		
		// Each line ends with a newline, so ["a", "b"] gives "a\nb\n"; temp_msg is overwritten in
		// the error loop below.
		if(detailLines != null) {
		  for(int i=0; i<detailLines.size(); i++) {
			temp_msg += (String)detailLines.get(i) + "\n";
		  }
		  textAreaList.setText(temp_msg);
		}
			

		// Adds one line per level of the cause chain, taken from the top stack frame and indented
		// four more spaces per level. A frame without a file name or with a negative line number
		// shows only the method. An empty stack trace makes trace[0] throw.
		if (error != null) {
			t = error;
			do {
				StackTraceElement[] trace = t.getStackTrace();
				if ((trace[0].getFileName() == null)
						|| (trace[0].getLineNumber() < 0)) {
					temp_msg = margin + "\"" + t.getMessage() + "\"  ["
							+ trace[0].getMethodName() + "(...)]\r\n";
				} else
					temp_msg = margin + "\"" + t.getMessage() + "\"  ["
							+ trace[0].getFileName() + ":"
							+ trace[0].getLineNumber() + " / "
							+ trace[0].getMethodName() + "(...)]\r\n";
				msg += temp_msg;

				// A later match in the chain overwrites both exception and textArea2, so the
				// deepest qualifying cause wins. Its description, handler message and code are
				// wrapped at 80 columns.
				if ((t instanceof ReceiptHandledException)
						&& (((ReceiptHandledException) t).getHandler() != null)
						&& (((ReceiptHandledException) t).getHandler().getMessage()
								.length() != 0)) {
					exception = (ReceiptHandledException) t;

					textArea2.setText(StringUtils.fitLines(String
							.format(MessagesBundle.getInstance().getString(
											"TVEMessageBox.Opis")
									+ " \"%s\"\n\n"
									+ MessagesBundle.getInstance().getString(
											"TVEMessageBox.Blad_drukarki")
									+ " \"%s\"\n"
									+ MessagesBundle.getInstance().getString(
											"TVEMessageBox.Numer") + " %d",
									exception.getLocalizedMessage(),
									exception.getHandler().getMessage(), exception
											.getHandler().getCode()), 80));
				}

				t = t.getCause();
				margin += "    ";
			} while (t != null);

			textArea3.setText(msg);
		}

		// Icon to the west, buttons to the south, and the content panels stacked in the centre.
		dialog.getContainer().setLayout(new BorderLayout());

		leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftPanel.setBackground(dialog.getContainer().getBackground());
		dialog.getContainer().add(leftPanel, BorderLayout.WEST);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBackground(dialog.getContainer().getBackground());
		dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

		contentPanel = new JPanel(new SpringLayout());
		contentPanel.setBackground(dialog.getContainer().getBackground());

		messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		messagePanel.setBackground(dialog.getContainer().getBackground());

		historyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		historyPanel.setBackground(dialog.getContainer().getBackground());
		
		listPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		listPanel.setBackground(dialog.getContainer().getBackground());

		JPanel printerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		printerPanel.setBackground(dialog.getContainer().getBackground());

		dialog.getContainer().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(messagePanel);
		// printerPanel is added only when a ReceiptHandledException was found. historyPanel is
		// added hidden whenever there is an error, and listPanel is added only when there are
		// detail lines.
		if (exception != null) {
			contentPanel.add(printerPanel);
		}
		if (error != null) {
			contentPanel.add(historyPanel);
			historyPanel.setVisible(false);
		}
		if (detailLines != null) {
			contentPanel.add(listPanel);
		}
		JButton iconButton = null;
		// A borderless, unfilled, non-focusable button that only shows the icon; it is leftPanel's
		// first component, which the DETAILS sizing below reads.
		if (icon == null)
			iconButton = new JButton();
		else
			iconButton = new JButton(this.icon.getIcon(-1, false));
		
		iconButton.setBorderPainted(false);
		iconButton.setContentAreaFilled(false);
		iconButton.setFocusable(false);

		leftPanel.add(iconButton);
		messagePanel.add(textArea1);
		historyPanel.add(scrollPane);
		listPanel.add(scrollPaneList);
		printerPanel.add(textArea2);
		switch (style) {
		case YESNO:
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);
			break;
		case OK:
		case CANCEL:
			// A DETAILS box starts collapsed, so the button placed first is the one whose action
			// calls setDetailsShown(false) and expands it; a YESNO box gets no details button.
			if (mode == MessageBoxStyle.DETAILS) {
				buttonPanel.add(hideDetailsButton);
			}
			buttonPanel.add(okButton);
			break;
		default:
			throw new ProcessingException(
					MessagesBundle.getInstance().getString(
							"TVEMessageBox.Niewlasciwy_styl_okienka"));
		}
		// Always uses createButton, whatever iconSize is.
		if ((option1Icon != null) && (option1Key != null)
				&& (option1Text != null)) {
			option1Button = buttonFactory.createButton(option1Icon,
					IconPosition.ICON_ON_LEFT);
			option1Button.setText(option1Text);
			option1Button.addActionListener(new Option1ClickListener(this));
			option1Button.bindKeys(option1Key.getKeys(), keyBindings,
					new Option1KeyListener(this), option1Key.getModifiers());

			buttonPanel.add(option1Button);
		}

		contentPanel.setBorder(BorderFactory.createTitledBorder(""));
		historyPanel.setBorder(BorderFactory.createTitledBorder(null,
				MessagesBundle.getInstance().getString(
						"TVEMessageBox.Historia_bledu"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, lfont));
		printerPanel.setBorder(BorderFactory.createTitledBorder(null,
				MessagesBundle.getInstance().getString(
						"TVEMessageBox.Blad_zwrocony_przez_drukarke_fiskalna"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, lfont));

		// One column with as many rows as panels were added (one to four) and 3-pixel padding.
		SpringLayoutGrid.makeCompactGrid(contentPanel,
				contentPanel.getComponentCount(), 1, 3, 3, 3, 3);

		// normalColor is captured from the content panel before the thread starts, so the blinker
		// can restore it.
		if (alert) {
			normalColor = contentPanel.getBackground();
			alertColor = Color.red;
			alertBlinker = new AlertBlinker(this);

			Thread t2 = new Thread(alertBlinker);
			t2.setName("MessageBoxAlert");
			t2.start();
		}

		// For example, a preferred height of 300 with a 120-high history panel gives collapsed 180
		// and expanded 300. The collapsed height alone then gains half the icon button's height
		// when the content area minus the history panel is shorter than that button. It loses the
		// text area and printer panel insets when the printer panel is present.
		if (mode == MessageBoxStyle.DETAILS) {
			Component c = leftPanel.getComponent(0);
			JButton button = null;
			if ((c != null) && (c instanceof JButton)) {
				button = (JButton) c;
			}
			collapsedHeight = dialog.getContainer().getPreferredSize().height
					- historyPanel.getPreferredSize().height;

			expandedHeight = collapsedHeight
					+ historyPanel.getPreferredSize().height;
			if (contentPanel.getHeight() - historyPanel.getPreferredSize().height < button
					.getHeight()) {
				collapsedHeight += button.getPreferredSize().height / 2;
			}
			if (exception != null) {
				collapsedHeight -= textArea2.getInsets().top
						+ textArea2.getInsets().bottom
						+ printerPanel.getInsets().top
						+ printerPanel.getInsets().bottom;
			}

			Dimension size = new Dimension(dialog.getContainer()
					.getPreferredSize().width, collapsedHeight);
			dialog.getContainer().setSize(size);
			dialog.getContainer().setPreferredSize(size);
			dialog.setModal(true);
		}
	}

	@Override
	public void setResizable2(boolean isResizable) {
	}

	/**
	 * UNDEFINED when the box was closed by okButton, setModal or close11 directly.
	 */
	public MessageBoxResult getResult() {
		return result;
	}

	/**
	 * The result is set before closing, so it is ready once the view has closed.
	 */
	final void onYes() {
		result = MessageBoxResult.YES;
		close11();
	}

	final void onNo() {
		result = MessageBoxResult.NO;
		close11();
	}

	/**
	 * The flag is set first so the blinker queues no more colour changes; it needs addListener to
	 * have stored a view.
	 */
	final void close11() {
		if (alertBlinker != null) {
			alertBlinker.stopped = true;
		}
		dialog.close();
	}

	/**
	 * True swaps in hideDetailsButton at index 0, hides history and uses collapsedHeight; false
	 * swaps in showDetailsButton and shows history at expandedHeight. The current width is kept in
	 * both cases.
	 */
	final void setDetailsShown(boolean showDetails) {
		Dimension size;
		if (showDetails) {
			this.buttonPanel.remove(showDetailsButton);
			this.buttonPanel.add(hideDetailsButton, 0);
			historyPanel.setVisible(false);
			size = new Dimension(dialog.getContainer().getWidth(), collapsedHeight);
		} else {
			this.buttonPanel.remove(hideDetailsButton);
			this.buttonPanel.add(showDetailsButton, 0);
			historyPanel.setVisible(true);
			size = new Dimension(dialog.getContainer().getWidth(), expandedHeight);
		}
		dialog.getContainer().setSize(size);
		dialog.getContainer().setPreferredSize(size);
		dialog.setModal(true);
	}

	final void onOption1() {
		this.result = MessageBoxResult.OPTION1;
		close11();
	}

	/**
	 * The action is chosen by icon identity: arrow up calls setDetailsShown(true) and arrow down
	 * calls setDetailsShown(false). Its key listener clicks this button only in DETAILS mode, and
	 * key must not be null.
	 */
	private KeyboardButton createDetailsButton(IconProvider iconProvider,
			int i, Key2 key) {
		KeyboardButton detailsButton = null;
		if (i == -1) {
			detailsButton = buttonFactory.createButton(iconProvider,
					IconPosition.ICON_ON_LEFT);
		} else {
			detailsButton = buttonFactory.createButtonForSize(iconProvider,
					IconPosition.ICON_ON_LEFT, i);
		}
		detailsButton.setText(MessagesBundle.getInstance().getString(
				"TVEMessageBox.Szczegoly"));
		if (iconProvider == KeyIcons.keyArrowUp) {
			detailsButton.addActionListener(new ShowDetailsListener2(this));
		} else if (iconProvider == KeyIcons.keyArrowDown) {
			detailsButton.addActionListener(new HideDetailsListener(this));
		}
		detailsButton.bindKeys(key.getKeys(), keyBindings, new DetailsKeyListener(
				this, detailsButton), key.getModifiers());
		return detailsButton != null ? detailsButton : null;
	}

	/**
	 * Computed only in DETAILS mode; otherwise both stay 0.
	 */
	private int collapsedHeight = 0;
	private int expandedHeight = 0;
	/**
	 * Read by AlertBlinker and set only when alert is true.
	 */
	Color normalColor = null;
	Color alertColor = null;
	/**
	 * Package-private so BlinkColorUpdater can recolour them; they are null until addListener
	 * runs.
	 */
	JPanel contentPanel = null;
	JPanel buttonPanel = null;
	JPanel leftPanel = null;
	JPanel messagePanel = null;
	JPanel historyPanel = null;
	private JPanel listPanel = null;
	private boolean alert = false;
	private List detailLines = null;

	private static boolean monochrome = false;
}
