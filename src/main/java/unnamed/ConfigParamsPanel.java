/*
 * Builds a form with a label and an editor for each parameter definition from a ParamsProvider,
 * and writes edited values back to it. rebuildLayout runs from the full constructors,
 * setEditorSize and refresh, and each run discards all children and editors before filling them
 * again. createEditor picks the editor class from the definition's value type. saveChanges walks
 * the editors list that the last rebuild filled. With a GridBagLayout the rows are placed by grid
 * coordinates; with any other layout two-column SpringLayout grid sizing is applied and the footer
 * buttons are added.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.ISingleParamDefNumber;

public class ConfigParamsPanel extends JPanel
{
  protected ParamsProvider           provider     = null;
  /**
   * Filled in the same order as the provider's parameters; saveChanges relies on it.
   */
  protected ArrayList                editors      = new ArrayList();
  protected Dimension     			 editorSize   = null;
  KeyboardButton 		 			 footerLeft   = null;
  KeyboardButton 		 			 footerRight  = null;

  public void setEditorSize(Dimension editorSize)
  {

    this.editorSize = editorSize;
    refresh();
  }

  /**
   * This constructor sets no provider and builds no rows.
   */
  public ConfigParamsPanel(LayoutManager lm) {
    super(lm);
  }

  public ConfigParamsPanel(ParamsProvider provider)
  {
    this(provider, new SpringLayout(), null);
  }
  
  public ConfigParamsPanel(ParamsProvider provider, KeyboardButton footer)
  {
    this(provider, new SpringLayout(), footer);
  }

  public ConfigParamsPanel(ParamsProvider aProvider, LayoutManager2 layout, KeyboardButton footer)
  {
    super(layout);
    provider = aProvider;
    footerLeft = footer;
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(10, 10, 10, 10),
        BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
                                           BorderFactory.createEmptyBorder(10, 10, 0, 10))));

    rebuildLayout();
  }
  public ConfigParamsPanel(ParamsProvider aProvider, LayoutManager2 layout, KeyboardButton footerL, KeyboardButton footerR)
  {
    super(layout);
    provider = aProvider;
    footerLeft = footerL;
    footerRight = footerR;
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(10, 10, 10, 10),
        BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
                                           BorderFactory.createEmptyBorder(10, 10, 0, 10))));

    rebuildLayout();
  }

  /**
   * Every changed editor's value is passed to the provider in form order; the result is true if at
   * least one was applied.
   */
  public boolean saveChanges()
  {
    boolean changes = false;

    for(Object obj : editors)
    {
      ParamEditor editor = (ParamEditor)obj;

      if (editor.isChanged())
      {
        provider.applyParam(editor.getParam());

        changes = true;
      }
    }

    return changes;
  }

  public void refresh()
  {
    rebuildLayout();
  }

  protected void rebuildLayout()
  {
    removeAll();
    editors.clear();

    // Counts grid cells in the GridBag path and two-column rows in the other path.
    int ndx = 0;

    if (getLayout() instanceof GridBagLayout)
    {
      for (ISingleParamDef info : provider.getParams())
      {
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.insets = new Insets(5, 5, 5, 5);
        // ndx grows by two per parameter, so parameter k gets its label at (0, k) and its editor
        // at (1, k).
        constraints.gridx  = ndx%2;
        constraints.gridy  = ndx/2;
        constraints.fill   = GridBagConstraints.BOTH;

        add(new JLabel(info.getDescription()), constraints);

        ndx++;

        // Reusing the constraints object is possible because GridBagLayout copies the constraints
        // when a component is added.
        constraints.gridx  = ndx%2;
        constraints.gridy  = ndx/2;

        ParamEditor editor = createEditor(info);
        // The cast requires every editor from createEditor to be a JComponent.
        JComponent component = (JComponent)editor;

        if (editorSize != null)
        {
          component.setMaximumSize(editorSize);
          component.setPreferredSize(editorSize);
        }

        add(component, constraints);
        editors.add(editor);

        ndx++;
      }
    }
    else
    {
      for(ISingleParamDef info : provider.getParams())
      {
        add(new JLabel(info.getDescription()));

        ParamEditor editor    = createEditor(info);
        JComponent  component = (JComponent)editor;

        if (editorSize != null)
        {
          component.setMaximumSize(editorSize);
          component.setPreferredSize(editorSize);
        }

        add(component);

        editors.add(editor);

        ndx++;
      }
      
      // A single footer gets an empty label in the left column so that it falls in the right
      // column and the pairs stay aligned.
      if (footerLeft != null && footerRight == null) {
    	  //_add button
          //_addspace
          add(new JLabel(""));
    	  add(footerLeft);
          ndx++;
      }
      else if (footerLeft != null && footerRight != null) {
    	  add(footerLeft);
    	  add(footerRight);
    	  ndx++;
      }
      
      // ndx must equal the number of two-cell rows added, or the grid will not match the children.
      SpringLayoutGrid.makeCompactGrid(this, ndx, 2, 5, 5, 5, 5);
      
    }

    repaint();
    // revalidate is needed after removeAll and add so the new children are laid out.
    revalidate();
  }

  protected ParamEditor createEditor(ISingleParamDef info)
  {
    switch(info.getType())
    {
      case vt_String:
      {
    	// File definitions get a file panel; any other string definition gets a text field that
    	// follows its editable flag.
    	if (info instanceof ISingleParamDefFile)
    		return new FileParamPanel((ISingleParamDefFile) info);
    	else {
          TextParamField result = new TextParamField(info);
          result.setEditable(info.isEditable());
          return result;
    	}
      }
      case vt_Integer:
    	// Number definitions get a decimal spinner and other integer definitions get an integer
    	// spinner.
    	if (info instanceof ISingleParamDefNumber)
    		return new DecimalParamSpinner((ISingleParamDefNumber) info);
    	else
    		return new IntParamSpinner(info);

      case vt_StringPassword:
      {
        PasswordParamField result = new PasswordParamField(info);
        result.setEditable(info.isEditable());
        return result;
      }

      case vt_StringValuesList:
      {
          return new DescListComboParam(info);
      }

      case vt_IndexedList:
        return new ComboParamEditor(info, true);

      case vt_StringList:
        return new ValueListComboParam(info);
    }

    // Any type without a case reaches this exception.
    throw new IllegalArgumentException("Nieobsługiwany typ parametru " + info.getType().name());
  }

  public void setEnabled(boolean enabled) {
    Component[] comps = getComponents();
    // Enables or disables the direct children, which are the labels, editors and footers, before
    // the panel itself.
    for (Component comp : comps) comp.setEnabled(enabled); super.setEnabled(enabled);
  }

  public ArrayList getEditors() {return editors;}
}
