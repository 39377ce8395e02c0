/*
 * Button that keeps its raw label in text and, when htmlText is on, shows it wrapped in centred
 * HTML with a grey font.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ItemButton extends JButton{
   private int index = 0;
   private int mappedIndex = -1;
   private boolean htmlText = false;
   private String text = "";
   final ButtonPanel4 owner;


   public ItemButton(ButtonPanel4 owner, String text){
      super(text);
      this.owner = owner;

      // Assigned again after super(...) because the field initializer runs only after the
      // superclass constructor has returned.
      this.text = text;
   }

   public ItemButton(ButtonPanel4 owner, String text, ImageIcon icon){
      super(text, icon);
      this.owner = owner;

      this.text = text;
   }

   void setIndex(int index){
      this.index = index;
   }

   int getIndex(){
      return this.index;
   }

   void setMappedIndex(int index){
      this.mappedIndex = index;
   }

   int getMappedIndex(){
      return this.mappedIndex;
   }

   void setHtmlText(boolean value){
      this.htmlText = value;
      this.setText(this.text);
   }


   public void setText(String t){
      this.text = t;
      if(this.htmlText){
         String txt = "<HTML><p align=\"center\">";
         String clr = null;
         // The grey shade is picked from the enabled state at the moment setText runs; enabling or
         // disabling later does not recolour the text until setText is called again.
         if (this.isEnabled()){
            clr = "<font color=\"#303030\"> ";
         }
         else{
            clr = "<font color=\"#A0A0A0\"> ";
         }

         super.setText(txt+clr+t);
      }
      else{
         super.setText(t);
      }
   }
}
