/*
 * A checked exception type whose four constructors pass their message, cause or both straight to
 * Exception and add no state of their own.
 */
package cn.lorvaria.battlegrounds.util;

public class DotaException extends Exception {

	private static final long serialVersionUID = 1L;

	public DotaException() {
		super();
	}

	public DotaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DotaException(String detailMessage) {
		super(detailMessage);
	}

	public DotaException(Throwable throwable) {
		super(throwable);
	}


}
