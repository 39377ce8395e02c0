/*
 * Edits an array parameter of special-button nodes through a button that opens a PanelEditor tab.
 * The sections list holds two lists built by ButtonListFactory with the forEditing flag. Only the
 * list at index 1 is loaded, saved, reset and summarised, while index 0 stays as first built.
 * Nodes whose value is SpecBtn_ProgramTesting are dropped on load.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class SpecialButtonsParamEditor implements ParamEditor2 {

	PosWindow host;
	private String key;
	private ParamAccessor store;

	private JButton button = null;
	
	private boolean flag = true;

	ArrayList sections = new ArrayList();
	
	
	SpecialButtonsParamEditor(PosWindow owner,
								String key,
								String label,
								String alignment,
								ParamAccessor store,
								boolean forEditing)
	{
		// Assigned before initialize so that both factory calls and the first reset already use
		// the forEditing argument.
		flag = forEditing;
		 initialize(owner,
					key,
					label,
					alignment,
					store);
	}

	private void initialize(PosWindow owner,
			String key,
			String label,
			String alignment,
			ParamAccessor store)
	{
		this.host = owner;
		this.store = store;
		

		final String theAlignment = alignment;

		button = new JButton(label);
		
		// Two entries are added because the rest of the class addresses the list at index 1.
		sections.add(ButtonListFactory.getSpecButtons(flag));
		sections.add(ButtonListFactory.getSpecButtons(flag));
		
		button.addActionListener(new SpecialButtonsListener(this, theAlignment));
	
		this.key = key;
		// reset() replaces the entry at index 1, so the list keeps its size on every call.
		reset();
	}


	@Override
	public String getName() {
		return key;
	}

	@Override
	public Component getComponent() {
		return button;
	}

	@Override
	public String getValueText() {
		String text = "";
		
		int counter = 0;
		
		// the program-testing button is never listed
		for(int i=0; i<((ArrayList)(sections.get(1))).size(); ++i) {
			// For example, values A, ProgramTesting, B produce labelA|labelB, because the
			// separator is added only after a label has been written.
			if(((HierarchyNodeC)(((ArrayList)sections.get(1)).get(i))).getTdValue() != SpecialButton2.SpecBtn_ProgramTesting) {
				if(counter > 0)
					text += "|";
				
				text += PanelEditor.specialButtonLabel(((HierarchyNodeC)(((ArrayList)sections.get(1)).get(i))).getTdValue());
				
				++counter;
			}
		}
		return text;
	}


	@Override
	public void reset() {
		((ArrayList)(sections.get(1))).clear();  
		// Replaces the cleared list at index 1 with a fresh default list.
		sections.set(1,ButtonListFactory.getSpecButtons(flag));
	}

	@Override
	public void load() {
		Object o = store.getValue();
		((ArrayList)(sections.get(1))).clear();
		// Without a stored value the list stays empty, rather than falling back to the factory
		// defaults that reset gives.
		if(o != null) {
			HierarchyNodeC[] array = (HierarchyNodeC[])o;
			for(int i=0; i<array.length; ++i)
				if(array[i].getTdValue() != SpecialButton2.SpecBtn_ProgramTesting)
					((ArrayList)(sections.get(1))).add(array[i]);
		}
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {		
		
			// Copies the index-1 list, in order, into a new array for the accessor.
			HierarchyNodeC[] array = new HierarchyNodeC[((ArrayList<HierarchyNodeC>)(sections.get(1))).size()];
			for(int i=0; i<((ArrayList<HierarchyNodeC>)(sections.get(1))).size(); ++i) {
				array[i] = ((ArrayList<HierarchyNodeC>)(sections.get(1))).get(i);
			}
			store.setValue(array);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}
	
	@Override
	public void cancel() {
		store.revert();
	}

}
