/*
 * start() only delegates to logic(), so a subclass's rules are built and go live each time start()
 * is called.
 */
package lormetra.rs.when.logic;

/**
 * A Logic whose logic() builds its rules, from its injected conditions and acts, on start().
 */
public abstract class AbstractLogic implements Logic {

    public abstract void logic();

    @Override
    public void start() {
        logic();
    }
}
