/*
 * Receives the finished license HTML on success, or the exception that stopped a step.
 */
package de.evrirel.sdk.license;

public interface LicenseDocCreatedCallback {
    void onSuccess(String htmlDoc);
    void onFailure(Exception e);
}
