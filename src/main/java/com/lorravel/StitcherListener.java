/*
 * Callback reporting either the finished Bitmap or a failure result code and message.
 */
package com.lorravel;

import android.graphics.Bitmap;

public interface StitcherListener {
    void onSuccess(Bitmap bitmap);

    void onFaild(int resultCode, String msg);
}
