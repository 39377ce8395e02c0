/*
 * Contract for collecting text lines one at a time and returning them as an array.
 */
package unnamed;

public interface LineSource {

    public void addLine( String line );

    public String[] getLines();
}
