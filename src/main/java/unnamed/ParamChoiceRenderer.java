/*
 * Renders AnswerState values in a list, replacing the default text with a message-bundle string
 * for each of the three states.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ParamChoiceRenderer extends DefaultListCellRenderer {
	
	final ReceiptQuestionsPanel panel;

	ParamChoiceRenderer(ReceiptQuestionsPanel p) {
		super();
		
		panel = p;
	}
	
	@Override
	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The superclass call applies the selection colors and focus border first. setText then
		// overwrites the text it set from value.
		super.getListCellRendererComponent(list,
				value, index, isSelected, cellHasFocus);
		
		// value must be an AnswerState. Any other object fails the cast, and a null value throws
		// NullPointerException at the switch.
		switch ((AnswerState)value) {
		case YES : setText(MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak"));
			break;
		case NO : setText(MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie"));
			break;
		case DEFINED_QUESTIONS : setText(MessagesBundle2.getInstance().getString("TLibParamsEditors.Pytania_zdefiniowane"));
			break;
		}	
			
		return this;
	} 
	
}
