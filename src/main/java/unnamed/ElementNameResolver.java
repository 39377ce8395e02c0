/*
 * Resolves names through an id-keyed map of modules built once from three module sources, asking
 * the stored object for its scope-specific name and falling back to the given object's toString
 * when the id is unknown.
 */
package unnamed;

import java.util.HashMap;

class ElementNameResolver implements NameResolver {

  private HashMap elementsById = new HashMap();
  
  ElementNameResolver(ModuleListAccessor moduleListAccessor, ModuleProvider moduleProvider, ModuleCollectionHolder moduleCollectionHolder) {
  	MonitoringObject[] mos = moduleListAccessor.getModules();
  	for (MonitoringObject mo : mos) {
  		elementsById.put(mo.getId(), mo);
  	}
  	mos = moduleProvider.getModules();
  	for (MonitoringObject mo : mos) {
  		elementsById.put(mo.getId(), mo);
  	}
  	// Sources are loaded in this order, so on a duplicate id the later source's object replaces
  	// the earlier one.
  	mos = moduleCollectionHolder.getModules();
  	for (MonitoringObject mo : mos) {
  		elementsById.put(mo.getId(), mo);
  	}
  }
  
	public String resolveName(MonitoringObject object, NameScope scope) {
		MonitoringObject mo = (MonitoringObject)elementsById.get(object.getId());
		if (mo == null) return object.toString();
    else return mo.getNameFor(scope);
	}

}
