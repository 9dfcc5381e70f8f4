/*
 * Builds the simulation-parameters control point request, op code 17, from a slope and two
 * resistance coefficients. Each double is scaled to the integer units its byte field carries.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBS16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class SetIndoorBikeSimulationParameters implements FitnessMachineControlPointProcedure {

    private static final int WIND_SPEED_RESOLUTION = 1000;
    private static final int GRADE_RESOLUTION = 100;
    private static final int ROLLING_RESISTANCE_RESOLUTION = 10000;
    private static final int WIND_RESISTANCE_RESOLUTION = 100;

    /**
     * getOperation returns this same value, so the page byte also serves as the operation code.
     */
    @Page(17)
    int page = 17;

    @LSBS16BIT(1)
    int windspeed;

    @LSBS16BIT(3)
    int Grade;

    @U8BIT(5)
    int coefficientofRollingResistance;

    @U8BIT(6)
    int windResistanceCoefficient;

    /**
     * Each argument is multiplied by its resolution and truncated toward zero, so a slope of 2.5
     * gives 250 and a wind coefficient of 0.5 gives 50. The two coefficients go into one-byte
     * fields, so they fit only when they scale to 0–255.
     */
    public SetIndoorBikeSimulationParameters(double slope, double coefficientofRollingResistance, double windResistanceCoefficient) {
        this.Grade = (int) (slope * GRADE_RESOLUTION);
        this.coefficientofRollingResistance = (int) (coefficientofRollingResistance * ROLLING_RESISTANCE_RESOLUTION);
        this.windResistanceCoefficient = (int) (windResistanceCoefficient * WIND_RESISTANCE_RESOLUTION);
    }

    @Override
    public int getOperation() {
        return page;
    }

    @Override
    public String toString() {
        return "SetIndoorBikeSimulationParameters{" +
                "page=" + page +
                ", windspeed=" + windspeed +
                ", Grade=" + Grade +
                ", coefficientofRollingResistance=" + coefficientofRollingResistance +
                ", windResistanceCoefficient=" + windResistanceCoefficient +
                '}';
    }
}
