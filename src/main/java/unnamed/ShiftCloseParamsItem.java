/*
 * Edits ten shift-close options as one map-valued parameter behind a button. The constructor
 * registers one ParamDefinition2 per option in params, keyed by option name, each pairing stored
 * values with localised labels index by index. ShiftCloseParamsAction shows that map in a dialog.
 * load copies each stored string into the matching definition through setComment, and save builds
 * a new map from getComment for the entries it keeps. params is therefore the state shared between
 * the accessor, the dialog and these two methods.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ShiftCloseParamsItem
  implements ParamEditor2
{
  private final JButton button;
  private final String title;
  private final ParamAccessor accessor;
  /**
   * A raw map keyed by option name; its entries are ParamDefinition2 objects, which load and save
   * cast to ParamSpec.
   */
  final HashMap params = new HashMap();
  /**
   * Labels line up with yesNoValues by position: the first label goes with Y, the second with N.
   */
  private final String[] yesNoLabels = { MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie") };
  
  /**
   * The third label pairs with YES_WITHOUT_ASK; only AutoFiscalReportOnShiftClose uses this
   * three-way choice.
   */
  private final String[] yesNoNoAskLabels = { MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak_bez_pytania") };
  
  private final String[] yesNoValues = { "Y", "N" };
  private final String[] yesNoNoAskValues = { "Y", "N", "YES_WITHOUT_ASK" };
  /**
   * The hour strings 0 to 23 serve as both values and labels, so the stored value is the hour text
   * itself, for example "17".
   */
  private final String[] hours = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
  /**
   * Four labels matched by position to shiftClearingValues: the first to N, then WITH_REAL_VALUES,
   * WITH_NULL_VALUES and WITH_CASHIER_VALUES.
   */
  private final String[] shiftClearingLabels = { MessagesBundle2.getInstance().getString("TLibParamsEditors.Wylaczone"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Kwoty_zamkniecie_z_kwot_wg_zapisow"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Kwoty_zamkniecia_zerowe"), MessagesBundle2.getInstance().getString("TLibParamsEditors.Kowty_podawane_przez_kasjer") };
  
  private final String[] shiftClearingValues = { "N", "WITH_REAL_VALUES", "WITH_NULL_VALUES", "WITH_CASHIER_VALUES" };
  final PosWindow parent;
  
  ShiftCloseParamsItem(PosWindow dialogHost, String name, String buttonText, String key, ParamAccessor paramAccessor)
  {
    this.parent = dialogHost;
    this.accessor = paramAccessor;
    this.button = new JButton(buttonText);
    
    // Each definition gets its option name, a MessagesBundle2 description and parallel value and
    // label arrays, and is stored under that same name, so a repeated name would keep only the
    // last put.
    ParamDefinition2 definition = new ParamDefinition2("PrintCashierReport", MessagesBundle2.getInstance().getString("TLibParamsEditors.Wydrukowac_raport_kasjera_na_drukarce"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("PrintCashierReport", definition);
    
    definition = new ParamDefinition2("AutoDayClose", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_automatycznie_zamykac_dzien_gdy_wlaczone_rozliczenie_zmiany"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("AutoDayClose", definition);
    
    definition = new ParamDefinition2("AutoShiftClearing", MessagesBundle2.getInstance().getString("TLibParamsEditors.Automatyczne_rozliczanie_zmiany_kasjera"), this.shiftClearingValues, this.shiftClearingLabels);
    
    this.params.put("AutoShiftClearing", definition);
    
    definition = new ParamDefinition2("ShiftCloseOnLocalAllowed", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_mozna_zamknac_zmiane_bez_polacenia_z_baza_zdalna"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("ShiftCloseOnLocalAllowed", definition);
    
    definition = new ParamDefinition2("AutoOpenDrawerForShift", MessagesBundle2.getInstance().getString("TLibParamsEditors.Otwieraj_szuflade_podczas_zamykania_zmiany"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("AutoOpenDrawerForShift", definition);
    
    definition = new ParamDefinition2("AskForCashOnShiftClose", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_pytac_o_stan_kasy_na_zamkniecie_zmiany"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("AskForCashOnShiftClose", definition);
    
    definition = new ParamDefinition2("SaveCashOutOnShiftClose", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_zapisywac_wyplate_na_zamkniecie_zmiany"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("SaveCashOutOnShiftClose", definition);
    
    definition = new ParamDefinition2("ShiftClearingWindowCloseAllowed", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_mozna_anulowac_wpisywanie_kwot_zamknac_okno"), this.yesNoValues, this.yesNoLabels);
    
    this.params.put("ShiftClearingWindowCloseAllowed", definition);
    
    definition = new ParamDefinition2("AutoFiscalReportOnShiftClose", MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_robic_raport_dobowy_przy_zamykaniu_zmiany"), this.yesNoNoAskValues, this.yesNoNoAskLabels);
    
    this.params.put("AutoFiscalReportOnShiftClose", definition);
    
    definition = new ParamDefinition2("AutoFiscalReportOnShiftCloseAfterHour", MessagesBundle2.getInstance().getString("TLibParamsEditors.Automatyczny_raport_dobowy_przy_zamykaniu_zmiany_po_godzinie"), this.hours, this.hours);
    
    this.params.put("AutoFiscalReportOnShiftCloseAfterHour", definition);
    
    this.button.addActionListener(new ShiftCloseParamsAction(this));
    this.title = name;
    // reset is empty, so the definitions keep their constructed state until load runs.
    reset();
  }
  
  @Override
  public String getName()
  {
    return this.title;
  }
  
  @Override
  public Component getComponent()
  {
    return this.button;
  }
  
  @Override
  public String getValueText()
  {
    return openEditorLabel;
  }
  
  @Override
  public void reset() {}
  
  @Override
  public void load()
  {
    // Only keys present in the stored map are copied. Each one must be among the ten registered
    // names; otherwise params.get returns null and the setComment call fails with a
    // NullPointerException.
    HashMap values = (HashMap)this.accessor.getValue();
    for (String key : (Set<String>)values.keySet()) {
      ((ParamSpec)this.params.get(key)).setComment((String)values.get(key));
    }
  }
  
  @Override
  public void save()
    throws DbController, ApplicationException, CommandException, ConfigException2
  {
    // A new map is built on each save, so a key the accessor held before but that no longer passes
    // the filter is dropped.
    HashMap values = new HashMap();
    for (String key : (Set<String>)this.params.keySet()) {
      // Only definitions whose isRequired returns false are written, so the saved map can hold
      // fewer than ten entries, and an omitted option is absent rather than empty.
      if (!((ParamSpec)this.params.get(key)).isRequired()) {
        values.put(key, ((ParamSpec)this.params.get(key)).getComment());
      }
    }
    this.accessor.setValue(values);
  }
  
  @Override
  public boolean isEditable()
  {
       return true;
  }
  
  @Override
  public boolean isLabel()
  {
    return false;
  }
  
  @Override
  public void cancel()
  {
    this.accessor.revert();
  }
}
