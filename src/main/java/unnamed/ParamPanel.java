/*
 * Builds a two-column form with one description label and one editor for each parameter supplied
 * by a ConfigEditor. Editors are kept in parameter order, and applyValues gathers getParam from
 * each in that same order into an array passed to the source's setParams. refresh rebuilds from
 * the source, so unsaved edits are lost.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;

/**
 * Panel prezentujący parametry konfiguracyjne pobrane z modułu
 * {@link ConfigEditor}
 *
 */
public class ParamPanel extends JPanel {
	private ConfigEditor source=null;
	private ArrayList editors=new ArrayList();
	
	ParamPanel(ConfigEditor source) {
		super(new SpringLayout());
		this.source=source;
		this.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.black, 1, true), source.getName()));
		this.rebuild();
	}
	
	public void refresh() {
		this.rebuild();
	}
	
	public void applyValues() throws ConfigException, ConfigException2 {
		
		// The array positions follow the editor order, which follows the order from getParams at
		// the last rebuild.
		ISingleParamDef[] values=new ISingleParamDef[editors.size()];
		
		int i=0;
		for(Iterator it=editors.iterator();it.hasNext();) {
			ParamEditor editor=(ParamEditor)it.next();
			values[i++]=editor.getParam();
		}
		
		source.setParams(values);
	}
	
	private void rebuild() {
		// Both the components and the editor list are cleared, so rebuilding repeatedly does not
		// duplicate rows.
		this.removeAll();
		this.editors.clear();
		
		int rows=0;
		int columns=2;
		
		for(ISingleParamDef param : source.getParams()) {
			
			ParamEditor editor=null;
			
			JLabel label=new JLabel(param.getDescription());
			this.add(label);
			
			// Each supported type adds exactly one editor after its label, and the grid relies on
			// that. IndexedList uses a combo that stores the selected text rather than the index,
			// and plain strings get a file picker when the definition is a file definition. An
			// unsupported type throws and stops the rebuild partway.
			switch(param.getType()) {
				case vt_IndexedList:
					editor=new ComboParamEditor(param,false);
					this.add((Component)editor);
					this.editors.add(editor);
					break;
				case vt_StringList:
					editor=new ValueListComboParam(param);
					this.add((Component)editor);
					this.editors.add(editor);
					break;
				case vt_StringPassword:
					editor=new PasswordParamField(param);
					this.add((PasswordParamField)editor);
					this.editors.add(editor);
					break;
				case vt_Integer:
					editor=new IntParamSpinner(param);
					this.add((Component)editor);
					this.editors.add(editor);					
					break;
				case vt_String:
					if(param instanceof ISingleParamDefFile) {
						editor=new FileParamPanel((ISingleParamDefFile)param);
						this.add((Component)editor);
						this.editors.add(editor);
					} else {
						editor=new TextParamField(param);
						this.add((Component)editor);
						this.editors.add(editor);
					}
					break;
				default:
					throw new IllegalArgumentException("Nieobsługiwany typ parametru "+param.getType().name());
			}
			
			rows++;
		}
		// Lays the components out as rows by 2 columns with 5-pixel offsets and padding, then
		// revalidates so the new components are laid out.
		SpringLayoutGrid.makeCompactGrid(this, rows, columns, 5, 5, 5, 5);
		this.repaint();
		this.revalidate();
	}
}
