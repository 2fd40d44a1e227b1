/*
 * Carries an ErrorInfo code and message as a checked exception; each constructor funnels into the
 * last one, which hands the info's message and the optional cause to Exception.
 */
package com.solmeren.publicdomainbible.billing;

/**
 * Erro por códigos.
 *
 */
public class CodedException extends Exception {

	ErrorInfo error;
	
	
	public CodedException(int code, String message) {
		this(new ErrorInfo(code, message));
	}
	
	public CodedException(int code, String message, Exception e) {
		this(new ErrorInfo(code, message), e);
	}
	
	public CodedException(ErrorInfo error) {
		this(error, null);
	}
	
	public CodedException(ErrorInfo error, Exception e) {
		super(error.getMessage(), e);
		this.error = error;
	}
	
	public ErrorInfo getError() {
		return error;
	}
}
