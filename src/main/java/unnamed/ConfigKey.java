/*
 * Declares five constants identifying configuration keys, in declaration order.
 */
package unnamed;

enum ConfigKey { 
	USERNAME, 
	PASSWORD, 
	LANGUAGE, 
	CHARSPERLINE, 
	TYPE; 
}
