/*
 * Sends a button's action name and arguments to the owning panel's handler on each click, and does
 * nothing while that handler is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener{
   private String command = "";
   private String[] args = null;
   final ButtonPanel4 owner;


   ItemActionListener(ButtonPanel4 owner, String action){
      this.owner = owner;
      this.command = new String(action);
      this.args = new String[0];
   }

   ItemActionListener(ButtonPanel4 owner, String action, String[] args){
      this.owner = owner;
      this.command = new String(action);
      this.args = args;
   }

   /**
    * The handler is read here on each event, not stored, so replacing the panel's handler takes
    * effect for existing buttons.
    */
   public void actionPerformed(ActionEvent evt){
      if (this.owner.handler != null){
         this.owner.handler.handle(this.command, this.args, evt);
      }
   }

}
