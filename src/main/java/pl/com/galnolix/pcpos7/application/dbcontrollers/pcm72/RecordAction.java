/*
 * Lists three record actions, delete, save and read, with no data attached.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

enum RecordAction {
	DELETE,
	SAVE,
	READ
}
