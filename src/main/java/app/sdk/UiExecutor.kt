/*
 * Marks an Executor as the UI one, which AppExecutors.runOnUi posts blocks to.
 */
package app.sdk

import java.util.concurrent.Executor

interface UiExecutor : Executor
