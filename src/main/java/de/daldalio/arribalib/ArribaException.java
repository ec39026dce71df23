/*
 * Unchecked exception of the program, so checked failures can be wrapped and passed up without
 * being declared.
 */
package de.daldalio.arribalib;

/**
 * Unchecked exception of the arriba program.
 */
public class ArribaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ArribaException(String message) {
		super(message);
	}

	public ArribaException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArribaException(Throwable cause) {
		super(cause);
	}
}
