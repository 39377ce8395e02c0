/*
 * Holds a menu as named groups of KeyItem lists and exposes the currently selected group as a
 * ButtonListSpec for ChoicePanel. selectGroup picks the group that getCount and getItem read, and
 * creates it empty if needed. When addItem creates a group other than title, it first puts in a
 * back item with "powrot" as handler key, unless the group is excluded. pruneUnreachable removes
 * items whose action matches no router command, no group and no "powrot".
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

class ChoiceModel implements ButtonListSpec {

   /**
    * Key of the main group; a group equal to it, ignoring case, gets no back item.
    */
   String title;
   String currentKey;
   HashMap groups = new HashMap();

   /**
    * The same list object as the group's entry in groups, so edits show through. It is null until
    * selectGroup runs, and getCount and getItem need it.
    */
   ArrayList currentItems;
   private boolean focusable = true;
   private IconProvider labelStyle = null;
   /**
    * Remains empty when the exclusion-list constructor is used.
    */
   private String backLabel = "";
   private Dimension size = null;
   /**
    * Group keys, compared ignoring case, that get no back item; null means every non-main group
    * gets one.
    */
   private String[] excludedKeys = null;


   ChoiceModel(String key, IconProvider p, Dimension d, boolean focus, String backLabel){
      this.size = d;
      title = key; //pierwszy panel klucz
      focusable = focus;
      this.backLabel = backLabel;
      currentKey = key;
      labelStyle = p;
   }

   ChoiceModel(String key, IconProvider p, Dimension d, boolean focus, String[] ignoreBackList){
      this.size = d;
      title = key; //pierwszy panel klucz
      focusable = focus;
      this.excludedKeys = ignoreBackList;
      currentKey = key;
      labelStyle = p;
   }


   public boolean hasKey(String key){
      return groups.containsKey(key);
   }

   public int getCount(){
      return currentItems.size();
   }

   public ButtonSpec2 getItem(int i){
      return (ButtonSpec2)currentItems.get(i);
   }

   public boolean isFocusable(){
      return focusable;
   }

   public String getCurrentKey(){
      return currentKey;
   }

   /**
    * Makes key the group on show, creating it empty when it does not exist yet; getCurrentKey
    * then reports it.
    */
   public void selectGroup(String key){
      if (!groups.containsKey(key)){
         groups.put(key, new ArrayList());
      }

      this.currentKey = key;
      currentItems = (ArrayList)groups.get(key);
   }

   /**
    * Returns true only when itemGroup did not exist yet. A new group's back item is added before
    * the new item, so it comes first in the list.
    */
   public boolean addItem(String label, IconProvider iconProvider, String handlerKey, String itemKey, String itemGroup, Color bgColor)
   {
      boolean retValue = false;
      KeyItem action = new KeyItem(label, iconProvider, handlerKey, itemKey, bgColor);
      
      if (!groups.containsKey(itemGroup)){
         groups.put(itemGroup, new ArrayList());
         if(itemGroup.equalsIgnoreCase(this.title) == false )
         //jesli nie jest to glowne menu to dodaj do niego pozycje powrot
         {
            boolean addMark = true;
            if(this.excludedKeys != null){ //jesli wybrano opcje ignorowanych menu
               for(int x=0; x<this.excludedKeys.length && addMark; x++){
                  if(itemGroup.equalsIgnoreCase(this.excludedKeys[x])){
                     addMark = false;
                  } //if
               } //for
            } //if
            if(addMark){
               KeyItem powrot = new  KeyItem (backLabel, this.labelStyle, "powrot", backLabel, null);
               ((ArrayList)groups.get(itemGroup)).add(powrot);
            } //if 
         } //endif nie glowne menu
         retValue=true;
      }

      ((ArrayList)groups.get(itemGroup)).add(action);
      return retValue;
   }

   /**
    * Removes only the first item whose action equals itemKey; returns false when the group or the
    * item is missing.
    */
   public boolean removeItem(String itemKey, String itemGroup){

      if (!groups.containsKey(itemGroup))
         return false;

      //wybierz grupe
      ArrayList listaItemow=(ArrayList)groups.get(itemGroup);


      for(int x=0; x<listaItemow.size(); x++){
         if( ((KeyItem)listaItemow.get(x)).getAction().equals(itemKey)){
            listaItemow.remove(x);
            return true;
         }
      }


      return false;
   }


   
   public boolean removeGroup(String itemGroup){

      if (groups.containsKey(itemGroup)){
         groups.remove(itemGroup);
         return true;
      }
      return false;
   }

   
   public boolean isHtmlText(){
      return false;
   }

   public int getTextPosition(){
      return 0;
   } //tekst jest centrowany;

   public Dimension getButtonSize(){
      return size;
   }
   
   /**
    * The inner loop's i-- keeps the index on the element that moves into the removed slot. The
    * outer loop repeats until a full pass over all groups removes nothing.
    */
   public void pruneUnreachable(CommandRouter router){
      boolean validate = true;
      while (validate){
         validate = false;
         for (final Object entryObj: groups.keySet()){
            String entry = (String)entryObj;
            ArrayList list = (ArrayList)groups.get(entry);
            for (int i = 0; i < list.size(); i++){
               KeyItem item = (KeyItem)list.get(i);
               if (!router.hasCommand(item.getAction())
                        && !groups.containsKey(item.getAction())
                        && item.getAction().compareToIgnoreCase("powrot") != 0){
                  list.remove(i--);
                  validate = true;
               }
            }
         }
      }
   }
}
