/*
 * Kinds of form field; FormItem's typed getters check for DATE, DATE_TIME and NO_YES_COMBO.
 */
package unnamed;

enum FormItemType {

    TEXT, FormatedTEXT, DATE, COMBO, NO_YES_COMBO, CASHIERPANEL, DATE_TIME;
}
