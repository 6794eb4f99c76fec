// Stand-in for Fast Android Networking's request error.
package com.androidnetworking.error;

/**
 * Only a message and a cause; the library's ANError also carries an error code, body and detail.
 */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
