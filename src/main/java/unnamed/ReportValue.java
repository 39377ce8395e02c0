/*
 * Holds a labelled BigDecimal for a cashier report and formats it according to its label. format
 * compares the label exactly against three fixed groups. The first group prints the value as a
 * truncated int, the second formats it through DecimalCellRenderer, and the third treats it as
 * minutes split into hours and minutes. Any other label falls back to BigDecimal.toString.
 */
package unnamed;

import java.math.BigDecimal;

public class ReportValue
{
    String text;
    BigDecimal value;
    final CashierReport parent;

    public ReportValue(CashierReport parent, String text)
    {
        this.parent = parent;
        this.text = "";    // NOI18N
        value = new BigDecimal(0);
        this.text = text;
    }

    final String format()
    {
        // Matching is exact and case-sensitive, so a label that differs in spacing or case takes
        // the plain toString branch.
        if (text.compareTo("ilość anulowanych paragonów") == 0 ||    // NOI18N
            text.compareTo("ilość klientów") == 0 ||    // NOI18N
            text.compareTo("ilość otwarć szuflady") == 0 ||    // NOI18N
            text.compareTo("ilość pozycji paragonów") == 0 ||    // NOI18N
            text.compareTo("ilość stornowanych pozycji") == 0 ||    // NOI18N
            text.compareTo("zwroty opakowań - ilość pozycji") == 0)    // NOI18N
            return String.valueOf(value.intValue());
        else if (text.compareTo("wartość anulowanych paragonów") == 0 ||    // NOI18N
                 text.compareTo("wartość kaucji") == 0 ||    // NOI18N
                 text.compareTo("rabat dowolny") == 0 ||    // NOI18N
                 text.compareTo("rabat promocyjny") == 0 ||    // NOI18N
                 text.compareTo("szybkość pracy (poz./min.)") == 0 ||    // NOI18N
                 text.compareTo("wartość stornowanych pozycji") == 0)    // NOI18N
            return DecimalCellRenderer.formatDecimal(value);
        else if (text.compareTo("czas pracy (godz. : min.)") == 0 ||    // NOI18N
                 text.compareTo("czas przerw (godz. : min.)") == 0)    // NOI18N
            return (value.intValue() / 60) + " : " + (value.intValue() % 60);
        else
            return value.toString();
    }
}
