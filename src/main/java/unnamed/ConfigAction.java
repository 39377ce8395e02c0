/*
 * Enumerates configuration actions; OpenConfigFromPanel is its one constant.
 */
package unnamed;

public enum ConfigAction {

    OpenConfigFromPanel

}
