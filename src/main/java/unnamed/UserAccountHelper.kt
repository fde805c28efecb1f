/*
 * Wraps the DJI UserAccountManager singleton, adapting its completion callbacks to MappingCallback
 * and its states to RainbowUserAccountState. Every call reads manager again, so when the SDK
 * returns no instance the call does nothing and no callback fires. SDK errors pass through
 * ErrorMapper before reaching onError.
 */
package unnamed

import android.content.Context
import com.example.base.dataModel.RainbowUserAccountState
import dji.common.error.DJIError
import dji.common.useraccount.UserAccountState
import dji.common.util.CommonCallbacks
import dji.sdk.useraccount.UserAccountManager

object UserAccountHelper {

    /**
     * With a null target callback, both success and failure are discarded.
     */
    private class AccountNameCallback(private val callback: MappingCallback<String?>?) :
        CommonCallbacks.CompletionCallbackWith<String?> {
        override fun onSuccess(accountName: String?) {
            if (callback != null) {
                callback.onSuccess(accountName)
            }
        }

        override fun onFailure(error: DJIError) {
            if (callback != null) {
                callback.onError(ErrorMapper.convertError(error))
            }
        }
    }



    private class AccountStateCallback(private val callback: MappingCallback<RainbowUserAccountState?>?) :
        CommonCallbacks.CompletionCallbackWith<UserAccountState?> {
        /**
         * A null SDK state is delivered as null, and any other state is converted by
         * EnumConverter.
         */
        private fun deliverAccountState(accountState: UserAccountState?) {
            if (accountState == null) {
                if (callback != null) {
                    callback.onSuccess(null)
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(
                        EnumConverter.toRainbowUserAccountState(accountState)
                    )
                }
            }
        }

        override fun onSuccess(accountState: UserAccountState?) {
            deliverAccountState(accountState)
        }

        override fun onFailure(error: DJIError) {
            if (callback != null) {
                callback.onError(ErrorMapper.convertError(error))
            }
        }
    }

    /**
     * Fetched from the SDK on every read, so the value can be null.
     */
    val manager: UserAccountManager?
        get() = UserAccountManager.getInstance()

    /**
     * Reports true when there is no error. Any non-null error goes to onError.
     */
    private fun onLogoutResult(callback: MappingCallback<Boolean>, error: DJIError?) {
        if (error == null) {
            callback.onSuccess(true)
        } else {
            callback.onError(
                ErrorMapper.convertError(error)
            )
        }
    }

    fun destroyManager() {
        val manager: UserAccountManager? = this.manager
        manager?.destroy()
    }

    fun fetchLoggedInAccountName(callback: MappingCallback<String?>?) {
        val manager: UserAccountManager? = this.manager
        manager?.getLoggedInDJIUserAccountName(AccountNameCallback(callback))
    }

    /**
     * Synchronous counterpart to login's asynchronous result. Returns null when either the manager
     * or its state is missing.
     */
    val accountState: RainbowUserAccountState?
        get() {
            val manager: UserAccountManager? = this.manager
            if (manager != null) {
                val accountState = manager.userAccountState
                if (accountState != null) {
                    return EnumConverter.toRainbowUserAccountState(accountState)
                }
            }
            return null
        }


    /**
     * Starts the SDK login flow with the given context, and the resulting state arrives through
     * AccountStateCallback.
     */
    fun login(context: Context, callback: MappingCallback<RainbowUserAccountState?>?) {
        val manager: UserAccountManager? = this.manager
        manager?.logIntoDJIUserAccount(context, AccountStateCallback(callback))
    }

    fun logout(callbackWith: MappingCallback<Boolean>) {
            val manager: UserAccountManager? = this.manager
        // Unlike the other methods here, this one requires a non-null callback, and success is
        // reported as true.
        manager?.logoutOfDJIUserAccount { djiError: DJIError? -> onLogoutResult(callbackWith, djiError) }
    }
}
