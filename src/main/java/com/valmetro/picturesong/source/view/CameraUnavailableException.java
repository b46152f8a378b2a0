/*
 * Checked exception for a camera that cannot be started, carrying the cause.
 */
package com.valmetro.picturesong.source.view;

public class CameraUnavailableException extends Exception {
    public CameraUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
