/*
 * Checked exception whose four constructors pass message and cause straight to Exception.
 */
package com.welrador.stb.exception;

public class BException extends Exception {

    public BException() {
        super();
    }

    public BException(String err) {
        super(err);
    }

    public BException(Throwable thr) {
        super(thr);
    }

    public BException(String err, Throwable thr) {
        super(err, thr);
    }
}
