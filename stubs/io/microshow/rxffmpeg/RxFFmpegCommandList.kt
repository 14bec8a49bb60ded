/*
 * Stand-in for RxFFmpeg's command builder: collects ffmpeg's arguments in order.
 */
package io.microshow.rxffmpeg

class RxFFmpegCommandList : ArrayList<String>() {

    fun append(argument: String): RxFFmpegCommandList {
        add(argument)
        return this
    }

    fun build(): Array<String?> = Array(size) { get(it) }
}
