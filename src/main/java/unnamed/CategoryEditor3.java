/*
 * Edits one category: its name, its main image and an ordered list of values, each of which may
 * carry its own image. The constructor only stores its inputs; addListener builds every control,
 * and the listener classes call back into save, setModal, chooseImage and the value methods.
 * refresh installs the keyboard dispatcher and close resets it. Both save and a confirmed cancel
 * close the frame and null category and frame, so no method that reads category may run after
 * them. When editable is false, save and deleteValue refuse with a message and most controls are
 * disabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;

import pl.com.galnolix.keyboard.Key2;

class CategoryEditor3 implements WindowHandle {
	/**
	 * Set by addListener and nulled on save or confirmed cancel; code that relayouts or closes
	 * checks it for null first.
	 */
	PanelView frame = null;
	/**
	 * Model being edited; nulled once save succeeds or the cancel is confirmed.
	 */
	BarcodeFormatList category = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	private JButton chooseImageButton = null;
	private JButton removeImageButton = null;
	private KeyboardButton deleteButton = null;
	private PrimaryImagePanel imagePanel = null;
	private SecondaryImagePanel valueImagePanel = null;
	/**
	 * Main image as currently edited; it is written back to the category only by save.
	 */
	BufferedImage image = null;
	/**
	 * Image of the selected value row, reloaded by updateImageForSelectedRow and replaced by the
	 * value image methods.
	 */
	BufferedImage valueImage = null;
	/**
	 * The last row is never handled as a value: every row check below requires row <
	 * getRowCount()-1, so with 4 rows only rows 0 to 2 qualify.
	 */
	JTable valueTable;
	JTextField nameField;
	private JButton chooseValueImageButton = null;
	private JButton removeValueImageButton = null;
	private KeyboardButton upButton = null;
	private KeyboardButton downButton = null;
	
	/**
	 * Row whose image valueImage holds; it starts at -1, so a first call while nothing is selected
	 * returns without loading.
	 */
	private int selectedRow = -1;
	
	/**
	 * Key sets are bound in addListener and refresh as follows: nameKeys to save, saveKeys to
	 * cancel, cancelKeys to delete, deleteKeys to the focus toggle, upKeys and downKeys to the
	 * move buttons.
	 */
	private Key2 nameKeys = null;
	private Key2 saveKeys = null;
	private Key2 deleteKeys = null;
	private Key2 cancelKeys = null;
	private Key2 downKeys = null;
	private Key2 upKeys = null;
	
	final PosWindow context;
	private ReceiptKeyBindings commandBar;
	private ScreenStyles settings  = null;
	private boolean editable = true;
	/**
	 * Optional; when null no rename is recorded.
	 */
	private FieldList changeLogger = null;

	/**
	 * Only stores references and reads key sets from settings, which must not be null; no Swing
	 * control exists until addListener runs, so the row methods must not be called before it.
	 */
	CategoryEditor3(
			final PosWindow context,
			BarcodeFormatList category,
			ScreenStyles settings,
			boolean editable,
			FieldList changeLogger) throws BarcodeUiException {
		this.category = category;
		this.settings = settings;
		this.editable = editable;
		this.changeLogger = changeLogger;
		this.nameKeys = this.settings.getKeyPressedBackground();
		this.saveKeys = this.settings.getKeyBackground();
		this.deleteKeys = this.settings.getKeyText();
		this.context = context;
		this.cancelKeys = this.settings.getKeyShadow();
		this.downKeys = this.settings.getKeyDisabled();
		this.upKeys = this.settings.getKeyFocus();
	}

	/**
	 * The early return skips reloading when the selection has not moved; selecting row 2 twice
	 * loads its image once, and moving to row 3 loads again.
	 */
	final void updateImageForSelectedRow() {

		int row = valueTable.getSelectedRow();
		if (row == selectedRow) {
			return;
		}
		selectedRow = row;
		
		try {
			// getSelectedRow gives -1 when nothing is selected, and that -1 is passed on to
			// getValueEditor unchanged.
			valueImage = category.getValueEditor(row).loadImage();
			if (frame != null) {
				frame.relayout();
			}
		} catch (BarcodeFormatException2 ex) {
			// On this exception the image is logged and cleared, so no image of another row is
			// shown.
			context.getLogger().log(Level.INFO, "", ex);
			valueImage = null;
		} catch (BarcodeUiException ex) {
			// A BarcodeUiException also clears the image, but nothing is logged.
			valueImage = null;
		}
	}

	/**
	 * Removes the value at row after a yes/no question. Rows outside 0 to getRowCount()-2 get a
	 * "no value selected" message instead; with 5 rows, row 4 is refused.
	 */
	void deleteValue(int row) {
		if (!editable) {
			this.showLockedMessage();
			return;
		}
		
		if (row >= 0 && row < valueTable.getRowCount()-1) {
			try {
				// An active cell edit is ended first, before its row can be removed.
				if (valueTable.isEditing()) {
					valueTable.editingStopped(new ChangeEvent(row));
				}
				
				// wyswietlamy komunikat
				String msg = ProductMessages.getInstance().getString("TVECategory.Czy_na_pewno_usunac_wartosc") +
					category.getValueText(row) + " ?";
				if(context.createDialog(
						ProductMessages.getInstance().getString("TVECategory.Pytanie"),
						msg) == YesNoOption.YES) {

					// usuwamy wartosc
					category.removeValue(row);

					// ponownie rysujemy tablice
					valueTable.revalidate();
					valueTable.repaint();
					// Focus returns to the table so keyboard work on the values can go on.
					valueTable.requestFocus(true);
					
				}
				
			} catch (BarcodeUiException ex) {
				// The trace is printed and the user also sees an error dialog; the value stays in
				// place.
				ex.printStackTrace();
				context.showError(ProductMessages.getInstance().getString("TVECategory.Blad"), ex.getMessage(), ex);
			}
		} else {
			context.showInfo(
					ProductMessages.getInstance().getString("TVECategory.Blad"),
					ProductMessages.getInstance().getString("TVECategory.Nie_wybrano_wartosci"));
		}
	}

	/**
	 * Asks for confirmation, records a rename, then writes name and image into the category and
	 * calls its save. On failure the error is shown and the editor stays open with all its state
	 * kept.
	 */
	final void save() {
		if (!editable) {
			this.showLockedMessage();
			return;
		}

		String msg = ProductMessages.getInstance().getString("TVECategory.Czy_potwierdzasz_wprowadzone_zmiany");

		// sprawdzamy czy uzytkownik jest zdecydowany
		if(this.context.createDialog(
				ProductMessages.getInstance().getString("TVECategory.Pytanie"), 
				msg) != YesNoOption.YES) {
			return;
		}
		
		// The rename is recorded before the save is attempted, and only when the field text
		// differs from the stored name.
		if (this.changeLogger != null) {
			if (!this.category.getName().equals(this.nameField.getText())) {
				this.changeLogger.addText(this.category.getName(),this.nameField.getText(), ChangeTypeRegistry.changeCategoryName);
			}
		}
		
		// probujemy zapisac
		try {
			// zapisujemy zmiany
			this.category.setName(this.nameField.getText());
			this.category.setImage(this.image);
			this.category.save();
		} catch(BarcodeUiException ex) {
			// wyswietlamy komunikat bledu
			this.context.showError(
				ProductMessages.getInstance().getString("TVECategory.Blad"), 
				ex.getMessage(), 
				ex);
			
			return;
		}

		// The frame is closed only after a successful save.
		if (frame != null) {
			frame.close();
		}
			
		// inicjalizujemy pozostale referencje			
		this.category = null;
		this.frame = null;		

		// zamykamy widok edytora
		this.close();
	}
	
	/**
	 * Serves as cancel for CancelListener33: after a confirmed question it discards the category's
	 * changes via clearModified and closes the same way save does. A "no" answer leaves everything
	 * as it was.
	 */
	@Override
	public void setModal(boolean v) throws ProcessingException {
		String caption = ProductMessages.getInstance().getString("TVECategory.Pytanie");
		String msg = ProductMessages.getInstance().getString("TVECategory.Czy_rezygnujesz_z_wprowadzonych_zmian");

		// sprawdzamy czy uzytkownik jest zdecydowany
		if(context.createDialog(caption, msg) != YesNoOption.YES) {
			return;
		}
		
		// przywracamy oryginalny stan obiektu
		category.clearModified();

		if (frame != null) {
			frame.close();
		}
			
		// inicjalizujemy pozostale referencje			
		category = null;
		frame = null;		

		// zamykamy widok edytora
		this.close();
	}

	/**
	 * Loads the picked file into image only; the category receives it on save. ImageIO.read gives
	 * null for a format it cannot read, so image becomes null then. The stream is closed in
	 * finally even when reading fails, and on an I/O error the error is logged and image keeps its
	 * old value.
	 */
	final void chooseImage() {
		JFileChooser chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		ImageFileFilter2 filter = new ImageFileFilter2(this);
		chooser.addChoosableFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setPreferredSize(new Dimension(700, 550));
		
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			File file;
			try {
				file = chooser.getSelectedFile();
				FileInputStream fin = new FileInputStream(file);
				try {
					image = ImageIO.read(fin);
				} finally {
					fin.close();
				}
				imagePanel.repaint();
			} catch (FileNotFoundException ex) {
				context.getLogger().log(Level.INFO, "", ex);
			} catch (IOException ex) {
				context.getLogger().log(Level.INFO, "", ex);
			}
		}
	}

	/**
	 * Unlike the main image, a picked value image is stored in the value editor at once;
	 * valueImage changes only after that store succeeds. A missing selection or the last row gets
	 * the "no value selected" message.
	 */
	void chooseValueImage(int row) throws RecordException {
		if (row >= 0 && row < valueTable.getRowCount()-1) {
			JFileChooser chooser = new JFileChooser();
			chooser.setAcceptAllFileFilterUsed(false);
			ImageFileFilter2 filter = new ImageFileFilter2(this);
			chooser.addChoosableFileFilter(filter);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setPreferredSize(new Dimension(700, 550));
			
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file;
				try {
					file = chooser.getSelectedFile();
					FileInputStream fin = new FileInputStream(file);
					BufferedImage tmp;
					try {
						tmp = ImageIO.read(fin);
					} finally {
						fin.close();
					}
					// If this throws, valueImage keeps its previous image and the error is shown.
					category.getValueEditor(row).saveImage(tmp);
					valueImage = tmp;
					if (frame != null) {
						frame.relayout();
					}
				} catch (FileNotFoundException ex) {
					context.getLogger().log(Level.INFO, "", ex);
				} catch (IOException ex) {
					context.getLogger().log(Level.INFO, "", ex);
				} catch (BarcodeUiException ex) {
					context.showError(ProductMessages.getInstance().getString("TVECategory.Blad"), ex.getMessage(), ex);
				}
			}
		} else {
			context.showInfo(
					ProductMessages.getInstance().getString("TVECategory.Blad"),
					ProductMessages.getInstance().getString("TVECategory.Nie_wybrano_wartosci"));
		}
	}

	/**
	 * valueImage is cleared only when clearing the stored image succeeds.
	 */
	void removeValueImage(int row) throws RecordException {
		// Same row range as deleteValue: the last table row and -1 are refused.
		if (row >= 0 && row < valueTable.getRowCount()-1) {
			try {
				category.getValueEditor(row).saveImage((BufferedImage)null);
			} catch(BarcodeUiException ex) {
				context.showError(ProductMessages.getInstance().getString("TVECategory.Blad"), ex.getMessage(), ex);
				return;
			}
			valueImage = null;
			if (frame != null) {
				frame.relayout();
			}
		} else {
			context.showInfo(
					ProductMessages.getInstance().getString("TVECategory.Blad"),
					ProductMessages.getInstance().getString("TVECategory.Nie_wybrano_wartosci"));
		}
	}

	/**
	 * Clears only the local image; save later passes this null to setImage.
	 */
	final void removeImage() {
		image = null;
		if (frame != null) {
			frame.relayout();
		}
	}

	/**
	 * Moves the value at idx up one place and keeps the moved value in view. For idx 2, moveUp(2)
	 * runs and row 1 is scrolled to; idx 0 stays 0 because nothing is above it. No selection (-1)
	 * and the last row are ignored.
	 */
	final void moveValueUp(int idx) {
		if (idx == -1) {
			return;
		}

		if (idx >= valueTable.getRowCount()-1) {
			return;
		}
		
		category.moveUp(idx);
		if (idx != 0) {
			idx--;
		}
		scrollToRow(idx);
		valueTable.revalidate();
		valueTable.repaint();
	}
	
	/**
	 * Scrolls the cell at column 0 of idx into view and moves the selection model's anchor and
	 * lead indices to idx.
	 */
	private void scrollToRow(int idx) {
		Rectangle r = valueTable.getCellRect(idx, 0, true);
		valueTable.scrollRectToVisible(r);
		valueTable.getSelectionModel().setAnchorSelectionIndex(idx);
		valueTable.getSelectionModel().setLeadSelectionIndex(idx);
	}

	/**
	 * Mirror of moveValueUp. With 5 rows the values are 0 to 3: idx 1 moves and row 2 is shown,
	 * while idx 3, the last value, stays 3 after moveDown(3).
	 */
	final void moveValueDown(int idx) {
		if (idx == -1) {
			return;
		}

		if (idx >= valueTable.getRowCount()-1) {
			return;
		}
		
		category.moveDown(idx);
		if (idx != valueTable.getRowCount()-2) {
			idx++;
		}
		scrollToRow(idx);
		valueTable.revalidate();
		valueTable.repaint();
	}

	/**
	 * Always throws ProcessingException with an empty message, so callers must expect it.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	/**
	 * No position is tracked, so this is always null.
	 */
	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Builds the whole editor into frame's container: save and cancel at the south, the name (and,
	 * when value images are supported, the main image) at the north, the value list in the center.
	 * It must run before refresh, since refresh acts only once commandBar exists.
	 */
	@Override
	public void addListener(PanelView frame) {
		this.frame = frame;
		this.frame.getContainer().setLayout(new BorderLayout());

		// tworzymy panel przyciskow
		this.commandBar = new ReceiptKeyBindings();

		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		saveButton = context.createButton(
				this.settings.getFocusStyle(), IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(this.nameKeys.getKeys(), this.commandBar, this.nameKeys.getLabel());
		saveButton.setText(
				ProductMessages.getInstance().getString("TVECategory.Zapisz"));
		saveButton.addActionListener(new SaveListener15(this));
		commandPanel.add(saveButton);

		cancelButton = context.createButton(
				this.settings.getDefaultStyle(), IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(this.saveKeys.getKeys(), this.commandBar, this.saveKeys.getLabel());
		cancelButton.setText(
				ProductMessages.getInstance().getString("TVECategory.Anuluj"));
		cancelButton.addActionListener(new CancelListener33(this));
		commandPanel.add(cancelButton);

		frame.getContainer().add(commandPanel, BorderLayout.SOUTH);

		// przygotowujemy panel naglowka
		JPanel headerPanel = new JPanel(new SpringLayout());

		JLabel captionLabel = new JLabel(
				ProductMessages.getInstance().getString("TVECategory.Nazwa") + ":", JLabel.LEFT);
		captionLabel.setFont(this.settings.getTitleFont());

		nameField = new JTextField(10);
		nameField.setFont(this.settings.getHeaderFont());
		// save compares this text with the category name to decide whether to log a rename.
		nameField.setText(category.getName());

		JLabel imageLabel = new JLabel(
				ProductMessages.getInstance().getString("TVECategory.Obrazek"), JLabel.LEFT);
		imageLabel.setFont(this.settings.getTitleFont());

		// An image that fails to load is treated as no image.
		if (category.hasImage()) {
			try {
				image = category.getImage();
			} catch (BarcodeFormatException2 ex) {
				image = null;
			}
		} else {
			image = null;
		}
		imagePanel = new PrimaryImagePanel(this, this);
		chooseImageButton = new JButton(
				ProductMessages.getInstance().getString("TVECategory.Wybierz_obrazek"),
				this.settings.getNormalStyle().getIcon(75, false));
		chooseImageButton.setFont(this.settings.getButtonFont());
		chooseImageButton.addActionListener(new ChooseImageListener(this));
		removeImageButton = new JButton(
				ProductMessages.getInstance().getString("TVECategory.Usun_obrazek"),
				this.settings.getSelectedStyle().getIcon(75, false));
		removeImageButton.setFont(this.settings.getButtonFont());
		removeImageButton.addActionListener(new RemoveImageListener(this));

		JPanel imageButtonPanel = new JPanel(new SpringLayout());
		imageButtonPanel.add(chooseImageButton);
		imageButtonPanel.add(removeImageButton);
		SpringLayoutGrid.makeCompactGrid(
				imageButtonPanel,
				2, 1, 5, 1, 10, 5);

		JPanel imagePanelPanel = new JPanel(new SpringLayout());
		imagePanel.setPreferredSize(new Dimension(100, 100));
		imagePanelPanel.add(imagePanel);
		imagePanelPanel.add(imageButtonPanel);
		SpringLayoutGrid.makeCompactGrid(
				imagePanelPanel,
				1, 2, 1, 1, 1, 1);

		// przygotowujemy panel wartosci
		JPanel valuesPanel = new JPanel(new SpringLayout());
		JLabel valuesCaption = new JLabel(
				ProductMessages.getInstance().getString("TVECategory.Wartosci"));
		valuesCaption.setFont(this.settings.getTitleFont());
		
		valueTable = new JTable(new CategoryNameTableModel(this, this.category));
		valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A narrower table when value images are supported, leaving width for the value image
		// column.
		if (category.supportsValueImages()) {
			valueTable.setPreferredScrollableViewportSize(
					new Dimension(150, 150));
		} else {
			valueTable.setPreferredScrollableViewportSize(
					new Dimension(250, 150));
		}
		valueTable.setFont(this.settings.getLabelFont());
		valueTable.getTableHeader().setFont(this.settings.getLabelFont());
		// Column 0 gets a renderer built with the "new value" text and a simple text editor.
		valueTable.getColumnModel().getColumn(0).setCellRenderer(
				new QueueTableCellRenderer(
						JLabel.LEFT, 0, 
						ProductMessages.getInstance().getString("TVECategory.nowa_wartosc")));
		valueTable.getColumnModel().getColumn(0).setCellEditor(
			TextCellEditor3.createSimpleEditor(JLabel.LEFT, true));
		
		JScrollPane scrollPane = new JScrollPane(valueTable);

		chooseValueImageButton = new JButton(
				ProductMessages.getInstance().getString("TVECategory.Wybierz_obrazek"),
				this.settings.getNormalStyle().getIcon(75, false));
		chooseValueImageButton.setFont(this.settings.getButtonFont());
		chooseValueImageButton.addActionListener(new ChooseValueImageListener(this));
		removeValueImageButton = new JButton(
				ProductMessages.getInstance().getString("TVECategory.Usun_obrazek"),
				this.settings.getSelectedStyle().getIcon(75, false));
		removeValueImageButton.setFont(this.settings.getButtonFont());
		removeValueImageButton.addActionListener(new RemoveValueImageListener(this));

		// Columns cannot be reordered, so column 0 always stays the value column configured above.
		valueTable.getTableHeader().setReorderingAllowed(false);

		// definiujemy obsluge klawiatury w tabeli z wartosciami
		valueTable.addKeyListener(new KeyActivityListener(this));

		// definiujemy obslugi myszy dla tabeli z wartosciami
		valueTable.addMouseListener(new MouseActivityListener(this));

		// zmieniamy kolor tla dla tabli
		scrollPane.getViewport().setBackground(Color.WHITE);

		upButton = context.createButton(
				this.settings.getDisabledStyle(), IconPosition.ICON_ON_LEFT);
		upButton.bindKeys(this.upKeys.getKeys(), this.commandBar, this.upKeys.getLabel());
		upButton.setText(ProductMessages.getInstance().getString("TVECategory.Gora"));
		upButton.addActionListener(new RowSelectionListener(this));

		downButton = context.createButton(
				this.settings.getHoverStyle(), IconPosition.ICON_ON_LEFT);
		downButton.bindKeys(this.downKeys.getKeys(), this.commandBar, this.downKeys.getLabel());
		downButton.setText(ProductMessages.getInstance().getString("TVECategory.Dol"));
		downButton.addActionListener(new MoveDownListener9(this));

		deleteButton = context.createCompactButton(
				this.settings.getPressedStyle(), IconPosition.ICON_ON_LEFT);
		deleteButton.bindKeys(this.cancelKeys.getKeys(), this.commandBar, this.cancelKeys.getLabel());
		deleteButton.setText(ProductMessages.getInstance().getString("TVECategory.Usun"));
		deleteButton.addActionListener(new CategoryValueDeleteListener(this));

		// przygotowujemy obrazek
		valueImagePanel = new SecondaryImagePanel(this, this);
		valueImagePanel.setPreferredSize(new Dimension(50, 50));
		JLabel valuesImageLabel = new JLabel(
				ProductMessages.getInstance().getString("TVECategory.Obrazek"), JLabel.CENTER);
		valuesImageLabel.setFont(this.settings.getTitleFont());

		JPanel valuesImagePanel = new JPanel(new SpringLayout());
		valuesImagePanel.add(valuesImageLabel);
		valuesImagePanel.add(valueImagePanel);
		valuesImagePanel.add(chooseValueImageButton);
		valuesImagePanel.add(removeValueImageButton);
		SpringLayoutGrid.makeCompactGrid(
				valuesImagePanel,
				4, 1, 1, 1, 1, 1);		
		
		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel2.add(upButton);
		buttonPanel2.add(downButton);
		buttonPanel2.add(deleteButton);
		
		JPanel valuesPanel2 = new JPanel(new SpringLayout());
		valuesPanel2.add(scrollPane);
		valuesPanel2.add(buttonPanel2);

		// The value image column and the main image row appear only when the category supports
		// value images; otherwise imageLabel and imagePanelPanel are built but never added.
		if (category.supportsValueImages()) {
			SpringLayoutGrid.makeCompactGrid(
					valuesPanel2,
					2, 1, 10, 10, 10, 10);

			valuesPanel.add(valuesImagePanel);
			valuesPanel.add(valuesPanel2);
			SpringLayoutGrid.makeCompactGrid(
					valuesPanel,
					1, 2, 1, 1, 1, 1);
		} else {
			SpringLayoutGrid.makeCompactGrid(
					valuesPanel2,
					2, 1, 1, 1, 10, 10);

			valuesPanel.add(valuesPanel2);
			SpringLayoutGrid.makeCompactGrid(
					valuesPanel,
					1, 1, 1, 1, 1, 1);
		}
			
		headerPanel.add(captionLabel);
		headerPanel.add(nameField);

		// The header grid follows the child count: four children in 2 by 2 with the image row, or
		// two in 1 by 2 without it.
		if (category.supportsValueImages()) {
			headerPanel.add(imageLabel);
			headerPanel.add(imagePanelPanel);
			SpringLayoutGrid.makeCompactGrid(
					headerPanel,
					2, 2, 10, 10, 10, 10);
		} else {
			SpringLayoutGrid.makeCompactGrid(
					headerPanel,
					1, 2, 10, 10, 10, 10);
		}			

		JPanel valuesPanelContainer = new JPanel(new SpringLayout());
		valuesPanelContainer.add(valuesCaption);
		valuesPanelContainer.add(valuesPanel);
		SpringLayoutGrid.makeCompactGrid(
				valuesPanelContainer,
				2, 1, 10, 10, 1, 1);
			
		frame.getContainer().add(headerPanel, BorderLayout.NORTH);
		frame.getContainer().add(valuesPanelContainer, BorderLayout.CENTER);

		this.frame.setTitle(
				ProductMessages.getInstance().getString("TVECategory.Kategoria") + 
				category.getName());
		
		// Applied last, once all controls exist, because setControlsEnabled skips fields that are
		// still null.
		this.setControlsEnabled(this.editable);
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	@Override
	public void setResizable2(boolean v) {
	}

	/**
	 * Binds deleteKeys to focus toggling between the name field and the value table, then installs
	 * the command bar as keyboard dispatcher. Before addListener has created commandBar this does
	 * nothing.
	 */
	@Override
	public void refresh() {
		// przypisujemy do panelu zasign obslugi klawiatury
		if (this.commandBar != null) {
			this.commandBar.addBindings(this.deleteKeys.getKeys(), new FocusToggleHandler(this));

			// rejestrujemy obsluge przycisow
			this.context.getKeyboard().setDispatcher(this.commandBar);
		}
	}

	/**
	 * Resets the keyboard, dropping the dispatcher that refresh installed; save and a confirmed
	 * cancel both end here.
	 */
	@Override
	public void close() {

		// czyscimy zarejestrowane skroty klawiszowe
		this.context.getKeyboard().reset();
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getComponent2() {
		return null;
	}
	
	private void showLockedMessage() {
		this.context.showMessage(
				ProductMessages.getInstance().getString("TVECategory.Edycja_zablokowana"),
				ProductMessages.getInstance().getString("TVECategory.Nie_mozna_edytowac_listy_kategorii"));
	}

	/**
	 * Cancel and the image buttons are left as they are, so cancel stays usable in read-only mode.
	 */
	private void setControlsEnabled(boolean enabled) {
		
		if (this.saveButton != null) {
			this.saveButton.setEnabled(enabled);
		}
		
		if (this.upButton != null) {
			this.upButton.setEnabled(enabled);
		}
		
		if (this.downButton != null) {
			this.downButton.setEnabled(enabled);
		}
		
		if (this.nameField != null) {
			this.nameField.setEditable(enabled);
		}
		
		if (this.valueTable != null) {
			this.valueTable.setEnabled(enabled);
		}
		
		if (this.deleteButton != null) {
			this.deleteButton.setEnabled(enabled);
		}
	}
}
