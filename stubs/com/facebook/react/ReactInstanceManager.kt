/*
 * Stand-in for React Native's host (react-android needs Android's native libraries, so it can't
 * run on a JVM): the instance manager keeps the packages it was built with and, once started, a
 * React context that holds their native modules.
 */
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext

class ReactInstanceManager private constructor(
    private val application: Application,
    private val packages: List<ReactPackage>
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    var currentReactContext: ReactApplicationContext? = null
        private set

    /** Starts the React context and creates the native modules of every package. */
    fun createReactContextInBackground() {
        val reactContext = ReactApplicationContext(application)
        packages.forEach { reactContext.addNativeModules(it.createNativeModules(reactContext)) }
        currentReactContext = reactContext
    }

    class Builder {
        private var application: Application? = null
        private val packages = ArrayList<ReactPackage>()

        fun setApplication(application: Application) = apply { this.application = application }

        fun addPackages(packages: List<ReactPackage>) = apply { this.packages.addAll(packages) }

        fun build() = ReactInstanceManager(application!!, packages)
    }
}
