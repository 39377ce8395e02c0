/*
 * Wraps a configurable in a ConfigEditor, which reads its parameters at once, and returns a
 * ParamPanel built on that editor.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurable;

public class ConfigEditorFactory
{

  public static ParamPanel createEditor(IConfigurable cfg)
  {
    ConfigEditor editor = new ConfigEditor(cfg);
    return new ParamPanel(editor);
    
  }
}
