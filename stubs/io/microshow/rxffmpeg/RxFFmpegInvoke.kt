/*
 * Stand-in for RxFFmpeg (FFmpeg built into the app): the work is handed on to the machine's
 * ffmpeg and ffprobe (Debian's ffmpeg package).
 */
package io.microshow.rxffmpeg

class RxFFmpegInvoke private constructor() {
    companion object {
        private val INSTANCE = RxFFmpegInvoke()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /**
     * The first video stream's width, height and bit rate (in kbps) and the duration (in ms), as
     * "key=value;key=value"; a value that ffprobe can't tell is left out.
     */
    fun getMediaInfo(path: String): String {
        val info = probe(path)
        return listOfNotNull(
            info["width"]?.let { "videostream_codecpar_width=$it" },
            info["height"]?.let { "videostream_codecpar_height=$it" },
            info["bit_rate"]?.let { "videostream_codecpar_bit_rate=${it.toLong() / 1000}kbps" },
            info["duration"]?.let { "duration=${(it.toDouble() * 1000).toLong()}" }
        ).joinToString(";")
    }

    /** The ffmpeg run of these arguments (without the program name); it starts once subscribed. */
    fun runCommandRxJava(command: Array<String?>) = Command(command.filterNotNull())

    class Command(private val args: List<String>) {
        fun subscribe(subscriber: RxFFmpegSubscriber) {
            subscriber.start(args)
        }
    }

    internal fun probe(path: String): Map<String, String> {
        val process = ProcessBuilder(
            "ffprobe", "-v", "error", "-select_streams", "v:0",
            "-show_entries", "stream=width,height,bit_rate:format=duration",
            "-of", "default=noprint_wrappers=1", path
        ).redirectErrorStream(true).start()
        val lines = process.inputStream.bufferedReader().readLines()
        process.waitFor()
        return lines.map { it.split("=", limit = 2) }
            .filter { it.size == 2 && it[1] != "N/A" }
            .associate { it[0] to it[1] }
    }
}
