/*
 * Names three print modes: Spoof, System and Matrix.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

enum PrintMode {

    Spoof, System, Matrix;

}
