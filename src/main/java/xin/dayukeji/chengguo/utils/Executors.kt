package xin.dayukeji.chengguo.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One thread, so submitted blocks run in order and never concurrently.
 */
private val IO_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * utility method to run blocks on a dedicated background thread.
 */
fun ioThread(f : () -> Unit) {
    IO_EXECUTOR.execute(f)
}
