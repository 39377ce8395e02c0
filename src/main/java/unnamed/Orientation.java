/*
 * Two page orientation values, returned by PageLayout.getOrientation.
 */
package unnamed;

public enum Orientation {

    Portait,
    Lanscape;
}
