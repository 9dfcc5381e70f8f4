/*
 * Holds Tacx settings page 249 for both decoding and sending. The accessors convert kilograms to
 * and from the hundredths kept in the two 16-bit fields. isValid rejects a page that still holds
 * the not-set marker in either weight.
 */
package tacx.unified.communication.datamessages.fec.specific;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;

/**
 * Tacx specific page 249: the weights the trainer uses without FE-C user data (FTMS) and whether it
 * sends ANT speed and cadence. Weights are in 0.01 kg; 0xFFFF marks a weight as not set, as in the
 * FE-C user configuration page, and makes the page invalid.
 */
public class TacxSetting {

    private static final int INVALID = 0xFFFF;

    /**
     * Preset to 249, so a new instance already carries its page number.
     */
    @Page(249) int page = 249;

    @LSBU16BIT(1) int userWeight;
    @LSBU16BIT(3) int bikeWeight;
    /**
     * Bit 0 of byte 5; the other bits of that byte are not mapped here.
     */
    @LSBUXBIT( value = 5, bitLength = 1, startBit = 0 ) boolean antDisabled;

    public boolean isValid() {
        return userWeight != INVALID && bikeWeight != INVALID;
    }

    public double getUserWeight() {
        return userWeight / 100.0;
    }

    public void setUserWeight(double kg) {
        // Rounds to the nearest hundredth: 72.456 kg gives 7246, which reads back as 72.46. A
        // weight of 655.35 kg gives 65535, the not-set marker, so isValid then fails.
        userWeight = (int) Math.round(kg * 100);
    }

    public double getBikeWeight() {
        return bikeWeight / 100.0;
    }

    public void setBikeWeight(double kg) {
        bikeWeight = (int) Math.round(kg * 100);
    }

    public boolean getAntDisabled() {
        return antDisabled;
    }

    public void setAntDisabled(boolean antDisabled) {
        this.antDisabled = antDisabled;
    }

    /**
     * Compares the settings; the instanceof check also accepts subclasses.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof TacxSetting) {
            final TacxSetting setting = (TacxSetting) obj;
            return userWeight == setting.userWeight && bikeWeight == setting.bikeWeight && antDisabled == setting.antDisabled;
        }
        return false;
    }
}
