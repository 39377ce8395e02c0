/*
 * Supplies the parameter definitions for a form and receives each changed value.
 */
package unnamed;

import pl.com.galnolix.configurable.ISingleParamDef;

public interface ParamsProvider
{
  ISingleParamDef[] getParams();
  void applyParam(ISingleParamDef def);
}
