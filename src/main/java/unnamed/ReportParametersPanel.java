/*
 * Holds a report's parameter widgets as an ordered list of named sections. Each add method rejects
 * a name that is already used, so the get methods can find one section by its type and title.
 * Those getters loop without breaking, and their lookups rely on names being unique. repaint
 * rebuilds the whole layout from the list. It places each section as a panel and footer pair,
 * filling `columns` pairs per grid row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ReportParametersPanel extends JPanel {

  /**
   * Host window. It is passed to the cashier and product rows, and ColorParameterSection reads it
   * through owner.context to create its button.
   */
  PosWindow context = null;
  /**
   * Sections in the order they were added, and that order is the layout order. hasSection and
   * repaint cast each entry to PosAdminView, so every added object must be one.
   */
  private List sections = null;
  /**
   * Number of section pairs per grid row, used by repaint.
   */
  private int columns = 0;

  public ReportParametersPanel(PosWindow context, int columns) {
    super();
    setLayout(new BorderLayout());
    this.context = context;
    sections = new ArrayList();
    this.columns = columns;
  }

  /**
   * Dodaje panel daty
   */
  public void addDateField(String title, String name) throws PosAdminDataException {
    // Every add method starts with this same duplicate-name check, so adding "DATAPOCZATKOWA"
    // twice throws on the second call.
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new DateParameter(this, title, name));
  }

  public void addLabel(String title, String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    // A TextParameter is the section that setLabelText later writes into.
    sections.add(new TextParameter(this, title, name));
  }

  public void addColorField(String title, String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new ColorParameterSection(this, title, name));
  }

  public void addYesNoField(String title, String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new CheckBoxParameter(this, title, name));
  }

  public void addChoiceField(String caption, String name, String[] items, int selected) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    ComboParameter cp = new ComboParameter(this, caption, name, items);
    // An index of -1 or lower leaves the combo at its own default selection.
    if (selected > -1) cp.setSelectedIndex(selected);
    sections.add(cp);
  }

  public void addYesNoFieldWithDefault(String caption, String name,
                                       boolean def) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new CheckBoxParameter(this, caption, name, def));

  }

  public void addCashierSelection(String name) throws PosAdminDataException  {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    // The four cashier methods differ only in the first argument passed to GroupOrCashierRow.
    sections.add(new GroupOrCashierRow(0, name, context));
  }

  public void addCashierGroupSelection(String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new GroupOrCashierRow(2,
                                       name, context));
  }

  public void addCashierListSelection(String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new GroupOrCashierRow(1,
                                       name, context));
  }

  public void addSingleChoiceSelection(String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new ProductRow(1, name, context));

  }

  public void addCashierTreeSelection(String name) throws PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    sections.add(new GroupOrCashierRow(3, name, context));
  }

  public void addItemListSelection(
     String caption, String name, String[][] items, boolean multiChoice,
     boolean noEmpty, String keyCaption, String valCaption) throws
      DocumentException2, PosAdminDataException {
    if (hasSection(name))
      throw new PosAdminDataException(ReportMessages.getInstance().getString("TReportParametersPanel.Sekcja_o_podanej_nazwie_juz_istnieje")+name);
    // Items must be non-empty and each must have exactly two entries. For example,
    // {{"a","1"},{"b"}} fails at index 1.
    if (items.length == 0) throw new DocumentException2(ReportMessages.getInstance().getString("TSelectionWindowEditor.Pusta_lista_elementow"));
    for (int i=0; i<items.length; i++) {
      if (items[i].length != 2) throw new DocumentException2(
          ReportMessages.getInstance().getString("TSelectionWindowEditor.Tablica_elementow_ma_liczbe_kolumn_rozna_od_2_dla_elementu")+i);
    }
    sections.add(new SelectorParameter(this, caption, name, items,
      multiChoice, noEmpty, keyCaption, valCaption));
  }

  /**
   * Pozwala ustalić, czy istnieje sekcja o podanej nazwie
   * @param name String
   * @return boolean
   */
  public boolean hasSection(String name) {
    // A null name never matches, and sections without a title are skipped rather than compared.
    if (name == null) return false;
    for (Iterator iter = sections.iterator(); iter.hasNext();) {
      PosAdminView section = (PosAdminView)iter.next();
      if (section.getTitle() == null) continue;
      if (section.getTitle().equals(name)) return true;
    }
    return false;
  }

  public CalendarDate getStartDate(String name) throws PosAdminException {
    CalendarDate date = null;
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof DateParameter) {
        DateParameter df = (DateParameter)sections.get(i);
        // The date stays null, and the method throws, if no date section has this name or if its
        // field gives no date.
        if (df.getTitle().equals(name)) {
          date = df.dateField.getDateValue();
          if (date != null) try {
            // The date is normalized with (0,0,0). A DateException is only printed, and the date
            // is still returned.
            date.setYmdChecked(0,0,0);
          } catch (DateException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    if (date == null) {
      throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_daty_o_podanej_nazwie"));
    }
    return date;
  }

  /**
   * Does the same work as getStartDate and returns the same value.
   */
  public CalendarDate getStartDateValue(String name) throws PosAdminException {
    CalendarDate date = null;
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof DateParameter) {
        DateParameter df = (DateParameter)sections.get(i);
        if (df.getTitle().equals(name)) {
          date = df.dateField.getDateValue();
          if (date != null) try {
            date.setYmdChecked(0,0,0);
          } catch (DateException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    if (date == null) {
      throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_daty_o_podanej_nazwie"));
    }
    return date;
  }

  public CalendarDate getEndDate(String name) throws PosAdminException {
    CalendarDate date = null;
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof DateParameter) {
        DateParameter df = (DateParameter)sections.get(i);
        if (df.getTitle().equals(name)) {
          date = df.dateField.getDateValue();
          if (date != null) try {
            // The end variant normalizes with (23, 59, 59) instead, so the date covers the whole
            // selected day.
            date.setYmdChecked(23, 59, 59);
          } catch (DateException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    if (date == null) {
      throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_daty_o_podanej_nazwie"));
    }
    return date;
  }

  public boolean getYesNo(String name) throws PosAdminException {
    boolean flag = false;
    // The found flag is needed because false is also a valid answer. A missing section throws
    // rather than returning false.
    boolean found = false;
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof CheckBoxParameter) {
        CheckBoxParameter cbp = (CheckBoxParameter)sections.get(i);
        if (cbp.getTitle().equals(name)) {
          flag = cbp.isSelected();
          found = true;
        }
      }
    }
    if (!found) throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_tak_nie_o_podanej_nazwie"));
    return flag;
  }

  public int getSelectedIndex(String name) throws PosAdminException {
    boolean found = false;
    int index = -1;
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof ComboParameter) {
        ComboParameter cmbp = (ComboParameter)sections.get(i);
        if (cmbp.getTitle().equals(name)) {
          // The -1 start value never escapes, because the method throws when no combo matched.
          index = cmbp.selectedIndex();
          found = true;
        }
      }
    }
    if (!found) throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_o_podanej_nazwie"));
    return index;
  }

  public Map getCashiers(String name, boolean filter) throws PosAdminException {
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof GroupOrCashierRow) {
        GroupOrCashierRow gcr = (GroupOrCashierRow)sections.get(i);
        if (gcr.getTitle().equals(name)) {
          // With filter true, only the selected values are returned. Otherwise the full value map
          // comes from the same cashier section.
          if(filter) return gcr.cashierSection.getSelectedValueMap();
          else return gcr.cashierSection.getValueMap();
        }
      }
    }
    throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_kasjerow_o_podanej_nazwie"));
  }

  public List getCashierList(String name) throws PosAdminException {
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof GroupOrCashierRow) {
        GroupOrCashierRow gcr = (GroupOrCashierRow)sections.get(i);
        if (gcr.getTitle().equals(name)) {
          // Returns the items chosen in whichever sub-section the row reports as selected.
          return gcr.getSelectedSection().getSelectedItems();
        }
      }
    }
    throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_kasjerow_o_podanej_nazwie"));
  }

  public Map getFilterMap(String name) {
    for (int i=0; i<sections.size(); i++)
      if (sections.get(i) instanceof GroupOrCashierRow) {
        GroupOrCashierRow gcr = (GroupOrCashierRow)sections.get(i);
        // Unlike the other getters, this one returns null when no cashier row matches.
        if (gcr.getTitle().equals(name)) return gcr.registerSection.getSelectedValueMap();
    }
    return null;
  }

public boolean hasCashierSection(String name) {
    for (int i=0; i<sections.size(); i++)
        if (sections.get(i) instanceof GroupOrCashierRow) {
            GroupOrCashierRow gcr = (GroupOrCashierRow)sections.get(i);
            if (gcr.getTitle().equals(name)) return true;
        }
    return false;
}

  public String[] getSelectedItems(String name) throws PosAdminException {
    boolean exists = false;
    // Empty array start. It is replaced by the selector's items, and the method throws if no
    // selector section has this name.
    String[] sel = new String[0];
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof SelectorParameter) {
        SelectorParameter csp = (SelectorParameter)sections.get(i);
        if (csp.getTitle().equals(name)) {
          sel = csp.getSelectedItems();
          exists = true;
        }
      }
    }
    if (!exists) throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_elementow_o_podanej_nazwie"));
    return sel;
  }

  public Value2 getSingleSelection(String name) throws PosAdminException {
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof ProductRow) {
        ProductRow csp = (ProductRow)sections.get(i);
        if (csp.getTitle().equals(name)) {
          ArrayList list = csp.getSelectedProducts();
          // Returns null unless exactly one product is chosen. For example, zero or two selections
          // both give null.
          if (list.size() != 1) return null;
          return (Value2)list.get(0);
        }
      }
    }
    throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_kasjerow_o_podanej_nazwie"));
  }

  public NamedColor getColorValue(String name) throws PosAdminException {
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof ColorParameterSection) {
        ColorParameterSection csp = (ColorParameterSection)sections.get(i);
        if (csp.getTitle().equals(name)) {
          // Returns a fresh NamedColor built from the row's text and color.
          return csp.getValue();
        }
      }
    }
    throw new PosAdminException(ReportMessages.getInstance().getString("TReportParametersPanel.Nie_istnieje_sekcja_wyboru_kasjerow_o_podanej_nazwie"));
  }

  void setLabelText(String text, String elementName) {
    for (int i=0; i<sections.size(); i++) {
      if (sections.get(i) instanceof TextParameter) {
        TextParameter tp = (TextParameter)sections.get(i);
        if (tp.getTitle().equals(elementName)) {
          // If no text section has this name, the method returns without any effect.
          tp.getTextField().setText(text);
          return;
        }
      }
    }
  }

  @Override
  public void repaint() {

    // Skips the build while the section list has not been created yet.
    if (sections == null) return;
    // Drops the previous grid so that sections are not added twice across repaints.
    this.removeAll();

    JPanel p = new JPanel(new GridBagLayout());
    p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // ograniczenia dla prawego panelu sekcji
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.gridwidth = 1;
    c.ipady = 0;

    // ograniczenia dla lewego panelu sekcji, wyrownanego do konca linii
    GridBagConstraints cff = new GridBagConstraints();
    cff.fill = GridBagConstraints.HORIZONTAL;
    cff.weightx = 1.0;
    cff.gridwidth = 1;
    cff.ipady = 0;
    // The section panel sits at the line end of its cell, next to its footer.
    cff.anchor = GridBagConstraints.LINE_END;

    int column = 0;
    int row = 0;
    JPanel sectionPanel = null;
    JPanel footerPanel = null;
    PosAdminView section = null;
    for (int i=0; i<sections.size(); i++) {
      section = (PosAdminView)sections.get(i);
      footerPanel = section.getFooterPanel();
      sectionPanel = section.getPanel();

      // Each section takes two cells: its panel at column*2 and its footer at column*2+1. With
      // columns=2, the panels of sections 0 to 3 land at (0,0), (2,0), (0,1) and (2,1).
      cff.gridx = column*2;
      cff.gridy = row;
      c.gridx = cff.gridx+1;
      c.gridy = row;

      p.add(sectionPanel, cff);
      p.add(footerPanel, c);

      column++;
      // Wraps to a new row after `columns` sections. With columns=0 the counter never resets, so
      // every section stays on row 0.
      if (column == columns) {
        column = 0;
        row++;
      }
    }
    add(p, BorderLayout.CENTER);
    super.repaint();

  }

}
