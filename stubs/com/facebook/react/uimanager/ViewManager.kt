/*
 * Stand-in for React Native's view manager (see ReactInstanceManager); no native views are made.
 */
package com.facebook.react.uimanager

abstract class ViewManager<T, C>
