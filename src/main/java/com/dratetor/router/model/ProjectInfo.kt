package com.dratetor.router.model

/**
 * 项目信息，appTitle 为应用名称
 */
class ProjectInfo(val appTitle: String)
