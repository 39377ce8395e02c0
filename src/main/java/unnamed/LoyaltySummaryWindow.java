/*
 * Shows a summary dialog of the loyalty rules that apply to the current sale, with one titled
 * group panel for each non-empty rule category and an OK button. The constructor groups the rules
 * of the sale items into a LoyaltyRuleGroups and picks the dialog's message and title. addListener
 * later receives the PanelView, builds all content into it and creates the key bindings.
 * buildRuleRows turns each rule into a RuleDetailPanel, resolving its items through the shared
 * product cache and summing their quantities. OK calls setModal(false), which closes the dialog,
 * drops it and resets the keypad, while refresh reinstalls this window's key dispatcher once
 * addListener has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltySummaryWindow implements WindowHandle {

    /**
     * Set by addListener and cleared by setModal, so it is null before the dialog is attached and
     * after it is closed.
     */
    PanelView dialog = null;
    /**
     * Obsługa skrótów okna podsumowania PC Loyalty
     */
    private ReceiptKeyBindings dialogWindow;
    /**
     * Obiekt generujący obsługa dialogów
     */
    private PosWindow buttonFactory = null;
    /**
     * przycisk OK
     */
    private KeyboardButton okButton = null;
    /**
     * skróty klawiszowe okna podsumowania PC Loyalty
     */
    private Key2 keyboard = null;
    /**
     * Tytuł okna
     */
    private String title = "";
    /**
     * parametry paragonu
     */
    private IconProvider receiptContext = null;
    /**
     * Zestaw reguł PC Loyalty
     */
    private LoyaltyRuleGroups ruleSet = null;
    /**
     * Parametry wywołania PC Loyalty
     */
    private SaleTransaction context;
    /**
     * mapa cache towarów
     */
    private HashMap productCache = new HashMap();
    /**
     * Label text shown above the rule list, chosen in the constructor together with title.
     */
    private String message = "";
    /**
     * panel zawierający controladzy reprezentujące poszczególne reguły
     */
    private JPanel rulesPanel = new JPanel(new SpringLayout());
    /**
     * Passed to every RulePanel and RuleDetailPanel built here; its closeDialog sets this window's
     * dialog modal and lays it out again.
     */
    private LoyaltySummaryCloser closeHandler = new LoyaltySummaryCloser(this);

    /**
     * context must be non-null because the rule groups are built from context.getSaleItemsList()
     * straight away. The given productCache replaces the field's initial empty map, so
     * buildRuleRows shares the caller's cache.
     */
    public LoyaltySummaryWindow(PosWindow buttonFactory, Key2 keyboard, IconProvider receiptContext, SaleTransaction context, HashMap productCache) {
        super();

        this.buttonFactory = buttonFactory;
        this.keyboard = keyboard;
        this.ruleSet = new LoyaltyRuleGroups(context.getSaleItemsList());
        this.receiptContext = receiptContext;
        this.context = context;
        this.productCache = productCache;

        // A getRuleTypeCount() of exactly 1 selects one pair of message and title keys; 0, or 2
        // and more, selects the other pair.
        if (this.ruleSet.getRuleTypeCount() == 1) {
            this.message = LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Pozycje_paragonu_zostaly_objete_nastepujaca_regula_PC_loyalty");
            this.title = LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Paragon_objety_regula_systemu_PC_Loyalty");
        } else {
            this.message = LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Pozycje_paragonu_zostaly_objete_nastepujacymi_regulami_PC_Loyalty");
            this.title = LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Paragon_objety_regulami_systemu_PC_Loyalty");
        }

    }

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
        // Does nothing until addListener has created dialogWindow; after that it makes
        // dialogWindow the keypad dispatcher again, so the bound shortcut keys reach this window.
        if (dialogWindow != null) {
            MainApplication.getKeypad().setDispatcher(dialogWindow);
        }
    }

    @Override
    public void close() {
        // Resets the keypad, undoing the dispatcher installed by refresh; setModal calls this
        // after closing the dialog.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setResizable2(boolean resisable) {
    }

    /**
     * Ignores the flag: closes the dialog if one is attached, then detaches it and clears the
     * keypad.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (dialog != null) {
            dialog.close();
        }
        // Dropping the reference makes a repeated call skip dialog.close(), while the keypad is
        // still reset each time.
        this.dialog = null;
        close();
    }

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;

        // The single content panel added at the end goes into this BorderLayout without a
        // constraint, so it lands in the centre and fills the container.
        this.dialog.getContainer().setLayout(new BorderLayout());
        this.dialog.setTitle(this.title);

        // Created before the OK button is set up below, because bindKeys receives it together with
        // the keyboard's keys.
        this.dialogWindow = new ReceiptKeyBindings();

        JPanel contentPanel = new JPanel(new BorderLayout());

        JPanel msgPanel = new JPanel();
        JLabel msgLabel = new JLabel(this.message);
        msgLabel.setForeground(new Color(0x23, 0xa7, 0));
        msgLabel.setFont(new Font(msgLabel.getFont().getName(), Font.BOLD, 12));
        msgPanel.add(msgLabel);
        msgPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        contentPanel.add(msgPanel, BorderLayout.NORTH);

        // Each non-empty category adds one RulePanel and empty ones add nothing, so the groups
        // appear in rulesPanel in the order of these checks.
        if (this.ruleSet.freeGoods.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.freeGoods);
            RulePanel rulePanel = new RulePanel("Towary + gratis", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.quantityDiscounts.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.quantityDiscounts);
            RulePanel rulePanel = new RulePanel("Rabat od ilości towarów", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.multiPacks.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.multiPacks);
            RulePanel rulePanel = new RulePanel("Wielopak", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.setsForAmount.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.setsForAmount);
            RulePanel rulePanel = new RulePanel("Zestaw za kwotę", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.receiptValueDiscounts.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.receiptValueDiscounts);
            RulePanel rulePanel = new RulePanel("Rabat od wartości paragonu", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.cheapestDiscounts.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.cheapestDiscounts);
            RulePanel rulePanel = new RulePanel("Rabat na najtańsze", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.pointsDiscounts.size() > 0) {
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.pointsDiscounts);
            RulePanel rulePanel = new RulePanel("Rabat za punkty", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.amountCoupons.size() > 0) {
            // Coupon categories also get a CouponTablePanel, laid out first and attached with
            // setTablePanel before buildLayout runs on the group panel.
            CouponTablePanel couponsPanel = new CouponTablePanel(this.ruleSet.amountCoupons, RuleType.Regula_KuponKwotowyRealizacja);
            couponsPanel.layoutContents();
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.amountCoupons);
            RulePanel rulePanel = new RulePanel("Kupon kwotowy", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.setTablePanel(couponsPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.percentCoupons.size() > 0) {
            CouponTablePanel couponsPanel = new CouponTablePanel(this.ruleSet.percentCoupons, RuleType.Regula_KuponProcentowyRealizacja);
            couponsPanel.layoutContents();
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.percentCoupons);
            RulePanel rulePanel = new RulePanel("Kupon procentowy", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.setTablePanel(couponsPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }
        if (this.ruleSet.discountCoupons.size() > 0) {
            CouponTablePanel couponsPanel = new CouponTablePanel(this.ruleSet.discountCoupons, RuleType.Regula_KuponKwotowyRealizacja);
            couponsPanel.layoutContents();
            ArrayList ruleRows = this.buildRuleRows(this.ruleSet.discountCoupons);
            RulePanel rulePanel = new RulePanel("Kupon rabatowy", ruleRows, this.receiptContext, this.buttonFactory, this.closeHandler, rulesPanel);
            rulePanel.setTablePanel(couponsPanel);
            rulePanel.buildLayout();
            rulesPanel.add(rulePanel);
        }

        // Stacks the group panels in a single column with one row per component added above; for
        // example, three non-empty categories give a 3 by 1 grid.
        SpringLayoutGrid.makeCompactGrid(rulesPanel, rulesPanel.getComponentCount(), 1, 0, 10, 0, 5);

        JScrollPane rulesScroller = new JScrollPane(rulesPanel);
        rulesScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        rulesScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // When getRuleCount() exceeds 5, the scroll pane gets a fixed preferred size of 400 by
        // 450, so the dialog stops growing and scrolls; with 5 or fewer it takes the size of its
        // content.
        if (this.ruleSet.getRuleCount() > 5) {
            rulesScroller.setPreferredSize(new Dimension(400, 450));
        }
        contentPanel.add(rulesScroller, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

        this.okButton = this.buttonFactory.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
        this.okButton.bindKeys(this.keyboard.getKeys(), this.dialogWindow, this.keyboard.getLabel());
        this.okButton.setText("OK");
        // Clicking OK runs LoyaltySummaryOkListener, which calls setModal(false) on this window.
        this.okButton.addActionListener(new LoyaltySummaryOkListener(this));
        buttonsPanel.add(this.okButton);

        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
        // The content is attached only after everything inside it has been built.
        this.dialog.getContainer().add(contentPanel);
    }

    /**
     * Turns each rule, cast to PointsDocument (any other element type throws ClassCastException),
     * into a laid-out RuleDetailPanel, keeping the list order.
     */
    private ArrayList buildRuleRows(ArrayList rules) {
        ArrayList ruleRows = new ArrayList();
        Iterator iterator = rules.iterator();
        while (iterator.hasNext()) {
            PointsDocument rule = (PointsDocument) iterator.next();
            INumber quantity = TNumbersFactory.createNumber(0);
            ArrayList goodsTags = new ArrayList();
            ArrayList goods = new ArrayList();
            // If item building throws, the exception is printed and goods stays an empty list, so
            // the rule still gets a row with quantity 0, no tags and a unit count of 0.
            try {
                goods = ProductFactory.buildItems(this.productCache, this.context, rule.getItems());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Iterator goodsIterator;
            HashSet units = new HashSet();
            goodsIterator = goods.iterator();
            while (goodsIterator.hasNext()) {
                PromotionItem gTag = (PromotionItem) goodsIterator.next();
                // Trigger items add neither quantity nor unit; every other type adds both, and
                // units are deduplicated by their string form.
                if (gTag.getType() != DiscountMode2.TRIGGER) {
                    quantity = quantity.add(gTag.getQuantity());
                    units.add(gTag.getUnit().toString());
                }
                // Tags are all triggers plus discount items with a non-zero discount value. For
                // example, A (discount, qty 2, unit U1, value 0), B (discount, qty 1, unit U2,
                // value 5) and C (trigger, qty 3) give quantity 3, two units, and tags B and C.
                if ((gTag.getType() == DiscountMode2.DISCOUNT && !gTag.getDiscountValue().isZero())
                        || gTag.getType() == DiscountMode2.TRIGGER) {
                    goodsTags.add(gTag);
                }
            }

            // dodanie wiersza dla danej reguły
            ruleRows.add(createRuleRow(rule, goodsTags, quantity, units.size()));
            INumber j = TNumbersFactory.createNumber(0);
        }
        return ruleRows;
    }

    /**
     * Layout is built here, so every row handed to RulePanel is already laid out.
     */
    private RuleDetailPanel createRuleRow(PointsDocument rule, ArrayList goodsTags, INumber quantity, int unitCount) {
        RuleDetailPanel ruleRow = new RuleDetailPanel(rule, goodsTags, quantity, unitCount, this.buttonFactory, this.closeHandler);
        ruleRow.buildLayout();
        return ruleRow;
    }

}
