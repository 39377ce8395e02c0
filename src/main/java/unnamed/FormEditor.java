/*
 * Builds a keypad-driven form inside a hosted window from a list of FormItem definitions, and on
 * submit writes the edited values back into those same items. The host calls addListener with the
 * window. That creates one label and one input per item, a key binder over the view returned by
 * createDocumentView, and navigation, confirm and cancel buttons whose listeners call nextField,
 * previousField, nextValue, previousValue, submit or setModal. The components list and
 * currentIndex track inputs by position in fieldDefinitions, so the two must stay aligned. refresh
 * installs the key binder on the keypad and close resets the keypad; isConfirmed turns true once
 * submit gets past its date checks, or at once if no window was attached.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class FormEditor implements WindowHandle {

	/**
	 * The window that hosts this form. Used to create the keyboard buttons
	 * and to show messages.
	 */
	private PosWindow dialogHost = null;

	/**
	 * Row built for a CASHIERPANEL item in addListener; submit reads its cashier section. With
	 * several CASHIERPANEL items, only the last one built is kept here.
	 */
	private GroupOrCashierRow cashierPanel = null;

	/**
	 * When true, submit also requires the second item of the sorted copy to have a date after the
	 * first one's.
	 */
	private boolean validateDates = false;

	/**
	 * Set only by submit, after the window is closed; setModal does not change it, so cancelling
	 * leaves it false.
	 */
	private boolean confirmed = false;

	/**
	 * Window handed in by addListener; it is null before that and again after submit or setModal
	 * close it, and submit uses null to skip reading inputs.
	 */
	private PanelView formWindow = null;
	
	private KeyboardButton cancelButton = null;

	private KeyboardButton confirmButton = null;

	private JPanel fieldsPanel;

	/**
	 * Maps keypad codes to actions over focusManager; null until addListener runs, which refresh
	 * checks before installing it.
	 */
	private ReceiptKeyBindings keyBinder = null;

	/**
	 * Item definitions in display order; submit writes the edited values back into these same
	 * objects.
	 */
	private ArrayList fieldDefinitions = null;

	/**
	 * Field alignment
	 */
	private int fieldAnchor;

	/**
	 * Label alignment
	 */
	private int labelAnchor;

	/**
	 * Labels created in addListener, one per item, in fieldDefinitions order.
	 */
	private ArrayList labels = null;

	/**
	 * One input per item, index-aligned with fieldDefinitions; a CASHIERPANEL item gets a
	 * placeholder combo here that is never added to the panel.
	 */
	ArrayList components;

	/**
	 * Background of the input that has focus; whenever focus moves, the inputs left behind are set
	 * back to normalColor.
	 */
	Color focusColor = new Color(255, 255, 255);

	Color normalColor = new Color(204, 204, 205);

	private Font font;
	
	/**
	 * Keypad keys given to the constructor; addListener binds their key codes to the navigation,
	 * confirm and cancel buttons and to the close action.
	 */
	private Key2 confirmKey = null;

	private Key2 closeKey = null;

	private Key2 previousValueKey = null;

	private Key2 nextValueKey = null;

	private Key2 prevFieldKey = null;

	private Key2 nextFieldKey = null;
	
	private Key2 cancelKey = null;

	/**
	 * Component the value keys act on; for date items it is the DateSpinnerField itself, not its
	 * inner text field, so nextValue and previousValue can cast it.
	 */
	Component focusedComponent;

	private String title;

	/**
	 * Caret index kept for the focused text field; focus gain resets it to 0, and nextValue and
	 * previousValue clamp it.
	 */
	int caretPosition;

	/**
	 * View created by the host around the focused input; each focus move points it at the new
	 * input.
	 */
	KeyNavigable focusManager = null;

	/**
	 * Position of the focused item in both fieldDefinitions and components; nextField and
	 * previousField wrap it around the ends.
	 */
	int currentIndex;

	/**
	 * Stores the settings only; no Swing components exist until addListener is called with the
	 * window. Labels are anchored WEST and fields EAST within their grid cells.
	 */
	FormEditor(PosWindow dialogHost, ArrayList itemDefs, String title,
			boolean validateDates, Font font,Key2 closeKey,
			Key2 cancelKey,Key2 confirmKey,Key2 previousValueKey,
			Key2 nextValueKey,Key2 prevFieldKey,Key2 nextFieldKey) {
		this.fieldDefinitions = itemDefs;
		this.title = title;
		labelAnchor = GridBagConstraints.WEST;
		fieldAnchor = GridBagConstraints.EAST;
		this.font = font;
		this.closeKey = closeKey;
		this.cancelKey = cancelKey;
		this.confirmKey = confirmKey;
		this.previousValueKey = previousValueKey;
		this.nextValueKey = nextValueKey;
		this.prevFieldKey = prevFieldKey;
		this.nextFieldKey = nextFieldKey;
		this.dialogHost = dialogHost;
		this.validateDates = validateDates;

	}

	/**
	 * Copies each input's state into its FormItem, checks date order, then closes the window and
	 * marks the form confirmed. A failed check shows a message and returns with the window still
	 * open and confirmed unchanged.
	 */
	final void submit() {

		// Without a window there are no inputs to read, so the form is closed and treated as
		// confirmed at once.
		if (formWindow == null) {
			close();
			confirmed = true;
			return;
		}

		// Relies on components being index-aligned with fieldDefinitions. The sort below works on
		// a copy, so fieldDefinitions keeps this alignment.
		for (int i = 0; i < fieldDefinitions.size(); i++) {
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.TEXT
					|| ((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.FormatedTEXT)
				((FormItem) fieldDefinitions.get(i))
						.setValue(((JTextField) components.get(i)).getText());
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.DATE)
				((FormItem) fieldDefinitions.get(i))
						.setDate(((DateSpinnerField) components.get(i))
								.getDateValue());
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.DATE_TIME)
				((FormItem) fieldDefinitions.get(i))
						.setDateTime(((DateSpinnerField) components.get(i))
								.getDateValue());
			// COMBO stores the text of the selected item.
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.COMBO)
				((FormItem) fieldDefinitions.get(i)).setValue(((JComboBox) components
								.get(i)).getSelectedItem().toString());
			// NO_YES_COMBO stores the selected index as a string: the first option gives "0" and
			// the second gives "1".
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.NO_YES_COMBO)
				((FormItem) fieldDefinitions.get(i)).setValue(""
						+ ((JComboBox) components.get(i)).getSelectedIndex());
			// Selected items, section and code come from cashierPanel, not from the placeholder
			// held in components.
			if (((FormItem) fieldDefinitions.get(i)).getType() == FormItemType.CASHIERPANEL) {
				((FormItem) fieldDefinitions.get(i)).setItems(cashierPanel.getCashierSection().getSelectedItems());
				((FormItem) fieldDefinitions.get(i)).setFormatter(cashierPanel.getCashierSection());
				((FormItem) fieldDefinitions.get(i)).setValue(String.valueOf(
						cashierPanel.getCashierSection().getCode()));
			}
		}

		// The sort runs on a copy, ordering items by getIndex ascending.
		ArrayList sortedDefinitions = new ArrayList(fieldDefinitions);
		Collections.sort(sortedDefinitions, new PositionComparator2(this));
		
		// Only items with getIndex above -1 take part in the adjacent-date check below.
		ArrayList ruchomePoza = new ArrayList();
		for(int i=0;i<sortedDefinitions.size();i++){
			if (((FormItem) sortedDefinitions.get(i)).getIndex() > -1)
				ruchomePoza.add(((FormItem) sortedDefinitions.get(i)));
		}
		int r = 0;
		// Each adjacent pair of DATE items in that order is parsed from getValue as dd-MM-yyyy
		// text and compared. When compareDates returns 1 for an item against the next one, a
		// message naming both items is shown and submit stops. For DATE items A and B with indexes
		// 0 and 1, only the pair A,B is checked.
		for (int i = 0; i < ruchomePoza.size(); i++) {
			if ((i + 1 < ruchomePoza.size())
					&& (((FormItem) ruchomePoza.get(i)).getType() == FormItemType.DATE && ((FormItem) ruchomePoza.get(i + 1))
							.getType() == FormItemType.DATE)) {
				try {
					r = DateFactory.parseWithPattern("dd-MM-yyyy",
							((FormItem) ruchomePoza.get(i)).getValue())
							.compareDates(DateFactory.parseWithPattern("dd-MM-yyyy",
									((FormItem) ruchomePoza.get(i + 1)).getValue()));
					if (r == 1) {
						ApplicationContext.getMainWindow().showMessage(
								NonFoodMessages.getInstance().getString("TVEFormEditor.Blad_parametrow"),
								((FormItem) ruchomePoza.get(i)).getName()
										+ " "
										+ NonFoodMessages.getInstance().getString("TVEFormEditor.Nie_moze_byc_wieksza_niz")
										+ " "
										+ ((FormItem) ruchomePoza.get(i + 1))
												.getName());
						return;
					}
				} catch (DateException e) {
					e.printStackTrace();
				}
			}
		}

		if (validateDates) {
			try {
				// Compares the first two items of the sorted copy, which may include items with a
				// negative index. A result of 0 or more means the second date is not after the
				// first, so submit stops. Any exception, for example with fewer than two items, is
				// only printed, and submit continues.
				if (((FormItem) sortedDefinitions.get(0)).getDate()
						.compareDates(((FormItem) sortedDefinitions.get(1)).getDate()) >= 0) {
					dialogHost
							.showMessage(
									NonFoodMessages.getInstance().getString("TVEFormEditor.Zla_data"),
									NonFoodMessages.getInstance().getString("TVEFormEditor.Data_koncowa_nie_moze_byc_mniejsza_lub_rowna_dacie_poczatkowej"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The window is cleared before close() so that a later setModal call does not close it a
		// second time.
		formWindow.close();
		formWindow = null;

		// close() resets the shared keypad before confirmed is set.
		close();

		// Set last, so isConfirmed stays false whenever a check above returned early.
		confirmed = true;

	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Used as the cancel path: it closes and releases the window and drops the keypad bindings
	 * without setting confirmed.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (formWindow != null)
			formWindow.close();
		// Clearing formWindow makes a later submit take its no-window path.
		formWindow = null;
		close();
	}

	/**
	 * Size is not available from this handle: the call always throws ProcessingException.
	 */
	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException("");
	}

	/**
	 * Fixed answers: always visible on screen, never active, and no location.
	 */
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
	 * Builds the whole form into the given window. It needs at least one item, because the first
	 * input becomes the starting focus. Each call replaces the labels, the components and the key
	 * binder.
	 */
	@Override
	public void addListener(final PanelView window) throws ProcessingException {
		formWindow = window;

		// Container grid: the fields panel goes at (0,0), the navigation pad at (1,0), and the
		// view with its buttons across both columns of row 1.
		formWindow.getContainer().setLayout(new GridBagLayout());

		// Focus starts on the first item.
		currentIndex = 0;

		labels = new ArrayList();

		fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new GridBagLayout());

		components = new ArrayList();

		for (int i = 0; i < fieldDefinitions.size(); i++) {

			JLabel label = new JLabel();
			label.setText(((FormItem) fieldDefinitions.get(i)).getName());
			GridBagConstraints gbc = new GridBagConstraints();
			// getWidth and getHeight act as the grid column and row. The label takes column
			// getWidth and its input takes column getWidth + 1 in the same row. An item with width
			// 2 and height 3 puts its label at (2,3) and its input at (3,3).
			gbc.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth();
			gbc.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
			gbc.anchor = labelAnchor;

			fieldsPanel.add(label, gbc);
			label.setFont(this.font);
			label.setMinimumSize(new Dimension(10, 19));

			labels.add(label);

			FormItemType type = ((FormItem) fieldDefinitions.get(i)).getType();
			if (type == FormItemType.TEXT) {

				JTextField text = new JTextField();
				text.setText("");
				text.setFont(this.font);
				GridBagConstraints gbctext = new GridBagConstraints();
				// getPercentWidth and getMaxLength are used as the control's pixel width and
				// height, set as minimum, preferred and maximum so GridBagLayout keeps that size.
				text.setMinimumSize(new Dimension(((FormItem) fieldDefinitions
						.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				text.setPreferredSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				text.setMaximumSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				gbctext.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbctext.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
				gbctext.anchor = fieldAnchor;
				// getInsets is read as top, left, bottom, right, which is the Insets constructor
				// order; the array needs at least four entries.
				gbctext.insets = new Insets(
						((FormItem) fieldDefinitions.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);

				fieldsPanel.add(text, gbctext);
				// The listener gets position i, so focus arriving by mouse or by the system also
				// moves currentIndex to this input.
				text.addFocusListener(new TextFieldFocusListener(this, text, i));

				components.add(text);

			}
			if (type == FormItemType.FormatedTEXT) {
				// getDefaultValue serves as the mask pattern; if the pattern fails to parse,
				// createMaskFormatter returns null.
				JFormattedTextField text = new JFormattedTextField(createMaskFormatter((((FormItem) fieldDefinitions
						.get(i)).getDefaultValue())));
				text.setText("");
				text.setFont(this.font);
				GridBagConstraints gbctext = new GridBagConstraints();
				text.setMinimumSize(new Dimension(((FormItem) fieldDefinitions
						.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				text.setPreferredSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				text.setMaximumSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				gbctext.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbctext.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
				gbctext.anchor = fieldAnchor;
				gbctext.insets = new Insets(
						((FormItem) fieldDefinitions.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);
				
				fieldsPanel.add(text, gbctext);
				components.add(text);
				text.addFocusListener(new FieldFocusHandler(this,	text,i));

			}

			// DATE_TIME selects the date-and-time mode and DATE selects date only.
			if (type == FormItemType.DATE || type == FormItemType.DATE_TIME) {
				DateSpinnerField dateTimePicker = null;
				DateFieldKind mode = null;
				if (type == FormItemType.DATE_TIME)
					mode = DateFieldKind.DateTime;
				else
					mode = DateFieldKind.Date;
				dateTimePicker = new DateSpinnerField(mode, dialogHost);
				// DATE and DATE_TIME pickers are given the item's starting date.
				if (type == FormItemType.DATE_TIME || type == FormItemType.DATE)
					try {
						dateTimePicker
								.setDateValue(((FormItem) fieldDefinitions
										.get(i)).getDate());
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				dateTimePicker.setFont(this.font);

				((JSpinner.DefaultEditor) dateTimePicker.getSpinner()
						.getEditor()).getTextField().addMouseListener(
						new DateSpinnerMouseListener(this, dateTimePicker));

				GridBagConstraints gbcdate = new GridBagConstraints();
				gbcdate.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbcdate.gridy = ((FormItem) fieldDefinitions.get(i))
						.getHeight();
				gbcdate.anchor = fieldAnchor;				
				gbcdate.insets = new Insets(
						((FormItem) fieldDefinitions.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);
				
				fieldsPanel.add(dateTimePicker, gbcdate);

				components.add(dateTimePicker);
				
				// The focus listener is attached to the spinner's editor and receives the item
				// position i.
				dateTimePicker.getSpinner().getEditor().addFocusListener(new SpinnerEditorFocusListener(this,dateTimePicker,i));

			}
			if (type == FormItemType.COMBO) {
				JComboBox combo = new JComboBox(
						((FormItem) fieldDefinitions.get(i)).getOptions());
				combo.setFont(this.font);

				GridBagConstraints gbccombo = new GridBagConstraints();
				combo.setMinimumSize(new Dimension(((FormItem) fieldDefinitions
						.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				combo.setPreferredSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				combo.setMaximumSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				gbccombo.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbccombo.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
				gbccombo.anchor = fieldAnchor;
				gbccombo.insets = new Insets(((FormItem) fieldDefinitions
						.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);

				fieldsPanel.add(combo, gbccombo);

				components.add(combo);
				combo.addFocusListener(new ComboFocusListener(this,combo,i));
			}
			if (type == FormItemType.CASHIERPANEL) {
				GridBagConstraints gbccombo = new GridBagConstraints();
				gbccombo.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbccombo.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
				gbccombo.anchor = fieldAnchor;
				gbccombo.insets = new Insets(((FormItem) fieldDefinitions
						.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);

				cashierPanel = new GroupOrCashierRow(1, "name", dialogHost);
				JPanel jp = cashierPanel.getFooterPanel();
				fieldsPanel.add(jp, gbccombo);

				// placeholder keeps components aligned with fieldDefinitions
				components.add(new JComboBox());
			}
			if (type == FormItemType.NO_YES_COMBO) {
				String[] items = { NonFoodMessages.getInstance().getString("TVEFormEditor.Nie"),
						NonFoodMessages.getInstance().getString("TVEFormEditor.Tak") };
				JComboBox combo = new JComboBox(items);
				combo.setFont(this.font);

				// The starting selection is the item's value parsed as an index; a missing or
				// non-numeric value leaves index 0, the first option.
				int idx = 0;
				try {
					idx = Integer.parseInt(((FormItem) fieldDefinitions.get(i))
							.getValue());
				} catch (Throwable e) {
				}
				combo.setSelectedIndex(idx);

				GridBagConstraints gbccombo = new GridBagConstraints();
				combo.setMinimumSize(new Dimension(((FormItem) fieldDefinitions
						.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				combo.setPreferredSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				combo.setMaximumSize(new Dimension(
						((FormItem) fieldDefinitions.get(i)).getPercentWidth(),
						((FormItem) fieldDefinitions.get(i)).getMaxLength()));
				gbccombo.gridx = ((FormItem) fieldDefinitions.get(i)).getWidth() + 1;
				gbccombo.gridy = ((FormItem) fieldDefinitions.get(i)).getHeight();
				gbccombo.insets = new Insets(((FormItem) fieldDefinitions
						.get(i)).getInsets()[0],
						((FormItem) fieldDefinitions.get(i)).getInsets()[1],
						((FormItem) fieldDefinitions.get(i)).getInsets()[2],
						((FormItem) fieldDefinitions.get(i)).getInsets()[3]);
				gbccombo.anchor = fieldAnchor;

				fieldsPanel.add(combo, gbccombo);

				components.add(combo);
				combo.addFocusListener(new SecondComboFocusListener(this,combo,i));
			}

		}

		// Starting focus is the first input; this throws when there are no items.
		focusedComponent = (Component) components.get(0);
		
		try {
			// The host builds the view around that input; any failure is rethrown as
			// ProcessingException with the same message and cause.
			focusManager = dialogHost.createDocumentView(new FocusHandlerCallback(this),focusedComponent,false,false,false);
		} catch (Exception e1) {
			throw new ProcessingException(e1.getMessage(),e1);
		}
		
		keyBinder = new ReceiptKeyBindings(focusManager);
		
		// The close key is bound directly on the binder to EnterKeyListener10 rather than through
		// a button.
		keyBinder.addBindings(closeKey.getKeyCode(),new EnterKeyListener10(this));

		GridBagConstraints gbcfields = new GridBagConstraints();
		gbcfields.gridx = 0;
		gbcfields.gridy = 0;
		gbcfields.insets = new Insets(2, 5, 2, 2);
		gbcfields.anchor = GridBagConstraints.WEST;

		formWindow.getContainer().add(fieldsPanel, gbcfields);

		JPanel pn = new JPanel(new GridBagLayout());
		// Field navigation buttons appear only with two or more items; previous-field sits above
		// next-field in the middle column of the pad.
		if (fieldDefinitions.size() > 1) {
			KeyboardButton btnp = this.dialogHost.createButton(IconRegistry.NEXT_FIELD,
					IconPosition.ICON_ON_LEFT);
			btnp.bindKeys(nextFieldKey.getKeyCode(), keyBinder,
					"");
			
			btnp.addActionListener(new ReloadRowsListener(this));
			KeyboardButton btnm = this.dialogHost.createButton(IconRegistry.PREVIOUS_FIELD,
					IconPosition.ICON_ON_LEFT);
			btnm.bindKeys(prevFieldKey.getKeyCode(), keyBinder,
					"");
			btnm.addActionListener(new PreviousFieldListener2(this));
			GridBagConstraints gbcp = new GridBagConstraints();
			gbcp.insets = new Insets(2, 2, 2, 2);
			gbcp.gridx = 1;
			gbcp.gridy = 1;
			gbcp.anchor = GridBagConstraints.CENTER;
			pn.add(btnp, gbcp);
			GridBagConstraints gbcm = new GridBagConstraints();
			gbcm.insets = new Insets(2, 2, 2, 2);
			gbcm.gridx = 1;
			gbcm.gridy = 0;
			gbcm.anchor = GridBagConstraints.CENTER;
			pn.add(btnm, gbcm);
		}
		// Value buttons sit left and right of the next-field button, so the four buttons form a
		// cross.
		KeyboardButton btnpv = this.dialogHost.createButton(IconRegistry.PREVIOUS_VALUE,
				IconPosition.ICON_ON_LEFT);
		btnpv.bindKeys(previousValueKey.getKeyCode(), keyBinder,
				"");
		btnpv.addActionListener(new PreviousValueListener(this));
		KeyboardButton btnnv = this.dialogHost.createButton(IconRegistry.NEXT_VALUE,
				IconPosition.ICON_ON_LEFT);
		btnnv.bindKeys(nextValueKey.getKeyCode(), keyBinder,
				"");
		btnnv.addActionListener(new NextValueListener(this));
		GridBagConstraints gbcpv = new GridBagConstraints();
		gbcpv.gridx = 0;
		gbcpv.gridy = 1;
		gbcpv.insets = new Insets(2, 2, 2, 2);
		gbcpv.anchor = GridBagConstraints.CENTER;
		pn.add(btnpv, gbcpv);
		GridBagConstraints gbcnv = new GridBagConstraints();
		gbcnv.gridx = 2;
		gbcnv.gridy = 1;
		gbcnv.insets = new Insets(2, 2, 2, 2);
		gbcnv.anchor = GridBagConstraints.CENTER;
		pn.add(btnnv, gbcnv);
		GridBagConstraints gbcup = new GridBagConstraints();
		gbcup.gridx = 1;
		gbcup.gridy = 0;
		gbcup.insets = new Insets(2, 2, 10, 10);
		gbcup.anchor = GridBagConstraints.EAST;
		formWindow.getContainer().add(pn, gbcup);

		JPanel panel = new JPanel(new BorderLayout());
		// The view from focusManager fills the centre of the lower panel, with confirm and cancel
		// centred beneath it.
		panel.add(focusManager.getComponent(), BorderLayout.CENTER);

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		confirmButton = this.dialogHost.createButton(IconRegistry.CONFIRM,
				IconPosition.ICON_ON_LEFT);
		confirmButton.setText(NonFoodMessages.getInstance().getString("TVEFormEditor.Wykonaj"));
		// Confirm and cancel show their keys' labels, while the navigation buttons pass an empty
		// label.
		confirmButton.bindKeys(confirmKey.getKeyCode(), keyBinder,
							confirmKey.getLabel());
		confirmButton.setFont(ApplicationContext.getButtonFont());
		confirmButton.addActionListener(new ConfirmListener7(this));
		
		panel2.add(confirmButton);

		cancelButton = this.dialogHost.createButton(IconRegistry.CANCEL,
				IconPosition.ICON_ON_LEFT);
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVEFormEditor.Anuluj"));
		cancelButton.bindKeys(cancelKey.getKeyCode(), keyBinder,
				cancelKey.getLabel());
		cancelButton.addActionListener(new CancelListener17(this));
		panel2.add(cancelButton);

		panel.add(panel2, BorderLayout.SOUTH);

		GridBagConstraints gbcpanel = new GridBagConstraints();
		gbcpanel.gridx = 0;
		gbcpanel.gridy = 1;
		gbcpanel.gridwidth = 2;
		gbcpanel.insets = new Insets(2, 2, 2, 6);
		gbcpanel.anchor = GridBagConstraints.CENTER;

		formWindow.getContainer().add(panel,gbcpanel);
		

		formWindow.setTitle(title);
	}

	@Override
	public Component getContentComponent() {
		return focusedComponent;
	}

	/**
	 * Installs this form's key binder as the keypad dispatcher; before addListener has run it does
	 * nothing.
	 */
	@Override
	public void refresh() {
		if (keyBinder != null){
			MainApplication.getKeypad().setDispatcher(keyBinder);
		}
	}

	@Override
	public void setResizable2(boolean resizable) {
		
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	/**
	 * Only resets the keypad; submit and setModal close the window itself.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}
	
	/**
	 * Moves focus to the next input and wraps from the last to the first: with 3 items, index 2
	 * goes to 0. The old input returns to normalColor and the new one gets focusColor.
	 */
	final void nextField(){
		
		((Component) components.get(currentIndex))
		.setBackground(normalColor);
		currentIndex++;
		
		if (currentIndex >= fieldDefinitions.size())
			currentIndex = 0;
		
		((Component) components.get(currentIndex))
		.setBackground(focusColor);
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.TEXT) {
			((JTextField) components.get(currentIndex))
					.setText(((JTextField) components
							.get(currentIndex)).getText());
		}
		// For a date picker, keyboard focus and focusManager go to the spinner's inner text field,
		// while focusedComponent keeps the picker so the value keys can call its section methods.
		if (components.get(currentIndex) instanceof DateSpinnerField){
			focusedComponent = (DateSpinnerField)components.get(currentIndex);
			((JSpinner.DefaultEditor) ((DateSpinnerField)focusedComponent).getSpinner()
					.getEditor()).getTextField().requestFocusInWindow();

			focusManager.setComponent(((JSpinner.DefaultEditor) ((DateSpinnerField)focusedComponent).getSpinner()
					.getEditor()).getTextField());
		} else{
			focusedComponent = (Component)components.get(currentIndex);
			focusedComponent.requestFocusInWindow();
			focusManager.setComponent(focusedComponent);
		}
		
	}
	
	/**
	 * Mirror of nextField in the other direction: index 0 wraps to the last item, size - 1.
	 */
	final void previousField(){
		((Component)components.get(currentIndex)).setBackground(normalColor);
		currentIndex--;
		
		if (currentIndex < 0)
			currentIndex = fieldDefinitions.size()-1;
		
		((Component)components.get(currentIndex)).setBackground(focusColor);
		if (components.get(currentIndex) instanceof DateSpinnerField){
			focusedComponent = (DateSpinnerField)components.get(currentIndex);
			((JSpinner.DefaultEditor) ((DateSpinnerField)focusedComponent).getSpinner()
					.getEditor()).getTextField().requestFocusInWindow();

			focusManager.setComponent(((JSpinner.DefaultEditor) ((DateSpinnerField)focusedComponent).getSpinner()
					.getEditor()).getTextField());
		} else{
			focusedComponent = (Component)components.get(currentIndex);
			focusedComponent.requestFocusInWindow();
			focusManager.setComponent(focusedComponent);
		}
	}
	
	/**
	 * Acts on focusedComponent according to the focused item's type. It relies on focusedComponent
	 * being the input at currentIndex, which the navigation methods and focus listeners keep in
	 * step.
	 */
	final void nextValue(){
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.COMBO ||
		    ((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.NO_YES_COMBO){		
			// Combos step to the next option and wrap: with 2 options, index 1 goes to 0.
			int sel = ((JComboBox) focusedComponent).getSelectedIndex() + 1;
			if (sel >= ((JComboBox) focusedComponent).getItemCount())
				sel = 0;

			((JComboBox)focusedComponent)
			.setSelectedIndex(sel);
		}	
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.TEXT || 
				((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.FormatedTEXT) {
			// The caret moves one place right but stays within 0 to length - 1: for "abc" with the
			// caret at 2 it stays at 2, and empty text gives 0.
			caretPosition++;
			if (caretPosition >= ((JTextField)focusedComponent)
					.getText().length())
				caretPosition = ((JTextField)focusedComponent)
						.getText().length() - 1;
			if (caretPosition < 0)
				caretPosition = 0;
			((JTextField)focusedComponent).setCaretPosition(caretPosition);
		}		
		// Date and date-time pickers both advance to their next section.
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.DATE){
			((DateSpinnerField)focusedComponent).nextSection();
		}	
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.DATE_TIME){
			((DateSpinnerField)focusedComponent).nextSection();
		}	
	}
	
	final void previousValue(){
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.COMBO ||
		    ((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.NO_YES_COMBO){
			// Combos step back and wrap: index 0 goes to the last option.
			int sel = ((JComboBox) focusedComponent).getSelectedIndex() - 1;
			if (sel < 0)
				sel = ((JComboBox) focusedComponent).getItemCount()-1;

			((JComboBox) focusedComponent)
					.setSelectedIndex(sel);
		}		
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.TEXT || 
				((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.FormatedTEXT) {
			// The caret moves one place left and stops at 0.
			caretPosition--;
			if (caretPosition < 0)
				caretPosition = 0;
			((JTextField)focusedComponent).setCaretPosition(caretPosition);
		}
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.DATE){
			((DateSpinnerField)focusedComponent).previousSection();
		}	
		if (((FormItem) fieldDefinitions.get(currentIndex)).getType() == FormItemType.DATE_TIME){
			((DateSpinnerField)focusedComponent).previousSection();
		}
	}

	/**
	 * Returns a MaskFormatter for the pattern, or null after printing the parse error when the
	 * pattern is invalid.
	 */
	protected MaskFormatter createMaskFormatter(String format) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(format);
		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
		}
		return formatter;
	}
	
	
}
