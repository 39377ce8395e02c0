/*
 * Turns a monitoring object into its name for a NameScope; MonitoringFactory holds the shared
 * instance.
 */
package unnamed;

public interface NameResolver
{
  String resolveName( MonitoringObject element, NameScope scope );
}
