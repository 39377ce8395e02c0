/*
 * Copies the index picked in the precision combo box straight into the edited unit's precision
 * model, so the unit follows the combo before any save.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PrecisionChangeListener
   implements ActionListener
{
   final UnitNameEditor editor; /* edytor jednostki */
   
   // Konstruktor.
   PrecisionChangeListener( UnitNameEditor editor )
   {
      this.editor = editor;
   }
   
   public void actionPerformed( ActionEvent e )
   {
      JComboBox combo = (JComboBox)e.getSource();
      editor.unit.getPrecisionModel().setIndex( combo.getSelectedIndex() );
   }   
}
