/*
 * Lays out label and editor pairs for the parameters of a ParamsProvider. With a GridBagLayout
 * each pair fills one grid line. With any other layout the pairs go into a two-column spring grid,
 * optionally ending with footer buttons. rebuildLayout clears and recreates the inherited editors
 * list and the local labels. Indexed-list editors get an EnabledStateListener, and setEnabled
 * turns off every field after the first when the first editor's value index is 1.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import pl.com.galnolix.configurable.ISingleParamDef;

public class ParamGridPanel extends ConfigParamsPanel
{

  /**
   * Filled only by the spring-grid branch; setEnabled uses it to disable labels after the first.
   */
  private ArrayList labels = new ArrayList();
  
  public ParamGridPanel(
          ParamsProvider provider,
          KeyboardButton footerLeft)
  {
    this(provider, new SpringLayout(), footerLeft);
  }

  public ParamGridPanel(
          ParamsProvider provider,
          LayoutManager2 lmgr,
          KeyboardButton footerLeft)
  {
    super(lmgr);

    this.provider = provider;
    this.footerLeft = footerLeft;

    Border b1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    Border b2 = BorderFactory.createEmptyBorder(10, 10, 0, 10);
    Border b3 = BorderFactory.createTitledBorder("");
    // The outer 10-pixel margin wraps a titled border with an empty title, which wraps an inner
    // margin with no bottom padding.
    setBorder(BorderFactory.createCompoundBorder(b1, BorderFactory.createCompoundBorder(b3, b2)));

    // Runs only after provider and footerLeft are set, because it reads both.
    rebuildLayout();
  }

  @Override
  protected void rebuildLayout()
  {
    removeAll();
    editors.clear();
    labels.clear();

    int row = 0;
    if (getLayout() instanceof GridBagLayout)
    {
      for (ISingleParamDef def : provider.getParams())
      {
        GridBagConstraints bag = new GridBagConstraints();
        bag.insets = new Insets(5, 5, 5, 5);
        bag.gridx = row % 2;
        bag.gridy = row / 2;
        bag.fill = GridBagConstraints.BOTH;

        JLabel comp = new JLabel(def.getDescription());
        add(comp, bag);
        row++;

        bag.gridx = row % 2;
        bag.gridy = row / 2;
        ParamEditor editor = createEditor(def);
        JComponent c = (JComponent) editor;
        if (editorSize != null)
        {
          c.setMaximumSize(editorSize);
          c.setPreferredSize(editorSize);
        }
        add(c, bag);
        editors.add(editor);
        row++;
      }
    }
    else
    {

      for (ISingleParamDef def : provider.getParams())
      {
        JLabel label = new JLabel(def.getDescription());
        labels.add(label);
        add(label);

        ParamEditor editor = createEditor(def);
        JComponent c = (JComponent) editor;
        if (editorSize != null)
        {
          c.setMaximumSize(editorSize);
          c.setPreferredSize(editorSize);
        }
        // Only indexed lists get the listener; the cast requires the editor for that type to be a
        // ComboParamEditor.
        if (editor.getParam().getType() == ISingleParamDef.ParamValueType.vt_IndexedList)
        {
          ((ComboParamEditor) c).addItemListener(new EnabledStateListener(this));
        }

        add(c);
        editors.add(editor);
        row++;
      }

      // With only footerLeft, an empty label fills the left cell so the button sits under the
      // editors. With neither footer, or only footerRight, no footer line is added.
      if (footerLeft != null && footerRight == null)
      {
        add(new JLabel(""));
        add(footerLeft);
        row++;
      }
      else if (footerLeft != null && footerRight != null)
      {
        add(footerLeft);
        add(footerRight);
        row++;
      }

      // row is the parameter count plus one if a footer line was added, matching the 2-column
      // grid.
      SpringLayoutGrid.makeCompactGrid(this, row, 2, 5, 5, 5, 5);
    }

    repaint();
    revalidate();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // Enables or disables every child first; the rule below can then turn some of them off again.
    Component[] components = getComponents();
    for (Component c : components)
    {
      c.setEnabled(enabled);
    }

    super.setEnabled(enabled);

    // przy wartości o indeksie 1 pierwszej listy pozostałe pola są nieaktywne
    if (enabled && ((ParamEditor) editors.get(0)).getDefinition().getValueIndex() == 1)
    {
      // Loops start at 1, so the first label and its editor stay active.
      for (int i = 1; i < labels.size(); i++)
      {
        ((JLabel) labels.get(i)).setEnabled(false);

      }
      for (int i = 1; i < editors.size(); i++)
      {
        ((ParamEditor) editors.get(i)).setEnabled(false);
      }

      if (footerLeft != null)
      {
        footerLeft.setEnabled(false);
      }
    }
  }
}
