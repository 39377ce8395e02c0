/*
 * Delete button handler for the selected component of a set: it records the removal, removes the
 * line from the component group and refreshes both tables.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteIngredientListener implements ActionListener {

     final GastroSetEditor editor;

     DeleteIngredientListener(GastroSetEditor editor) {
          super();
          this.editor = editor;
     }

     @Override
     public void actionPerformed(ActionEvent event) {
          int row = editor.ingredientPanel.getTable().getSelectedRow();
          if (row > -1) {
               // The removed line's name is read before removeAt, while the index still points
               // to it.
               if (editor.changeRecorder != null) {
                    editor.changeRecorder.addText(((ProductLine5) editor.article.getComponents().getItems().get(row)).getName(), "", ChangeTypeRegistry.removeComponentFromGastroSet);
               }
               editor.article.getComponents().removeAt(row);
               editor.ingredientPanel.refresh();
               editor.productPanel.refresh();
          }
          // These two calls run even when no row is selected; removing the last component leaves
          // an empty group, which disables Save and sets the price to 0.00.
          editor.updateSaveEnabled();
          editor.updatePrice();
     }
}
