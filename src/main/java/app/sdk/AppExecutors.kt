package app.sdk

import java.util.concurrent.Executor

/**
 * Runs blocks on the network IO, disk IO and UI executors.
 */
class AppExecutors(
    private val networkIoExecutor: Executor,
    private val diskIoExecutor: Executor,
    private val uiExecutor: UiExecutor
) {

    /**
     * Runs the provided [runnable] on the disk IO executor.
     */
    fun runOnDiskIo(runnable: () -> Unit) {
        // Returns at once; where and when the block runs depends on the injected executor.
        diskIoExecutor.execute(runnable)
    }

    /**
     * Runs the provided [runnable] on the network IO executor.
     */
    fun runOnNetworkIo(runnable: () -> Unit) {
        networkIoExecutor.execute(runnable)
    }

    /**
     * Runs the provided [runnable] on the UI executor.
     */
    fun runOnUi(runnable: () -> Unit) {
        // UiExecutor is an Executor, so the same execute contract applies.
        uiExecutor.execute(runnable)
    }
}
