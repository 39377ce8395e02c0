/*
 * Lists the native operations a caller can hand to the worker thread to run.
 */
package pl.aldelin.celto;

enum CeltoCommand
{

    ttOpen,

    ttAuthorize,

    ttFinalize,

    ttClose,

    ttRelease,

    ttMinimize,

    ttRestore;

}
