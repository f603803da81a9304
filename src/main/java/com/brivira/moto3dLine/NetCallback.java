/*
 * Declares callbacks for network results, status changes, retries and timeouts.
 */
package com.brivira.moto3dLine;

public interface NetCallback {
    
    void onResult(boolean status, String message);
    
    void onStatus(boolean status, String reason);
    
    void onRetry();
    
    void onTimeout();
}
