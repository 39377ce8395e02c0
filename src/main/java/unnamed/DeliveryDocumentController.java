/*
 * Holds the panels, menu bar and comment text for a delivery document screen, next to a ViewTabs
 * model built from the given filter and theme. A change notification closes all tabs of the model,
 * while commitChanges shows and focuses the selected tab and discardChanges hides it.
 */
package unnamed;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class DeliveryDocumentController
   implements ChangeListener3 {

   private String comment;
   private JMenuBar menuBar;
   private ViewTabs model;
   private JPanel bottomPanel;
   private JPanel mainPanel;
   
   final BaseMainAppFrame owner;

   public DeliveryDocumentController(
       BaseMainAppFrame owner,
       ItemFilter filter) {
      // The two-argument form passes a null theme on to ViewTabs.
      this(owner, filter, null);
   }

   public DeliveryDocumentController(
       BaseMainAppFrame owner,
       ItemFilter filter,
       ButtonTheme theme) {
      this.owner = owner;
      // The comment starts as an empty string, so getComment returns text even before any
      // setComment.
      comment = "";
      menuBar = null;
      model = null;
      bottomPanel = null;
      mainPanel = null;

      model = new ViewTabs(filter, theme);
   }

   public JPanel getMainPanel() {
      return mainPanel;
   }

   public void setMainPanel(JPanel mainPanel) {
      this.mainPanel = mainPanel;
   }

   public JMenuBar getMenuBar() {
      return menuBar;
   }

   public void setMenuBar(JMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public String getComment() {
      return comment;
   }

   public void setComment(String comment) {
      this.comment = comment;
   }

   public ViewTabs getModel() {
      return model;
   }

   public int getItemCount() {
      return model.countPendingTabs();
   }

   public JPanel getBottomPanel() {
      return bottomPanel;
   }

   public void setBottomPanel(JPanel bottomPanel) {
      this.bottomPanel = bottomPanel;
   }
   
   @Override
   public void onChanged(boolean changed) {
      model.closeAll(changed);
   }

   public void commitChanges() {
      // Both this method and discardChanges do nothing when the model has no tabs.
      if (model.getTabCount() > 0) {
         model.showSelected();
         model.focusSelected();
      }
   }

   public void discardChanges() {
      if (model.getTabCount() > 0) {
         model.hideSelected();
      }
   }
}
