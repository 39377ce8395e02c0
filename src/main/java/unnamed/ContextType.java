/*
 * Enumerates three context kinds; their declaration order fixes each constant's ordinal.
 */
package unnamed;

enum ContextType {
	ctPSS, ctOther, ctNone
}
