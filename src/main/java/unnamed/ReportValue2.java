/*
 * Empty marker class; ReportBase maps it to the centered cell renderer.
 */
package unnamed;

public class ReportValue2 {
}
