/*
 * Keeps a static reference to the running Application, which is set in attachBaseContext, so
 * getAppContext returns null until then; initSdk separately passes the application to
 * Helper.install.
 */
package com.example.sdk

import android.app.Application
import android.content.Context

import com.cySdkyc.clx.Helper

open class RainbowApplication : Application() {

    companion object {
        private var appInstance: Application? = null

        /**
         * 获取应用的 Context
         */
        fun getAppContext(): Context? = appInstance
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appInstance = this
    }

    fun initSdk() {
        // 调用 Helper.install()
        Helper.install(this)
    }

}
