package com.example.base.dataModel

/**
 * TOKEN_OUT_OF_DATE is a state of its own, separate from NOT_LOGGED_IN.
 */
enum class RainbowUserAccountState {
    NOT_LOGGED_IN,//The user is not logged in.
    NOT_AUTHORIZED,//The user is not authorized.
    AUTHORIZED,//The user has logged in with an authorized account.
    TOKEN_OUT_OF_DATE,//The token is outdated.
    UNKNOWN//The state is unknown
}
