/*
 * A report parameter holding a date spinner field built with the panel's own context and placed on
 * the FormRow footer panel. The label argument becomes title and name becomes label.
 */
package unnamed;

import javax.swing.JPanel;

class DateParameter extends FormRow {

   DateSpinnerField dateField = null;
   
   final ReportParametersPanel context;

   public DateParameter(ReportParametersPanel context_, String name, String label) {
      super();
      
      this.context = context_;
      this.title = label;
      this.label = name;
      
      dateField = new DateSpinnerField(DateFieldKind.Date, context_.context);
   }
   
   @Override
   public   JPanel getFooterPanel() {
      JPanel p = super.getFooterPanel();
      
      p.add(dateField);
      
      return p;
   }
   
}
