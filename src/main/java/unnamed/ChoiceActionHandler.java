package unnamed;

import java.awt.event.ActionEvent;

/**
 * Click handler of a ChoicePanel: the back action ("powrot") returns to the previous group on the
 * history path, an action that names a group opens that group, and any other action goes on to the
 * command router.
 */
class ChoiceActionHandler implements ActionHandler3 {

   final ChoicePanel owner;
   final ActionHandler3 router;

   ChoiceActionHandler(ChoicePanel owner, ActionHandler3 router){
      this.owner = owner;
      this.router = router;
   }

   @Override
   public void handle(String action, String[] arguments, ActionEvent event){
      if (action == null)
         return;
      if (action.compareToIgnoreCase("powrot") == 0){
         if (owner.history.size() > 1)
            owner.history.removeLast();
         if (!owner.history.isEmpty())
            owner.showItem((String) owner.history.getLast());
      }
      else if (owner.isGroup(action)){
         owner.pushHistory(action);
      }
      else if (router != null){
         router.handle(action, arguments, event);
      }
   }
}
