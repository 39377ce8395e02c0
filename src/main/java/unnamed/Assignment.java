/*
 * Exposes a product allocation and a way to release it.
 */
package unnamed;

public interface Assignment
{  
  ProductAllocation getAllocation();
  
  void release();
}
