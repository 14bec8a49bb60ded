package com.dratetor.react.component.impl

/**
 * 压缩结果：压缩后的路径、压缩前后的大小（MB）和时长（秒）
 */
class VideoInfo {
    var compressVideoPath: String? = null
    var originalVideoSize: String? = null
    var compressVideoSize: String? = null
    var videoTime: String? = null
}
