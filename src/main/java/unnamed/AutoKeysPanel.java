/*
 * Builds a form that edits the ButtonSettings of the controller's current card panel: background
 * and text colours, background alpha, label template, second key action, image source, scaling
 * mode, width, height and gap. Each widget is created lazily by its getter on first call, and
 * init() builds the whole tree through keysPanel(). loadItem copies the settings into the widgets
 * while the updating flag is set, so the change and item callbacks fired by those writes return at
 * once instead of writing back. Each on* handler reads one widget, stores the value in the
 * settings and calls controller.refreshView(); the colour, alpha, second-action and template paths
 * then call loadItem to resync the form.
 */
package unnamed;

import com.alee.laf.button.WebButtonUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class AutoKeysPanel extends JPanel {

	private JPanel keysPanel;
	private JButton textButton;
	private JButton backgroundButton;
	private JButton fontButton;
	private JButton okButton;
	private ActionListener okListener;
	private JLabel secondActionLabel;
	private JComboBox secondActionCombo;
	/**
	 * Package-private so the colour listeners can reach the controller through the panel; it must
	 * be set before any handler runs, and the no-argument constructor never sets it.
	 */
	CardPanelsManager controller;
	/**
	 * True only while loadItem writes into the widgets; every handler except onPatternClicked
	 * returns early while it is set, which keeps programmatic updates from being stored back or
	 * from re-entering loadItem.
	 */
	private boolean updating = false;
	private JSlider alphaSlider;
	private JButton patternButton;

	private JLabel sourceLabel;
	private JComboBox actionCombo;
	private JLabel scalingLabel;
	private JComboBox scalingCombo;
	private JLabel widthLabel;
	private JSpinner widthSpinner;
	private JLabel heightLabel;
	private JSpinner heightSpinner;
	private JLabel spacingLabel2;
	private JPanel imagePanel;
	private JSpinner offsetSpinner;
	
	public AutoKeysPanel() {
		super();
		init();
	}

	public AutoKeysPanel(CardPanelsManager controller, ActionListener okListener) {
		super();
		// Must be stored before init(), because okButton() attaches this listener to the OK button
		// while the tree is built.
		this.okListener = okListener;
		init();
		// Assigning the controller after init() is enough, because building the widgets fires no
		// handler: each listener is added only after its model and range are set.
		this.controller = controller;
		loadItem(controller.getCurrentPanel());
	}

	private void init() {
		setLayout(new ConstraintLayout());
		add(keysPanel(), new Pair(new PairedFrame(12, 12, 269, 269), new PairedFrame(12, 12, 418, 418)));
		
		this.setSize(293, 439);
	}

	private JSpinner offsetSpinner() {
		if (offsetSpinner == null) {
			offsetSpinner = new JSpinner();
			offsetSpinner.setFocusable(false);
			offsetSpinner.setRequestFocusEnabled(false);
			// Starts at 0 and steps by 5 between -300 and 500; the listener sits on the model, so
			// it fires both for arrow clicks and for setValue calls from loadItem.
			SpinnerModel model = new SpinnerNumberModel(0, -300, 500, 5);
			offsetSpinner.setModel(model);
			model.addChangeListener(new OffsetListener(this));
		}
		return offsetSpinner;
	}
	
	private JPanel imagePanel() {
		if (imagePanel == null ) {
			imagePanel = new JPanel();
			imagePanel.setBorder(
				BorderFactory.createTitledBorder(
					null, Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Obrazek"),
					TitledBorder.LEADING,
					TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			
			// These bounds matter only to the keys panel, which has no layout manager; the
			// children added below are placed by the constraint layout instead.
			imagePanel.setBounds(10, 208, 250, 178);

			imagePanel.setLayout(new ConstraintLayout());
			
			imagePanel.add(sourceLabel(),
				new Pair(new GridCell2(0, 12, 12), new GridCell2(0, 12, 12)));
			imagePanel.add(scalingLabel(),
				new Pair(new GridCell2(0, 12, 12), new GridCell2(53, 12, 12)));
			
			imagePanel.add(widthSpinner(),
				new Pair(new GridCell2(44, 42, 10, 10), new GridCell2(106, 12, 12)));
					
			imagePanel.add(heightSpinner(),
				new Pair(new GridCell2(143, 42, 12, 12), new GridCell2(106, 12, 12)));

			
			imagePanel.add(offsetSpinner(),
				new Pair(new GridCell2(143, 42, 12, 12), new GridCell2(128, 12, 12)));
			//spacing
			
			imagePanel.add(widthLabel(),
				new Pair(new IndexedRange(198, 10, 0), new GridCell2(106, 12, 12)));
			imagePanel.add(heightLabel(),
				new Pair(new IndexedRange(100, 10, 97), new GridCell2(106, 10, 30)));
			imagePanel.add(spacingLabel(),
				new Pair(new IndexedRange(100, 10, 0), new GridCell2(128, 12, 12)));

			imagePanel.add(actionCombo(),  
				new Pair(new PairedFrame(0,0,60), new GridCell2(22, 12, 12)));
			imagePanel.add(scalingCombo(),  
				new Pair(new PairedFrame(0,0,60), new GridCell2(75, 12, 12)));
		}
		return imagePanel;
	}

	
	
	private JLabel spacingLabel() {
		if (spacingLabel2 == null) {
			spacingLabel2 = new JLabel();
			spacingLabel2.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Odstep_od_opisu"));
		}
		return spacingLabel2;
	}

	private JSpinner heightSpinner() {
		if (heightSpinner == null) {
			heightSpinner = new JSpinner();
			heightSpinner.setFocusable(false);
			heightSpinner.setRequestFocusEnabled(false);
			// Width and height spinners share this model shape: start 10, range 1 to 5000, step
			// 10.
			SpinnerModel model = new SpinnerNumberModel(10, 1, 5000, 10);
			heightSpinner.setModel(model);
			model.addChangeListener(new HeightListener(this));
		}
		return heightSpinner;
	}

	private JLabel heightLabel() {
		if (heightLabel == null) {
			heightLabel = new JLabel();
			heightLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wys"));
		}
		return heightLabel;
	}

	private JSpinner widthSpinner() {
		if (widthSpinner == null) {
			widthSpinner = new JSpinner();
			widthSpinner.setFocusable(false);
			widthSpinner.setRequestFocusEnabled(false);
			SpinnerModel model = new SpinnerNumberModel(10, 1, 5000, 10);
			widthSpinner.setModel(model);
			model.addChangeListener(new WidthListener(this));
		}
		return widthSpinner;
	}

	private JLabel widthLabel() {
		if (widthLabel == null) {
			widthLabel = new JLabel();
			widthLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Szer"));
		}
		return widthLabel;
	}

	private JComboBox scalingCombo() {
		if (scalingCombo == null) {
			scalingCombo = new JComboBox();
			// Entry order must match ButtonSizeMode ordinals, since loadItem selects by ordinal
			// and onScalingChanged indexes values() with the selection.
			scalingCombo.setModel(
				new DefaultComboBoxModel(
					new Object[] { 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Nie_skaluj"), 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Do_klawisza"), 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Do_klawisza_proporcjonalnie"), 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Staly_rozmiar_ustaw_ponizej")}));
			scalingCombo.setDoubleBuffered(false);
			scalingCombo.setBorder(null);
			scalingCombo.addItemListener(new ScalingItemListener(this));
		}
		return scalingCombo;
	}
	
	private JLabel scalingLabel() {
		if (scalingLabel == null) {
			scalingLabel = new JLabel();
			scalingLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Skalowanie"));
		}
		return scalingLabel;
	}

	private JComboBox actionCombo() {
		if (actionCombo == null) {
			actionCombo = new JComboBox();
			// Three image source entries; entry 2 does not follow the enum ordinal, see loadItem
			// and onSourceSelected for the mapping both ways.
			actionCombo.setModel(
				new DefaultComboBoxModel(
					new Object[] { 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Brak"), 
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Z_pliku_po_kodzie"),
						Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Z_bazy_danych_po_kodzie")}));
			actionCombo.setDoubleBuffered(false);
			actionCombo.setBorder(null);
			actionCombo.setFocusable(false);
			actionCombo.addItemListener(new ActionItemListener(this));
		}
		return actionCombo;
	}

	
	private JLabel sourceLabel() {
		if (sourceLabel == null) {
			sourceLabel = new JLabel();
			sourceLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Zrodlo_obrazka"));
		}
		return sourceLabel;
	}

	private JSlider alphaSlider() {
		if (alphaSlider == null) {
			alphaSlider = new JSlider();
			alphaSlider.setMajorTickSpacing(50);
			// A maximum of 255 with the default minimum of 0 covers the whole alpha channel of
			// java.awt.Color.
			alphaSlider.setMaximum(255);
			alphaSlider.setMinorTickSpacing(10);
			alphaSlider.setPaintTicks(true);
			alphaSlider.setBounds(9, 52, 243, 28);
			alphaSlider.addChangeListener(new AlphaChangeListener(this));			
		}
		return alphaSlider;
	}

	private JComboBox secondActionCombo() {
		if (secondActionCombo == null) {
			secondActionCombo = new JComboBox();
			// Entry order must match BackButtonMode ordinals: loadItem selects by ordinal and
			// onSecondActionSelected indexes values() with the selection.
			secondActionCombo.setModel(
					new DefaultComboBoxModel(
						new Object[] { 
							Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Brak"), 
							Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Przejdz_na_poprzedni_panel"), 
							Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Przejdz_na_glowny_panel")}));
			secondActionCombo.setDoubleBuffered(false);
			secondActionCombo.setBorder(null);
			secondActionCombo.setBounds(8, 175, 242, 25);
			secondActionCombo.addItemListener(new SecondActionItemListener(this));
		}
		return secondActionCombo;
	}

	private JLabel secondActionLabel() {
		if (secondActionLabel == null) {
			secondActionLabel = new JLabel();
			secondActionLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Druga_akcja_klawisza"));
			secondActionLabel.setBounds(9, 157, 139, 16);
		}
		return secondActionLabel;
	}

	private JButton patternButton() {
		if (patternButton == null) {
			patternButton = new JButton();
			patternButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wzorzec_napisu"));
			patternButton.setBounds(8, 118, 245, 26);
			patternButton.addActionListener(new PatternButtonListener(this));
		}
		return patternButton;
	}

	private JButton fontButton() {
		if (fontButton == null) {
			fontButton = new JButton();
			fontButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Czcionka_napisu"));
			fontButton.setFocusable(false);
			fontButton.setBounds(8, 85, 245, 26);
			fontButton.addActionListener(new FontChooserAction(this));
		}
		return fontButton;
	}

	private JButton okButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText("OK");
			okButton.setFocusable(false);
			okButton.setBounds(95, 386, 80, 26);
			okButton.addActionListener(okListener);
		}
		return okButton;
	}

	private JButton backgroundButton() {
		if (backgroundButton == null) {
			backgroundButton = new JButton();
			backgroundButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Tlo"));
			backgroundButton.setBounds(8, 19, 74, 26);
			// Content fill off and opaque on let the component's own background colour, set in
			// loadItem, show as a colour swatch.
			backgroundButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
			backgroundButton.setContentAreaFilled(false);
			backgroundButton.setOpaque(true);
			backgroundButton.addActionListener(new BackgroundColorListener(this));		
		}
		return backgroundButton;
	}

	private JButton textButton() {
		if (textButton == null) {
			textButton = new JButton();
			textButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Napis"));
			textButton.setBounds(179, 19, 74, 26);
			textButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
			textButton.setContentAreaFilled(false);
			textButton.setOpaque(true);
			textButton.addActionListener(new TextColorListener(this));			
		}
		return textButton;
	}

	private JPanel keysPanel() {
		if (keysPanel == null) {
			keysPanel = new JPanel();
			keysPanel.setBorder(BorderFactory.createTitledBorder(null, Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Klawisze_automatyczne"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			// With no layout manager each child is placed by the setBounds call made in its
			// getter.
			keysPanel.setLayout(null);
			keysPanel.add(backgroundButton());
			keysPanel.add(secondActionLabel());
			keysPanel.add(textButton());
			keysPanel.add(alphaSlider());
			keysPanel.add(fontButton());
			keysPanel.add(patternButton());
			keysPanel.add(secondActionCombo());
			keysPanel.add(imagePanel());
			keysPanel.add(okButton());
		}
		return keysPanel;
	}
	



	/**
	 * A null panel leaves the widgets unchanged. The panel's settings are cast to ButtonSettings,
	 * so this form applies only to panels holding that type.
	 */
	void loadItem(final CardPanel panel) {
		if (panel == null)
			return;
		
		// Set before any widget write and cleared in finally, so an exception while loading cannot
		// leave the handlers disabled.
		updating = true;
		try {
			final ButtonSettings settings = (ButtonSettings) panel.getSettings();
			
			secondActionCombo().setSelectedIndex(settings.getBackMode().ordinal());
			
			// Under WebButtonUI the swatch colour is given through its top and bottom background
			// colours and the component background is cleared; any other UI takes the colour
			// through setBackground.
			if (backgroundButton().getUI() instanceof WebButtonUI) {
				backgroundButton().setBackground(null);
				WebButtonUI ui = (WebButtonUI) backgroundButton().getUI();
				ui.setBottomBgColor(copyColor(settings.getBackground()));
				ui.setTopBgColor(copyColor(settings.getBackground()));	
			} else {
				backgroundButton().setBackground(copyColor(settings.getBackground()));
			}
			backgroundButton().setForeground(copyColor(settings.getForeground()));
	
			// The text button is the inverse preview: filled with the foreground and lettered in
			// the background colour.
			if (textButton().getUI() instanceof WebButtonUI) {
				textButton().setBackground(null);
				WebButtonUI ui = (WebButtonUI) textButton().getUI();
				ui.setBottomBgColor(copyColor(settings.getForeground()));
				ui.setTopBgColor(copyColor(settings.getForeground()));	
			} else {
				textButton().setBackground(copyColor(settings.getForeground()));
			}
			
			textButton().setForeground(copyColor(settings.getBackground()));
			
			// The slider shows the alpha of the stored colour, while the swatches above get opaque
			// copies of it.
			alphaSlider().setValue(settings.getBackground().getAlpha());
	
			// AutoByBarcodeFromDb is shown as the third entry; any other source selects its own
			// ordinal, so only ordinals 0 and 1 fit, as setSelectedIndex rejects indexes past the
			// last entry.
			if (settings.getImageSource() == ImageSource2.AutoByBarcodeFromDb)
				actionCombo().setSelectedIndex(2);
			else
				actionCombo().setSelectedIndex(settings.getImageSource().ordinal());
			
			scalingCombo().setSelectedIndex(settings.getSizeMode().ordinal());
			widthSpinner().setValue(settings.getWidth());
			heightSpinner().setValue(settings.getHeight());
			offsetSpinner().setValue(settings.getGap());
		} finally {
			updating = false;
		}
	}

	/**
	 * new Color(int) ignores the top byte, so the copy keeps red, green and blue but is always
	 * opaque: (10, 20, 30) with alpha 100 becomes (10, 20, 30) with alpha 255. A null colour
	 * throws NullPointerException.
	 */
	private Color copyColor(Color c) {
		return new Color(c.getRGB());
	}

	/**
	 * Stores the selection as the BackButtonMode with the same ordinal, refreshes the view and
	 * reloads the form from the current panel.
	 */
	final void onSecondActionSelected(ItemEvent e) {
		if (updating)
			return;
		
		final int index = secondActionCombo().getSelectedIndex();
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		settings.setBackMode(BackButtonMode.values()[index]);
		controller.refreshView();
		loadItem(controller.getCurrentPanel());
	}

	/**
	 * Fires on each slider step while dragging, and each step stores a colour and refreshes the
	 * view.
	 */
	final void onAlphaChanged(ChangeEvent e) {
		if (updating)
			return;
		
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		int alpha = alphaSlider().getValue();
		Color color = settings.getBackground();
		// Keeps red, green and blue and swaps in the slider alpha: (200, 0, 0, 255) with the
		// slider at 64 becomes (200, 0, 0, 64). The reload that follows sets the slider again,
		// which is ignored because updating is set.
		settings.setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
		
		controller.refreshView();
		loadItem(controller.getCurrentPanel());
	}

	final void onPatternClicked(ActionEvent e) {

		// There is no updating guard here. The editor receives the current template and both
		// colours, and the settings, view and form change only when the returned template differs
		// from the stored one.
		final CardEditorPanel editor =  CardEditorPanel.create(true);

		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		Color background = settings.getBackground();
		Color foreground = settings.getForeground();
		 
		final String oldTemplate = settings.getLabelTemplate();
		
		final String template = 
			editor.edit(
				oldTemplate, 
				Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wzorzec_napisow_na_klawiszach"),
				background, foreground, this, controller);

		
		if (!oldTemplate.equals(template)) {
			settings.setLabelTemplate(template);
			controller.refreshView();
			loadItem(controller.getCurrentPanel());
		}		
	}

	/**
	 * Writes the value straight into the settings and refreshes the view without reloading the
	 * form; the Integer cast holds because the number model was built from int values.
	 */
	final void onWidthChanged(ChangeEvent e) {
		if (updating)
			return;
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		settings.setWidth(((Integer) widthSpinner().getValue()).intValue());
		controller.refreshView();
	}

	final void onHeightChanged(ChangeEvent e) {
		if (updating)
			return;
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		settings.setHeight(((Integer) heightSpinner().getValue()).intValue());
		controller.refreshView();
	}

	/**
	 * Same path as onWidthChanged, for the gap, which the model allows down to -300.
	 */
	final void onOffsetChanged(ChangeEvent e) {
		if (updating)
			return;
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		settings.setGap(((Integer) offsetSpinner().getValue()).intValue());
		controller.refreshView();
	}

	/**
	 * The selection index is used directly as the ButtonSizeMode ordinal, matching the entry order
	 * built in scalingCombo.
	 */
	final void onScalingChanged(ItemEvent e) {
		if (updating)
			return;
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		int selectedIndex = scalingCombo().getSelectedIndex();
		settings.setSizeMode(ButtonSizeMode.values()[selectedIndex]);
		controller.refreshView();		
	}

	final void onSourceSelected(ItemEvent e) {
		if (updating)
			return;
		final ButtonSettings settings = (ButtonSettings) controller.getCurrentPanel().getSettings();
		int selectedIndex = actionCombo().getSelectedIndex();
		// the third combo entry maps to the database source, which is not at index 2 of the enum
		if (selectedIndex == 2)
			selectedIndex = 4;
		
		// Entries 0 and 1 are used as ordinals as they stand; loadItem maps AutoByBarcodeFromDb
		// back to entry 2, so the round trip holds when that constant has ordinal 4.
		settings.setImageSource(ImageSource2.values()[selectedIndex]);
		controller.refreshView();										
	}
}
