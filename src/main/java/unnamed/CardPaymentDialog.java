package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implementacja dialogu do komunikacji z obsługą karty kredytowej.
 */
public class CardPaymentDialog extends JFrame implements PaymentUi {
	/**
	 * The dialog wraps its own frame; the JFrame it extends is never shown, and setVisible is
	 * redirected to the inner frame.
	 */
	TransactionData callback;
	boolean busy;
	private JFrame frame;
	private JTextArea messageArea;
	/**
	 * Panel do wpisywania
	 */
	JTextField inputField;
	/**
	 * Pomieszczenie przycisków
	 */
	JPanel buttonPanel;
	/**
	 * Przycisk anulowania
	 */
	ButtonPanel cancelButton;
	/**
	 * Przycisk zamknięcia
	 */
	ButtonPanel closeButton;
	/**
	 * Przycisk akceptacji
	 */
	ButtonPanel yesButton;
	/**
	 * Przycisk negacji
	 */
	ButtonPanel noButton;
	/**
	 * Przycisk OK
	 */
	ButtonPanel okButton;
	/**
	 * Przyciski menu
	 */
	ButtonPanel[] menuButtons = {};
	/**
	 * Bieżący stan okna.
	 */
	volatile DialogResult state = DialogResult.WAITING;
	/**
	 * Udostępnia informację o anulowaniu operacji natywnej, jeśli wyrażona w parametrze operacji
	 */
	CancelChecker cancelChecker = null;
	/**
	 * Wybrany element menu (o ile dialog posiada menu)
	 */
	String selectedMenuItem = "";

	/**
	 * Utworzenie obiektu okna.
	 */
	public CardPaymentDialog() {
		frame = new JFrame("Serwis kart płatniczych");
		frame.setIconImage(loadImage(("/pl/com/galnolix/jni/resources/icon.png")));
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The frame is shown and then hidden again at the end, so it is laid out before the first
		// real display.
		frame.setVisible(true);
		frame.setResizable(false);
		frame.setSize(new Dimension(530, 160));

		frame.getContentPane().setBackground(new Color(239, 239, 239));
		frame.getContentPane().setForeground(Color.BLACK);

		messageArea = new JTextArea(2, 30);
		
		// Create font
		Font font = new Font("Arial", Font.PLAIN, 14);
		
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setForeground(Color.BLACK);
		messageArea.setBackground(new Color(0xE0, 0xE0, 0xE0));
		messageArea.setMargin(new Insets(10, 10, 10, 10));
		messageArea.setFont(font);
		
		inputField = new JTextField(10);
		inputField.setHorizontalAlignment(JTextField.RIGHT);
		inputField.setVisible(false);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		cancelButton = createButtonWithIcon("Anuluj", "A", "btnCancel", new CancelActionListener(this));
		closeButton = createButtonWithIcon("Zamknij", "Z", "btnCancel", new SubmitListener(this));
		yesButton = createButtonWithIcon("Tak", "T", "btnYes", new YesListener(this));
		noButton = createButtonWithIcon("Nie", "N", "btnNo", new NoListener(this));
		okButton = createButtonWithIcon("Ok", "O", "ok", new OkListener(this));

		cancelButton.setVisible(false);
		yesButton.setVisible(false);
		noButton.setVisible(false);
		okButton.setVisible(false);

		buttonPanel.add(cancelButton);
		buttonPanel.add(closeButton);
		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);
		buttonPanel.add(okButton);

		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		inputPanel.setBackground(new Color(0xE0, 0xE0, 0xE0));
		inputPanel.add(inputField, BorderLayout.NORTH);

		JPanel topFormPanel = new JPanel(new BorderLayout());
		topFormPanel.setBorder(new EmptyBorder(5, 20, 5, 10));
		topFormPanel.setBackground(new Color(0xE0, 0xE0, 0xE0));
		topFormPanel.add(new JLabel(loadIcon("/pl/com/galnolix/jni/resources/cardPayment.png")), BorderLayout.WEST);
		topFormPanel.add(messageArea, BorderLayout.CENTER);
		topFormPanel.add(inputPanel, BorderLayout.EAST);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(new CompoundBorder(centerPanel.getBorder(), new EmptyBorder(0, 5, 0, 5)));
		centerPanel.add(topFormPanel, BorderLayout.CENTER);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(true);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		frame.add(contentPanel);
		frame.setVisible(false);

		centerOnScreen(frame);
	}

	public void setCallback(TransactionData callback) {
		// Each new transaction callback clears the busy flag.
		busy = false;
		this.callback = callback;
	}

	/**
	 * Wyświetlenie okna.
	 * 
	 * @param visible
	 */
	@Override
	public void setVisible(boolean visible) {
		frame.setVisible(visible);
		if (visible) { // Dodatkowe ustawienia (dialog na środku ekranu)
			centerOnScreen(frame);
		}
	}

	/**
	 * Czy jest wykonywana jakaś operacja
	 * 
	 * @return czy wykonywana jest jakiś operacja na terminalu
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Włączenie trybu przetwarzania danych (operacji). Wyłączenie wszystkich przycisków i pola wejściowego.
	 */
	@Override
	public void beginOperation() {
		okButton.setEnabled(false);
		yesButton.setEnabled(false);
		noButton.setEnabled(false);
		closeButton.setEnabled(false);
		cancelButton.setEnabled(false);
		inputField.setEnabled(false);
	}

	/**
	 * Zakończnie operacji niepowodzeniem - Przywrócenie oryginalnego stanu okna
	 */

	@Override
	public void showFailure() {
		// Despite the name, this runs EnableButtonsTask on the event thread; the Show*State tasks
		// call it after changing which buttons are visible.
		EventQueue.invokeLater(new EnableButtonsTask(this));
	}

	/**
	 * Czyścienie wiadomości
	 */
	@Override
	public void clearMessage() {
		EventQueue.invokeLater(new HideWaitingTask(this));
	}

	@Override
	public void hideProgress() {
		EventQueue.invokeLater(new ShowWaitingTask(this));
	}

	/**
	 * Udostępnia stan anulowania
	 * 
	 * @return czy wybrano anulowania, tzn. odpowiedź Cancel
	 */
	@Override
	public boolean isCancelled() {
		if (state == DialogResult.CANCEL) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wyświetlenie komunikatu
	 */
	@Override
	public void showMessage(String message) {
		messageArea.setText(message);
	}

	/**
	 * Zakończenie operacji powodzeniem - Przywrócenie oryginanlego interfejsu i zamknięcie okna
	 */
	@Override
	public void showSuccess() {
		EventQueue.invokeLater(new CloseDialogTask(this));
	}

	/**
	 * Zobraz komunikat i oczekuj potwierdzenia lub anulowania
	 * 
	 * @param message
	 *            - komunikat
	 * @return potwierdzenie / anlowanie
	 */
	@Override
	public boolean askContinue(String message) {
		// The state is reset before waiting; otherwise an answer left from an earlier question
		// would end the wait at once.
		state = DialogResult.WAITING;
		showMessage(message);
		inputField.setText("");
		EventQueue.invokeLater(new ShowYesNoState(this));
		// A timeout of 0 blocks the calling thread until a button sets the state, so this must
		// never run on the event thread.
		waitForResult(0);
		EventQueue.invokeLater(new ShowCloseState(this));
		if (state == DialogResult.YES) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wyświetlenie komunikatu i oczekiwanie na potwierdzenie
	 * 
	 * @param message
	 *            - komunikat
	 * @param cancelChecker
	 *            - sprawdzanie anulowania operacji
	 * @return odpowiedź
	 */
	@Override
	public boolean confirmAction(String message, CancelChecker cancelChecker, PartyRole _partyRole) {
		state = DialogResult.WAITING;
		showMessage(message);
		inputField.setText("");
		EventQueue.invokeLater(new ShowYesNoWaitState(this));
		// The checker is set after the buttons are queued and is polled by waitForResult at most
		// once a second.
		this.cancelChecker = cancelChecker;
		waitForResult(0);
		this.cancelChecker = null;
		EventQueue.invokeLater(new ShowCloseWaitState(this));
		if (state == DialogResult.YES) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wyświetlenie komunikatu i oczekiwanie na reakcję użytkownika.
	 * 
	 * @param message
	 *            - komunikat
	 */
	@Override
	public void showStatus(String message) {
		state = DialogResult.WAITING;
		messageArea.setText(message);
		EventQueue.invokeLater(new ShowOkState(this));
		// Blocks until the user presses a button; there is no timeout.
		waitForResult(0); // Pokazuj dialog w nieskończoność (użytkownik koniecznie musi zareagować)
		EventQueue.invokeLater(new ShowCancelState(this));
	}

	/**
	 * Wyświetlenie komunikatu wraz z opisem wyjątku
	 * 
	 * @param msg
	 * @param ex
	 */

	@Override
	public void logError(String msg, Exception ex) {
		// getLocalizedMessage can be null, in which case the text "null" is shown.
		showStatus(msg + "\n" + ex.getLocalizedMessage());
	}

	/**
	 * Wprowadzenie danych
	 * 
	 * @param message
	 *            podpis do pola wejściowego
	 * @return zawsze pusty tekst
	 */

	@Override
	public String readInput(String message) {
		return "";
	}

	/**
	 * Utworzenie pola wejściowego na ekranie
	 * 
	 * @param message
	 *            komunikat
	 * @return obiekt udostępniający dostęp do wprowadzanych danych
	 */

	@Override
	public TextInput createInputField(String message) {
		// Blocks until Yes or No is chosen; the adapter only records whether Yes was picked.
		boolean continued = askContinue(message);
		return new InputFieldAdapter(this, continued);
	}

	/**
	 * Zwraca opcję wybraną przez użytkownika, w zależności od kontekstu obsługuje wejście danych oraz menu
	 * 
	 * @param caption
	 *            podpis paska tytułu
	 * @param message
	 *            podpowiedź - komunikat, dla menu opcje do wyboru rozdzielone średnikami
	 * @param inputType
	 *            rodzaj wprowadzanych danych, według którego sprawdzane jest wpisane pole
	 * @return czy wybrano Tak, NIe, wprowadzono dane, ewentualnie wybraną opcję menu
	 */

	@Override
	public DialogResponse showDialog(ButtonSet2 buttonSet, String caption, String message, InputType inputType, int _multiLine, int timeoutSeconds, UserRole UserRole, CancelChecker cancelChecker) {
		state = DialogResult.WAITING;
		inputField.setText("");
		frame.setTitle(caption);
		if (buttonSet == ButtonSet2.Menu) {
			showMessage(caption);
		} else
			showMessage(message);
		// An empty message is replaced by the caption, so the text area is never left blank.
		if (message.length() == 0)
			showMessage(caption);
		switch (buttonSet) {
		case Ok:
			showButtons(true, inputType, okButton);
			break;
		case OkCancel:
			showButtons(true, inputType, okButton, cancelButton);
			break;
		case YesNo:
			showButtons(true, inputType, yesButton, noButton);
			break;
		case NoYes:
			// NoYes shows the same buttons in the same order as YesNo.
			showButtons(true, inputType, yesButton, noButton);
			break;
		case YesNoCancel:
			showButtons(true, inputType, yesButton, noButton, cancelButton);
			break;
		case CardData:
		case Cancel:
			this.cancelChecker = cancelChecker; // Prełożenie zadania sprawdzania anulowania, na informację dla klienta.
			showButtons(true, inputType, cancelButton);
			break;
		case Menu:
			this.menuButtons = buildMenuButtons(message);
			showButtons(true, InputType.None, menuButtons);
			break;
		default:
			break;
		}
		// The timeout is given in seconds; 0 or less means no timeout, and when it runs out the
		// result becomes CANCEL.
		waitForResult(timeoutSeconds * 1000);
		this.cancelChecker = null;
		EventQueue.invokeLater(new ResetLayoutTask(this));
		frame.setTitle("Serwis kart płatniczych");

		// Validation failure returns WAITING with empty text, so the caller must ask again; the
		// error message has already been shown for 2 seconds.
		if (state != DialogResult.CANCEL && state != DialogResult.NO && !validateInput(inputType)) {
			return new DialogOption(this, DialogResult.WAITING, "");
		}

		switch (buttonSet) {
		case Menu:
			return new DialogOption(this, state, selectedMenuItem);
		case CardData:
			return new DialogOption(this, state, inputField.getText());
		default:
			return new DialogOption(this, state, inputField.getText());
		}
	}

	private void showButtons(boolean clearInput, InputType inputType, final ButtonPanel... buttons) {
		EventQueue.invokeLater(new ShowInputTask(this, inputType, buttons, clearInput));
	}

	private ButtonPanel[] buildMenuButtons(String menu) {
		ButtonPanel[] buttons;
		String[] elements = StringUtils.split(menu, ";");
		// The array has one extra slot so the shared cancel button is always last; "A;B" gives
		// three buttons.
		buttons = new ButtonPanel[elements.length + 1]; // plus 1 dla przycisku anuluj
		for (int i = 0; i < elements.length; i++) {
			buttons[i] = createButton(elements[i], new OkCommandListener(this));
		}
		buttons[buttons.length - 1] = cancelButton;
		return buttons;
	}

	private boolean validateInput(InputType inputType) {
		if (inputType == InputType.Amount) {
			try {
				TNumbersFactory.createNumber(inputField.getText());
			} catch (NumberFormatException e) {
				showMessage("Wpisana wartość musi być liczbą");
				StringUtils.sleep(2000);
				return false;
			}
			// Only the text that passed parsing is rewritten, turning "12.50" into "12,50".
			inputField.setText(inputField.getText().replace('.', ','));
		} else if (inputType == InputType.Alpha) {
			for (int i = 0; i < inputField.getText().length(); i++) {
				char character = inputField.getText().charAt(i);
				if (Character.isLetter(character) || Character.isSpaceChar(character)) // nie jest rozstrzygnięte
																						// jakiego spacji
				{
				} else {
					showMessage("Wpisany tekst może się składać tylko z liter i spacji");
					StringUtils.sleep(2000);
					return false;
				}
			}
		} else if (inputType == InputType.AlphaNum) {
			for (int i = 0; i < inputField.getText().length(); i++) {
				char character = inputField.getText().charAt(i);
				if (Character.isLetterOrDigit(character) || Character.isSpaceChar(character) || character == '.'
						|| character == ',')
					; // nie jest rozstrzygnięte jakiego spacji
				else {
					showMessage("Wpisany tekst musi się składać tylko z liter cyfr i spacji");
					StringUtils.sleep(2000);
					return false;
				}
			}
		} else if (inputType == InputType.Num) {
			for (int i = 0; i < inputField.getText().length(); i++) {
				char character = inputField.getText().charAt(i);
				if (Character.isDigit(character))
					;
				else {
					showMessage("Wpisany tekst musi się składać tylko z cyfr");
					StringUtils.sleep(2000);
					return false;
				}
			}
		} else if (inputType == InputType.Capital) {
			for (int i = 0; i < inputField.getText().length(); i++) {
				char character = inputField.getText().charAt(i);
				if (Character.isDigit(character) || Character.isUpperCase(character))
					;
				else {
					showMessage("Wpisany tekst musi się składać tylko z dużych liter i cyfr");
					StringUtils.sleep(2000);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Polls every 200 ms until the state leaves WAITING; the cancel checker is asked at most once
	 * a second and is dropped after it first reports cancellation.
	 */
	private void waitForResult(int timeout) {
		long current = System.currentTimeMillis();
		long end = current + timeout;
		long lastCheck = current;
		while (state == DialogResult.WAITING) {
			long now = System.currentTimeMillis();
			// A timeout of 0 or less never expires.
			if (timeout > 0 && now >= end) {
				state = DialogResult.CANCEL;
				break;
			} else if (cancelChecker != null && now > (lastCheck + 1000)) {
				lastCheck = now;
				if (cancelChecker.isCancelled()) {
					state = DialogResult.CANCEL;
					cancelChecker = null; // Jednorazowe sprawdzenie czy anulowano operację.
					break;
				}
			}
			StringUtils.sleep(200);
		}
	}

	private Image loadImage(String imagePath) {
		BufferedImage result = null;
		try {
			// Create icon
			ImageIcon icon = new ImageIcon(CardPaymentDialog.class.getResource(imagePath));

			// Convert to BufferedImage using standard method
			result = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

			// Paint original icon into buffered image
			Graphics g = result.createGraphics();
			// If the resource is missing, the exception is caught and null is returned, so the
			// frame keeps its default icon.
			icon.paintIcon(null, g, 0, 0);
			g.dispose();
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Wczytanie grafiki
	 * 
	 * @param resourcePath
	 *            path do obrazu
	 * @return ikona lub null
	 */

	private ImageIcon loadIcon(String resourcePath) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(CardPaymentDialog.class.getResource(resourcePath));
		} catch (Exception e) {
			icon = null;
		}
		return icon;
	}

	private void centerOnScreen(final JFrame frame) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);
	}

	private ButtonPanel createButton(String caption, ActionListener listener) {
		return createButtonWithIcon(caption, null, null, listener);
	}

	private ButtonPanel createButtonWithIcon(String caption, String mnemonic, String resourceName, ActionListener listener) {

		ButtonPanel panel = new ButtonPanel(this, new BorderLayout()); // panel para manter o botão e a linha divisória
		// The width is estimated as 10 pixels per character, plus 25 for an icon; for example
		// "Tak" with an icon gives 55, which is raised to the minimum of 70.
		int buttonWidth = caption.length() * 10;
		if (resourceName != null) {
			buttonWidth += 25; // width of icon
			if (buttonWidth < 70)
				buttonWidth = 70; // minimum width for buttons with icon
		} else {
			if (buttonWidth < 40)
				buttonWidth = 40; // minimum width for buttons without icon
		}

		// With a null resource name the path becomes "null.png"; if loading it fails, loadIcon
		// returns null and the button shows no icon.
		JButton button = new JButton(caption, loadIcon("/pl/com/galnolix/jni/resources/" + resourceName + ".png"));

		// Create font
		Font font = new Font("Arial", Font.PLAIN, 12);

		// Create an empty border sized like a rounded line border
		Insets borderInsets = BorderFactory.createLineBorder(new Color(0, 120, 0xD7), 2, true).getBorderInsets(button);
		EmptyBorder border = new EmptyBorder(borderInsets);

		button.setPreferredSize(new Dimension(buttonWidth, 35));
		button.setActionCommand(caption);
		button.setBorder(border);
		button.setFont(font);
		button.setFocusPainted(false);
		button.setOpaque(true);
		button.setContentAreaFilled(true);
		button.setBackground(new Color(239, 239, 239));

		// Modificações no JButton base
		button.setBorder(border);
		button.setBackground(new Color(239, 239, 239));

		if (mnemonic != null) {
			button.setMnemonic(mnemonic.charAt(0));
		}

		button.addActionListener(listener);

		panel.setVisible(true);
		panel.add(button, BorderLayout.CENTER); // adiciona o JButton para o painel
		panel.add(new SeparatorPanel(this), BorderLayout.EAST); // adiciona o JPanel com a linha divisória (borda direita) para o painel
		panel.setButton(button); // define a referência ao JButton criado
		return panel;
	}
}
