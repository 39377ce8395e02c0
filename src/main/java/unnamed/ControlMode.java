/*
 * Two data-source modes; StatusCache starts in Auto and writes the mode's name as the document's
 * DataSource field.
 */
package unnamed;

enum ControlMode
{
	Auto,
	Manual
}
