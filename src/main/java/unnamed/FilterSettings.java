/*
 * Getter-only contract for filter choices: application and module indices, operation types,
 * operators, a single-application flag and a filtered flag.
 */
package unnamed;

import java.util.List;

public abstract interface FilterSettings
{
  public abstract int[] getApplicationIndices();
  
  public abstract List getOperationTypes();
  
  public abstract List getOperators();
  
  public abstract int[] getModuleIndices();
  
  public abstract boolean isSingleApplication();
  
  public abstract boolean isFiltered();
}
