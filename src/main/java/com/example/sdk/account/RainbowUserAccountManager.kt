/*
 * Wraps the DJI UserAccountManager singleton so callers get the account name, account state, login
 * and logout results through Rainbow callback and error types. Each call fetches the manager
 * afresh through the userAccountManager getter. When that getter yields null, the request is
 * dropped and no callback fires. DJI results arrive asynchronously and are passed on: failures go
 * through ObjectConvertUtils.rainbowError and states through EnumUtil.RAINBOWENUM.
 */
package com.example.sdk.account

import android.content.Context

import com.example.base.dataModel.RainbowUserAccountState
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils

import dji.common.error.DJIError
import dji.common.useraccount.UserAccountState
import dji.common.util.CommonCallbacks
import dji.sdk.useraccount.UserAccountManager

object RainbowUserAccountManager {

    /**
     * Read from getInstance on every access instead of being kept in a field.
     */
    private val userAccountManager: UserAccountManager?
        get() = UserAccountManager.getInstance()

    fun destroy(){
        userAccountManager?.destroy()
    }

    /////////// Get User Account Name ////////////////
    fun getLoggedInDJIUserAccountName(callbackWith: RainbowCompletionCallbackWith<String>?) {
        userAccountManager?.getLoggedInDJIUserAccountName(object :
            CommonCallbacks.CompletionCallbackWith<String> {
            override fun onSuccess(accountName: String?) {
                callbackWith?.onSuccess(accountName)
            }

            override fun onFailure(djiError: DJIError?) {
                callbackWith?.onFailure(
                    ObjectConvertUtils.rainbowError(djiError)
                )
            }
        })
    }

    //////////// Get User Account State ////////////////////
    fun getUserAccountState(): RainbowUserAccountState? {
        // Returns null both when the manager is missing and when it reports no state; otherwise
        // the DJI state is mapped.
        return userAccountManager?.userAccountState?.let { it -> EnumUtil.RAINBOWENUM(it) }
    }

    /////////// log in ///////////////////////
    fun logIntoDJIUserAccount(
        context: Context,
        callbackWith: RainbowCompletionCallbackWith<RainbowUserAccountState>?
    ) {
        userAccountManager?.logIntoDJIUserAccount(context, object :
            CommonCallbacks.CompletionCallbackWith<UserAccountState> {
            override fun onSuccess(userAccountState: UserAccountState?) {
                // A null DJI state is passed on as a null success instead of being mapped, so
                // RAINBOWENUM only ever receives a non-null state here.
                if (userAccountState == null) {
                    callbackWith?.onSuccess(null)
                    return
                }
                callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(userAccountState))
            }

            override fun onFailure(djiError: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
            }
        })
    }

    /////////// log out ///////////////////
    fun logoutOfDJIUserAccount(callbackWith: RainbowCompletionCallbackWith<Boolean>) {
        // A null error from DJI means the logout succeeded and is reported as true; false is never
        // sent.
        userAccountManager?.logoutOfDJIUserAccount { error ->
            if (error == null) {
                callbackWith.onSuccess(true)
            } else {
                callbackWith.onFailure(ObjectConvertUtils.rainbowError(error))
            }
        }
    }

}
