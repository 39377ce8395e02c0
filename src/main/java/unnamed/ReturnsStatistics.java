/*
 * Holds one named statistics entry with a fixed list of fourteen labelled counters, each a
 * ReportValue whose text is its label. Values are read and written by exact label text through a
 * linear search of that list.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ReturnsStatistics extends NamedItem2 {

  List counters = null;
  final CashierReport owner;

  public ReturnsStatistics(final CashierReport owner, Value2 key, String name) {
    super(owner, key, name);
    this.owner=owner;
    // These labels must match exactly the strings passed to getValue and setValue.
    counters = new ArrayList();
    counters.add(new ReportValue(owner, "zwroty opakowań - ilość pozycji"));
    counters.add(new ReportValue(owner, "wartość kaucji"));
    counters.add(new ReportValue(owner, "ilość anulowanych paragonów"));
    counters.add(new ReportValue(owner, "wartość anulowanych paragonów"));
    counters.add(new ReportValue(owner, "ilość stornowanych pozycji"));
    counters.add(new ReportValue(owner, "wartość stornowanych pozycji"));
    counters.add(new ReportValue(owner, "ilość otwarć szuflady"));
    counters.add(new ReportValue(owner, "ilość klientów"));
    counters.add(new ReportValue(owner, "ilość pozycji paragonów"));
    counters.add(new ReportValue(owner, "szybkość pracy (poz./min.)"));
    counters.add(new ReportValue(owner, "czas pracy (godz. : min.)"));
    counters.add(new ReportValue(owner, "czas przerw (godz. : min.)"));
    counters.add(new ReportValue(owner, "rabat dowolny"));
    counters.add(new ReportValue(owner, "rabat promocyjny"));

  }


  /**
   * Returns the value of the first counter whose label equals actionName, or null when no label
   * matches.
   */
  public BigDecimal getValue(String actionName) {
    for (Iterator it = counters.iterator(); it.hasNext();) {
      ReportValue actValue = (ReportValue) it.next();
      if (actValue.text.compareTo(actionName) == 0) {
        return actValue.value;
      }
    }
    return null;
  }


  /**
   * Updates only the first counter with a matching label. An unknown label is ignored without
   * error, so a misspelt name stores nothing.
   */
  public void setValue(String actionName, BigDecimal value) {
    for (Iterator it = counters.iterator(); it.hasNext();) {
      ReportValue actValue = (ReportValue) it.next();
      if (actValue.text.compareTo(actionName) == 0) {
        actValue.value = value;
        return;
      }
    }
  }

}
