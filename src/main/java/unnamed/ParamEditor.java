/*
 * Editor contract used by ConfigParamsPanel: isChanged decides whether getParam is applied.
 */
package unnamed;

import pl.com.galnolix.configurable.ISingleParamDef;

public interface ParamEditor
{
  ISingleParamDef getParam();
  boolean isChanged();
  ISingleParamDef getDefinition();
  void setEnabled(boolean enabled);
}
