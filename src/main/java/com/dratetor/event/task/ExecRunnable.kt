package com.dratetor.event.task

interface ExecRunnable {
    fun execute()
}
