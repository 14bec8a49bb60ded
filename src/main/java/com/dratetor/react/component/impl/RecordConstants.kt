/*
 * Shared extra keys, compression defaults kept as strings, frame sizes, a device model list and
 * Handler message codes for the recording and compression code.
 */
package com.dratetor.react.component.impl

object RecordConstants {
  const val KEY_DATA = "data"
  const val KEY_PID = "pid"
  const val DURATION = "duration"
  const val VIDEOSTREAM_CODECPAR_WIDTH = "videostream_codecpar_width"
  const val VIDEOSTREAM_CODECPAR_HEIGHT = "videostream_codecpar_height"
  const val VIDEOSTREAM_CODECPAR_BIT_RATE = "videostream_codecpar_bit_rate"

  const val KEY_PROGRESS = "progress"

  /**
   * 压缩视频时视频的比率
   */
  const val DEFAULT_COMPRESS_BITRATE = "1500"
  /**
   * 压缩视频时 默认视频大小的缩小比
   */
  const val DEFAULT_COMPRESS_SCALE = "1" //等同于不缩放
  /**
   * 压缩视频时 默认视频大小的缩小比指定最小值
   */
  const val MIN_SIZE = 540
  /**
   * The default frame is 540 by 960, and its width equals MIN_SIZE.
   */
  const val DEFAULT_WIDTH = 540
  const val DEFAULT_HEIGHT = 960
  /**
   * 使用屏幕尺寸的机型
   */
  val USE_SCREENSIZE_MODEL: List<String> = listOf(
      "Redmi K20 Pro",
      "MI 9"
  )

  /**
   * The six what codes, 1 to 6, must stay distinct so one Handler can tell these messages apart.
   */
  const val HANDLER_WHAT_CREATE_PROGRESS_DIALOG = 1
  const val HANDLER_WHAT_UPDATE_PROGRESS = 2
  const val HANDLER_WHAT_DISMISS_PROGRESS_DIALOG = 3

  const val HANDLER_WHAT_BUILD_MESSENGER_CONNECT = 4

  const val HANDLER_WHAT_COMPRESS_SUCCESS = 5

  const val HANDLER_WHAT_COMPRESS_FAILURE = 6
}
