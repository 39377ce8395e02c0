/*
 * Row filter choice: all products, only those without a database item, or only those with one.
 */
package unnamed;

enum FilterMode { f_All, f_NewOnly, f_OldOnly };
