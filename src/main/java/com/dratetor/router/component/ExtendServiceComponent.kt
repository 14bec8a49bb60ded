package com.dratetor.router.component

import com.dratetor.router.model.ProjectInfo

/**
 * 可读取项目信息的组件
 */
abstract class ExtendServiceComponent : ServiceComponent() {

    fun projectInfo(): ProjectInfo =
        ProjectInfo(context.applicationInfo.loadLabel(context.packageManager).toString())
}
