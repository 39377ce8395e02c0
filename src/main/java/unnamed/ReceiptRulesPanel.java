/*
 * Builds a read-only summary of the promotion rules applied to a sale's receipt items and shows it
 * in a PanelView with an OK button. The constructor groups the sale items by rule type and maps
 * the unlocked receipt lines by uuid. addListener then lays out one section for each non-empty
 * rule type and renders each rule with its affected positions, total discount and usage. OK calls
 * setModal(false), which closes the view and resets the keypad. The keypad dispatcher is installed
 * by refresh only after addListener has created the key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptRulesPanel implements WindowHandle {

    /**
     * receipt must not be null, because its sale items are read at once. Every field is first set
     * to a default, then the real values replace them. A failure while mapping the receipt lines
     * is printed, so indexByText may end up partial or empty.
     */
    public ReceiptRulesPanel(PosWindow parent, Key2 kbClose, IconProvider iconRenderer, SaleTransaction receipt)
    {
        view = null;
        context = null;
        okButton = null;
        keyboard = null;
        title = "";
        renderer = null;
        rules = null;
        summaryText = "";
        this.receipt = null;
        indexByText = new HashMap();
        rulesPanel = new JPanel(new SpringLayout());
        mainPanel = new JPanel(new BorderLayout());
        context = parent;
        keyboard = kbClose;
        this.receipt = receipt;
        rules = new RulesByType(this, receipt.getSaleItemsList());
        renderer = iconRenderer;
        // Exactly one rule gives the singular wording; any other count, zero included, gives the
        // plural texts.
        if(rules.getRuleCount() == 1)
        {
            summaryText = "Pozycje paragonu zostały objętę następującą regułą M/platform:";
            title = "Paragon objęty regułą M/platform";
        } else
        {
            summaryText = "Pozycje paragonu zostały objętę następującymi regułami M/platform:";
            title = "Paragon objęty regułami systemu M/platform";
        }
        try
        {
            // maps each unlocked receipt item's id to its index in the receipt
            ReceiptRepository list = this.receipt.getLines();
            for(int i = 0; i < list.count(); i++)
            {
            	if(!list.isLockedAt(i))
                    indexByText.put(list.getUuidAt(i).toString(), i);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Every window query in this class returns null or false; the content lives in the PanelView
	 * given to addListener, not here.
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

	@Override
	public void refresh() {
		// handle is null until addListener runs, so an earlier refresh leaves the keypad
		// dispatcher unchanged.
		if(handle != null)
            MainApplication.getKeypad().setDispatcher(handle);
	}

	@Override
	public void close() {
		// Only resets the keypad; closing the view is done by setModal.
		MainApplication.getKeypad().reset();
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	/**
	 * Passing false still closes: it closes the view if one is set, clears it, then detaches the
	 * keypad.
	 */
	@Override
	public void setModal(boolean modal) throws ProcessingException {
		if(view != null)
            view.close();
        view = null;
        close();
	}

	@Override
	public void addListener(PanelView parent) {
		// Builds the whole panel into the given view. It must run before OK or the key bindings
		// can work, because okButton and handle are created here. The summary goes at the top, the
		// rules in the middle and the button at the bottom.
		view = parent;
        view.getContainer().setLayout(new BorderLayout());
        view.setTitle(title);
        handle = new ReceiptKeyBindings();
        JPanel summaryPanel = new JPanel();
        JLabel summaryLabel = new JLabel(summaryText);
        summaryLabel.setForeground(new Color(35, 167, 0));
        summaryPanel.add(summaryLabel);
        summaryPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        mainPanel.add(summaryPanel, "North");
        JPanel simpleRulesPanel;
        // Sections come in a fixed order: periodic discount, percent, promo price, promo product,
        // virtual set, promo MIX, then RAD3. A type with no rules adds no heading.
        if(rules.periodicDiscountRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Okresowa obniżka");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            // The panel is added in the loop's update clause, which runs only after the body has
            // built it. So each rule's panel is appended right after its own heading, in list
            // order, and the update never sees an unset variable.
            for(Iterator it = rules.periodicDiscountRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.percentRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Procentowa");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.percentRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.promoPriceRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Promosztuka za cenę");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.promoPriceRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.promoProductRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Promosztuka z produktem");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.promoProductRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.virtualSetRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Zestaw wirtualny");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.virtualSetRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.promoMixRules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("Typ reguły: Promo MIX");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.promoMixRules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        if(rules.rad3Rules.size() > 0)
        {
            JLabel rulesHeading = new JLabel("M/platform RAD3");
            rulesPanel.add(rulesHeading);
            PointsDocument doc;
            for(Iterator it = rules.rad3Rules.iterator(); it.hasNext(); rulesPanel.add(simpleRulesPanel))
            {
                doc = (PointsDocument)it.next();
                simpleRulesPanel = createRulePanel(doc);
            }

        }
        // One column with one row per heading or rule panel. The row count is read from the
        // component count at this point, so every section must already be added.
        SpringLayoutGrid.makeCompactGrid(rulesPanel, rulesPanel.getComponentCount(), 1, 10, 10, 0, 5);
        scrollPane = new JScrollPane(rulesPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // A fixed 400 by 450 size applies only above 5 rules: 6 rules scroll inside that box,
        // while 5 or fewer size the pane to its content.
        if(rules.getRuleCount() > 5)
            scrollPane.setPreferredSize(new Dimension(400, 450));
        mainPanel.add(scrollPane, "Center");
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
        // The close key's keys are bound to the OK button through handle, so pressing that key or
        // clicking OK runs the same close listener.
        okButton = context.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        okButton.bindKeys(keyboard.getKeys(), handle, keyboard.getDescription());
        okButton.setText("OK");
        okButton.addActionListener(new CloseReceiptRulesListener(this));
        buttonsPanel.add(okButton);
        mainPanel.add(buttonsPanel, "South");
        view.getContainer().add(mainPanel);
		
	}
	
    /**
     * Stacks a rule's rows in one column: its card-number label with icon, its positions, a
     * discount row and, when its state is above zero, a red limit row.
     */
    private JPanel createRulePanel(PointsDocument doc)
    {
        JPanel rulePanel = new JPanel(new SpringLayout());
        JLabel ruleLabel = new JLabel(doc.getCardNumber());
        ruleLabel.setIcon(renderer.getIcon(50, false));
        ruleLabel.setForeground(Color.BLUE);
        rulePanel.add(ruleLabel);
        rulePanel.add(createPositionsPanel(doc.getItems()));
        JPanel discountPanel = new JPanel(new SpringLayout());
        JLabel discountLabel = new JLabel((new StringBuilder()).append("Rabat całkowity: ").append(doc.getDiscountTotal().toStringFormatted("0.00")).toString());
        discountLabel.setForeground(Color.BLUE);
        discountPanel.add(discountLabel);
        // The usage count is shown only while the fiscal module is inactive, so the discount row
        // has one or two columns. The grid below takes that count from the component count.
        if(!MainApplication.isFiscalModuleActive())
        {
            JLabel usageLabel = new JLabel((new StringBuilder()).append(String.valueOf(doc.getCount())).append(" x użyta promocja").toString());
            usageLabel.setForeground(new Color(35, 167, 0));
            JPanel balancePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 22, 0));
            balancePanel.add(usageLabel);
            discountPanel.add(balancePanel);
        }
        SpringLayoutGrid.makeCompactGrid(discountPanel, 1, discountPanel.getComponentCount(), 35, 10, 0, 0);
        rulePanel.add(discountPanel);
        // A state above zero adds a warning line. It shows getCount, the same value as the usage
        // label.
        if(doc.getState() > 0)
        {
            JLabel limitLabel = new JLabel((new StringBuilder()).append("osiągnięto limit ilości użycia reguły: ").append(String.valueOf(doc.getCount())).toString());
            limitLabel.setForeground(Color.RED);
            JPanel limitPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 22, 0));
            limitPanel.add(limitLabel);
            rulePanel.add(limitPanel);
        }
        SpringLayoutGrid.makeCompactGrid(rulePanel, rulePanel.getComponentCount(), 1, 0, 0, 0, 0);
        return rulePanel;
    }

    private JPanel createPositionsPanel(List positions)
    {
        try
        {
            ArrayList entries = new ArrayList();
            ReceiptRepository paragon = receipt.getLines();
            DiscountSpec p;
            // Positions are shown 1-based. A uuid missing from indexByText makes the unboxing
            // throw, and the catch then returns an empty panel.
            for(Iterator it = positions.iterator(); it.hasNext(); entries.add(new PositionEntry(((Integer)indexByText.get(p.getUuid().toString())).intValue() + 1, paragon.getProductAt(((Integer)indexByText.get(p.getUuid().toString())).intValue()).getName(), p.getValue(), p.getMaximum())))
                p = (DiscountSpec)it.next();

            // Entries are ordered by receipt position. For example, indexes 4 and 0 become
            // positions 5 and 1, so position 1 is listed first.
            entries.sort(new PositionComparator(this));
            // The callback lets the positions list re-enable and re-lay out this panel's view.
            return (new PromoProductsPanel(context, entries, new ReceiptRulesCallback(this))).buildPanel();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception, so the rule still gets a positions row, just an empty
        // one.
        return new JPanel();
    }

    private PosWindow context;
    PanelView view;
    private KeyboardButton okButton;
    private Key2 keyboard;
    private String title;
    private IconProvider renderer;
    private RulesByType rules;
    private String summaryText;
	private SaleTransaction receipt;
    /**
     * Maps a receipt line's uuid string to its 0-based index; locked lines are never in it.
     */
    private HashMap indexByText;
    private JPanel rulesPanel;
    private JPanel mainPanel;
    /**
     * Created in addListener and used both as the dispatcher for the OK key and by refresh.
     */
    private ReceiptKeyBindings handle;
    private JScrollPane scrollPane;








}
