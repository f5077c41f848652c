package cn.pelrodor.ai.rn.impl

import app.init.AppBootstrap
import com.facebook.react.ReactNativeHost

/**
 * The property form of [AppBootstrap.getReactNativeHost] (ReactNativeActivity reads it so).
 */
val AppBootstrap.reactNativeHost: ReactNativeHost
    get() = getReactNativeHost()
