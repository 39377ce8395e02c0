/*
 * Prompts for a document number in a modal tab dialog and, when the prompt is confirmed with
 * non-blank text, writes the trimmed text into the number field, the editor's document and the
 * editor title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class DocumentNumberListener8 implements ActionListener
{
   final JTextField numberField;
   final InternalDeliveryReturnEditor editor;
   
   DocumentNumberListener8( InternalDeliveryReturnEditor ref, JTextField field )
   {
      editor = ref;
      numberField = field;
   }

   @Override
   public void actionPerformed( ActionEvent evt )
   {
      // The prompt starts with empty text and takes its font and hint setting from the application
      // settings.
      TextFieldEdit textFieldEdit = new TextFieldEdit( editor.session, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.okKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.okIcon, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cancelKey, pl.com.galnolix.pcpos7.application.main.IconRegistry.cancelIcon, ApplicationContext.getSettings().getFieldFont(), DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Wprowadz_numer_dokumentu" ), "", "", ApplicationContext.getSettings().isShowHints() );
      editor.session.showTabDialog( textFieldEdit, true );
      try
      {
         // Cancelled or blank input such as "   " changes nothing; input "  A12 " is stored as
         // "A12" everywhere.
         if ( textFieldEdit.isConfirmed() )
         {
            if ( textFieldEdit.getValue().trim().length() > 0 )
            {
               // The field is set before the document, so if setNumber throws, the field is
               // already updated while the title is not.
               numberField.setText( textFieldEdit.getValue().trim() );
               editor.getDocument().setNumber( textFieldEdit.getValue().trim() );
               // A parent title T becomes "T A12".
               editor.setTitleText( editor.parentModel.getTitle() + " " + textFieldEdit.getValue().trim() );
            }
         }
      }
      catch ( Exception exception )
      {
         exception.printStackTrace();
      }
   }
}
