/*
 * Turns one promotion rule record into display-ready data: formatted validity and update times,
 * type and status names, a limit, a description and comment, a flat list of product lines and a
 * list of product sets. All work happens in the constructor. createLine resolves each product line
 * against the device's item database and builds a PromoRuleData2 carrying the price fields that
 * the rule type uses. Main lines and set items both go through createLine, so one failed lookup
 * aborts construction with MessageException or ShiftException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromoRuleData {

    private ArrayList lines = new ArrayList();
    private List sets = new ArrayList();
    private String fromText = "";
    private String toText = "";
    private String updateTime = "";
    private RuleType ruleType = null;
    private boolean active = false;
    private CalendarDate validFrom = null;
    private CalendarDate validTo = null;
    private String typeName = "";
    private String statusName = "";
    private int limit = -1;
    private String description;
    private String comment;
    private Value2 quantityRule;
    private String code;

    PromoRuleData(ReceiptLine7 rule) throws MessageException, ShiftException {
        // A missing start or end bound is shown as the text "Bez ogr." instead of a formatted
        // date.
        if(rule.getPrimaryAmount() == null) {
            fromText = "Bez ogr.";
        } else {
            fromText = rule.getPrimaryAmount().format2("dd.MM.yyyy HH:mm");
        }
        if(rule.getSecondaryAmount() == null) {
            toText = "Bez ogr.";
        } else {
            toText = rule.getSecondaryAmount().format2("dd.MM.yyyy HH:mm");
        }
        updateTime = rule.getTertiaryAmount().format2("dd.MM.yyyy HH:mm:ss");
        quantityRule = rule.getProductRef();
        typeName = rule.getSourceCode();
        statusName = rule.getSubLabel();
        ruleType = rule.getRuleType();
        active = rule.isWeighed();
        validFrom = rule.getMoneyA();
        validTo = rule.getMoneyB();
        code = rule.getCode();
        // limit keeps its -1 default when the rule's index is -1.
        if(rule.getIndex() != -1){
            limit = rule.getIndex();
        }

        for (Object o : rule.getChildren()) {
            ProductLine4 line = (ProductLine4) o;
            PromoRuleData2 temp = createLine(rule, line);
            this.lines.add(temp);
        }
        for (Object o : rule.getChildList()) {
            AmountsResult set = (AmountsResult) o;
            List items = new ArrayList();
            for (Object o2 : set.getItems()) {
                ProductLine4 product = (ProductLine4) o2;
                PromoRuleData2 temp = createLine(rule, product);
                items.add(temp);
            }
            // Each set keeps its paid and total amounts alongside its own product lines, which are
            // built separately from the rule's main line list.
            PromoRuleTotals temp = new PromoRuleTotals(this, set.getPaid(), set.getTotal(), items);
            this.sets.add(temp);
        }
        for (Object o : rule.getCandidates()) {
            RuleAttribute attrib = (RuleAttribute) o;

            // Attribute id 51 fills description and 52 fills comment; other ids are ignored, a
            // repeated id overwrites the earlier value, and both fields stay null when no matching
            // attribute exists.
            switch (attrib.getId()) {
                case 51:
                    this.description = attrib.getValue();
                    break;
                case 52:
                    this.comment = attrib.getValue();
                    break;
            }
        }
    }

    /**
     * Funkcja tworząca linijki reguł, zarówno dla listy produktów,
     * jak i dla zestawów.
     */
    private PromoRuleData2 createLine(ReceiptLine7 rule, ProductLine4 line) throws MessageException, ShiftException {
        // Each lookup can throw MessageException or ShiftException, and that ends the whole constructor.
        final ReceiptSummary5 product;

        // W zależności od flagi reguły produkt jest szukany po kodzie lub po identyfikatorze.
        if (rule.isSelected()) {
            product = MainApplication.getDatabase().getDevice().findItemByCode(line.getCode());
        } else {
            product = MainApplication.getDatabase().getDevice().getItem(line.getProduct());
        }

        String name = "";
        String nfa = "";
        boolean productIsFound = true;

        // The code is taken from the line in both branches; only the name and the found flag
        // depend on the lookup.
        if (product != null) {
            nfa = line.getCode();
            name = product.getName();
        } else {
            name = "Produkt nie został znaleziony";
            nfa = line.getCode();
            productIsFound = false;
        }
        //Dobór odpowiednich pól dla konkretnego typu reguły. Resztę pozostawiamy
        // jako zera
        INumber price = TNumbersFactory.ZERO;
        INumber discount = TNumbersFactory.ZERO;
        INumber discountPercent = TNumbersFactory.ZERO;
        // Example: a Procentowa line priced 10 yields discountPercent 10 and price 0; the four
        // price-based types yield price 10; any other type, such as Promo_MIX, leaves all three at
        // zero. discount is never set here.
        switch (rule.getRuleType()) {
            case Regula_MPlatform_Procentowa:
                discountPercent =  line.getPrice();
                break;
            case Regula_MPlatform_OkresowaObnizka:
            case Regula_MPlatform_PromosztukaZaCene:
            case Regula_MPlatform_PromosztukaZProduktem:
            case Regula_MPlatform_ZestawWirtualny:
                price = line.getPrice();
                break;
        }
        // Only PromosztukaZProduktem lines with type 0 are marked as non-triggers; every other
        // line is a trigger.
        boolean isTrigger = true;
        if (rule.getRuleType() == RuleType.Regula_MPlatform_PromosztukaZProduktem) {
            if (line.getType().intValue() == 0) {
                isTrigger = false;
            }
        }
        return new PromoRuleData2(this, nfa, name, line.getType(), line.getQuantity(),
                price, discount, discountPercent,
                productIsFound, isTrigger);
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public Value2 getQuantityRule() {
        return quantityRule;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public int getLimit() {
        return limit;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this object.
     */
    public ArrayList getLines() {
        return lines;
    }

    public List getSets() {
        return sets;
    }
}
