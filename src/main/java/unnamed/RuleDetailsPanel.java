/*
 * Builds a read-only details window for one promotional rule and links it to the application's
 * shared keypad. The constructor only stores its inputs and creates two sets of ten hidden
 * label/field rows. addListener runs once a host view exists: it lays out an empty top panel, a
 * tabbed centre and a close-button footer, then fills captions and values in a fixed order. Header
 * values come from the ReceiptLine7, while the tab set, row layout and captions follow the
 * PromoRule's type, so both must describe the same rule. refresh makes the key bindings created in
 * addListener the keypad dispatcher again, and close resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Panel szczegółów reguły promocyjnej (PC-Loyalty / PC-POS).
 */
class RuleDetailsPanel implements WindowHandle {

	/**
	 * Fixed size reported through getSize2; no other method in this panel changes it.
	 */
	private final Dimension defaultSize = new Dimension(800, 600);

	/**
	 * Host view passed to addListener; null before that call and again after setModal, which uses
	 * the null check to avoid closing the host twice.
	 */
	private PanelView host = null;
	/**
	 * Created in addListener and filled by the close button's bindKeys call; refresh only installs
	 * it once it is non-null.
	 */
	private ReceiptKeyBindings keyBindings = null;
	/**
	 * Source of the close button and the only use of this reference.
	 */
	private PosWindow buttonFactory = null;
	private KeyboardButton closeButton = null;

	/**
	 * Provides the key code and modifiers bound to the close button in createButtonPanel.
	 */
	private Key2 keyboard = null;
	/**
	 * Header record of the rule: name, card group, priority, identifiers, the numeric parameters
	 * and the attribute list searched by code.
	 */
	private ReceiptLine7 ruleData = null;

	/**
	 * Rows shown under "Parametry opisowe"; rows 9 and 10 get empty text and stay hidden.
	 */
	private RuleFieldSet basicFields = null;
	/**
	 * Rows shown under "Parametry wartościowe"; which of its ten rows exist depends on hasParam.
	 */
	private RuleFieldSet paramFields = null;

	/**
	 * Package-private because RuleFieldSet.hasParam reads it through its owner reference on every
	 * call.
	 */
	PromoRule rule = null;

	/**
	 * Konstruktor panelu szczegółów reguły.
	 *
	 * @param buttonFactory fabryka przycisków PC-POS
	 * @param keyboard klawiatura PC-POS
	 * @param ruleData dane nagłówka reguły
	 * @param rule obiekt reguły PC-POS
	 */
	public RuleDetailsPanel(PosWindow buttonFactory, Key2 keyboard, ReceiptLine7 ruleData, PromoRule rule) {
		this.buttonFactory = buttonFactory;
		this.keyboard = keyboard;
		this.ruleData = ruleData;
		// The field sets are created before rule is assigned on the next line. This is only safe
		// because RuleFieldSet reads owner.rule lazily in hasParam, never in its constructor.
		this.basicFields = new RuleFieldSet(this);
		this.paramFields = new RuleFieldSet(this);
		this.rule = rule;
	}

	@Override
	public Dimension getSize2() {
		// The same Dimension instance is returned on every call, so a caller that changes it
		// changes the size reported later.
		return defaultSize;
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

	@Override
	public void refresh() {
		// Before addListener has run there are no bindings, so refresh does nothing instead of
		// installing a null dispatcher.
		if (keyBindings != null) {
			MainApplication.getKeypad().setDispatcher(keyBindings);
		}
	}

	@Override
	public void close() {
		// Clears whatever dispatcher refresh installed; this is the only step close performs.
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean value) {
	}

	@Override
	public void setModal(boolean value) throws ProcessingException {
		// Closes the host if one is attached, then drops the reference so a repeated call skips
		// host.close and only resets the keypad through close().
		if (host != null) {
			host.close();
		}
		host = null;
		close();
	}

	/**
	 * Inicjalizuje UI (PC-POS). Wywoływane po utworzeniu okna interfejsu.
	 *
	 * @param host kontener komponentów PC-POS
	 */
	@Override
	public void addListener(PanelView host) {
		this.host = host;
		// The bindings must exist before createButtonPanel runs further down, because the close
		// button binds its key into this object.
		this.keyBindings = new ReceiptKeyBindings();
		this.host.getContainer().setLayout(new BorderLayout());
		this.host.setTitle("Szczegóły reguły PC-Loyalty");
		// The string constraints "North", "Center" and "South" match the BorderLayout region names
		// set one line above.
		this.host.getContainer().add("North", createTopPanel());
		this.host.getContainer().add("Center", createTabs());
		this.host.getContainer().add("South", createButtonPanel());
		// Fill order: basic captions, value captions, basic values, value fields. Each step makes
		// the label or field it writes visible, so any row a step skips stays hidden from
		// createHiddenLabel and createReadOnlyField.
		fillCaptions();
		updateParamLabels();
		fillRuleValues();
		fillParamValues();
	}

	private JPanel createTabs() {
		JPanel pan = new JPanel(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Parametry podstawowe", createBasicParamsPanel());
		// The "Cykliczność" tab is added only when the application's default configuration is
		// active; otherwise the basic tab is the first and possibly only tab.
		if (MainApplication.getDatabase().getConfig().getDefaults().isActive())
			tabbedPane.addTab("Cykliczność", createCyclicityTab(this.rule));

		// zakładki zależne od typu reguły
		if (this.rule.hasItems()) {
			// Item tabs are added only when rule.hasItems() is true and only for the types listed
			// below. Types that fall to default, such as the points rules, get no item tabs.
			// Example: Regula_RabatOdIlosciTow with threshold items gives "Parametry podstawowe",
			// optionally "Cykliczność", then "Towary", "Towary do progu" and "Asortymenty do
			// progu".
			switch (this.rule.getRuleType()) {
				// The only type with separate trigger and discounted goods tabs instead of the
				// generic goods tab.
				case Regula_Towary_plus_gratis:
					tabbedPane.addTab("Towary wyzwalające", createTriggerGoodsTab(this.rule));
					tabbedPane.addTab("Towary rabatowane", createDiscountedGoodsTab(this.rule));
					break;
				// Unlike the value-based types below, this type gets no "Asortymenty" tab; it
				// shows only goods and, when present, the threshold tabs.
				case Regula_RabatOdIlosciTow:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					break;
				case Regula_RabatOdWartosciPar:
				case Regula_KuponKwotowyOnlineRealizacja:
				case Regula_BonKwotowyRealizacja:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					break;
				case Regula_ZestawZaKwote:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					break;
				// Besides goods, assortments and threshold tabs, a cashier message rule gets one
				// tab for each image that is non-null, so it can end up with zero, one or two
				// image tabs.
				case Regula_KomunikatDlaKasjera:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					if (this.rule.getImage() != null)
						tabbedPane.addTab("Grafika podstawowa", createImageTab(this.rule.getImageName(), this.rule.getImage()));
					if (this.rule.getSecondaryImage() != null) {
						tabbedPane.addTab("Grafika dodatkowa", createImageTab(this.rule.getSecondaryImageName(), this.rule.getSecondaryImage()));
					}
					break;
				case Regula_KomunikatDlaKlienta:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					break;
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					if (this.rule.getImage() != null)
						tabbedPane.addTab("Grafika podstawowa", createImageTab(this.rule.getImageName(), this.rule.getImage()));
					if (this.rule.getSecondaryImage() != null) {
						tabbedPane.addTab("Grafika dodatkowa", createImageTab(this.rule.getSecondaryImageName(), this.rule.getSecondaryImage()));
					}
					break;
				case Regula_Wielopak:
					tabbedPane.addTab("Towary", createBundleTab(this.rule));
					break;
				case Regula_Rabat_na_najtansze:
					tabbedPane.addTab("Towary", createCheapestTab(this.rule));
					break;
				case Regula_KuponKwotowyRealizacja:
				case Regula_KuponProcentowyRealizacja:
					tabbedPane.addTab("Towary", createGoodsTab(this.rule));
					tabbedPane.addTab("Asortymenty", createAssortmentTab(this.rule));
					if (this.rule.hasThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createThresholdGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createThresholdAssortmentTab(this.rule));
					}
					break;
				// For coupon emission the generic goods and assortment builders are reused under
				// threshold captions. They are gated by hasEmissionThresholdItems instead of
				// hasThresholdItems.
				case Regula_KuponKwotowyEmisja:
				case Regula_KuponProcentowyEmisja:
					if (this.rule.hasEmissionThresholdItems()) {
						tabbedPane.addTab("Towary do progu", createGoodsTab(this.rule));
						tabbedPane.addTab("Asortymenty do progu", createAssortmentTab(this.rule));
					}
					break;
				default:
					break;
			}
		}
		pan.add(tabbedPane);
		return pan;
	}


	// ------------------------------------------------------------------------
	// PANELE TAB-ÓW
	// ------------------------------------------------------------------------

	/**
	 * Tworzy panel cykliczności reguły.
	 */
	private JPanel createCyclicityTab(PromoRule rule) {
		ValidityRulePanel val = new ValidityRulePanel(rule);
		return val.buildPanel();
	}

	/**
	 * Tworzy panel asortymentów reguły promocyjnej.
	 */
	private JPanel createAssortmentTab(PromoRule rule) {
		// Each tab method below wraps one builder around the same PromoRule and returns that
		// builder's buildPanel result; the builders decide what the tab contains.
		RuleItemsPanelBuilder2 gpif = new RuleItemsPanelBuilder2(rule);
		return gpif.buildPanel();
	}

	/**
	 * Tworzy panel towarów reguły promocyjnej.
	 */
	private JPanel createGoodsTab(PromoRule rule) {
		DiscountItemsPanel gpif = new DiscountItemsPanel(rule);
		return gpif.buildPanel();
	}

	/**
	 * Tworzy panel zestawienia towarów wielopaku.
	 */
	private JPanel createBundleTab(PromoRule rule) {
		RuleGoodsSummaryPanel gss = new RuleGoodsSummaryPanel(rule);
		return gss.buildPanel();
	}

	/**
	 * Tworzy panel zestawienia towarów dla rabatu na najtańsze.
	 */
	private JPanel createCheapestTab(PromoRule rule) {
		RuleGoodsSummaryPanelAlt gss = new RuleGoodsSummaryPanelAlt(rule);
		return gss.buildPanel();
	}

	/**
	 * Tworzy panel towarów wyzwalających.
	 */
	private JPanel createTriggerGoodsTab(PromoRule rule) {
		TriggerGoodsHeaderPanel gss = new TriggerGoodsHeaderPanel(rule);
		return gss.buildPanel();
	}

	/**
	 * Tworzy panel towarów rabatowanych.
	 */
	private JPanel createDiscountedGoodsTab(PromoRule rule) {
		DiscountRuleHeaderPanel gss = new DiscountRuleHeaderPanel(rule);
		return gss.buildPanel();
	}

	/**
	 * Tworzy panel grafiki.
	 */
	private JPanel createImageTab(String name, BufferedImage image) {
		ImagePreviewPanel ipp = new ImagePreviewPanel(name, image);
		return ipp.buildPanel();
	}

	/**
	 * Tworzy panel towarów do progu.
	 */
	private JPanel createThresholdGoodsTab(PromoRule rule) {
		ThresholdGoodsHeaderPanel gpif = new ThresholdGoodsHeaderPanel(rule);
		return gpif.buildPanel();
	}

	/**
	 * Tworzy panel asortymentów do progu.
	 */
	private JPanel createThresholdAssortmentTab(PromoRule rule) {
		ThresholdItemsPanel gpif = new ThresholdItemsPanel(rule);
		return gpif.buildPanel();
	}

	/**
	 * Tworzy panel parametrów podstawowych reguły (parametry opisowe, wartościowe i sekcja komunikatu).
	 */
	private JComponent createBasicParamsPanel() {
		// Left-aligned flow wrapper holding header strips and grids in sequence; the scroll pane
		// created at the end provides vertical scrolling when the content is taller than the tab.
		JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel title1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		title1.add(createColoredLabel("Parametry opisowe:", new Color(72, 185, 39)));
		// An 800 px preferred width, equal to defaultSize's width, makes the header strip span a
		// whole row, so the flow layout places the following grid below it rather than beside it.
		title1.setPreferredSize(new Dimension(800, 20));
		// The compound border adds a 10 px left inset; its inner border is empty and adds no
		// space.
		title1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));
		wrapper.add(title1);
		wrapper.add(createRuleFieldsPanel());

		JPanel title2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		title2.add(createColoredLabel("Parametry wartościowe:", new Color(72, 185, 39)));
		title2.setPreferredSize(new Dimension(800, 20));
		title2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));
		wrapper.add(title2);
		wrapper.add(createParamsPanel());
		// Only the two message rule types get a third section, and each shows the same attribute
		// text under a different heading. For every other type the tab has two sections.
		if (this.rule.getRuleType() == RuleType.Regula_KomunikatDlaKasjera) {
			JPanel title3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			title3.add(createColoredLabel("Treść komunikatu:", new Color(72, 185, 39)));
			title3.setPreferredSize(new Dimension(800, 20));
			title3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));
			wrapper.add(title3);
			wrapper.add(createMessageTextPanel());
		}
		if (this.rule.getRuleType() == RuleType.Regula_KomunikatDlaKlienta) {
			JPanel title3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			title3.add(createColoredLabel("Komunikat do wydruku:", new Color(72, 185, 39)));
			title3.setPreferredSize(new Dimension(800, 20));
			title3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), BorderFactory.createEmptyBorder()));
			wrapper.add(title3);
			wrapper.add(createMessageTextPanel());
		}
		JScrollPane scrollPane = new JScrollPane(wrapper);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	/**
	 * Tworzy panel parametrów wartościowych reguły.
	 */
	private JPanel createParamsPanel() {
		// Left grid holds value rows 1–5 and right grid rows 6–10. The rows added here must match
		// paramFields.hasParam, because the fill methods only make visible the rows hasParam
		// allows.
		JPanel fieldsGrid = new JPanel(new SpringLayout());
		fieldsGrid.add(paramFields.label1);
		fieldsGrid.add(paramFields.field1);
		fieldsGrid.add(paramFields.label2);
		fieldsGrid.add(paramFields.field2);
		fieldsGrid.add(paramFields.label3);
		fieldsGrid.add(paramFields.field3);
		// Message rules leave out rows 4–5 here and 9–10 below, matching hasParam, which reports
		// only rows 1–3 and 6–8 for them.
		if ((this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKasjera) && (this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKlienta)) {
			fieldsGrid.add(paramFields.label4);
			fieldsGrid.add(paramFields.field4);
			fieldsGrid.add(paramFields.label5);
			fieldsGrid.add(paramFields.field5);
		}
		// Every row adds exactly one label and one field, so the component count is even and half
		// of it is the row count: 10 components give 5 rows, 6 give 3.
		SpringLayoutGrid.makeCompactGrid(fieldsGrid, fieldsGrid.getComponentCount() / 2, 2, 10, 0, 10, 10);
		JPanel fieldsGrid1 = new JPanel(new SpringLayout());
		fieldsGrid1.add(paramFields.label6);
		fieldsGrid1.add(paramFields.field6);
		fieldsGrid1.add(paramFields.label7);
		fieldsGrid1.add(paramFields.field7);
		fieldsGrid1.add(paramFields.label8);
		fieldsGrid1.add(paramFields.field8);

		if ((this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKasjera) && (this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKlienta)) {
			fieldsGrid1.add(paramFields.label9);
			fieldsGrid1.add(paramFields.field9);
			fieldsGrid1.add(paramFields.label10);
			fieldsGrid1.add(paramFields.field10);
		}
		SpringLayoutGrid.makeCompactGrid(fieldsGrid1, fieldsGrid1.getComponentCount() / 2, 2, 15, 0, 10, 10);
		JPanel gridHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		gridHolder.add(fieldsGrid);
		// The holder height follows the row count: 160 px for five rows, 60 px for the three rows
		// message rules have.
		if ((this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKasjera) && (this.rule.getRuleType() != RuleType.Regula_KomunikatDlaKlienta))
			gridHolder.setPreferredSize(new Dimension(430, 160));
		else
			gridHolder.setPreferredSize(new Dimension(430, 60));
		// A one-row, two-column grid puts the left holder and the right grid side by side.
		JPanel panel = new JPanel(new SpringLayout());
		panel.add(gridHolder);
		panel.add(fieldsGrid1);
		SpringLayoutGrid.makeCompactGrid(panel, 1, 2, 0, 0, 0, 0);
		return panel;
	}

	/**
	 * Tworzy panel z treścią komunikatu (pole tylko do odczytu z przewijaniem).
	 */
	private JPanel createMessageTextPanel() {
		JPanel panMessage = new JPanel();
		// 5 rows by 70 columns only sets the preferred size; the JScrollPane below handles longer
		// text.
		JTextArea txtMessage = new JTextArea(5, 70);
		// Uses the first attribute with code 50 as the message text. If none is found the area
		// stays empty. The unchecked cast assumes getCandidates holds only RuleAttribute objects.
		for (RuleAttribute ra : (ArrayList<RuleAttribute>) this.ruleData.getCandidates()) {
			if (ra.getCode() == 50) {
				txtMessage.setText(ra.getText());
				break;
			}
		}
		// Read-only with line wrapping, so long messages wrap at word-independent positions within
		// the 70 columns instead of scrolling sideways.
		txtMessage.setEditable(false);
		txtMessage.setLineWrap(true);
		panMessage.add(new JScrollPane(txtMessage));
		return panMessage;
	}

	// ------------------------------------------------------------------------
	// POMOCNICZE METODY WIDOKU (WYWOŁYWANE PRZEZ addListener)
	// ------------------------------------------------------------------------

	/**
	 * Ustawia etykiety parametrów opisowych.
	 */
	private void fillCaptions() {
		// Captions for basic rows 1–8 are fixed and do not depend on the rule type.
		this.basicFields.label1.setText("Nazwa reguły:");
		this.basicFields.label1.setVisible(true);

		this.basicFields.label2.setText("Typ karty:");
		this.basicFields.label2.setVisible(true);

		this.basicFields.label3.setText("Data od:");
		this.basicFields.label3.setVisible(true);

		this.basicFields.label4.setText("Data do:");
		this.basicFields.label4.setVisible(true);

		this.basicFields.label5.setText("Priorytet:");
		this.basicFields.label5.setVisible(true);

		this.basicFields.label6.setText("ID:");
		this.basicFields.label6.setVisible(true);

		this.basicFields.label7.setText("ID zewn:");
		this.basicFields.label7.setVisible(true);

		this.basicFields.label8.setText("Zmiana:");
		this.basicFields.label8.setVisible(true);

		// Rows 9 and 10 get empty text and are never made visible, so the right grid keeps two
		// hidden rows.
		this.basicFields.label9.setText("");
		this.basicFields.label10.setText("");
	}

	/**
	 * Ustawia etykiety parametrów wartościowych zależnie od typu reguły.
	 */
	private void updateParamLabels() {
		// Captions are chosen from rule.getRuleType(), while fillParamValues chooses values from
		// ruleData.getRuleType().
		RuleType ruleType = this.rule.getRuleType();

		if (this.paramFields.hasParam(1)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
					this.paramFields.label1.setText("Liczba towarów wyzwalających:");
					break;
				case Regula_RabatOdIlosciTow:
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					this.paramFields.label1.setText("Min. wartość paragonu:");
					break;
				case Regula_ZestawZaKwote:
					this.paramFields.label1.setText("Liczba towarów w zestawie:");
					break;
				case Regula_Wielopak:
					this.paramFields.label1.setText("Szerokość dla I przedziału:");
					break;
				case Regula_Rabat_na_najtansze:
					this.paramFields.label1.setText("Liczba towarów wyzwalających:");
					break;
				case Regula_KuponPunktowy:
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					this.paramFields.label1.setText("Ilość punktów:");
					break;
				default:
					this.paramFields.label1.setText("Próg wart. paragonu:");
			}

			this.paramFields.label1.setVisible(true);
		}

		if (this.paramFields.hasParam(2)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
					this.paramFields.label2.setText("Liczba towarów rabatowanych:");
					break;
				case Regula_RabatOdIlosciTow:
					this.paramFields.label2.setText("Tryb wyliczania progu:");
					break;
				case Regula_ZestawZaKwote:
					this.paramFields.label2.setText("Kwota za zestaw:");
					break;
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					this.paramFields.label2.setText("Maks. wartość paragonu:");
					break;
				case Regula_Wielopak:
					this.paramFields.label2.setText("Upust dla I przedziału:");
					break;
				case Regula_Rabat_na_najtansze:
					this.paramFields.label2.setText("Liczba towarów nierabatowanych:");
					break;
				case Regula_KuponProcentowyRealizacja:
				case Regula_KuponProcentowyEmisja:
					this.paramFields.label2.setText("Upust % po przekroczeniu 1. progu:");
					break;
				case Regula_KuponPunktowy:
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					this.paramFields.label2.setText("... za kwotę (PLN) :");
					break;
				default:
					this.paramFields.label2.setText("Upust po przekroczeniu 1. progu:");
			}

			this.paramFields.label2.setVisible(true);
		}

		if (this.paramFields.hasParam(3)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
				case Regula_ZestawZaKwote:
				case Regula_Rabat_na_najtansze:
					this.paramFields.label3.setText("Powtórzenia towarów:");
					break;
				case Regula_RabatOdIlosciTow:
					this.paramFields.label3.setText("Max. ilość pozycji rabatow.:");
					break;
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					this.paramFields.label3.setText("Min. wartość towarów:");
					break;
				case Regula_Wielopak:
					this.paramFields.label3.setText("Max. ilość wielopaków:");
					break;
				case Regula_KuponPunktowy:
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					this.paramFields.label3.setText("Tryb zaokr. pkt:");
					break;
				default:
					this.paramFields.label3.setText("Dod. próg wart. paragonu:");
			}

			this.paramFields.label3.setVisible(true);
		}

		if (this.paramFields.hasParam(4)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
					this.paramFields.label4.setText("Kompensacja niezerowej ceny:");
					break;
				case Regula_ZestawZaKwote:
					this.paramFields.label4.setText("Max. ilość zestawów:");
					break;
				case Regula_Rabat_na_najtansze:
					this.paramFields.label4.setText("Ograniczenie ilości zestawów rabatowanych:");
					break;
				case Regula_KuponProcentowyRealizacja:
				case Regula_KuponProcentowyEmisja:
					this.paramFields.label4.setText("Upust % po przekroczeniu 2. progu:");
					break;
				case Regula_KuponPunktowy:
					this.paramFields.label4.setText("Ogr. wartości kuponu (PLN):");
					break;
				default:
					this.paramFields.label4.setText("Upust po przekroczeniu 2. progu:");
			}

			this.paramFields.label4.setVisible(true);
		}

		// Row 5 has captions only for two types. For any other type the label is still made
		// visible, but keeps the empty text it was created with.
		if (this.paramFields.hasParam(5)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
					this.paramFields.label5.setText("Ograniczenie ilości zestawów rabatowanych:");
					break;
				case Regula_RabatOdWartosciPar:
					this.paramFields.label5.setText("Ogr. podstawy rabatu:");
					break;
				default:
					break;
			}

			this.paramFields.label5.setVisible(true);
		}

		// Several case groups here set the same "Tryb wyliczania progu:" text; only Wielopak, the
		// points rules and the default differ.
		if (this.paramFields.hasParam(6)) {
			switch (ruleType) {
				case Regula_KuponKwotowyOnlineRealizacja:
				case Regula_BonKwotowyRealizacja:
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					this.paramFields.label6.setText("Tryb wyliczania progu:");
					break;
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					this.paramFields.label6.setText("Tryb wyliczania progu:");
					break;
				case Regula_Wielopak:
					this.paramFields.label6.setText("Szerokość dla II przedziału:");
					break;
				case Regula_KuponKwotowyRealizacja:
					this.paramFields.label6.setText("Tryb wyliczania progu:");
					break;
				case Regula_KuponPunktowy:
					this.paramFields.label6.setText("Min. stan konta:");
					break;
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					this.paramFields.label6.setText("Min. wartość paragonu:");
					break;
				default:
					this.paramFields.label6.setText("Typ upustu:");
			}
			this.paramFields.label6.setVisible(true);
		}

		if (this.paramFields.hasParam(7)) {
			switch (ruleType) {
				case Regula_RabatOdIlosciTow:
					this.paramFields.label7.setText("Rabatowanie:");
					break;
				case Regula_KuponKwotowyOnlineRealizacja:
				case Regula_BonKwotowyRealizacja:
				case Regula_KuponPunktowy:
					this.paramFields.label7.setText("Ważność od wydania:");
					break;
				case Regula_KomunikatDlaKasjera:
					this.paramFields.label7.setText("Tryb wyśw. komunikatu:");
					break;
				case Regula_BonKwotowyEmisja:
					this.paramFields.label7.setText("Ograniczenie liczby bonów:");
					break;
				case Regula_KuponKwotowyOnlineEmisja:
					this.paramFields.label7.setText("Ograniczenie liczby kuponów:");
					break;
				case Regula_Wielopak:
					this.paramFields.label7.setText("Upust dla II przedziału:");
					break;
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					this.paramFields.label7.setText("Ogr wartości płatności:");
					break;
				default:
					this.paramFields.label7.setText("Tryb wyliczania progu:");
			}

			this.paramFields.label7.setVisible(true);
		}

		if (this.paramFields.hasParam(8)) {
			switch (ruleType) {
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					this.paramFields.label8.setText("Informacja na kupon:");
					break;
				case Regula_KuponKwotowyEmisja:
					this.paramFields.label8.setText("Sposób obl. kwoty kuponu:");
					break;
				case Regula_KuponPunktowy:
					this.paramFields.label8.setText("Wydanie obligatoryjne");
					break;
				case Regula_RabatZaPunkty:
					this.paramFields.label8.setText("Nominał rab.");
					break;
				default:
					this.paramFields.label8.setText("Sposób obliczania upustu:");
			}

			this.paramFields.label8.setVisible(true);
		}

		if (this.paramFields.hasParam(8)) {
			switch (ruleType) {
				case Regula_KuponPunktowy:
					this.paramFields.label9.setText("Informacja na kupon:");
					break;
				default:
			}

			this.paramFields.label9.setVisible(true);
		}

	}

	/**
	 * Wypełnia pola parametrów wartościowych.
	 * Gdy typ reguły nie przewiduje wartości parametru, pole dostaje wartość poprzedniego parametru.
	 */
	private void fillParamValues() {
		// The type comes from ruleData, while the tab set and the labels in updateParamLabels use
		// rule.getRuleType(); both sources have to agree, or a field will show a value picked for a
		// different type than its label.
		RuleType ruleType = this.ruleData.getRuleType();
		String value = "";

		// Column widths are set before any value, so rows 1 and 6 are sized the same even when
		// hasParam skips them.
		this.paramFields.field1.setColumns(8);
		this.paramFields.field6.setColumns(15);
		// Count-like types format the unit price with pattern "0" and the default uses "0.00". A
		// null price gives an empty field, not "-".
		if (this.paramFields.hasParam(1)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
				case Regula_ZestawZaKwote:
				case Regula_Rabat_na_najtansze:
					value = String.valueOf(this.ruleData.getUnitPrice() != null ? this.ruleData.getUnitPrice().toStringFormatted("0") : "");
					break;
				case Regula_Wielopak:
					// An index of -1 is shown as "-". Any other index, for example 4, is boxed and
					// shown as "4"; both branches go through String.valueOf(Object).
					value = String.valueOf(this.ruleData.getIndex() != -1 ? Integer.valueOf(this.ruleData.getIndex()) : "-");
					break;
				default:
					value = String.valueOf(this.ruleData.getUnitPrice() != null ? this.ruleData.getUnitPrice().toStringFormatted("0.00") : "");
					break;
			}

			this.paramFields.field1.setText(value);
			this.paramFields.field1.setVisible(true);
		}

		if (this.paramFields.hasParam(2)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
				case Regula_Rabat_na_najtansze:
					value = String.valueOf(this.ruleData.getQuantityValue() != null ? this.ruleData.getQuantityValue().toStringFormatted("0") : "");
					break;
				case Regula_RabatOdIlosciTow:
					// The threshold mode is shown as the name PromoRule gives it, not read from
					// ruleData.
					value = this.rule.getRangeModeName();
					break;
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
				case Regula_KuponPunktowy:
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					value = String.valueOf(this.ruleData.getQuantityValue() != null ? this.ruleData.getQuantityValue().toStringFormatted("0.00") : "");
					break;
				case Regula_Wielopak:
					value = String.valueOf(this.ruleData.getUnitPrice() != null ? this.ruleData.getUnitPrice().toStringFormatted("0.00") : "-");
					break;
				default:
					value = String.valueOf(this.ruleData.getLineTotal() != null ? this.ruleData.getLineTotal().toStringFormatted("0.00") : "-");
					break;
			}

			this.paramFields.field2.setText(value);
			this.paramFields.field2.setVisible(true);
		}

		if (this.paramFields.hasParam(3)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
				case Regula_ZestawZaKwote:
				case Regula_Rabat_na_najtansze:
					// An index of exactly 1 shows "Tak"; every other value, including -1, shows
					// "Nie".
					value = String.valueOf(this.ruleData.getIndex() == 1 ? "Tak" : "Nie");
					break;
				case Regula_RabatOdIlosciTow:
				case Regula_Wielopak: {
					value = "-";
					// The attribute at child position 9 supplies the text. When there is none, the
					// field shows "-" instead of carrying over the previous row's value.
					RuleAttribute attribute = this.ruleData.getChildAt(9);
					if (attribute != null) {
						value = attribute.getText();
					}
					break;
				}
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					value = this.ruleData.getLineTotal() != null ? this.ruleData.getLineTotal().toStringFormatted("0.00") : "";
					break;
				case Regula_KuponPunktowy:
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					// Rounding mode 0 shows "W dół", 1 shows "W górę" and 2 shows "Wg reguły 0.5";
					// any other number, for example -1 or 3, shows "Brak".
					switch (this.ruleData.getRoundingMode()) {
						case 0:
							value = "W dół";
							break;
						case 1:
							value = "W górę";
							break;
						case 2:
							value = "Wg reguły 0.5";
							break;
						default:
							value = "Brak";
							break;
					}
					break;
				default:
					value = String.valueOf(this.ruleData.getQuantityValue() != null ? this.ruleData.getQuantityValue().toStringFormatted("0.00") : "-");
					break;
			}

			this.paramFields.field3.setText(value);
			this.paramFields.field3.setVisible(true);
		}

		if (this.paramFields.hasParam(4)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis:
					// Group index 1 shows "Tak"; every other value shows "Nie".
					value = String.valueOf(this.ruleData.getGroupIndex() == 1 ? "Tak" : "Nie");
					break;
				case Regula_ZestawZaKwote:
				case Regula_Rabat_na_najtansze: {
					value = "-";
					RuleAttribute attribute = this.ruleData.getChildAt(9);
					if (attribute != null) {
						value = attribute.getText();
					}
					break;
				}
				default:
					value = String.valueOf(this.ruleData.getLineDiscount() != null ? this.ruleData.getLineDiscount().toStringFormatted("0.00") : "-");
					break;
			}

			this.paramFields.field4.setText(value);
			this.paramFields.field4.setVisible(true);
		}

		if (this.paramFields.hasParam(5)) {
			switch (ruleType) {
				case Regula_Towary_plus_gratis: {
					value = "-";
					RuleAttribute attribute = this.ruleData.getChildAt(9);
					if (attribute != null) {
						value = attribute.getText();
					}
					break;
				}
				case Regula_RabatOdWartosciPar:
					// The threshold comes from PromoRule, not ruleData; null shows "-".
					value = String.valueOf(this.rule.getThreshold() != null ? this.rule.getThreshold().toStringFormatted("0.00") : "-");
					break;
				default:
					break;
			}

			this.paramFields.field5.setText(value);
			this.paramFields.field5.setVisible(true);
		}

		if (this.paramFields.hasParam(6)) {
			switch (ruleType) {
				case Regula_KuponKwotowyOnlineRealizacja:
				case Regula_BonKwotowyRealizacja:
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					value = this.rule.getRangeModeName();
					break;
				case Regula_KomunikatDlaKasjera:
				case Regula_KomunikatDlaKlienta:
					value = this.rule.getRangeModeName();
					break;
				case Regula_Wielopak:
					// Same rule as the Wielopak index in row 1: -1 shows "-", any other group
					// index shows its number.
					value = String.valueOf(this.ruleData.getGroupIndex() != -1 ? Integer.valueOf(this.ruleData.getGroupIndex()) : "-");
					break;
				case Regula_KuponKwotowyRealizacja:
					value = this.rule.getRangeModeName();
					break;
				case Regula_KuponPunktowy:
					// Unlike the other branches, this one formats the third value without a
					// pattern.
					value = this.ruleData.getLineTotal() != null ? this.ruleData.getLineTotal().toString() : "";
					break;
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					value = this.ruleData.getLineTotal() != null ? this.ruleData.getLineTotal().toStringFormatted("0.00") : "";
					break;
				default:
					value = this.rule.getDiscountTypeName();
					break;
			}

			this.paramFields.field6.setText(value);
			this.paramFields.field6.setVisible(true);
		}

		if (this.paramFields.hasParam(7)) {
			switch (ruleType) {
				case Regula_RabatOdIlosciTow:
					value = "";
					// Group index 0 and -1 both mean all positions, 1 means multiple quantities
					// and 3 means multiples at a multiple threshold. Any other value, such as 2,
					// leaves the field empty.
					if ((this.ruleData.getGroupIndex() == 0) || (this.ruleData.getGroupIndex() == -1)) {
						value = ("Wszystkie poz. rabatowane");
					} else if (this.ruleData.getGroupIndex() == 1) {
						value = ("Wielokrotne ilości rabatowane");
					} else {
						if (this.ruleData.getGroupIndex() == 3) {
							value = ("Wielokr. ilości przy wielokr. progu");
						}
					}
					break;
				case Regula_KuponKwotowyOnlineRealizacja:
				case Regula_BonKwotowyRealizacja:
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					value = String.valueOf(this.ruleData.getIndex());
					break;
				case Regula_KomunikatDlaKasjera:
					// Uses the first attribute with code 55: an int value of 0 shows "Normalny"
					// and any other value shows "Zminimalizowany". If no code 55 attribute exists,
					// value still holds whatever row 6 produced.
					Iterator iterator = this.ruleData.getCandidates().iterator();
					while (iterator.hasNext()) {
						RuleAttribute ra = (RuleAttribute) iterator.next();
						if (ra.getCode() == 55) {
							value = ra.getIntValue() == 0 ? "Normalny" : "Zminimalizowany";
							break;
						}
					}
					break;
				case Regula_Wielopak:
					value = String.valueOf(this.ruleData.getQuantityValue() != null ? this.ruleData.getQuantityValue().toStringFormatted("0.00") : "-");
					break;
				case Regula_KuponPunktowy:
					value = String.valueOf(this.ruleData.getIndex());
					break;
				case Regula_PlatnoscPunktami:
				case Regula_RabatZaPunkty:
					value = this.ruleData.getLineDiscount() != null ? this.ruleData.getLineDiscount().toStringFormatted("0.00") : "";
					break;
				default:
					value = this.rule.getRangeModeName();
					break;
			}

			this.paramFields.field7.setText(value);
			this.paramFields.field7.setVisible(true);
		}

		if (this.paramFields.hasParam(8)) {
			switch (ruleType) {
				case Regula_BonKwotowyEmisja:
				case Regula_KuponKwotowyOnlineEmisja:
					value = this.rule.getCouponInfo();
					// Texts longer than 20 characters are cut to their first 19 characters plus
					// "...". A 25-character text becomes 22 characters, while a 20-character text
					// is shown unchanged.
					if (value != null && value.length() > 20) {
						value = value.substring(0, 19) + "...";
					}
					break;
				case Regula_KuponPunktowy:
					value = this.ruleData.getGroupIndex() == 1 ? "Tak" : "Nie";
					break;
				case Regula_RabatZaPunkty:
					// The nominal is stored as a string and parsed with TNumbersFactory before
					// formatting with "0.00"; null or empty gives "brak". A non-empty string is
					// parsed without a guard, so it must be a valid number.
					String pointsValue = this.rule.getDiscountNominal();
					if ((pointsValue != null) && (pointsValue.length() > 0))
						value = TNumbersFactory.createNumber(pointsValue).toStringFormatted("0.00");
					else {
						value = "brak";
					}
					break;
				default:
					value = this.rule.getUpdateMode();
					break;
			}

			this.paramFields.field8.setText(value);
			this.paramFields.field8.setVisible(true);
		}

		if (this.paramFields.hasParam(9)) {
			switch (ruleType) {
				case Regula_KuponPunktowy:
					value = this.rule.getCouponInfo();
					if (value != null && value.length() > 20)
						value = value.substring(0, 19) + "...";
					break;
				default:
					break;
			}

			this.paramFields.field9.setText(value);
			this.paramFields.field9.setVisible(true);
		}

		if (this.paramFields.hasParam(10)) {
			// Row 10 is always blank, but is still shown for rule types where hasParam allows it.
			this.paramFields.field10.setText("");
			this.paramFields.field10.setVisible(true);
		}
	}

	/**
	 * Wypełnia pola parametrów opisowych.
	 */
	private void fillRuleValues() {
		this.basicFields.field1.setColumns(40);
		// 40 columns widen the name field, which also widens the whole left column of the grid it
		// sits in.
		this.basicFields.field1.setText(this.ruleData.getCode());
		this.basicFields.field1.setVisible(true);

		this.basicFields.field2.setText(getCardTypeText());
		this.basicFields.field2.setVisible(true);

		this.basicFields.field3.setText(this.rule.getValidFrom());
		this.basicFields.field3.setVisible(true);

		this.basicFields.field4.setText(this.rule.getValidTo());
		this.basicFields.field4.setVisible(true);

		// Priority is converted with String.valueOf and has no null branch here.
		this.basicFields.field5.setText(String.valueOf(this.ruleData.getPriority()));
		this.basicFields.field5.setVisible(true);

		// getProductRef() is dereferenced, and getTertiaryAmount() below is too. Both must be
		// non-null, or filling stops with an exception after the earlier rows are already shown.
		this.basicFields.field6.setText(String.valueOf(this.ruleData.getProductRef().toString()));
		this.basicFields.field6.setColumns(11);
		this.basicFields.field6.setVisible(true);

		this.basicFields.field7.setText(this.ruleData.getSourceCode());
		this.basicFields.field7.setVisible(true);

		// Formatted as day.month.year followed by 24-hour time with seconds.
		this.basicFields.field8.setText(this.ruleData.getTertiaryAmount().format("dd.MM.yyyy HH:mm:ss"));
		this.basicFields.field8.setVisible(true);

		this.basicFields.field9.setText("");
		this.basicFields.field10.setText("");
	}

	/**
	 * Tworzy panel parametrów opisowych.
	 */
	private JPanel createRuleFieldsPanel() {
		JPanel leftGrid = new JPanel(new SpringLayout());

		leftGrid.add(this.basicFields.label1);
		leftGrid.add(this.basicFields.field1);
		leftGrid.add(this.basicFields.label2);
		leftGrid.add(this.basicFields.field2);
		leftGrid.add(this.basicFields.label3);
		leftGrid.add(this.basicFields.field3);
		leftGrid.add(this.basicFields.label4);
		leftGrid.add(this.basicFields.field4);
		leftGrid.add(this.basicFields.label5);
		leftGrid.add(this.basicFields.field5);

		// Five label/field pairs give ten components, so the left grid has five rows of two
		// columns.
		SpringLayoutGrid.makeCompactGrid(leftGrid, leftGrid.getComponentCount() / 2, 2, 15, 0, 10, 10);

		JPanel rightGrid = new JPanel(new SpringLayout());

		rightGrid.add(this.basicFields.label6);
		rightGrid.add(this.basicFields.field6);
		rightGrid.add(this.basicFields.label7);
		rightGrid.add(this.basicFields.field7);
		rightGrid.add(this.basicFields.label8);
		rightGrid.add(this.basicFields.field8);
		rightGrid.add(this.basicFields.label9);
		rightGrid.add(this.basicFields.field9);
		rightGrid.add(this.basicFields.label10);
		rightGrid.add(this.basicFields.field10);

		SpringLayoutGrid.makeCompactGrid(rightGrid, rightGrid.getComponentCount() / 2, 2, 10, 0, 10, 10);

		// The right grid is right-aligned inside a 220×160 holder, which sets its share of the
		// one-row outer grid built below.
		JPanel rightGridPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		rightGridPanel.add(rightGrid);
		rightGridPanel.setPreferredSize(new Dimension(220, 160));

		JPanel grid = new JPanel(new SpringLayout());
		grid.add(leftGrid);
		grid.add(rightGridPanel);
		SpringLayoutGrid.makeCompactGrid(grid, 1, 2, 0, 0, 0, 0);

		return grid;
	}

	private String getCardTypeText() {
		String cardType = null;

		// A null group id means the rule needs no card and shows "Bez karty". -1 means every card
		// type and shows "Wszystkie". Any other id is shown as its number, for example 7 gives
		// "7".
		if (this.ruleData.getGroupId() == null) {
			cardType = "Bez karty";
		} else if (this.ruleData.getGroupId().intValue() == -1) {
			cardType = "Wszystkie";
		} else {
			cardType = String.valueOf(this.ruleData.getGroupId());
		}

		return cardType;
	}


	// ------------------------------------------------------------------------
	// GÓRNY PANEL
	// ------------------------------------------------------------------------

	/**
	 * Tworzy pusty panel górnej części okna.
	 */
	private JPanel createTopPanel() {
		return new JPanel();
	}

	// ------------------------------------------------------------------------
	// DOLNY PANEL PRZYCISKÓW
	// ------------------------------------------------------------------------

	/**
	 * Tworzy panel z przyciskiem "Zamknij" w dolnej części okna.
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

		// The button comes from the PosWindow passed to the constructor, with the close icon
		// placed to the left of the text.
		closeButton = buttonFactory.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
		// Binds the keyboard's key code and modifiers into keyBindings. keyBindings must already
		// exist at this point, which addListener ensures by creating it before calling this
		// method.
		closeButton.bindKeys(keyboard.getKeyCode(), keyBindings, keyboard.getKeyModifiers());
		closeButton.setText("Zamknij");
		// The handler receives this panel, so it can reach the panel's methods when the button
		// fires.
		closeButton.addActionListener(new ActionHandler(this));
		panel.add(this.closeButton);

		return panel;
	}

	/**
	 * Tworzy ukrytą etykietę.
	 */
	final JLabel createHiddenLabel() {
		// Package-private rather than private so RuleFieldSet's constructor can call it through
		// its owner reference. Labels start hidden, and the fill methods make visible only the
		// labels they write.
		JLabel lab = new JLabel();
		lab.setVisible(false);
		return lab;
	}

	/**
	 * Tworzy ukryte pole tylko do odczytu.
	 */
	private JTextField createReadOnlyField(String value) {
		JTextField field = new JTextField(value);
		// Wraps the field's own border and adds 3 px of padding on the left, so text does not
		// touch the edge.
		field.setBorder(BorderFactory.createCompoundBorder(field.getBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		field.setEditable(false);
		field.setForeground(Color.BLUE);
		// Starts hidden like the labels. The fill methods show each field once they set its value,
		// so rows they skip stay invisible inside the grids.
		field.setVisible(false);
		return field;
	}

	/**
	 * Tworzy etykietę nagłówka sekcji (zawsze w kolorze zielonym).
	 */
	private JLabel createColoredLabel(String text, Color backColor) {
		JLabel lab = new JLabel(text);
		lab.setForeground(new Color(72, 185, 39));
		return lab;
	}

	/**
	 * Ten label-field rows of the rule details panel. The labels and fields are made hidden by the
	 * panel's helpers and become visible only once a caption or value is set.
	 */
	static class RuleFieldSet
	{
		/**
		 * Back-reference used both to create the hidden components and to read the rule type in
		 * hasParam.
		 */
		final RuleDetailsPanel owner;

		final JLabel label1;
		final JLabel label2;
		final JLabel label3;
		final JLabel label4;
		final JLabel label5;
		final JLabel label6;
		final JLabel label7;
		final JLabel label8;
		final JLabel label9;
		final JLabel label10;

		final JTextField field1;
		final JTextField field2;
		final JTextField field3;
		final JTextField field4;
		final JTextField field5;
		final JTextField field6;
		final JTextField field7;
		final JTextField field8;
		final JTextField field9;
		final JTextField field10;

		RuleFieldSet( RuleDetailsPanel inst )
		{
			// Twenty components are created per set and never replaced, since all are final. The
			// same instances are placed into grids in createRuleFieldsPanel or createParamsPanel
			// and later filled there.
			this.owner = inst;
			label1 = owner.createHiddenLabel();
			label2 = owner.createHiddenLabel();
			label3 = owner.createHiddenLabel();
			label4 = owner.createHiddenLabel();
			label5 = owner.createHiddenLabel();
			label6 = owner.createHiddenLabel();
			label7 = owner.createHiddenLabel();
			label8 = owner.createHiddenLabel();
			label9 = owner.createHiddenLabel();
			label10 = owner.createHiddenLabel();
			field1 = owner.createReadOnlyField("");
			field2 = owner.createReadOnlyField("");
			field3 = owner.createReadOnlyField("");
			field4 = owner.createReadOnlyField("");
			field5 = owner.createReadOnlyField("");
			field6 = owner.createReadOnlyField("");
			field7 = owner.createReadOnlyField("");
			field8 = owner.createReadOnlyField("");
			field9 = owner.createReadOnlyField("");
			field10 = owner.createReadOnlyField("");
		}

		/**
		 * True when row index (1-10) is laid out for the panel's rule: message rules have only rows
		 * 1-3 and 6-8, every other rule type has all ten.
		 */
		boolean hasParam( int index )
		{
			RuleType ruleType = owner.rule.getRuleType();
			// Rows outside 1–10, such as 0 or 11, are false for every type. For a message rule,
			// row 4 is false but row 6 is true.
			if( ruleType == RuleType.Regula_KomunikatDlaKasjera || ruleType == RuleType.Regula_KomunikatDlaKlienta )
				return ( index >= 1 && index <= 3 ) || ( index >= 6 && index <= 8 );
			return index >= 1 && index <= 10;
		}
	}
}
