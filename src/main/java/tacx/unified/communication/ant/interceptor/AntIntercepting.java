/*
 * Base class for the intercepting ANT wrappers. It extends BaseIntercepting and keeps the
 * AntInterceptor passed to its constructor in a protected final field that subclasses report
 * through.
 */
package tacx.unified.communication.ant.interceptor;

import lormetra.rs.le.interceptor.BaseIntercepting;

/**
 * Base of the intercepting ANT wrappers: each has its recording id and reports to the
 * interceptor it was made with.
 */
public abstract class AntIntercepting extends BaseIntercepting {
	protected final AntInterceptor antInterceptor;

	protected AntIntercepting(AntInterceptor antInterceptor) {
		this.antInterceptor = antInterceptor;
	}
}
