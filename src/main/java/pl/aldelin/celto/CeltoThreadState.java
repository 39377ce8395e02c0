/*
 * Worker thread states that callers poll to see when a command ends.
 */
package pl.aldelin.celto;

enum CeltoThreadState
{

    tsIdle,

    tsWorking,

    tsExceptionOccured;

}
