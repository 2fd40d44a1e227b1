package com.solmeren.publicdomainbible.billing;

/**
 * Exception genérica para a bíblia.
 *
 */
public class BibleException extends Exception {
	
	public BibleException() {
		super();
	}
	
	public BibleException(String message) {
		super(message);
	}
}
