/*
 * WorkingOn.configuration casts the Application to this type and calls startWorkingOn() after its
 * members are injected.
 */
package lormetra.rs.workingon;

/**
 * The application WorkingOn configures: startWorkingOn() is called once it is injected.
 */
public interface WorkingOnApplication {
    void startWorkingOn();

    void stopWorkingOn();
}
