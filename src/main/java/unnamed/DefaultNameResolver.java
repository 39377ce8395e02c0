/*
 * Resolves any monitoring object's name to its toString text, whatever the scope.
 */
package unnamed;

public class DefaultNameResolver implements NameResolver {

	public String resolveName(MonitoringObject object, NameScope scope) {
		return object.toString();
	}

}
