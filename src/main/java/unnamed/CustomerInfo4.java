/*
 * Mutable holder for a piece of text and the font and colour to draw it with; any of the three may
 * be null, and no accessor checks them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class CustomerInfo4 { 
  private String text = null;
  private Font   font = null;
  private Color  color = null;

  public CustomerInfo4(
	String text, 
	Font   font, 
	Color  color
	) 
	{
  		this.text  = text;
  		this.font  = font;
  		this.color = color;
  	}

  public void setText(String text) { this.text = text; }
  public String getText() { return this.text; }

  public void setFont(Font font) { this.font = font; }
  public Font getFont() { return this.font; }

  public void setColor(Color color) { this.color = color; }
  public Color getColor() { return this.color; }


}
