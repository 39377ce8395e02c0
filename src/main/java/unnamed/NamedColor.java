/*
 * Pairs a display name with a colour; both are set once in the constructor and afterwards only
 * read through the getters.
 */
package unnamed;

import java.awt.Color;

class NamedColor {

   private String name = "";
   private Color color = null;
   
   final ReportParametersPanel context;

   public NamedColor(ReportParametersPanel context_, String name_, Color value_) {
      this.context = context_;
      
      this.name = name_;
      this.color = value_;
   }

   public String getName() {
      return name;
   }

   public Color getColor() {
      return color;
   }
   
}
