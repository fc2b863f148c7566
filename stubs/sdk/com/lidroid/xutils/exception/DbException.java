// Stand-in for the xUtils DbException (not served here): the checked error of the DbUtils stand-in.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
