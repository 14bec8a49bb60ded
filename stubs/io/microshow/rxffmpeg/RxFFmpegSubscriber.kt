/*
 * Stand-in for RxFFmpeg's subscriber: runs the machine's ffmpeg on a background thread and reports
 * its own progress output, then the end of the run.
 */
package io.microshow.rxffmpeg

import kotlin.concurrent.thread

abstract class RxFFmpegSubscriber {

    @Volatile
    private var process: Process? = null

    @Volatile
    private var disposed = false

    abstract fun onFinish()

    abstract fun onProgress(progress: Int, progressTime: Long)

    abstract fun onCancel()

    abstract fun onError(message: String)

    /** Stops a run that is still going; it then ends with onCancel. */
    fun dispose() {
        disposed = true
        process?.destroy()
    }

    internal fun start(args: List<String>) {
        // Every callback is made on this background thread, while RxFFmpeg delivers its callbacks
        // on the main thread.
        thread(name = "RxFFmpeg") {
            val input = args.getOrNull(args.indexOf("-i") + 1)
            val durationUs = input?.let { RxFFmpegInvoke.getInstance().probe(it)["duration"] }
                ?.let { (it.toDouble() * 1_000_000).toLong() } ?: 0L
            val running = ProcessBuilder(
                listOf("ffmpeg", "-y", "-nostdin", "-hide_banner", "-loglevel", "error", "-progress", "pipe:1") + args
            ).start()
            process = running
            val errors = StringBuilder()
            val errorReader = thread { errors.append(running.errorStream.bufferedReader().readText()) }
            running.inputStream.bufferedReader().forEachLine { line ->
                val timeUs = line.removePrefix("out_time_us=").takeIf { it != line }?.toLongOrNull()
                if (timeUs != null && durationUs > 0) {
                    onProgress((timeUs * 100 / durationUs).toInt().coerceIn(0, 100), timeUs / 1000)
                }
            }
            val exitCode = running.waitFor()
            errorReader.join()
            when {
                disposed -> onCancel()
                exitCode == 0 -> onFinish()
                else -> onError(errors.toString().trim().ifEmpty { "ffmpeg exited with $exitCode" })
            }
        }
    }
}
