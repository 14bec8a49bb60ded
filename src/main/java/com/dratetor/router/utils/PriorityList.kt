package com.dratetor.router.utils

/**
 * 按加入顺序保存的组件列表
 */
class PriorityList<T>(initialCapacity: Int) : ArrayList<T>(initialCapacity) {

    fun addItem(item: T) {
        add(item)
    }
}
