/*
 * Holds the state of a Neo trainer dashboard with three resistance modes: road feel (a surface
 * type plus an intensity), isotonic (a power percentage) and isokinetic (a training setpoint
 * speed). The UI reports slider positions and toggles, which this model maps to values, stores,
 * sends to the brake peripheral's NeoFECAccessor, and then follows by a dashboard refresh on the
 * main thread. Enabling one mode clears the flags of the other two. As a registered
 * PeripheralDelegate, it also takes mode changes reported by the device through
 * peripheralEventCreated. Those updates only change the fields here and do not refresh the
 * dashboard.
 */
package tacx.unified.communication.peripherals;

import java.util.UUID;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.workout.PeripheralRoadFeelEvent;
import tacx.unified.event.workout.PeripheralTrainingSetpointEvent;
import tacx.unified.settings.UnitInfo;

public class NeoDashboardModel implements PeripheralDelegate {

    /**
     * Scale for the setpoint on the wire: km/h divided by 3.6 (m/s) and then multiplied by 20.
     */
    private static final double TRAINING_SETPOINT_FACTOR = 20d;
    private static final int MIN_TRAINING_SETPOINT = 16;
    private static final int MAX_TRAINING_SETPOINT = 30;
    private static final int MIN_INTENSITY = 0;
    private static final int MAX_INTENSITY = 100;
    private static final int MIN_POWER = 0;
    private static final int MAX_POWER = 100;
    private static final int POWER_STEP = 10;
    private static final int INTENSITY_STEP = 10;
    private static final int TRAINING_SETPOINT_STEP = 1;
    private static final int DEFAULT_POWER = MIN_POWER;

    static final RoadFeel DEFAULT_ROADFEEL = RoadFeel.CONCRETE_PLATES;
    static final int DEFAULT_TRAINING_SETPOINT = 17;
    static final int DEFAULT_INTENSITY = MAX_INTENSITY;

    private RoadFeel roadFeelType = DEFAULT_ROADFEEL;
    UnitInfo speedUnit = UnitInfo.infoForUnitType(UnitType.SPEED);

    private int intensityLevel = DEFAULT_INTENSITY;
    private int trainingsetpointValue = DEFAULT_TRAINING_SETPOINT;
    final NeoFECPeripheral peripheral;

    final NeoDashboardDelegate dashboard;

    private int power = DEFAULT_POWER;

    private boolean roadfeel;
    private boolean isotonic;
    private boolean isokinetic;

    /**
     * Registers as a delegate before issuing the request, so events caused by the request reach
     * peripheralEventCreated; the accessor is released in finally even if the request throws.
     */
    public NeoDashboardModel(NeoFECPeripheral peripheral, NeoDashboardDelegate delegate) {
        this.peripheral = peripheral;
        dashboard = delegate;
        peripheral.addDelegate(this);
        Accessor accessor = peripheral.getAccessor();
        if (accessor!=null){
            try {
                if (accessor instanceof NeoFECAccessor){
                    ((NeoFECAccessor) accessor).requestNeoManufactureSpecific2();
                }
            }finally {
                accessor.release();
            }
        }
    }

    public String getIntensityLevel() {
        return "" + intensityLevel;
    }

    public String getTrainingSetPointValue() {
        // The stored setpoint is divided by 3.6, the km/h to m/s factor, before formatting in the
        // user's speed unit; for example, 17 becomes about 4.72.
        return speedUnit.displayValue(trainingsetpointValue / 3.6);
    }

    public int getPower() {
        return power;
    }

    public String getSetpointError() {
        return InstanceManager.resourceManager().getStringByKey("error_trainingsetpoint");
    }

    public String getIntensityError() {
        return InstanceManager.resourceManager().getStringByKey("error_roadfeel");
    }

    public void onRoadTypeChanged(int position) {
        // Slider positions are zero-based and RoadFeel values start at 1, so position 0 maps to
        // value 1; getRoadFeelPosition reverses this.
        RoadFeel roadFeel = RoadFeel.getRoadFeelType(position+1);
        if (!roadFeelType.equals(roadFeel)) {
            roadFeelType = roadFeel;
            updateRoadFeel();
        }
    }

    public int getRoadFeelPosition() {
        return roadFeelType.getValue() - 1;
    }

    public int getTrainingSetPointPosition() {
        // Positions run from 0 to getMaxSetpointPositions, which is (30 - 16) / 1 = 14; the
        // default of 17 sits at position 1.
        return trainingsetpointValue - MIN_TRAINING_SETPOINT;
    }
    public String getTrainingSetPointValueAtPosition(int position) {
        int trainingSetpoint = position + MIN_TRAINING_SETPOINT ;
        return speedUnit.displayExtendedValue( trainingSetpoint / 3.6);
    }

    public String getPowerValueAtPosition(int position) {
        // The label is the position times 10 plus the localised unit text, so position 3 reads
        // "30" followed by that unit.
        return "" + position * POWER_STEP + InstanceManager.resourceManager().getStringByKey("intensity_unit");
    }

    public int getPowerPosition() {
        return power / POWER_STEP;
    }

    public String getIntensityValueAtPosition(int position) {
        return "" + position * INTENSITY_STEP + InstanceManager.resourceManager().getStringByKey("intensity_unit");
    }

    public String getCurrentTrainingSetPoint() {
        return speedUnit.displayExtendedValue( trainingsetpointValue / 3.6);
    }

    public String getCurrentPower() {
        return "" + power + InstanceManager.resourceManager().getStringByKey("intensity_unit");
    }

    public String getCurrentIntensity() {
        return getIntensityLevel();
    }

    public int getMaxSetpointPositions() {
        return (MAX_TRAINING_SETPOINT - MIN_TRAINING_SETPOINT) / TRAINING_SETPOINT_STEP;
    }

    public int getMaxIntensityPositions() {
        return MAX_INTENSITY / INTENSITY_STEP;
    }

    public int getMaxPowerPositions() {
        // Returns 100 / 10 = 10, matching the eleven power positions from 0 to 10.
        return MAX_POWER / INTENSITY_STEP;
    }

    public void onPowerChanged(int power) {
        // Clamps to the range 0 to 100; for example, 150 becomes 100 and -5 becomes 0.
        if (power> MAX_POWER){
            power = MAX_POWER;
        }
        if (power < MIN_POWER){
            power = MIN_POWER;
        }
        // Sends to the brake only when the value changed, but the dashboard is refreshed either
        // way, so a clamped value is still shown.
        if (power != this.power) {
            this.power = power;
            updateIsotonic();
        }
        updateDashboard();
    }

    public void onPowerPositionChanged(int position) {
        // Position 4 gives 4 * 10 + 0 = 40.
        onPowerChanged(position * POWER_STEP + MIN_POWER);
    }

    public void onTrainingSetPointPositionChanged(int position) {
        // No clamping here; the caller must keep the position within 0 to 14, otherwise the value
        // leaves the 16 to 30 range.
        int trainingsetpoint = position + MIN_TRAINING_SETPOINT;
        if (trainingsetpoint != trainingsetpointValue) {
            trainingsetpointValue = trainingsetpoint;
            updateIsokinetic();
        }
    }

    public void onIntensityPositionChanged(int position) {
        // Position 7 gives an intensity of 70; updateRoadFeel then sends it together with the
        // current road type.
        int level = position * INTENSITY_STEP;
        if (this.intensityLevel != level) {
            this.intensityLevel = level;
            updateRoadFeel();
        }
    }

    public int getIntensityPosition() {
        return intensityLevel / INTENSITY_STEP;
    }

    public boolean isRoadFeelEnabled() {
        return roadfeel;
    }

    public void onRoadFeelEnabled(boolean enabled) {
        if (roadfeel != enabled) {
            roadfeel = enabled;
            if (roadfeel) {
                // Turning road feel on starts from the default surface and clears the other two
                // modes in the model. Turning it off sends SIMULATION_OFF. In both directions,
                // intensity is reset to 100 before the command is sent.
                roadFeelType = DEFAULT_ROADFEEL;
                isotonic = false;
                isokinetic = false;
            } else {
                roadFeelType = RoadFeel.SIMULATION_OFF;
            }
            intensityLevel = DEFAULT_INTENSITY;
            updateRoadFeel();
        }
    }

    public boolean isIsokineticEnabled() {
        return isokinetic;
    }

    public void onIsokineticEnabled(boolean isokineticEnabled) {
        if (isokinetic != isokineticEnabled) {
            isokinetic = isokineticEnabled;
            if (isokinetic) {
                isotonic = false;
                roadfeel = false;
            }
            // Any toggle, on or off, resets the setpoint to the default of 17 before the command
            // is sent.
            trainingsetpointValue = DEFAULT_TRAINING_SETPOINT;
            updateIsokinetic();
        }
    }

    private void updateIsokinetic() {
        sendTrainingsetpoint(isokinetic, trainingsetpointValue);
        updateDashboard();
    }

    private void updateRoadFeel() {
        sendRoadFeel(roadFeelType, intensityLevel);
        updateDashboard();
    }

    private void updateIsotonic() {
        sendIsotonic(isotonic, power);
        updateDashboard();
    }

    public boolean isIsotonicEnabled() {
        return isotonic;
    }

    public void onIsotonicEnabled(boolean isotonicEnabled) {
        if (isotonicEnabled != isotonic) {
            isotonic = isotonicEnabled;
            // Only the flags of the other modes are cleared here; the single command sent is the
            // isotonic one, and the stored power is kept.
            if (isotonic) {
                isokinetic = false;
                roadfeel = false;
            }
            updateIsotonic();
        }
    }

    private void sendIsotonic(boolean isotonic, double power){
        // Commands go to the peripheral manager's current brake peripheral rather than the one
        // passed to the constructor; nothing is sent when no brake is selected or its accessor is
        // not a NeoFECAccessor.
        if(InstanceManager.peripheralManager().brakePeripheral()!=null){
            Accessor accessor = InstanceManager.peripheralManager().brakePeripheral().getAccessor();
            try{
                if(accessor instanceof NeoFECAccessor){
                    ((NeoFECAccessor)accessor).changeIsotonic(isotonic,power );
                }
            }finally {

                // getAccessor may return null; each non-null accessor is released after use, as in
                // the constructor.
                if(accessor != null) {
                    accessor.release();
                }
            }
        }
    }

    public void sendTrainingsetpoint(boolean enable, int trainingSetPoint) {
        if(InstanceManager.peripheralManager().brakePeripheral()!=null){
            Accessor accessor = InstanceManager.peripheralManager().brakePeripheral().getAccessor();
            try{
                if(accessor instanceof NeoFECAccessor){
                    ((NeoFECAccessor)accessor).changeTrainingSetPoint(enable, (int)((trainingSetPoint / 3.6) * TRAINING_SETPOINT_FACTOR));
                }
            }finally {

                if(accessor != null) {
                    accessor.release();
                }
            }
        }
    }

    private void sendRoadFeel(RoadFeel roadFeelType, int intensityLevel){
        if(InstanceManager.peripheralManager().brakePeripheral()!=null){
            Accessor accessor = InstanceManager.peripheralManager().brakePeripheral().getAccessor();
            try{
                if(accessor instanceof NeoFECAccessor){
                    ((NeoFECAccessor)accessor).setRoadFeel(roadFeelType, intensityLevel);
                }
            }finally {
                if(accessor != null) {
                    accessor.release();
                }
            }
        }
    }


    /**
     * This model reacts only to peripheralEventCreated; the other delegate callbacks do nothing.
     */
    @Override
    public void peripheralUpdated(Peripheral peripheral) {

    }

    @Override
    public void peripheralSelected(Peripheral peripheral) {

    }

    @Override
    public void peripheralConnected(Peripheral peripheral) {

    }

    @Override
    public void peripheralConnecting(Peripheral peripheral) {

    }

    @Override
    public void peripheralDidFailToConnect(Peripheral peripheral, int tries) {

    }

    @Override
    public void peripheralReady(Peripheral peripheral) {

    }

    @Override
    public void peripheralDeselected(Peripheral peripheral) {

    }

    @Override
    public void peripheralDisconnected(Peripheral peripheral) {

    }

    @Override
    public void peripheral(Peripheral peripheral, String startingFirmwareUpdate) {

    }

    @Override
    public void peripheral(Peripheral peripheral, double progress) {

    }

    @Override
    public void peripheralEventCreated(Peripheral peripheral, BaseEvent event) {
        if (event instanceof PeripheralRoadFeelEvent) {
            PeripheralRoadFeelEvent roadFeelEvent = (PeripheralRoadFeelEvent)event;
            // A disabled road-feel event only clears the flag and keeps the last type and
            // intensity; an enabled one adopts the device's values and clears the other modes.
            roadfeel = roadFeelEvent.isEnabled();
            if (roadfeel) {
                roadFeelType = roadFeelEvent.getRoadFeelType();
                intensityLevel = roadFeelEvent.getIntensity();
                isotonic = false;
                isokinetic = false;
            }
        }
        if (event instanceof PeripheralTrainingSetpointEvent) {
            PeripheralTrainingSetpointEvent setpointEvent = (PeripheralTrainingSetpointEvent)event;
            isokinetic = setpointEvent.isEnable();
            if (isIsokineticEnabled()) {
                // Inverse of the send conversion, rounded up: 94 * 3.6 / 20 = 16.92 becomes 17, so
                // a value sent as 17 comes back as 17.
                trainingsetpointValue = (int) Math.ceil((setpointEvent.getSetpoint() * 3.6) / TRAINING_SETPOINT_FACTOR);
            }
            if (isokinetic) {
                isotonic = false;
                roadfeel = false;
            }
        }
    }

    @Override
    public void peripheralCalibrationStateChanged(Peripheral peripheral, CalibrationState calibrationState) {

    }

    @Override
    public void peripheralCharacteristicChanged(Peripheral peripheral, UUID uuid, byte[] value) {

    }

    private void updateDashboard() {

        // Posted to the main thread because callers, including the send paths, may run on other
        // threads.
        InstanceManager.threadManager().runOnMain(dashboard::updateNeoDashboard);
    }

    @Override
    public void peripheralUnableToSubscribe(Peripheral peripheral, UUID characteristicUUID, UUID deviceSpecificServiceUUID) {

    }
}
