/*
 * Produces the lines of a fixed-width text report of promotion rules. getLines writes a title and
 * a parameters block (time range or time text, type, status), then a legend of two-letter rule
 * type codes and column headings. After that, each rule gets a header line and one line per
 * product, built by running the rule through PromoRuleData. Width and fill handling is delegated
 * to StringUtils using the width passed to the constructor.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.RuleStatus;

public class RuleTextExporter {

    // Dane wejściowe.
    private RuleType ruleType;
    private String typeName;
    private String statusName;
    private RuleStatus timeType;
    private String timeText;
    private CalendarDate validFrom;
    private CalendarDate validTo;
    /**
     * Holds ReceiptLine7 records; each element is cast when it is read.
     */
    private ArrayList rules; // Lista wszystkich reguł.
    private int width;

    /** Konstruktor. */
    public RuleTextExporter(RuleType ruleType,
            String typeName,
            String statusName,
            RuleStatus timeType,
            String timeText,
            CalendarDate validFrom,
            CalendarDate validTo,
            ArrayList rules,
            int width
    ) {
        this.ruleType = ruleType;
        this.typeName = typeName;
        this.statusName = statusName;
        this.timeType = timeType;
        this.timeText = timeText;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.rules = rules;
        this.width = width;
    }

    /** Tworzy linijki do eksportu. */
    String[] getLines() throws PrinterException2 {
        ArrayList lines = new ArrayList();

        lines.add(new String(" "));
        lines.add(StringUtils.center(new String("Promocje M/platform"), width, ' '));
        lines.add(new String(" "));
        lines.add(StringUtils.center(new String("Parametry"), width, ' '));
        // getTimeLines, getTypeText and getStatusText supply the parameter block; each line goes
        // through StringUtils.pad with the report width and '-'.
        for (String line : (ArrayList<String>) getTimeLines()) {
            lines.add(StringUtils.pad(line, width, width, '-'));
        }
        lines.add(StringUtils.pad(getTypeText(), width, width, '-'));
        lines.add(StringUtils.pad(getStatusText(), width, width, '-'));
        lines.add(StringUtils.pad(new String(""), width, width, '-'));
        lines.add(new String(" "));
        for (String line : (ArrayList<String>) getRuleTypeCodes()) {
            lines.add(StringUtils.pad(line, width, width, '-'));
        }
        lines.add(new String(" "));
        lines.add(new String(" "));
        lines.add(StringUtils.pad(new String("ID-TYP-DATA_OD-DATA-DO"), width, width, '-'));
        lines.add(StringUtils.pad(new String("EAN-ILOŚĆ-CENA-NAZWA"), width, width, '-'));
        // Each rule contributes a separator line, a header and then its product lines.
        for (int i = 0; i < rules.size(); i++) {
            lines.add(StringUtils.pad(new String(""), width, width, '-'));
            // The header joins the rule's sub-label, its two-letter code from getTypeCode, and its
            // start and end dates in yyyy-MM-dd form, separated by '-'; a Procentowa rule
            // therefore has PR in the second field.
            lines.add(StringUtils.pad( // Nagłówek reguły.
                    ((ReceiptLine7)rules.get(i)).getSubLabel()
                    + "-"
                    + getTypeCode(((ReceiptLine7)rules.get(i)).getRuleType())
                    + "-"
                    + ((ReceiptLine7)rules.get(i)).getPrimaryAmount().format2("yyyy-MM-dd")
                    + "-"
                    + ((ReceiptLine7)rules.get(i)).getSecondaryAmount().format2("yyyy-MM-dd"),
                    width, width, '-'));
            
            // Any exception while building PromoRuleData for one rule is printed and skipped: that
            // rule keeps its header but has no product lines, and later rules are still exported.
            try{
            PromoRuleData rd = new PromoRuleData((ReceiptLine7)rules.get(i));
            // Lista produktów.
            for (PromoRuleData2 rdl : (ArrayList<PromoRuleData2>) rd.getLines()) {
                String pricePer="";
                // The last field is filled only for flagged lines; for other lines it is empty, so
                // the line ends with '-'.
                if (rdl.isFlagged()) {
                    pricePer = rdl.getText();
                }
                lines.add(StringUtils.pad(
                        // Linia reguły.
                        rdl.getName()
                        + "-"
                        + rdl.getUnitPrice().toStringFormattedNoTrailingZeros(4)
                        + "-"
                        + rdl.getTotalPrice().toStringFormatted("0.00")
                         + "-"
                        +pricePer,
                        width, width, '-'));
            }
            }catch(Exception e){e.printStackTrace();}
        }
        lines.add(StringUtils.pad(new String(" "), width, width, '-'));

        // An empty rule list still yields the title, parameter, legend and heading lines.
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /** Status reguły. */
    private String getStatusText() {
        return new String("Status reguły: " + this.statusName);
    }

    /** Typ reguły. */
    private String getTypeText() {
        return new String("Typ reguły: " + this.typeName);

    }

    /** Czas wiązania reguły. */
    private ArrayList getTimeLines() {
        ArrayList lines = new ArrayList();

        // Only the ODDATY status prints explicit from and to dates on separate lines; every other
        // status prints timeText on one line.
        if (timeType == RuleStatus.ODDATY) {
            lines.add(new String("Czas reguły:"));
            lines.add(new String(" Od: " + validFrom.format2("yyyy-MM-dd HH:mm")));
            lines.add(new String(" Do: " + validTo.format2("yyyy-MM-dd HH:mm")));
        } else {
            String czas = this.timeText;
            lines.add(new String("Czas reguły: " + czas));
        }

        return lines;
    }

    /** Kody reguł. */
    private ArrayList getRuleTypeCodes() {
        ArrayList lines = new ArrayList();

        // With no rule type set, the legend lists five codes; MX is printed only when the type is
        // Promo_MIX, and a type without a branch gives an empty legend.
        if (ruleType == null) {
            lines.add(new String("ZW-ZestawWirtualny"));
            lines.add(new String("PP-PromoSztukaZProduktem"));
            lines.add(new String("PC-PromoSztukaZaCene"));
            lines.add(new String("PR-Procentowa"));
            lines.add(new String("OO-OkresowaObniżka"));
        } else if (ruleType == RuleType.Regula_MPlatform_ZestawWirtualny) {
            lines.add(new String("ZW-ZestawWirtualny"));
        } else if (ruleType == RuleType.Regula_MPlatform_PromosztukaZProduktem) {
            lines.add(new String("PP-PromoSztukaZProduktem"));
        } else if (ruleType == RuleType.Regula_MPlatform_PromosztukaZaCene) {
            lines.add(new String("PC-PromoSztukaZaCene"));
        } else if (ruleType == RuleType.Regula_MPlatform_Procentowa) {
            lines.add(new String("PR-Procentowa"));
        } else if (ruleType == RuleType.Regula_MPlatform_OkresowaObnizka) {
            lines.add(new String("OO-OkresowaObniżka"));
        }
        else if (ruleType == RuleType.Regula_MPlatform_Promo_MIX){
           lines.add(new String("MX-PromoMIX"));
        }
        return lines;
    }

    /** Dwuliterowy kod typu reguły. */
    private String getTypeCode(RuleType ruleType) {
        // Types without a case map to an empty string, leaving an empty field in the rule header.
        switch (ruleType) {
            case Regula_MPlatform_OkresowaObnizka: return "OO";
            case Regula_MPlatform_Procentowa: return "PR";
            case Regula_MPlatform_PromosztukaZaCene: return "PC";
            case Regula_MPlatform_PromosztukaZProduktem: return "PP";
            case Regula_MPlatform_ZestawWirtualny: return "ZW";
            case Regula_MPlatform_Promo_MIX:return "MX";
            default:return "";
        }
    }
} // class RuleTextExporter
