/*
 * Shows one group of a ChoiceModel at a time as buttons, and rebuilds the whole panel whenever the
 * shown group changes or is edited. Clicks go through a ChoiceActionHandler built around the
 * CommandRouter. pushHistory records visited group keys and starts over at defaultKey. After each
 * rebuild, showItem queues focus for the first button through FocusRequester6.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.util.LinkedList;

public class ChoicePanel extends ButtonPanel4 implements FocusAwareField {

   private ChoiceModel model;
   private String defaultKey;
   /**
    * Group keys visited since the last return to defaultKey; keys that are not groups are never
    * added.
    */
   LinkedList history = new LinkedList();
   private CommandRouter router;

   // budowanie w oparciu o dostarczone klucze wewnetrznych grup
   public static ChoicePanel create(CommandRouter router, int rows, Dimension d, Font f, String firstKey, IconProvider p, boolean vertical, boolean focusable, String backLabel){
      // przygotuj akcje
      ChoiceModel model = new ChoiceModel(firstKey, p, d, focusable, backLabel);
      model.selectGroup(firstKey);

      // i zbuduj panel
      return new ChoicePanel(model, router, rows, f, firstKey, p, vertical);
   }

   public static ChoicePanel create(CommandRouter router, int rows, Dimension d, Font f, String firstKey, IconProvider p, boolean vertical, boolean focusable, String[] ignoreBackList){
      // przygotuj akcje
      ChoiceModel model = new ChoiceModel(firstKey, p, d, focusable, ignoreBackList);
      model.selectGroup(firstKey);

      // i zbuduj panel
      return new ChoicePanel(model, router, rows, f, firstKey, p, vertical);
   }


   /**
    * The super constructor builds the first buttons with router as handler; replacing handler
    * afterwards still reaches those buttons, because ItemActionListener reads it at click time.
    */
   private ChoicePanel(ChoiceModel model, CommandRouter router, int rows, Font f, String firstKey, IconProvider p, boolean vertical){
      super(model, router, rows, f, vertical, false, null);
      
      this.handler = new ChoiceActionHandler(this, router);
      this.model = model;
      this.router = router;
      this.history = new LinkedList();
      this.defaultKey = firstKey;
      pushHistory(firstKey);
      showItem(firstKey);
   }

   /**
    * True when the key names a group of this menu, not a command.
    */
   boolean isGroup(String key){
      return model.hasKey(key);
   }

   public Dimension getModelSize(){
      return model.getButtonSize();
   }

   /**
    * Pushing defaultKey starts a new history holding only that key. showItem is called for any key
    * but changes nothing when the key is not a group.
    */
   void pushHistory(String key){
      if (model.hasKey(key)){
         if (key.equals(this.defaultKey)){
            this.history = new LinkedList();
         }
         this.history.add(key);
      }
      showItem(key);
   }

   /**
    * Rebuilds the panel: removeAll, then initFromSpec with a new layout and new buttons, then
    * queues focus. A key that is not a group leaves the panel as it is.
    */
   final void showItem(String key){
      if (model.hasKey(key)){
         removeAll();
         model.selectGroup(key);
         initFromSpec(model, false);
         revalidate();
         repaint();
         this.clearFocus();
      }
   }

   public void addEntry(String label, IconProvider iconProvider, String handler, String itemKey, String itemGroup){
      this.addEntry(label, iconProvider, handler, itemKey, itemGroup, null);
   }

   /**
    * The label is wrapped in centred HTML here. The panel is rebuilt when the item went into the
    * shown group or created a new group, and it always shows the current group, not itemGroup.
    */
   public void addEntry(String label, IconProvider iconProvider, String handler, String itemKey, String itemGroup, Color bgColor){
      boolean isNewOne = this.model.addItem("<HTML> <CENTER> "+label+"</CENTER> </HTML>" , iconProvider, handler, itemKey, itemGroup, bgColor);
      if(itemGroup.equals(this.model.getCurrentKey()) || isNewOne)
         this.showItem(this.model.getCurrentKey());
   }

   public void register(String handlerKey, CommandHandler handlerInstance){
      router.register (handlerInstance, handlerKey);
   }

   /**
    * First tries itemKey as an item of itemGroup; only if that fails is a whole group named
    * itemKey removed. The panel is rebuilt when itemGroup is the one on show.
    */
   public boolean removeEntry(String itemKey, String itemGroup){

      boolean retValue = false;
      //spr czy dac jedno czy drugie
      if(this.model.removeItem(itemKey, itemGroup) || this.model.removeGroup(itemKey))
         retValue = true;
      
      if(retValue){
         if(itemGroup.equals(this.model.getCurrentKey())){ //znaczy, ze mamy rodzica wiec wyswietlic z niego okno
            this.showItem(this.model.getCurrentKey());            
         }
      }      
      
      return retValue;
   }
 
   
   @Override
   public void registerFocusListener(FocusListener listener){
      super.setFocusListener(listener);
   }
   
   @Override
   public void clearFocus(){
      
    // Deferred so the request runs later on the event queue, after the current rebuild has
    // finished.
    EventQueue.invokeLater(new FocusRequester6(this));
      
   }
   
   @Override
   public boolean hasButtons(){
      if (super.getComponentCount() == 0) {  //tzn. czy zawiera itemki JButton
         return false;
      } else {
         return true;
      }
   }

   /**
    * Removes items that lead nowhere, then rebuilds the current group.
    */
   public void reset(){
      model.pruneUnreachable(this.router);
      showItem(model.getCurrentKey());
   }

   /**
    * Unlike pushHistory, adds defaultKey without checking that it is a group.
    */
   public void resetHistory(){
      this.history.removeAll(this.history);
      this.history.add(this.defaultKey);
      showItem(this.defaultKey);
   }
}
