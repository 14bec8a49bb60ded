package com.dratetor.event.task

import java.util.concurrent.Executors

enum class ThreadToken {
    BACKGROUND
}

/**
 * 按 ThreadToken 选择线程执行任务
 */
object ThreadExecutors {
    private val background = Executors.newCachedThreadPool()

    fun run(runnable: ExecRunnable, token: ThreadToken) {
        when (token) {
            ThreadToken.BACKGROUND -> background.execute { runnable.execute() }
        }
    }
}
