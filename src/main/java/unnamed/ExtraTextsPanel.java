/*
 * Window handle that shows ten labelled text fields bound to the ten values of a DocumentTexts
 * object, either editable or read-only. Nothing is laid out until addListener receives the
 * PanelView; that call builds the three sections, then loads the values and applies editability.
 * The Ok button (OkListener2) writes the fields back through saveTexts and then closes, while
 * Close (CloseListener4) only closes. Each pick button goes through PickValueListener, which opens
 * an edit tab on the shared posWindow. keyBindings collects the button keys, refresh installs them
 * on the global keypad, and close resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ExtraTextsPanel implements WindowHandle{
	/**
	 * Set by addListener and cleared by setModal; null means no view is attached.
	 */
	private PanelView panelView = null;
	/**
	 * The Ok and Close buttons register their keys here; refresh installs these bindings as the
	 * keypad dispatcher.
	 */
	private ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();
	/**
	 * Package-visible so that PickValueListener can open its edit tab on the same window; it also
	 * creates this panel's buttons.
	 */
	PosWindow posWindow = null;
	
	/**
	 * The fields use 40 columns and blue disabled text. When the panel is not editable,
	 * applyEditable disables them, so the values appear in blue.
	 */
	private JTextField firstText = createTextField();
	private JTextField secondText = createTextField();
	private JTextField thirdText = createTextField();
	private JTextField fourthText = createTextField();
	private JTextField fifthText = createTextField();
	private JTextField sixthText = createTextField();
	private JTextField seventhText = createTextField();
	private JTextField eighthText = createTextField();
	private JTextField ninthText = createTextField();
	private JTextField tenthText = createTextField();
	/**
	 * Holder the fields are loaded from in addListener and written back to by saveTexts.
	 */
	private DocumentTexts texts;
	/**
	 * Decides whether the fields are enabled, whether the pick and Ok buttons are added, and
	 * whether the grid has three columns or two.
	 */
	private boolean editable = false;
	/**
	 * Label captions for the ten fields, in order. The array is per instance, so the second
	 * constructor's overrides affect only this panel.
	 */
	String[] defaultTexts = { "Tekst 1","Tekst 2","Tekst 3","Tekst 4","Tekst 5","Tekst 6","Tekst 7","Tekst 8","Tekst 9","Tekst 10"};

	/**
	 * Keeps the built-in captions; the fields already exist, but no layout happens until
	 * addListener.
	 */
	public ExtraTextsPanel(DocumentTexts texts, boolean editable, PosWindow  posWindow){
		this.texts = texts;
		this.editable  = editable;
		this.posWindow = posWindow;
	}
	
	/**
	 * Takes caption overrides only when texts2 has exactly 10 entries, and null or empty entries
	 * keep their default. For example, an array whose second entry is "X" and whose other entries
	 * are empty changes only the second label. Any other length ignores texts2, and a null texts2
	 * throws a NullPointerException.
	 */
	public ExtraTextsPanel(DocumentTexts texts, boolean editable, PosWindow  posWindow, String [] texts2){
		this.texts = texts;
		this.editable  = editable;
		this.posWindow = posWindow;
		if ( texts2.length == 10){
			for (int r=0; r<texts2.length; r++){
				if (texts2[r]!=null && texts2[r].length()>0){
					defaultTexts[r] = texts2[r];
				}
			}
		}
		
	}
	
	/**
	 * Must be called before the panel is usable: it adopts the view, gives the view's container a
	 * BorderLayout, adds the three sections, and then fills and enables the fields.
	 */
	@Override
	public void addListener(PanelView listener) {
		this.panelView = listener;
		this.panelView.getContainer().setLayout(new BorderLayout());
		this.panelView.setTitle("Dodatkowe teksty dokumentu");
	
		panelView.getContainer().add(BorderLayout.NORTH, createTopPanel());
		panelView.getContainer().add(BorderLayout.CENTER, createTextsPanel());
		panelView.getContainer().add(BorderLayout.SOUTH, createButtonPanel());
		// The values are copied in after the fields are placed; texts must be non-null by this
		// point.
		loadTexts();
		applyEditable();
		
	}
	private JPanel createTopPanel(){
		return new JPanel( new FlowLayout(FlowLayout.CENTER));
	}
	
	/**
	 * Each row gets a label and a field, plus a pick button when editable. This keeps the same
	 * number of components in every row, so makeCompactGrid can divide the panel into even rows.
	 */
	private JPanel createTextsPanel() {
		JPanel panel = new JPanel(new SpringLayout());
		panel.add(new JLabel(defaultTexts[0]+":"));
		panel.add(firstText);
		if(editable) panel.add(createPickButton(firstText,defaultTexts[0]+":"));
		panel.add(new JLabel(defaultTexts[1]+":"));
		panel.add(secondText);
		if(editable) panel.add(createPickButton(secondText,defaultTexts[1]+":"));
		panel.add(new JLabel(defaultTexts[2]+":"));
		panel.add(thirdText);
		if(editable) panel.add(createPickButton(thirdText,defaultTexts[2]+":"));
		panel.add(new JLabel(defaultTexts[3]+":"));
		panel.add(fourthText);
		if(editable)panel.add(createPickButton(fourthText,defaultTexts[3]+":"));
		panel.add(new JLabel(defaultTexts[4]+":"));
		panel.add(fifthText);
		if(editable)panel.add(createPickButton(fifthText,defaultTexts[4]+":"));
		panel.add(new JLabel(defaultTexts[5]+":"));
		panel.add(sixthText);
		if(editable)panel.add(createPickButton(sixthText,defaultTexts[5]+":"));
		panel.add(new JLabel(defaultTexts[6]+":"));
		panel.add(seventhText);
		if(editable)panel.add(createPickButton(seventhText,defaultTexts[6]+":"));
		panel.add(new JLabel(defaultTexts[7]+":"));
		panel.add(eighthText);
		if(editable)panel.add(createPickButton(eighthText,defaultTexts[7]+":"));
		panel.add(new JLabel(defaultTexts[8]+":"));
		panel.add(ninthText);
		if(editable)panel.add(createPickButton(ninthText,defaultTexts[8]+":"));
		panel.add(new JLabel(defaultTexts[9]+":"));
		panel.add(tenthText);
		if(editable) panel.add(createPickButton(tenthText,defaultTexts[9]+":"));
		// The column count must match the components per row, or the rows would be misaligned.
		// With editable set, 30 components / 3 give 10 rows; without it, 20 / 2 also give 10.
		int cols=3;
		if(editable){
			cols=3;
		}else{
			cols=2;
		}
		SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount() / cols, cols, // rows,
																// cols
				10, 5, // initX, // initY
				10, 5); // xPad, yPad
		
		return panel;
	}

	/**
	 * Creates a select-icon button through createButtonForSize with 50 and the app button font.
	 * Its listener edits the given field under the given row title.
	 */
	private KeyboardButton createPickButton(JTextField field, String title) {
		KeyboardButton button = posWindow.createButtonForSize(IconRegistry.SELECT,IconPosition.ICON_ON_LEFT,50);
		button.setFont(ApplicationContext.getButtonFont());

		button.addActionListener(new PickValueListener(this,title, field));

		return button;
	}

	/**
	 * Both buttons bind their key sets into keyBindings, so those keys act once refresh installs
	 * the bindings. Ok is added only when editable, so a read-only panel offers just Close.
	 */
	private JPanel createButtonPanel() {
		KeyboardButton okButton = posWindow.createButton(IconRegistry.okIcon,IconPosition.ICON_ON_LEFT);
		okButton.bindKeys(PosKeyDefinitions.okKeys.getKeys(), keyBindings,PosKeyDefinitions.okKeys.getLabel());
		okButton.setText("Ok");
		okButton.addActionListener(new OkListener2(this));
		KeyboardButton closeButton = posWindow.createButton(IconRegistry.cancelIcon,IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.cancelKeys.getKeys(), keyBindings, PosKeyDefinitions.cancelKeys.getLabel());
		closeButton.setText("Zamknij");
		closeButton.addActionListener(new CloseListener4(this));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		if(editable)panel.add(okButton);
		panel.add(closeButton);

		return panel;
	}
	
	/**
	 * Called from the field initialisers, which run before the constructor body, so it cannot rely
	 * on posWindow or editable being set.
	 */
	public JTextField createTextField() {
		JTextField field = new JTextField(40);
		field.setDisabledTextColor(Color.BLUE);
		return field;
	}
	
	
	/**
	 * Copies value1 through value10 into the matching fields in order; a null value clears its
	 * field.
	 */
	private void loadTexts() {
		this.firstText.setText(texts.getValue1());
		this.secondText.setText(texts.getValue2());
		this.thirdText.setText(texts.getValue3());
		this.fourthText.setText(texts.getValue4());
		this.fifthText.setText(texts.getValue5());
		this.sixthText.setText(texts.getValue6());
		this.seventhText.setText(texts.getValue7());
		this.eighthText.setText(texts.getValue8());
		this.ninthText.setText(texts.getValue9());
		this.tenthText.setText(texts.getValue10());
	}
	
	/**
	 * Applies the same enabled state to all ten fields.
	 */
	private void applyEditable(){
		
		this.firstText.setEnabled(editable);
		this.secondText.setEnabled(editable);
		this.thirdText.setEnabled(editable);
		this.fourthText.setEnabled(editable);
		this.fifthText.setEnabled(editable);
		this.sixthText.setEnabled(editable);
		this.seventhText.setEnabled(editable);
		this.eighthText.setEnabled(editable);
		this.ninthText.setEnabled(editable);
		this.tenthText.setEnabled(editable);
		
	}
	
	/**
	 * Writes all ten fields back into texts, overwriting every value, including ones that were not
	 * changed. OkListener2 calls this before closing.
	 */
	final void saveTexts(){
		this.texts.setValue1(this.firstText.getText());
		this.texts.setValue2(this.secondText.getText());
		this.texts.setValue3(this.thirdText.getText());
		this.texts.setValue4(this.fourthText.getText());
		this.texts.setValue5(this.fifthText.getText());
		this.texts.setValue6(this.sixthText.getText());
		this.texts.setValue7(this.seventhText.getText());
		this.texts.setValue8(this.eighthText.getText());
		this.texts.setValue9(this.ninthText.getText());
		this.texts.setValue10(this.tenthText.getText());
	}
	

	/**
	 * The WindowHandle size, location, component and state queries below return null or false; the
	 * visible content lives in the PanelView given to addListener.
	 */
	@Override
	public Dimension getSize2() {
		return null;
	}
	@Override
	public Point getLocation() {
		return null;
	}
	@Override
	public Component getComponent2() {
		return null;
	}
	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}
	@Override
	public boolean isActive() {
		return false;
	}
	@Override
	public boolean isEnabled2() {
		return false;
	}
	@Override
	public Component getContentComponent() {
		return null;
	}
	/**
	 * Makes this panel's bindings the global keypad dispatcher so the Ok and Close keys reach its
	 * buttons.
	 */
	@Override
	public void refresh() {
		if(keyBindings != null) {
			MainApplication.getKeypad().setDispatcher(keyBindings);
		}		
	}
	/**
	 * Only resets the global keypad; the view itself is closed by setModal before it calls this.
	 */
	@Override
	public void close() {
		MainApplication.getKeypad().reset();
	}
	@Override
	public void setResizable2(boolean resizable) {
	}
	/**
	 * The modal argument is ignored: any call closes the attached view if there is one, drops the
	 * reference and resets the keypad. A second call only resets the keypad again.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if (panelView != null)
			panelView.close();
		panelView = null;
		close();
	}
	
	
}
