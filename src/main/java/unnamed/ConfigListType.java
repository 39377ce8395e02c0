/*
 * Enumerates six kinds of configuration list, one of them user-defined.
 */
package unnamed;

public enum ConfigListType {

    GROUPLIST,

    ITEMLIST,

    CATEGORYLIST,

    PARAMLIST,

    GASTROSETLIST,

    USERDEFINED

}
