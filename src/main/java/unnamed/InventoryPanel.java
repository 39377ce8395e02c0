package unnamed;

import com.alee.extended.layout.HorizontalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Okno realizujące tryb "Inwentaryzacja".
 */
public class InventoryPanel implements WindowHandle, TransactionListener, MatchPredicate {

	/**
	 * Sesja zbierająca policzone towary.
	 */
	final PumpSession session;

	/**
	 * Bieżący tryb kontrolki.
	 */
	EditMode mode = EditMode.EDIT_CODE;

	private JPanel mainPanel = null;
	private JPanel lowerButtonsPanel = null;
	private KeyboardButton exportButton = null;
	private KeyboardButton exitButton = null;
	private KeyboardButton reviewButton = null;
	private JPanel northPanel = null;
	private JPanel cardsContainer = null;

	/**
	 * Panel z <code>CardLayout</code> layoutem zawierający panele: <br>
	 * <li>{@link #codePanel panel kodu} <li>{@link #quantityPanel panel ilości} <li>{@link #exportPanel panel eksportu}
	 */
	private JPanel cardLayoutPanel;

	/**
	 * Panel z komponentami do wprowadzania kodu kreskowego.
	 */
	private JPanel codePanel;

	/**
	 * Panel z komponentami do wprowadzania ilości towaru.
	 */
	private JPanel quantityPanel;

	/**
	 * Panel z komponentami do wskazywania postępu eksportu.
	 */
	private JPanel exportPanel;

	/**
	 * Pole do wpisywania kodu kreskowego.
	 */
	JTextField codeField;

	/**
	 * Pole do wpisywania ilości towaru.
	 */
	private NumericField2 quantityField;

	/**
	 * Etykiety z nazwą, kodem, ilością, ceną i stawką VAT towaru.
	 */
	private JLabel productNameLabel, codeLabel, quantityLabel, priceLabel, vatLabel;

	/**
	 * Etykieta wyświetlająca postęp procesu eksportowania.
	 */
	JLabel progressTextLabel;

	/**
	 * Pasek postępu eksportu.
	 */
	JProgressBar progressBar;

	/**
	 * Etykieta wyświetlająca liczbę pozycji towarowych aktualnego dokumentu.
	 */
	private JLabel countLabel;

	/**
	 * Panel, na którym umieszczony zostanie interfejs graficzny użytkownika.
	 */
	private PanelView panelView;

	/**
	 * Lista relacji klawiszy z akcjami.
	 */
	private ReceiptKeyBindings keyBindings;

	/**
	 * System czytnika kodów kreskowych.
	 */
	private KeyNavigable scanner = null;

	/**
	 * Obsługa żądań wprowadzania ilości.
	 */
	final NumberRequestHandler numberRequestHandler = new NumberRequestHandler(this);

	/**
	 * Uchwyt do ustawień.
	 */
	private final Settings2 settings;

	/**
	 * Klawisz\seria klawiszy zatwierdzających eksport danych.
	 */
	private Key2 exportKey = null;

	/**
	 * Klawisz\seria klawiszy zatwierdzających wyjście z ekranu.
	 */
	private Key2 exitKey = null;

	/**
	 * Klawisz\seria klawiszy zatwierdzających przegląd zeskanowanych towarów.
	 */
	private Key2 reviewKey = null;

	/**
	 * Panel, na którym mogą być wyświetlane okna dialogowe.
	 */
	PosWindow dialogHost = null;

	/**
	 * Czy panel pracuje w trybie tylko do odczytu - bez możliwości zapisu danych.
	 */
	private boolean readOnly = false;

	/**
	 * Uchwyt do ulotnego obiektu zapisującego zdarzenia eksportu do pliku. Stosowany wyłącznie podczas eksportu.
	 */
	TransactionWriter writer = null;

	/**
	 * Tworzy nowy panel inwentaryzacji.<br>
	 * 
	 * @param dialogHostParam
	 *            kontener dla komponentów.
	 * @param pumpSessionParam
	 *            sesja pobieraka.
	 * @param exportKeyParam
	 *            klawisz eksportu.
	 * @param exitKeyParam
	 *            klawisz wyjścia.
	 * @param reviewKeyParam
	 *            klawisz przeglądu.
	 * @param readOnlyParam
	 *            tryb tylko do odczytu.
	 */
	InventoryPanel(final PosWindow dialogHostParam, final PumpSession pumpSessionParam, final Key2 exportKeyParam, final Key2 exitKeyParam, final Key2 reviewKeyParam, final boolean readOnlyParam) {

		// The listener registration below publishes this to the session before the constructor
		// returns, so every field it may read is assigned first.
		session = pumpSessionParam;
		settings = ApplicationContext.getSettings();
		this.exportKey = exportKeyParam;
		this.exitKey = exitKeyParam;
		this.reviewKey = reviewKeyParam;
		this.dialogHost = dialogHostParam;
		this.readOnly = readOnlyParam;
		// The listener is never removed here, so the session keeps a reference to this panel after
		// close().
		session.addListener(this);
	}

	@Override
	public void refresh() {
		// keyBindings stays null until addListener runs, so an earlier refresh only resets the
		// printer host.
		if (keyBindings != null) {
			MainApplication.getKeypad().setDispatcher(keyBindings);
		}
		MainApplication.getPrinterHost().clearBuffer();
		// Registered on every refresh after a reset; close() removes it.
		MainApplication.getPrinterHost().addFilter(this);
	}

	@Override
	public void close() {
		MainApplication.getKeypad().reset();
		MainApplication.getPrinterHost().removeFilter(this);
	}

	@Override
	public void setResizable2(final boolean resizable) {
		// nop
	}

	@Override
	public Component getContentComponent() throws ApplicationException {
		throw new ApplicationException("");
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
	public Dimension getSize2() throws ApplicationException {
		throw new ApplicationException("");
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public void setModal(final boolean modal) throws ProcessingException {
		// While a product or an export is on screen the exit button is disabled, and the request
		// is dropped.
		if (!getExitButton().isEnabled()) {
			return;
		}
		// If a quantity entry is still pending, a non-modal request is ignored; a modal one
		// cancels the entry until the session closes, discarding the typed quantity.
		if (numberRequestHandler.getState() == InputState.LOCKED) {
			if (!modal) {
				return;
			}
			// Czekaj na wyjście z żądania wprowadzania ilości.
			while (session.isOpen()) {
				// Anuluje aktualne żądanie,
				// czyli dotychczas wprowadzana ilość będzie odrzucona.
				numberRequestHandler.cancel();
			}
		}
		// Exit goes ahead only once no session is open and the user has agreed to lose the counted
		// items.
		if (panelView != null && !session.isOpen()) {
			if (confirmExit()) {
				panelView.close();
			}
		}
	}

	/**
	 * Tworzy kontrolki specjalne i wykańcza komponenty GUI.
	 */
	@Override
	public void addListener(final PanelView panelView) throws ApplicationException {
		this.panelView = panelView;
		this.panelView.setTitle(Translations.getInstance().getString("TVECollector.Inwentaryzacja"));
		// The scanner must exist before the key bindings and the main panel, because both read the
		// scanner field.
		createInventory();
		// Key bindings are created before getMainPanel, whose button getters bind their keys into
		// them.
		keyBindings = new ReceiptKeyBindings(scanner, getCodeField());
		this.panelView.getContainer().add(getMainPanel());
		// The titled borders show which panel is which and only help when the layout is being
		// debugged.
		if (ApplicationContext.getSettings().isShowPanelNames()) {
			// Debugguj layout panelu.
			getMainPanel().setBorder(BorderFactory.createTitledBorder("panMain"));
			getCardsContainer().setBorder(BorderFactory.createTitledBorder("panNorth"));
			getNorthPanel().setBorder(BorderFactory.createTitledBorder("panButtons"));
			getLowerButtonsPanel().setBorder(BorderFactory.createTitledBorder("panLowerBtns"));
			cardLayoutPanel.setBorder(BorderFactory.createTitledBorder("panCard"));
		}
	}

	/**
	 * Wywoływane podczas wychodzenia z inwentaryzacji, w celu sprawdzenia, czy aby nie zniknie coś ważnego.
	 * 
	 * @return true, gdy istotne dane nie zostaną utracone.
	 */
	private boolean confirmExit() {
		// Policz ile pozycji zostało policzonych.
		int count = session.getCount();
		// With nothing counted there is nothing to lose, so exit needs neither permission nor
		// confirmation.
		if (count == 0) {
			return true;
		}

		// Sprawdz czy są wymagane uprawnienia.
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.stocktakingClose, Translations.getInstance().getString("TVECollector.Wyjscie_z_inwentaryzacji"))) {
			// Without the stocktaking close privilege the user cannot leave a non-empty inventory.
			return false;
		}

		// Wyświetl ostrzeżenie i spytaj czy aby na pewno.
		String format = String.format(Translations.getInstance().getString("TVECollector.Byly_liczone_towary") + " (%d " + Translations.getInstance().getString("TVECollector.poz")
				+ ") !\n" + Translations.getInstance().getString("TVECollector.Dane_zostana_utracone")
				+ Translations.getInstance().getString("TVECollector.Czy_na_pewno_chcesz_zrezygnowac"), count);
		YesNoOption answer = dialogHost.askQuestion(Translations.getInstance().getString("TVECollector.Uwaga"), format);
		if (answer == YesNoOption.NO) {
			return false;
		}

		// Jeżeli za dużo elementów to jeszcze raz o to spytaj.
		if (count > 50) {
			format = String.format(Translations.getInstance().getString("TVECollector.Towarow_jest_dosc_duzo") + " %d " + Translations.getInstance().getString("TVECollector.poz") + " !\n"
					+ Translations.getInstance().getString("TVECollector.Dane_zostana_utracone") + Translations.getInstance().getString("TVECollector.Czy_na_pewno_chcesz_zrezygnowac"),
					count);
			answer = dialogHost.askQuestion(Translations.getInstance().getString("TVECollector.Uwaga"), format);
			if (answer == YesNoOption.NO) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Eksportuje dane ze schowka do przeznaczonego dla nich pliku.
	 */
	final void exportAll() {

		// Sprawdz czy są dane.
		if (session.getCount() == 0) {
			// An empty session never opens or creates the export file.
			dialogHost.showInfo("",
					Translations.getInstance().getString("TVECollector.Brak_danych_do_wyeksportowania"));
			return;
		}

		// Sprawdź czy plik exportu jest wolny i użytkownik ewentualnie wyraza zgodę na dopisanie.
		String exportFile = ApplicationContext.getSettings().getExportFile();
		// This may archive or keep the previous file; a refusal of both stops the export before
		// anything is written.
		if (!isExportFileUsable(exportFile)) {
			return;
		}

		// Otwórz plik do zapisu.
		try {
			// The writer is held in a field so the export thread can reach it through the panel.
			writer = MainApplication.openStream(exportFile);
		} catch (IOException e) {
			dialogHost.showInfo(Translations.getInstance().getString("TVECollector.Blad_podczas_tworzenia_pliku_eksportu"), e.getMessage());
			return;
		}

		// Zablokuj wszystko z wyjątkiem paska statusu i eksportuj dane.
		showExportProgress();
		ExportTask3 model = new ExportTask3(this);
		// The export runs off the event thread; ExportTask3 returns the form to code entry when it
		// ends.
		new Thread(model, "TVECollector.acceptAll()").start();
	}

	/**
	 * Jeżeli plik istnieje, pyta czy przenieść go do archiwum, a jeśli nie, czy dopisywać na jego koniec.
	 * 
	 * @param path
	 *            ścieżka pliku eksportu.
	 * @return false, gdy użytkownik nie zgodzi się ani na archiwizację, ani na dopisanie.
	 */
	private boolean isExportFileUsable(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		YesNoOption answer = dialogHost.askQuestion(Translations.getInstance().getString("TVECollector.Uwaga"),
				Translations.getInstance().getString("TVECollector.Istnieje_plik_eksportu_z_poprzedniej_inwentaryzacji") + Translations.getInstance().getString("TVECollector.Czy_chcesz_go_skasowac")
						+ Translations.getInstance().getString("TVECollector.TAK_usun_plik") + Translations.getInstance().getString("TVECollector.NIE_pozostaw_plik"));
		if (answer == YesNoOption.YES) {
			// Przenieś plik dokumentów do archiwum.
			String fileName = file.getName();
			// The archived name keeps the old file's modification time to the millisecond, for
			// example arch_20240102_131415123_export.txt, so repeated archives do not collide.
			String archiveFile = file.getParent() + System.getProperty("file.separator") + "arch_"
					+ DateFactory.fromMillis(file.lastModified()).format("yyyyMMdd_HHmmssSSS") + "_" + fileName;

			// A failed move returns false, so the export stops instead of appending to the old
			// file.
			return file.renameTo(new File(archiveFile));
		}
		answer = dialogHost.askQuestion(Translations.getInstance().getString("TVECollector.Odpowiedz"),
				Translations.getInstance().getString("TVECollector.Czy_chcesz_dopisac_biezaca_inwentaryzacje_na_koniec_tego_pliku"));
		if (answer == YesNoOption.YES) {
			return true;
		}
		return false;
	}

	/**
	 * Sprawdza czy w podanej ścieżce można utworzyć plik. Utworzony na próbę plik jest od razu usuwany.
	 * 
	 * @param fileName
	 *            ścieżka pliku.
	 * @return true, gdy plik można utworzyć.
	 */
	private boolean canCreateFile(String fileName) {
		File file = new File(fileName);
		try {
			// An existing file makes createNewFile return false without an exception, so the path
			// still counts as usable and is not deleted.
			if (file.createNewFile()) {
				file.delete();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Submit field content
	 */
	final void submitCode() {
		final String code = codeField.getText().trim();
		// Blank or whitespace-only input is ignored without a message.
		if (code.length() == 0) {
			return;
		}

		// Przed pierwszym wykonaniem submita trzeba sprawdzić
		// czy aby można tworzyć plik eksportu.
		if (session.getCount() == 0) {
			String exportFile = ApplicationContext.getSettings().getExportFile();
			if (!canCreateFile(exportFile)) {
				StringBuilder sb = new StringBuilder();
				sb.append(Translations.getInstance().getString("TVECollector.Niepoprawny_plik_eksportu")).append(exportFile).append("\n").append(Translations.getInstance().getString("TVECollector.Ustaw_w_konfiguracji_sciezke_dla_plikow_eksportu"));
				String format = sb.toString();
				dialogHost.showError(Translations.getInstance().getString("TVECollector.Blad"), format);
				return;
			}

		}

		// Otwórz sesję dla zeskanowanego kodu.
		try {
			// If opening fails the scanner and keys stay on the code field and only the error is
			// shown.
			session.open(code, numberRequestHandler);

			// Przełącz czytnik na pole ilości.
			scanner.setComponent(quantityField);
			// Przenieś obsługę klawiszy na pole ilości.
			keyBindings.setTextComponent(getQuantityField());
		} catch (BarcodeException e) {
			dialogHost.showError("", e.getMessage());
		}
	}

	/**
	 * Akceptuje wpisaną ilość towaru.
	 */
	final void confirmQuantity() {
		// After the quantity is handed to the request handler the form always goes back to code
		// entry.
		numberRequestHandler.accept(quantityField.getNumber());
		showCodeEntry();
	}

	/**
	 * Wyświetla formularz wprowadzania ilości towaru.
	 * 
	 * @param code
	 *            kod kreskowy.
	 * @param item
	 *            dane towaru.
	 * @param quantity
	 *            dotychczas policzona ilość towaru.
	 */
	final void showProduct(String code, TransactionItem2 item, INumber quantity) {
		setMode(EditMode.EDIT_QUANTITY);
		getExportButton().setEnabled(false);
		getExitButton().setEnabled(false);
		getReviewButton().setEnabled(false);
		scanner.setComponent(quantityField);
		// Przenieś obsługę klawiszy na pole ilości
		keyBindings.setTextComponent(getQuantityField());
		scanner.setActive(true);
		// The name label shows the item's code.
		productNameLabel.setText(item.getCode());
		codeLabel.setText(Translations.getInstance().getString("TVECollector.Kod") + code);
		// For a cancelled item, price and VAT are blanked rather than left over from the previous
		// product.
		if (item.isCancelled()) {
			priceLabel.setText("");
			vatLabel.setText("");
		} else {
			priceLabel.setText(String.format(Translations.getInstance().getString("TVECollector.Cena") + " %s " + Translations.getInstance().getString("TVECollector.zl") + "/%s", item.getAmount().toStringFormatted("0.00"),
					item.getMode().getName()));
			String p = "%";
			// An exempt rate is printed without a percent sign.
			if (item.getRate().isExempt()) {
				p = "";
			}
			vatLabel.setText(String.format(Translations.getInstance().getString("TVECollector.Stawka_VAT") + " %s%s", item.getRate().getValue(), p));
		}
		quantityLabel.setText(quantity.toStringFormatted("0.000"));
		// The entry field starts at zero; the counted total so far is shown in the label above.
		quantityField.setNumber(TNumbersFactory.ZERO);
	}

	/**
	 * Wyświetla formularz wprowadzania kodu kreskowego.
	 */
	final void showCodeEntry() {
		setMode(EditMode.EDIT_CODE);
		getExportButton().setEnabled(true);
		getExitButton().setEnabled(true);
		getReviewButton().setEnabled(true);
		scanner.setComponent(codeField);
		// Przenieś obsługę klawiszy na pole kodu
		keyBindings.setTextComponent(getCodeField());
		scanner.setActive(true);
		codeField.setText("");
	}

	/**
	 * Dezaktywuje formularz i ustawia tryb pracy na <code>EXPORT_PROGRESS</code>.
	 */
	private void showExportProgress() {
		setMode(EditMode.EXPORT_PROGRESS);
		getExportButton().setEnabled(false);
		getExitButton().setEnabled(false);
		getReviewButton().setEnabled(false);
		// The scanner is switched off for the whole export; showCodeEntry reactivates it.
		scanner.setActive(false);
		progressTextLabel.setText("");
		// The scale is reset to 0 of 100 until the first progress report sets the real total.
		progressBar.setMaximum(100);
		progressBar.setValue(0);
	}

	/**
	 * Odkrywa wybrany panel stosownie do zadanego trybu pracy formularza. Tryby znajdują się w metodach:
	 * <li>{@link #showCodeEntry showCodeEntry()},
	 * <li>{@link #showProduct showProduct(String, TransactionItem2, INumber)},
	 * <li>{@link #showExportProgress showExportProgress()}.
	 */
	private void setMode(EditMode editMode) {
		// Odkryj panel odpowiadający trybowi.
		((CardLayout) cardLayoutPanel.getLayout()).show(cardLayoutPanel, editMode.name());
		this.mode = editMode;
	}

	/**
	 * Tworzy obsługę czytnika kodów kreskowych dla pola kodu.
	 * 
	 * @return czytnik.
	 */
	private KeyNavigable createInventory() throws ApplicationException {
		if (scanner == null) {
			try {
				if (!readOnly) {
					// Both branches bind the scanner to the code field; only the read-only variant
					// differs.
					scanner = dialogHost.createDocumentView(new InputListener(this), getCodeField(), true, false, false);
				} else {
					scanner = dialogHost.createDocumentViewReadOnly(new InputListener(this), getCodeField(), true, false, false);
				}
			} catch (Exception e) {
				// Any creation failure is rewrapped so addListener reports a single exception
				// type.
				throw new ApplicationException(e.getMessage(), e);
			}
		}
		return scanner;
	}

	/**
	 * Tworzy główny panel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout(5, 10));
			mainPanel.setSize(new java.awt.Dimension(354, 259));
			mainPanel.add(getNorthPanel(), java.awt.BorderLayout.WEST);
			// The scanner must already exist here, so this is only safe after createInventory.
			mainPanel.add(scanner.getComponent(), java.awt.BorderLayout.CENTER);
			mainPanel.add(getCardsContainer(), java.awt.BorderLayout.NORTH);
		}
		return mainPanel;
	}

	/**
	 * Panel przycisków: <code>Eksport, Wyjście, Przegląd</code>.
	 */
	private JPanel getLowerButtonsPanel() {
		if (lowerButtonsPanel == null) {
			lowerButtonsPanel = new JPanel(new SpringLayout());
			lowerButtonsPanel.add(getReviewButton());
			lowerButtonsPanel.add(getExitButton());
			lowerButtonsPanel.add(getExportButton());
			// One column with as many rows as buttons, so the buttons stack vertically.
			SpringLayoutGrid.makeCompactGrid(lowerButtonsPanel, lowerButtonsPanel.getComponentCount(), 1, 5, 0, 5, 5);
		}
		return lowerButtonsPanel;
	}

	/**
	 * Przycisk eksportu danych zawierających produkty znajdujące się w schowku.
	 */
	private KeyboardButton getExportButton() {
		if (exportButton == null) {
			exportButton = dialogHost.createButton(IconRegistry.exportData, IconPosition.ICON_ON_LEFT);
			exportButton.setText(Translations.getInstance().getString("TVECollector.Eksportuj_dane"));
			// exportKey and keyBindings must already be set; a null key fails here.
			exportButton.bindKeys(exportKey.getKeyCode(), keyBindings, exportKey.getDescription());
			exportButton.addActionListener(new ExportInventoryListener(this));
		}
		return exportButton;
	}

	/**
	 * Przycisk wyjścia z inwentaryzacji.
	 */
	private KeyboardButton getExitButton() {
		if (exitButton == null) {
			exitButton = dialogHost.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
			exitButton.setText(Translations.getInstance().getString("TVECollector.Wyjscie"));

			exitButton.bindKeys(exitKey.getKeyCode(), keyBindings, exitKey.getDescription());
			exitButton.addActionListener(new CloseDialogListener3(this));
		}
		return exitButton;
	}

	/**
	 * Przycisk dający dostęp do zestawienia listy zeskanowanych towarów.
	 */
	private KeyboardButton getReviewButton() {
		if (reviewButton == null) {
			reviewButton = dialogHost.createButton(IconRegistry.itemList, IconPosition.ICON_ON_LEFT);
			reviewButton.setText(Translations.getInstance().getString("TVECollector.Przegladaj_policzone"));
			reviewButton.bindKeys(reviewKey.getKeyCode(), keyBindings, reviewKey.getDescription());
			reviewButton.addActionListener(new RefreshActionListener5(this));
		}
		return reviewButton;
	}

	/**
	 * This method initializes northPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel();
			northPanel.setLayout(new BorderLayout());
			northPanel.add(getLowerButtonsPanel(), java.awt.BorderLayout.NORTH);
		}
		return northPanel;
	}

	private JPanel getCardsContainer() {
		if (cardsContainer == null) {
			cardsContainer = new JPanel(new BorderLayout());
			cardLayoutPanel = new JPanel(new CardLayout());
			cardLayoutPanel.setSize(new Dimension(225, 114));
			cardLayoutPanel.add(getCodePanel(), EditMode.EDIT_CODE.toString());
			cardLayoutPanel.add(getQuantityPanel(), EditMode.EDIT_QUANTITY.toString());
			cardLayoutPanel.add(getExportPanel(), EditMode.EXPORT_PROGRESS.toString());

			countLabel = new JLabel();
			// The count label is created after the cards, so refreshCount called earlier does
			// nothing.
			refreshCount();
			countLabel.setFont(settings.getLabelFont());
			int fontSize = settings.getLabelFont().getSize();
			// Width is scaled to the font, for example 30 times a 12 point font gives 360 by 16
			// pixels.
			countLabel.setPreferredSize(new Dimension(fontSize * 30, fontSize + 4));
			countLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			cardsContainer.add(cardLayoutPanel, java.awt.BorderLayout.CENTER);
			cardsContainer.add(countLabel, java.awt.BorderLayout.SOUTH);

			cardsContainer.setBorder(BorderFactory.createTitledBorder(""));
		}
		return cardsContainer;
	}

	/**
	 * Tworzy panel z formularzem wprowadzania kodu kreskowego.
	 */
	private JPanel getCodePanel() {
		if (codePanel == null) {

			JLabel scanCodeLabel = new JLabel(Translations.getInstance().getString("TVECollector.Skanuj_kod_kreskowy"));
			scanCodeLabel.setFont(settings.getNumericLabelFont());
			scanCodeLabel.setForeground(Color.BLUE);
			scanCodeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			codePanel = new JPanel(new BorderLayout());
			codePanel.add(scanCodeLabel, java.awt.BorderLayout.NORTH);
			codePanel.add(getCodeField(), java.awt.BorderLayout.CENTER);
		}
		return codePanel;
	}

	/**
	 * Tworzy panel z formularzem wprowadzania ilości towaru.
	 */
	private JPanel getQuantityPanel() {
		if (quantityPanel == null) {
			productNameLabel = new JLabel("?");
			productNameLabel.setFont(settings.getNumericLabelFont());
			int fontSize = settings.getNumericLabelFont().getSize();
			productNameLabel.setPreferredSize(new Dimension(fontSize * 15, fontSize + 4));
			productNameLabel.setForeground(new Color(0xb000));
			productNameLabel.setHorizontalAlignment(SwingConstants.LEFT);

			quantityLabel = new JLabel("?");
			quantityLabel.setFont(settings.getNumericLabelFont());
			quantityLabel.setForeground(new Color(0xb000));
			quantityLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			codeLabel = new JLabel("?");
			codeLabel.setFont(ApplicationContext.scaleFont(settings.getNumericLabelFont(), 75));
			codeLabel.setForeground(new Color(0xb000));
			codeLabel.setHorizontalAlignment(SwingConstants.LEFT);

			// The price and VAT sample texts are placeholders until showProduct overwrites them.
			priceLabel = new JLabel("cena: 123.44 zł/szt.");
			priceLabel.setFont(ApplicationContext.scaleFont(settings.getNumericLabelFont(), 50));
			priceLabel.setForeground(new Color(0xb000));
			priceLabel.setHorizontalAlignment(SwingConstants.LEFT);

			vatLabel = new JLabel("stawka VAT: 22%");
			vatLabel.setFont(ApplicationContext.scaleFont(settings.getNumericLabelFont(), 50));
			vatLabel.setForeground(new Color(0xb000));
			vatLabel.setHorizontalAlignment(SwingConstants.LEFT);

			quantityPanel = new JPanel(new SpringLayout());
			quantityPanel.add(productNameLabel);
			quantityPanel.add(codeLabel);
			quantityPanel.add(priceLabel);
			quantityPanel.add(vatLabel);
			quantityPanel.add(quantityLabel);
			JPanel quantityEntryPanel = new JPanel(new HorizontalFlowLayout(10, true));
			quantityEntryPanel.add(new JLabel(Translations.getInstance().getString("TVECollector.Ilosc_towaru") + ":"));
			quantityEntryPanel.add(getQuantityField());
			quantityPanel.add(quantityEntryPanel);

			SpringLayoutGrid.makeCompactGrid(quantityPanel, quantityPanel.getComponentCount(), 1, 5, 5, 5, 5);
		}
		return quantityPanel;
	}

	/**
	 * Panel z paskiem postępu i etykietą wyświetlającą stosunek bieżącej do maksymalnej pozycji do wyeksportowania. Ten panel aktywny jest podczas trwania eksportu.
	 */
	private JPanel getExportPanel() {
		if (exportPanel == null) {
			exportPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel exportLabel = new JLabel(Translations.getInstance().getString("TVECollector.Eksport_danych"));
			exportLabel.setFont(settings.getNumericLabelFont());
			int fontSize = settings.getNumericLabelFont().getSize();
			exportLabel.setPreferredSize(new Dimension(fontSize * 15, fontSize + 4));
			exportLabel.setForeground(new Color(0xb000));
			exportLabel.setHorizontalAlignment(SwingConstants.CENTER);

			JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(300, 25));
			progressBar.setStringPainted(true);
			progressPanel.add(progressBar);

			// Sample text that only reserves the label's size until an export writes the real
			// progress.
			progressTextLabel = new JLabel("125/134555");
			progressTextLabel.setFont(settings.getLabelFont());
			fontSize = settings.getLabelFont().getSize();
			progressTextLabel.setPreferredSize(new Dimension(fontSize * 15, fontSize + 4));
			progressTextLabel.setHorizontalAlignment(SwingConstants.CENTER);

			JPanel panelWidget = new JPanel(new BorderLayout());
			panelWidget.add(exportLabel, java.awt.BorderLayout.NORTH);
			panelWidget.add(progressPanel, java.awt.BorderLayout.CENTER);
			panelWidget.add(progressTextLabel, java.awt.BorderLayout.SOUTH);

			exportPanel.add(panelWidget);
		}
		return exportPanel;
	}

	/**
	 * Pole edycyjne kodu kreskowego. W trybie tylko do odczytu pole nie jest edytowalne.
	 */
	private JTextField getCodeField() {
		if (codeField == null) {
			if (!readOnly) {
				// In edit mode the code field accepts only numbers with no decimals, up to 15
				// characters.
				codeField = dialogHost.createNumericField(0, 15);
				codeField.setText("");
			} else {
				codeField = new JTextField();
				codeField.setEditable(false);
				codeField.setFocusable(false);
				codeField.setText("");
			}
		}
		return codeField;
	}

	/**
	 * Pole edycyjne ilości towaru.
	 */
	private NumericField2 getQuantityField() {
		if (quantityField == null) {
			// Quantities are allowed three decimal places, matching the 0.000 format of the
			// quantity label.
			quantityField = dialogHost.createNumericField(3, 15);
		}
		return quantityField;
	}

	/**
	 * Odświeża etykietę wyświetlającą liczbę elementów towarowych aktualnego dokumentu.
	 */
	final void refreshCount() {
		if (countLabel != null) {
			String itemsStr = Translations.getInstance().getString("TVECollector.poz");
			// Called from onCountChanged as well as during layout, and does nothing until the
			// label exists.
			countLabel.setText(String.format("%d " + itemsStr, session.getCount()));
		}
	}

	@Override
	public void onTransaction(String productCode, TransactionItem2 item, INumber quantity) {
	}

	@Override
	public void onCountChanged(int count) {
		refreshCount();
	}

	@Override
	public boolean matches(String text) {
		// Non-blank text is handled later on the event thread; the method returns true for any
		// input.
		if (text.trim().length() > 0) {
			EventQueue.invokeLater(new ExecuteCommandTask(this, text));
		}
		return true;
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
