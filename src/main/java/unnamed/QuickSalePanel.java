/*
 * Window handle that shows a caller-supplied panel in the centre of a border-layout window with a
 * fixed title. setPanel must be called before the framework calls addListener, so that a panel
 * exists to add. The size, location and state accessors return null or false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

class QuickSalePanel implements WindowHandle {
   private PanelView frame;
   private JPanel panel;
   final DeliveryVisualEditor owner;

   public QuickSalePanel(DeliveryVisualEditor editor) {
      this.owner = editor;
      this.frame = null;
      this.panel = null;
   }

   /**
    * Only stores the panel; it reaches the screen at the next addListener call.
    */
   public void setPanel(JPanel panel) {
      this.panel = panel;
   }

   @Override
   public void addListener(PanelView view) {
      this.frame = view;
      this.frame.setTitle("Panele szybkiej sprzedaży");
      this.frame.getContainer().setLayout(new BorderLayout());
      this.frame.getContainer().add(this.panel, "Center");
   }

   @Override
   public Dimension getSize2() {
      return null;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   @Override
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return false;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public Component getContentComponent() {
      return null;
   }

   @Override
   public void refresh() {
   }

   @Override
   public void close() {
   }

   @Override
   public void setResizable2(boolean resizable) {
   }

   /**
    * Closes the attached frame whether the argument is true or false, and does nothing before
    * addListener has run.
    */
   @Override
   public void setModal(boolean modal) throws ProcessingException {
      if(this.frame != null) {
         this.frame.close();
      }

   }
}
