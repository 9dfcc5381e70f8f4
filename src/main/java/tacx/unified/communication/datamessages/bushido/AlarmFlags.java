package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

/**
 * Alarm status carried on page 16. Each annotation gives the byte, or the start bit and width,
 * that the field is read from.
 */
public class AlarmFlags {

    @Page(16)
    int page;

    public static enum AlarmLevel {
        BMM_NOALARM(0),
        BMM_ALARM_LEVEL1(1),
        BMM_ALARM_LEVEL2(2),
        BMM_ALARM_LEVEL3(3),
        BMM_ALARM_LEVEL4(4),
        /**
         * The critical level is 9, so codes 5 to 8 have no constant.
         */
        BMM_CRITICAL_ALARM(9);

        final int alarmLevel;

        int intValue() {
            return alarmLevel;
        }

        AlarmLevel(int alarmLevel) {
            this.alarmLevel = alarmLevel;
        }

        /**
         * Returns null for any unlisted value, for example 5.
         */
        static AlarmLevel fromInt(int alarmLevelInt) {
            for (AlarmLevel alarmLevel: AlarmLevel.values()) {
                if (alarmLevel.alarmLevel == alarmLevelInt) return alarmLevel;
            }
            return null;
        }
    }

    // Temperature: in C degrees
    @U8BIT(4) public int temperature ;
    // 0: no error alarm
    // 1: Temperature alarm level 1
    // 2: Temperature alarm level 2
    // 3: Temperature alarm level 3
    // 4: Temperature alarm level 4
    // 9: critical alarm
    @U8BIT(3) public int alarmLevel ;
    // Regulator Temperature: 1 = Maximum temperature of regulator exceeded
    @UXBIT(startBit = 6, bitLength = 1, value = 1) public int regulatorTemperature;
    // Undervoltage: 1 = undervoltage is present
    @UXBIT(startBit = 7, bitLength = 1, value = 1) public int underVoltage;
    // Over current level 2: 1 = Over current level 2 present
    @UXBIT(startBit = 10, bitLength = 1, value = 1) public int currentLevel2;
    // Over current level 1: 1 = Over current level 1 present
    @UXBIT(startBit = 11, bitLength = 1, value = 1) public int currentLevel1;
    // Overvoltage alarm: 1 = overvoltage alarm is present
    @UXBIT(startBit = 12, bitLength = 1, value = 1) public int overVoltage;
    // Overtemperature value (value 1 - 7) (0 = all OK)
    @UXBIT(startBit = 13, bitLength = 3, value = 1) public int overTemperature;

    /**
     * Can return null when the received level matches no constant, so callers must check.
     */
    public AlarmLevel getAlarmLevel() {
        return AlarmLevel.fromInt(alarmLevel);
    }

}
