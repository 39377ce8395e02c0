/*
 * A keyboard button whose sub-label is always shown in bold. Every label passed to setSubLabel is
 * wrapped in bold HTML tags, and both key-binding methods set the sub-label again after the base
 * binding so that the given label appears in bold.
 */
package unnamed;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyDispatcher;
import pl.com.galnolix.keyboard.KeyScope;

public class BoldTextButton
  extends KeyboardButton
{
  BoldTextButton(ImageIcon icon, boolean flag, IconPosition iconPosition)
  {
    super(icon, flag, iconPosition);
  }
  
  BoldTextButton(String text, boolean flag)
  {
    super(text, flag);
  }
  
  @Override
  public void setSubLabel(String label)
  {
    // Square brackets are removed after wrapping, so "[F2]" becomes "<B>F2</B>".
    super.setSubLabel(("<B>" + label + "</B>").replace("[", "").replace("]", ""));
  }
  
  @Override
  public void bindKeys(KeyDefinition[] keys, KeyDispatcher dispatcher, String label)
  {
    super.bindKeys(keys, dispatcher, label);
    // Runs after the base binding, so the bold label is the last one set here.
    setSubLabel(label);
  }
  
  @Override
  public void bindKeys(KeyDefinition[] keys, KeyDispatcher dispatcher, KeyScope scope, String label)
  {
    super.bindKeys(keys, dispatcher, scope, label);
    setSubLabel(label);
  }
}
