/*
 * Command names as plain enum constants; nothing here attaches codes or behavior to them.
 */
package unnamed;

enum ScaleCommand {

	ZTOWADD,
	ZTOWMOD,
	ZTOWDEL,
	ZTOWDELALL,
	ZJEDN;

}
