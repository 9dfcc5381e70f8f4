package tacx.unified.communication.peripherals.profiles;

import javax.annotation.Nonnull;

/**
 * Implementations receive raw ant payloads. The meaning of the type value is left to each profile,
 * and the interface places no limits on it.
 */
public interface AntProfile extends PeripheralProfile {

    /**
     * Called when an ant message is received for this profile
     *
     * @param type classification of the ant message, can be any value, and is defined by the profile
     * @param bytes the content of the ant message
     */
    void onAntReceived(int type, @Nonnull byte[] bytes);

    /**
     * Indicates that all the pages required to fulfill this ant profile are read
     *
     * @return return true iff all pages required to fulfill this ant profile are read
     */
    boolean allRequiredPagesRead();

    /**
     * Indicates that every part of the ant profile is updated
     *
     * @return true iff the ant profile is fully updated
     */
    boolean everyThingUpdated();
}
