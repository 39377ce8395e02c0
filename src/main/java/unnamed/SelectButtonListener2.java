/*
 * Opens the parameter's selection panel as a dialog when the select button is pressed. If the
 * selection changed, it copies the new selection into the parameter and rewrites the summary text
 * with the selected count and the total item count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectButtonListener2 implements ActionListener {
   
   final ReportParametersPanel context;
   final SelectorParameter parameter;

   SelectButtonListener2(SelectorParameter parameter_, ReportParametersPanel context_) {
      this.parameter = parameter_;
      this.context = context_;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // isChanged is checked as soon as showTabDialog returns, and the parameter is updated only
      // when it reports a change.
      parameter.context.context.showTabDialog(parameter.selector, true);
      if (parameter.selector.isChanged()) {
         parameter.selectedItems = parameter.selector.getSelected();
         parameter.summaryField.setText(ReportMessages.getInstance().getString("TReportParametersPanel.Wybranych")
                 + parameter.selector.getSelected().length + ReportMessages.getInstance().getString("TReportParametersPanel.Z") + parameter.selector.getItemCount());
      } 
   }

}
