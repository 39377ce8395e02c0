/*
 * Tree node for a SaleButton. Its label starts as the button's caption and can be renamed locally.
 * getParent returns a fresh node for the same button with the caption read again from the button.
 */
package unnamed;

class ConfigItem2 implements HierarchyNodeB
   {
       private SaleButton source = null;
       private String caption = "";
       /**
        * A null source fails at getCaption with NullPointerException.
        */
       ConfigItem2( SaleButton currSource)
       {
           source = currSource;
           caption = source.getCaption();
       }

       @Override
       public SaleButton getTowarValue() {
           return source;
       }

       @Override
       public String getLabel() {
           return caption;
       }

       @Override
       public void setLabel(String label) {
           caption = label;
       }

       @Override
       public HierarchyNodeB getParent() {
           return new ConfigItem2(source);
       }

   }
