// Stand-in for the Criteo publisher SDK (not served by the registry): a failed initialisation.
package com.criteo.publisher;

public class CriteoInitException extends Exception {
    public CriteoInitException(String message) {
        super(message);
    }
}
