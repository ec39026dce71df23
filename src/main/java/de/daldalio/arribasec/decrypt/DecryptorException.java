package de.daldalio.arribasec.decrypt;

/**
 * Data could not be decrypted: bad data, or no certificate to unwrap its key with.
 */
public class DecryptorException extends RuntimeException {

    public DecryptorException(Throwable cause) {
        super(cause);
    }
}
