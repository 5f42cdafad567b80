/*
 * Tagged Android logging helpers at info, debug and warning levels, each gated by one switch.
 */
package ai.abra.api.extension

import android.util.Log

private const val TAG = "AbraApi"

internal object Logger {
    // Logging is switched off
    private fun isLogsEnabled() = false

    fun i(message: String) {
        // Because the switch returns false, every call returns here and nothing reaches Log.
        if (!isLogsEnabled()) return
        Log.i(TAG, message)
    }

    fun d(message: String) {
        if (!isLogsEnabled()) return
        Log.d(TAG, message)
    }

    fun w(message: String) {
        if (!isLogsEnabled()) return
        Log.w(TAG, message)
    }
}
