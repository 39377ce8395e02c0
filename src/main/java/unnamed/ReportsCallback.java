package unnamed;

/**
 * Callback handed to the reports module by the application context. ReportsContext, its only
 * implementation, answers no call of its own yet, so the type declares no member.
 */
interface ReportsCallback {
}
