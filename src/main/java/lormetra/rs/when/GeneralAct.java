/*
 * Lets a subclass write a no-argument act while callers still pass things.
 */
package lormetra.rs.when;

/**
 * An act that ignores the things it is given.
 */
public abstract class GeneralAct implements Act {
    public abstract void act();

    @Override
    public void act(Object... things) {
        act();
    }
}
