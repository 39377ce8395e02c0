/*
 * Holds a receipt item's price, quantity and value, and keeps quantity and value in step through
 * the ItemOptions calculator while an operator edits them in a panel. addListener builds that
 * panel: save and cancel buttons, plus a price, quantity and value grid whose quantity and value
 * document listeners write edits straight into this object's package-private fields and recompute
 * the other figure. After each recompute, refreshFields raises an update lock and posts a
 * FieldRefreshTask that writes the new numbers into the fields and then drops the lock. While the
 * lock is held, the listeners ignore events on unfocused fields, so the task's own writes do not
 * loop back into another recompute. Keypad dialogs and the optional scale button change the same
 * fields through tasks on the event queue. confirm and setModal both close the host and reset the
 * keypad, and differ only in the closed flag they leave.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemValueEditor implements WindowHandle {

	/**
	 * Nesting counter behind isUpdating and setUpdating; each refreshFields adds one and its
	 * FieldRefreshTask removes one, so it stays above zero while a refresh is still queued.
	 */
	private int lockCount = 0;
	private Key2 saveKey = null;
	private Key2 cancelKey = null;
	private PanelView host = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	/**
	 * Price feeds every recompute; this class never reassigns it after the constructor.
	 */
	INumber price = TNumbersFactory.ZERO;
	INumber quantity = TNumbersFactory.ZERO;
	/**
	 * Records which figure was entered last: every quantity path shown sets 0 and every value path
	 * sets 1, starting from 1.
	 */
	int inputMode = 1;
	INumber value = TNumbersFactory.ZERO;
	/**
	 * Supplies the unit whose roundTo trims typed and weighed quantities, and the name used as the
	 * panel title.
	 */
	Product2 converter = null;
	/**
	 * Turns quantity and price into value, and value and price into quantity; its
	 * ReceiptEditingException propagates out of computeValue and computeQuantity.
	 */
	private ItemOptions calculator = null;
	final PosWindow componentFactory;
	/**
	 * True only after confirm; setModal resets it to false.
	 */
	private boolean closed = false;
	/**
	 * All three fields stay null until addListener builds them; FieldRefreshTask checks the
	 * quantity and value fields for null before writing.
	 */
	NumericField2 priceField = null;
	NumericField2 quantityField = null;
	NumericField2 valueField = null;
	private JButton quantityButton = null;
	private JButton valueButton = null;
	private KeyboardButton weightButton = null;
	/**
	 * Adds the scale button and a fourth grid column in addListener.
	 */
	private boolean withWeight = false;
	/**
	 * Created in addListener; the save, cancel and weight keys are bound through it, and refresh
	 * installs it as the keypad dispatcher.
	 */
	private ReceiptKeyBindings buttonStyle;
	
	/**
	 * When value is null it is derived from quantity and price; otherwise quantity is derived from
	 * the given value and value is recomputed from that quantity, so the stored value may differ
	 * from the one passed in.
	 */
	public ItemValueEditor(PosWindow componentFactory, Product2 converter, INumber price, 
			INumber quantity, INumber value, ItemOptions calculator, Key2 okKey, Key2 cancelKey, boolean withWeight) throws ReceiptEditingException {
		super();
		this.saveKey = okKey;
		this.cancelKey = cancelKey;
		this.componentFactory = componentFactory;
		this.calculator = calculator;
		this.withWeight = withWeight;
		this.converter = converter;
		this.price = price;
		this.quantity = quantity;
		this.value = value;
		if (this.value == null) {
			this.computeValue();
		}
		else {
			this.computeQuantity();
		}
	}

	final void computeValue() throws ReceiptEditingException {
        this.value = calculator.calculateValue(quantity, price);
    }

    /**
     * The second call recomputes value from the derived quantity, so value always matches what
     * that quantity gives at this price.
     */
    final void computeQuantity() throws ReceiptEditingException {
        this.quantity = calculator.calculateQuantity(value, price);
        this.value = calculator.calculateValue(quantity, price);
    }

	/**
	 * Accept path: closed is set before the host closes, the host reference is dropped, and
	 * close() resets the keypad; it also works when no host was attached.
	 */
	final void confirm() {
		closed = true;
		if (this.host != null) {
			this.host.close();
		}
		this.host = null;
		this.close();
	}
    
	/**
	 * Cancel path reached from the cancel button; the argument is not used, and the steps match
	 * confirm except that closed ends false.
	 */
	@Override
	public void setModal(boolean yes) throws ProcessingException {
		closed = false;
        if (host != null) {
            host.close();
        }
		this.host = null;
		this.close();
	}
	
	/**
	 * Always throws a ProcessingException with an empty message.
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

	@Override
	public Point getLocation() {
		return null;
	}

	/**
	 * Builds the whole editing UI into the given host and keeps that host; saveKey and cancelKey
	 * are dereferenced here, so both must be non-null.
	 */
	@Override
	public void addListener(PanelView host) {
		this.host = host;
		this.host.getContainer().setLayout(new BorderLayout());
		
		buttonStyle = new ReceiptKeyBindings();
		
		// The south strip holds save and then cancel, each bound to its key through buttonStyle.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		saveButton = componentFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
		saveButton.bindKeys(saveKey.getKeyCode(), buttonStyle, saveKey.getModifiers());
		saveButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Zapisz"));
		saveButton.addActionListener(new ConfirmListener11(this));
		buttonPanel.add(saveButton);
		cancelButton = componentFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		cancelButton.bindKeys(cancelKey.getKeyCode(),buttonStyle,cancelKey.getModifiers());
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Anuluj"));
		cancelButton.addActionListener(new CancelListener23(this));
		buttonPanel.add(cancelButton);
		
		this.host.getContainer().add(buttonPanel, BorderLayout.SOUTH);
		
		// Cells fill this grid row by row: price, then quantity, then value, each row adding
		// gridLines components.
		JPanel fieldPanel = new JPanel(new SpringLayout());
		
		JLabel label4 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Cena"), SwingConstants.RIGHT);
		label4.setFont(ApplicationContext.getBaseFont());			
		priceField = componentFactory.createNumericField(2, 10);
		priceField.setFont(ApplicationContext.getHeaderFont());
		// The text is set before the document listener is attached, so filling in the starting
		// figure does not trigger a recompute; the quantity and value fields follow the same
		// order.
		priceField.setText(price.toStringFormatted("0.00"));
		priceField.getDocument().addDocumentListener(new PriceDocumentListener(
				this));
		fieldPanel.add(label4);
		fieldPanel.add(priceField);
		// Placeholder for the keypad-button column, which the price row lacks; in weight mode a
		// second placeholder fills the weight column.
		fieldPanel.add(new JLabel(""));
		if (this.withWeight) { fieldPanel.add(new JLabel("")); }
		
		JLabel label3 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Ilosc"), SwingConstants.RIGHT);
		label3.setFont(ApplicationContext.getBaseFont());			
		quantityField = componentFactory.createNumericField(3, 10);
		quantityField.setEditable(true);
		quantityField.setFocusable(true);
		quantityField.disableFocusCommit();
		quantityField.setFont(ApplicationContext.getHeaderFont());
		quantityField.setText(quantity.toStringFormattedNoTrailingZeros(3));
		quantityField.getDocument().addDocumentListener(
				new QuantityDocumentListener(this));
		quantityButton = componentFactory.createButtonForSize(IconRegistry.tabNumericKeypad, IconPosition.ICON_ON_LEFT,50);
		quantityButton.setFont(ApplicationContext.getButtonFont());
		quantityButton.addActionListener(new QuantityEntryListener(this));
		
		// Only in weight mode is the scale button created and bound to the read-weight key;
		// otherwise weightButton stays null.
		if (withWeight) {
			weightButton = componentFactory.createButtonForSize(IconRegistry.scaleReading, IconPosition.ICON_ON_LEFT, 50);
			weightButton.bindKeys(PosKeyDefinitions.readWeightKey.getKeyCode(), buttonStyle, PosKeyDefinitions.readWeightKey.getModifiers());
			weightButton.addActionListener(new WeightButtonListener(this));
		}
		
		fieldPanel.add(label3);
		fieldPanel.add(quantityField);
		fieldPanel.add(quantityButton);
		if (withWeight) { fieldPanel.add(weightButton); }
		
		JLabel label2 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Wartosc"), SwingConstants.RIGHT);
		label2.setFont(ApplicationContext.getBaseFont());			
		valueField = componentFactory.createNumericField(2, 10);
		valueField.setEditable(true);
		valueField.setFocusable(true);
		valueField.disableFocusCommit();
		valueField.setFont(ApplicationContext.getHeaderFont());
		valueField.setText(value.toStringFormatted("0.00"));
		valueField.getDocument().addDocumentListener(new ValueDocumentListener(
				this));
		valueButton = componentFactory.createButtonForSize(IconRegistry.tabNumericKeypad, IconPosition.ICON_ON_LEFT, 50);
		valueButton.setFont(ApplicationContext.getButtonFont());
		valueButton.addActionListener(new ValueEntryListener(this));
		
		fieldPanel.add(label2);
		fieldPanel.add(valueField);
		fieldPanel.add(valueButton);
		// The value row has no weight button, so a placeholder keeps it at four cells.
		if (withWeight) { fieldPanel.add(new JLabel("")); }
		
		// gridLines matches the cells added per row, 3 or 4 in weight mode, giving 9 or 12
		// components over the three rows.
		int gridLines = 3;
		if (withWeight) {
			gridLines = 4;
		}
		SpringLayoutGrid.makeCompactGrid(fieldPanel,3,gridLines,10,10,10,10);
		
		JPanel fieldContent = new JPanel(new BorderLayout());
		fieldContent.add(fieldPanel, BorderLayout.CENTER);
		this.host.getContainer().add(fieldContent, BorderLayout.CENTER);
		
        this.host.setTitle(converter.getName());
	}

	/**
	 * Takes the update lock before posting, so document events raised by the task's own writes to
	 * unfocused fields are skipped; overrideFocus true also rewrites a field that has focus.
	 */
	final void refreshFields(boolean overrideFocus) {
		setUpdating(true);
		EventQueue.invokeLater(new FieldRefreshTask(this, overrideFocus));
	}

    /**
     * Opens a text dialog seeded with the field's current text; only a confirmed entry is applied,
     * later on the event queue through QuantityInputTask, which rewrites both fields even if
     * focused.
     */
    final void enterQuantity() {
        TextFieldEdit dialog = new TextFieldEdit(componentFactory, PosKeyDefinitions.okKeys, IconRegistry.okIcon,
                PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, ApplicationContext.getSettings().getFieldFont(),
                NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Wprowadz_ilosc"), "", quantityField.getText(),
                ApplicationContext.getSettings().isKeyboardEnabled());
        componentFactory.showTabDialog(dialog, true);
        if (dialog.isConfirmed()) {
            String text = dialog.getValue();
            EventQueue.invokeLater(new QuantityInputTask(this, text));
        }
    }

    /**
     * Same flow as enterQuantity for the value field, applied through ValueInputTask.
     */
    final void enterValue() {        
        TextFieldEdit dialog = new TextFieldEdit(componentFactory, PosKeyDefinitions.okKeys, IconRegistry.okIcon,
                PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon, ApplicationContext.getSettings().getFieldFont(),
                NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Wprowadz_wartosc"), "", valueField.getText(),
                ApplicationContext.getSettings().isKeyboardEnabled());
        componentFactory.showTabDialog(dialog, true);
        if (dialog.isConfirmed()) {
            String text = dialog.getValue();
            EventQueue.invokeLater(new ValueInputTask(this, text));
        }
    }
	
	/**
	 * Null until addListener has run.
	 */
	@Override
	public Component getContentComponent() {
		return this.quantityField;
	}
	
	/**
	 * Reinstalls this editor's key bindings on the shared keypad, and does nothing before
	 * addListener has created them.
	 */
	@Override
	public void refresh() {
		if (buttonStyle != null) {
			MainApplication.getKeypad().setDispatcher(buttonStyle);
		}
	}

	/**
	 * Resets the shared keypad; confirm and setModal both end here.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean control) {}
	@Override
	public boolean isEnabled2() {return false;}

	@Override
	public Component getComponent2() {return null;}
	
	boolean isClosed() {
		return this.closed;
	}
	
	INumber getValue() {
		return this.value;
	}
	
	INumber getQuantity() {
		return this.quantity;
	}
	
	int getInputMode() {
		return this.inputMode;
	}
	    
    /**
     * Reports whether any refresh is still pending, that is, whether lockCount is above zero.
     */
    final synchronized boolean isUpdating()
    {
        if (lockCount == 0)
            return false;
        return true;
    }

    /**
     * Each true must be paired with a false; FieldRefreshTask makes its false call in a finally
     * block, so the count drops even if writing a field throws.
     */
    final synchronized void setUpdating(boolean update)
    {
        if (update)
            lockCount++;
        else
            lockCount--;
    }
}
