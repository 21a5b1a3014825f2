/*
 * Singleton whose manageException logs the given BException at error level with its stack trace.
 */
package com.welrador.stb.exception;

import android.util.Log;

public enum ExceptionManager {
    INSTANCE;

    public void manageException(BException bException) {
        Log.e("ExceptionManage", "A new Exception raised (you should impplements ExceptionManager and BException !!", bException);
    }
}
