/*
 * Holds one package-level static key string; it is not final.
 */
package pl.com.galnolix.pos72db;

class DocumentConstants {

	static String docDescriptionKey = "_docDescription";
}
