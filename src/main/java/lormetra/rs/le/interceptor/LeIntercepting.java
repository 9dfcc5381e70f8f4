/*
 * Adds the interceptor that every wrapper records into and gets other wrappers from.
 */
package lormetra.rs.le.interceptor;

public abstract class LeIntercepting extends BaseIntercepting {

    protected final LeSessionInterceptor interceptor;

    protected LeIntercepting(LeSessionInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
