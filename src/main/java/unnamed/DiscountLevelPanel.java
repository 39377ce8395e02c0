/*
 * Edits a discount's level and value held in an AmountHolder. addListener creates the key
 * bindings, then lazily builds the panels, spinner, value field and the Save and Cancel buttons,
 * whose shortcuts go into those bindings. Save runs applyDiscount, which records changes in the
 * optional FieldList, rejects levels above 9, writes both values into the model, saves it and
 * closes the view; setModal discards the model's changes and closes the view. With editable false,
 * Save, the spinner and the value field are switched off.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dialog edycji poziomu rabatu
 */
public class DiscountLevelPanel
	implements WindowHandle
{

	/**
	 * Dane edytowane przez formatkę
	 */
	private final AmountHolder discountModel;

	/**
	 * Dialog edycji
	 */
	private PanelView view;

	/**
	 * Panel formatki
	 */
	private JPanel mainPanel = null;
	private JPanel buttonPanel = null;

	private KeyboardButton saveButton = null;

	private KeyboardButton cancelButton = null;

	private JPanel fieldsPanel = null;
	private JSpinner levelSpinner = null;
	private NumericField2 valueField = null;

	/**
	 * Skróty klawiszowe
	 */
	private Key2 saveShortcut = null;
	private Key2 cancelShortcut = null;

	/**
	 * Panel zawierajacy formatkę
	 */
	private final PosWindow context;

	/**
	 * Fabryka zasobów GUI
	 */
	private ChooserTheme resourceFactory = null;

	private ReceiptKeyBindings handle;

	/**
	 * Obsługa zmiany danych
	 */
	private FieldList callback = null;

	/**
	 * Czy można edytować
	 */
	private boolean editable = true;

	/**
	 * Konstruktor
	 * 
	 * @param discountModel
	 *            dane edytowane przez formatkę
	 * @param resourceFactory
	 *            fabryka zasobów GUI
	 * @param callback
	 *            obsługa zmiany danych
	 * @param editable
	 *            czy można edytować
	 */
	public DiscountLevelPanel(PosWindow context, AmountHolder discountModel, ChooserTheme resourceFactory, 
			FieldList callback, boolean editable) throws CustomerEditingException
	{
		this.discountModel = discountModel;
		this.resourceFactory = resourceFactory;
		// Both shortcuts are read here, so resourceFactory must be non-null; they are bound only
		// when the buttons are built.
		saveShortcut = this.resourceFactory.getAccentKeyMap();
		cancelShortcut = this.resourceFactory.getMenuKeyMap();
		this.context = context;
		this.callback = callback;
		this.editable = editable;
	}

	/**
	 * Cancel path: discards model changes and closes the view; the view is closed only once.
	 */
	@Override
	public void setModal(boolean parm1) throws ProcessingException
	{
		discountModel.discard();

		if (view != null)
			view.close();

		view = null;
	}

	final void applyDiscount()
	{
		// The spinner uses a SpinnerNumberModel built from int values, so its value is an Integer.
		Integer level = (Integer) getLevelSpinner().getValue();

		if (callback != null)
		{
			// A change is recorded only for a field that differs: the level compared as int, the
			// value by compareTo. Example: level 2 changed to 4 with the same value adds one
			// changeDiscountLevel entry from 2 to 4. Entries are added before the range check
			// below, so they are present even when the level is then rejected.
			if (discountModel.getLevelNumber() != level.intValue())
				callback.addChange(TNumbersFactory.createNumber(discountModel.getLevelNumber()), TNumbersFactory
						.createNumber(level.intValue()), CustomerChangeTypes.changeDiscountLevel);
			if (discountModel.getValue().compareTo(getValueField().getNumber()) != 0)
				callback.addChange(discountModel.getValue(), getValueField().getNumber(),
						CustomerChangeTypes.changeDiscountValue);
		}

		// The spinner allows 0 to 1000, so levels 10 to 1000 can be picked; for these a message is
		// shown and the method returns with the model untouched and the view still open.
		if (level.intValue() > 9)
		{
			context.showMessage(MessageBundle6.getInstance().getString("TVEDiscountLevel.Nieprawidlowy_poziom_rabatu"),
					MessageBundle6.getInstance().getString("TVEDiscountLevel.Dozwolone_poziomy_rabatu_0_9"));
			return;
		}

		try
		{
			// Level is set before value and then the model is saved; a CustomerEditingException is
			// shown as an error, and the view is closed afterwards all the same.
			discountModel.setLevelNumber(level.intValue());
			discountModel.setValue(getValueField().getNumber());

			discountModel.save();
		}
		catch (CustomerEditingException e)
		{
			context.showError(MessageBundle6.getInstance().getString("TVEDiscountLevel.Blad"), e.getMessage(),e);
		}

		// view is null after the first close, so a repeated call skips close.
		if (view != null)
			view.close();

		view = null;
	}

	@Override
	public void refresh()
	{
		if (handle != null)
		{
			context.getKeyboard().setDispatcher(handle);
		}
	}

	@Override
	public void close()
	{
		context.getKeyboard().reset();
	}

	@Override
	public void setResizable2(boolean parm1)
	{
	}

	/**
	 * getContentComponent and getSize2 always throw a ProcessingException with an empty message.
	 */
	@Override
	public Component getContentComponent()
			throws ProcessingException
	{
		throw new ProcessingException("");
	}

	/**
	 * Fixed answers: always visible, never active, no location.
	 */
	@Override
	public boolean isVisibleOnScreen()
	{
		return true;
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public Dimension getSize2()
			throws ProcessingException
	{
		throw new ProcessingException("");
	}

	@Override
	public Point getLocation()
	{
		return null;
	}

	@Override
	public void addListener(PanelView parm1)
	{
		// Must come before getMainPanel, because each button binds its shortcut into handle when
		// it is created.
		handle = new ReceiptKeyBindings();
		view = parm1;
		view.getContainer().add(getMainPanel());
		view.setTitle(MessageBundle6.getInstance().getString("TVEDiscountLevel.Poziom_rabatu"));

		// Runs after getMainPanel so the components it changes already exist.
		updateEnabled(editable);
	}

	/**
	 * Lazy getter: the first call builds the whole tree, buttons included, and later calls return
	 * the same panel.
	 */
	private JPanel getMainPanel()
	{
		if (mainPanel == null)
		{
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setSize(new Dimension(212, 114));
			mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
			mainPanel.add(getFieldsPanel(), BorderLayout.CENTER);
		}

		return mainPanel;
	}

	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(getSaveButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}

		return buttonPanel;
	}

	private KeyboardButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = context.createButton(resourceFactory.getHighlightStyle(),IconPosition.ICON_ON_LEFT);
			saveButton.bindKeys(saveShortcut.getKeys(), handle, saveShortcut.getDescription());

			saveButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevel.Zapisz"));
			saveButton.addActionListener(new SaveActionListener10(this));
		}

		return saveButton;
	}

	private KeyboardButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = context.createButton(resourceFactory.getBodyStyle(),IconPosition.ICON_ON_LEFT);
			cancelButton.bindKeys(cancelShortcut.getKeys(), handle, cancelShortcut.getDescription());
			
			cancelButton.setText(MessageBundle6.getInstance().getString("TVEDiscountLevel.Anuluj"));
			cancelButton.addActionListener(new DiscountLevelEditorCloseListener(this));
		}

		return cancelButton;
	}

	private JPanel getFieldsPanel()
	{
		if (fieldsPanel == null)
		{
			fieldsPanel = new JPanel();
			fieldsPanel.setLayout(new BorderLayout());
			
			JPanel fields = new JPanel(new SpringLayout());
			JLabel levelLabel = new JLabel(MessageBundle6.getInstance().getString("TVEDiscountLevel.Poziom_rabatu") + ":", SwingConstants.RIGHT);
			levelLabel.setFont(resourceFactory.getBoldFont());
			JLabel valueLabel = new JLabel(MessageBundle6.getInstance().getString("TVEDiscountLevel.Wartosc_rabatu"), SwingConstants.RIGHT);
			valueLabel.setFont(resourceFactory.getBoldFont());
			fields.add(levelLabel);
			fields.add(getLevelSpinner());
			fields.add(valueLabel);
			fields.add(getValueField());
			
			// Four components give 4 / 2 = 2 rows of label and field in two columns, with 10-pixel
			// margins and gaps.
			SpringLayoutGrid.makeCompactGrid(fields, fields.getComponentCount() / 2, 2, 10, 10, 10, 10);
			fieldsPanel.add(fields);
		}

		return fieldsPanel;
	}

	private JSpinner getLevelSpinner()
	{
		if (levelSpinner == null)
		{
			levelSpinner = new JSpinner();
			levelSpinner.setSize(new java.awt.Dimension(150, 25));
			// Starts at the model's level, with range 0 to 1000 and step 1; SpinnerNumberModel
			// throws IllegalArgumentException if the stored level lies outside that range.
			levelSpinner.setModel(new javax.swing.SpinnerNumberModel(discountModel.getLevelNumber(), 0, 1000, 1));
			levelSpinner.setFont(resourceFactory.getItalicFont());
		}

		return levelSpinner;
	}

	private NumericField2 getValueField()
	{
		if (valueField == null)
		{
			valueField = new NumericField2("0.00");
			valueField.setHorizontalAlignment(SwingConstants.RIGHT);
			valueField.setFont(resourceFactory.getItalicFont());
			// applyDiscount later compares the model's value with this field's number to decide
			// whether a value change is recorded.
			valueField.setNumber(discountModel.getValue());
		}

		return valueField;
	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

	/**
	 * Cancel is never disabled, and the value field is made read-only rather than disabled.
	 */
	private void updateEnabled(boolean enabled)
	{

		if (saveButton != null)
			saveButton.setEnabled(enabled);

		if (levelSpinner != null)
			levelSpinner.setEnabled(enabled);

		if (valueField != null)
			valueField.setEditable(enabled);
	}

}
