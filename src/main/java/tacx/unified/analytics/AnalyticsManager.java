/*
 * Turns app actions (training lifecycle, screen views, peripheral and Bluetooth connection steps)
 * into named analytics events with parameter maps. It hands them to a replaceable AnalyticsWrapper
 * that does the sending. Each public method builds a ParameterBuilder for one Event, fills in
 * parameters, and passes it through logEvent. Connection timings live in a shared synchronized map
 * from the peripheral or Bluetooth wrapper object to a start time, so a start call must come
 * before the matching completion call for a TIME parameter to be sent. The training methods also
 * write a text line to the crash reporter.
 */
package tacx.unified.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tacx.unified.InstanceManager;
import tacx.unified.base.TrainingType;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Peripheral;

public class AnalyticsManager {

    /**
     * Screen identifiers sent as the screen_name parameter; toString lowercases the constant name,
     * so ACTIVITY_DETAIL is reported as "activity_detail".
     */
    public enum SCREEN {

        HELP,
        ANALYZER,
        ACTIVITY_DETAIL
        ;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }
    
    /**
     * The lowercase constant name is the reported event name, e.g. START_FREE_TRAINING is sent as
     * "start_free_training", so renaming a constant changes what the analytics backend receives.
     */
    public enum Event {
        
        SELECT_CONTENT,
        SCREEN_VIEW,
        START_FREE_TRAINING,
        STOP_FREE_TRAINING,
        LOAD_WORKOUT,
        START_WORKOUT,
        STOP_WORKOUT,
        LOAD_ANALYZER, PERIPHERAL_DISCOVERED, PERIPHERAL_SELECTED, PERIPHERAL_CONNECTING, PERIPHERAL_CONNECTED,
        PERIPHERAL_FAILED_TO_CONNECT, PERIPHERAL_DESELECTED, PERIPHERAL_DISCONNECTED,
        BLUETOOTH_CONNECTED, BLUETOOTH_SERVICES_DISCOVERED, BLUETOOTH_SERVICE_SUBSCRIBED
        ;
        
        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }
    
    /**
     * Parameter keys; ParameterBuilder uses the lowercase name as the map key, e.g.
     * CONNECTING_TRIES becomes "connecting_tries".
     */
    public enum Parameter {
        ITEM_NAME,
        VALUE,
        CONTENT_TYPE,
        ITEM_ID,
        PERIPHERAL_TYPE,
        WORKOUT_COMPLETED,
        SAVED,
        TRAINING_TYPE,
        CONNECTION_TYPE, SCREEN_NAME, BY_USER, CONNECTING_TRIES, TIME, SUCCESS;
        
        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }
    
    /**
     * Starts as a no-op implementation so events can be logged before a real wrapper is set; not
     * final because setWrapper replaces it.
     */
    private AnalyticsWrapper mAnalyticsWrapper = new DefaultAnalyticsWrapper();
    private final ThreadManager mThreadManager;
    /**
     * Start times in epoch milliseconds, keyed by the Peripheral or BluetoothRemoteDeviceWrapper
     * being timed; lookups rely on those objects' equals and hashCode, and each single get, put or
     * remove is synchronized on the map.
     */
    private final Map<Object, Long> mTimes = Collections.synchronizedMap(new HashMap<>());

    public AnalyticsManager(ThreadManager threadManager) {
        mThreadManager = threadManager;
    }

    /**
     * Null is ignored, so the current wrapper (initially the no-op default) stays in place and
     * mAnalyticsWrapper is never null.
     */
    public void setWrapper(AnalyticsWrapper analyticsWrapper) {

        if (analyticsWrapper != null) {
            mAnalyticsWrapper = analyticsWrapper;
        }
    }
    
    public AnalyticsWrapper getAnalyticsWrapper() {
        return mAnalyticsWrapper;
    }

    /**
     * Single exit point for every event: the enum's lowercase name and the builder's own parameter
     * map go to whatever wrapper is currently set.
     */
    public void logEvent(ParameterBuilder parameterBuilder) {
        mAnalyticsWrapper.logEvent(parameterBuilder.getEvent().toString(), parameterBuilder.getParameters());
    }
    
    /**
     * Records the training type and the simple class name of the currently selected brake
     * peripheral, then writes a matching text line to the crash reporter.
     */
    public void startFreeTraining(TrainingType trainingType) {
        ParameterBuilder pb = new ParameterBuilder(Event.START_FREE_TRAINING);
        pb.setTraining(trainingType);
        pb.setPeripheral(InstanceManager.peripheralManager().selectedBrakePeripheral());
        logEvent(pb);
        InstanceManager.crashReporterManager().log("start free training " + trainingType.toString());
    }
    
    public void stopFreeTraining(TrainingType trainingType, long duration, boolean saved) {
        ParameterBuilder pb = new ParameterBuilder(Event.STOP_FREE_TRAINING);
        pb.setTraining(trainingType);
        pb.setPeripheral(InstanceManager.peripheralManager().selectedBrakePeripheral());
        logEvent(pb);
        InstanceManager.crashReporterManager().log("stop free training");
    }
    
    public void loadAnalyzer(TrainingType trainingType) {
        ParameterBuilder pb = new ParameterBuilder(Event.LOAD_ANALYZER);
        pb.setTraining(trainingType);
        logEvent(pb);
        InstanceManager.crashReporterManager().log("load analyzer " + trainingType.toString());
    }
    
    public void loadWorkout(TrainingType trainingType) {
        ParameterBuilder pb = new ParameterBuilder(Event.LOAD_WORKOUT);
        pb.setTraining(trainingType);
        logEvent(pb);
        InstanceManager.crashReporterManager().log("load workout " + trainingType.toString());
    }
    
    public void startWorkout(TrainingType trainingType) {
        ParameterBuilder pb = new ParameterBuilder(Event.START_WORKOUT);
        pb.setTraining(trainingType);
        logEvent(pb);
        InstanceManager.crashReporterManager().log("start workout " + trainingType.toString());
    }
    
    /**
     * workout_completed is sent as 1 or 0 alongside the training type and the brake peripheral
     * type.
     */
    public void stopWorkout(TrainingType trainingType, long duration, boolean workoutCompleted, boolean saved) {
        ParameterBuilder pb = new ParameterBuilder(Event.STOP_WORKOUT);
        pb.setTraining(trainingType);
        pb.setWorkoutCompleted(workoutCompleted);
        pb.setPeripheral(InstanceManager.peripheralManager().selectedBrakePeripheral());
        logEvent(pb);
        InstanceManager.crashReporterManager().log("stop workout " + trainingType.toString()); 
    }
    
    public void viewScreen(AnalyticsManager.SCREEN screen) {
        
        ParameterBuilder pb = new ParameterBuilder(Event.SCREEN_VIEW);
        pb.addParameter(Parameter.SCREEN_NAME, screen.toString());
        logEvent(pb);
    }
    
    public void setUserID(String userID) {
        mAnalyticsWrapper.setUserID(userID);
    }
    
    /**
     * Like the other peripheral callbacks, a null peripheral is silently ignored and nothing is
     * logged.
     */
    public void selectedPeripheral(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_SELECTED);
        pb.setPeripheral(peripheral);
        pb.setConnectionType(peripheral.getConnectionType());
        logEvent(pb);
    }
    
    /**
     * Records the start time before logging, so a later peripheralConnected call for the same
     * peripheral can report the elapsed connection time.
     */
    public void connectingPeripheral(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_CONNECTING);
        startTime(peripheral);
        pb.setPeripheral(peripheral);
        pb.setConnectionType(peripheral.getConnectionType());
        logEvent(pb);
    }
    
    public void deselectedPeripheral(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_DESELECTED);
        pb.setPeripheral(peripheral);
        logEvent(pb);
    }
    
    /**
     * Adds time only if connectingPeripheral recorded a start for this peripheral, then removes
     * that start; e.g. connecting at 10000 ms and connected at 12500 ms gives time 2500. A second
     * connected event without a new connecting call carries no time.
     */
    public void peripheralConnected(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_CONNECTED);
        pb.setPeripheral(peripheral);
        pb.setConnectionType(peripheral.getConnectionType());
        addTimeParameter(pb, peripheral, true);
        logEvent(pb);
    }
    
    public void peripheralDisconnected(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_DISCONNECTED);
        pb.setPeripheral(peripheral);
        pb.setConnectionType(peripheral.getConnectionType());
        // by_user is 1 when the peripheral is no longer selected at disconnect time, 0 when it is
        // still selected.
        pb.setByUser(!peripheral.isSelected());
        logEvent(pb);
    }
    
    public void peripheralDiscovered(Peripheral peripheral) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_DISCOVERED);
        pb.setPeripheral(peripheral);
        logEvent(pb);
    }

    public void peripheralFailedToConnect(Peripheral peripheral, int connectingTries) {
        if (peripheral == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.PERIPHERAL_FAILED_TO_CONNECT);
        pb.setPeripheral(peripheral);
        pb.setConnectionType(peripheral.getConnectionType());
        pb.setConnectionTries(connectingTries);
        logEvent(pb);
    }
    
    /**
     * Starts the Bluetooth timer for this device; this method and the two following are
     * synchronized on the manager, so their start, read and remove steps on the map do not
     * interleave with each other.
     */
    public synchronized void bluetoothConnected(BluetoothRemoteDeviceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.BLUETOOTH_CONNECTED);
        startTime(wrapper);
        logEvent(pb);
    }
    
    public synchronized void bluetoothServiceDiscovered(BluetoothRemoteDeviceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.BLUETOOTH_SERVICES_DISCOVERED);
        // Keeps the start entry so the subscription step can still measure from the connection;
        // e.g. connected at 0, discovered at 400 ms and subscribed at 900 ms gives times 400 and
        // 900.
        addTimeParameter(pb, wrapper, false);
        logEvent(pb);
    }
    

    public synchronized void bluetoothServiceSubscribed(BluetoothRemoteDeviceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        ParameterBuilder pb = new ParameterBuilder(Event.BLUETOOTH_SERVICE_SUBSCRIBED);
        // Both Bluetooth times are measured from bluetoothConnected, not from each other; this
        // last step removes the entry.
        addTimeParameter(pb, wrapper, true);
        logEvent(pb);
    }

    /**
     * Adds the milliseconds elapsed since startTime for this object as TIME, and does nothing when
     * no start was recorded. The remove flag decides whether the entry stays for a later step.
     */
    private void addTimeParameter(ParameterBuilder pb, Object object, boolean remove) {
        if (!mTimes.containsKey(object)) {
            return;
        }
        long time = System.currentTimeMillis() - mTimes.get(object);
        pb.addParameter(Parameter.TIME, time);
        if (remove) {
            mTimes.remove(object);
        }
    }

    /**
     * Overwrites any earlier start for the same object, so a repeated connect restarts the timing.
     */
    private void startTime(Object object) {
        mTimes.put(object, System.currentTimeMillis());
    }
    
    public void logAnalyzerOpen() {
        viewScreen(SCREEN.ANALYZER);
    }
    
    public void logActivityDetailOpen() {
        viewScreen(SCREEN.ACTIVITY_DETAIL);
    }
}
