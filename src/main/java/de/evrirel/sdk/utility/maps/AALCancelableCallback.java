/*
 * Callback for animated camera moves, told of cancellation or completion.
 */
package de.evrirel.sdk.utility.maps;

public interface AALCancelableCallback {

    void onCancel();

    void onFinish();

}
