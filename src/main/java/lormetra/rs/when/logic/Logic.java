/*
 * The single entry point through which a set of rules is built and made live.
 */
package lormetra.rs.when.logic;

/**
 * A set of rules that is built when it is started.
 */
public interface Logic {
    void start();
}
