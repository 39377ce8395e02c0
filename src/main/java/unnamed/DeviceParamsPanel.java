/*
 * Shows one device's parameters as label and editor pairs in a titled, spring-laid-out grid.
 * buildEditors picks an editor class for each parameter type and records each editor. applyChanges
 * writes the values of changed editors back to the device's configurable through the owning row.
 * refresh rebuilds everything from the device's current parameter definitions.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;

class DeviceParamsPanel extends JPanel
{

  /**
   * Holds the ParamEditor instances in parameter order; it is cleared and refilled on every
   * rebuild.
   */
  private ArrayList editors = new ArrayList();
  private IConfigurableDevice device = null;
  final DeviceRow row;

  DeviceParamsPanel(DeviceRow deviceRow, IConfigurableDevice device)
  {
    super(new SpringLayout());
    row = deviceRow;
    this.device = device;
    super.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.black, 1, true), device.getCfgDeviceName()));
    buildEditors();
  }

  public void refresh()
  {
    buildEditors();
  }

  /**
   * Returns true if at least one editor had a change. Unchanged editors are not sent to
   * updateParam.
   */
  boolean applyChanges()
  {
    boolean saved = false;
    for (ParamEditor editor : (ArrayList<ParamEditor>) editors)
    {
      if (editor.isChanged())
      {
        row.device.getDevice().getConfigurable().updateParam(editor.getParam());
        saved = true;
      }

    }

    return saved;
  }

  /**
   * Removes all components and adds two per parameter, a label and an editor, then lays them out
   * as row rows by 2 columns. For example, 3 parameters give 6 components in a 3 by 2 grid.
   */
  private void buildEditors()
  {
    // This int hides the row field inside this method; it counts parameters for the grid.
    int row = 0;
    removeAll();
    editors.clear();

    for (ISingleParamDef param : device.getCfgParams())
    {
      JLabel label = new JLabel(param.getDescription());
      super.add(label);

      switch (param.getType())
      {
        case vt_IndexedList:
          ComboParamEditor comboParam = new ComboParamEditor(param, true);
          super.add(comboParam);
          editors.add(comboParam);
          break;

        case vt_StringList:
          ValueListComboParam comboValuesParam = new ValueListComboParam(param);
          super.add(comboValuesParam);
          editors.add(comboValuesParam);
          break;

        case vt_StringPassword:
          PasswordParamField px = new PasswordParamField(param);
          super.add(px);
          editors.add(px);
          break;

        case vt_Integer:
          IntParamSpinner p = new IntParamSpinner(param);
          super.add(p);
          editors.add(p);
          break;

        // String parameters that implement ISingleParamDefFile get a file editor; all other
        // strings get a plain text field.
        case vt_String:
          // jeśli plik to FileParamDef
          if (param instanceof ISingleParamDefFile)
          {
            FileParamPanel file = new FileParamPanel((ISingleParamDefFile) param);
            super.add(file);
            editors.add(file);
          }
          else
          {
            TextParamField text = new TextParamField(param);
            super.add(text);
            editors.add(text);
          }
          break;

        default:
          // Any other type stops the build. removeAll has already run, so the panel keeps only the
          // components added before this parameter.
          throw new IllegalArgumentException("Nieobsługiwany typ parametru " + param.getType().name());
      }

      row++;
    }

    SpringLayoutGrid.makeCompactGrid(this, row, 2, 5, 5, 5, 5);

    super.repaint();
    super.revalidate();
  }
}
