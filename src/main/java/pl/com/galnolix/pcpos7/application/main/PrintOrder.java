/*
 * Three print ordering choices with no behaviour; their declaration order fixes ordinals 0 to 2.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum PrintOrder {

	NO,AFTER,BEFORE
}
