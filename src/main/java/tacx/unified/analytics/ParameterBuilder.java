/*
 * Collects one analytics event and its parameters in a map keyed by lowercase Parameter names,
 * which AnalyticsManager.logEvent hands to the wrapper. The typed setters turn domain values into
 * strings or numbers, and booleans become 1 or 0. Setting the same parameter twice keeps the last
 * value.
 */
package tacx.unified.analytics;

import java.util.HashMap;

import tacx.unified.base.TrainingType;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;

public class ParameterBuilder {
    
    final HashMap<String, Object> parameters = new HashMap<>();
    final AnalyticsManager.Event event;
    
    public ParameterBuilder(AnalyticsManager.Event event) {
        this.event = event;
    }
    
    public AnalyticsManager.Event getEvent() {
        return this.event;
    }
    
    /**
     * Returns the live map, not a copy, so later additions show up in it.
     */
    public HashMap<String, Object> getParameters() {
        return this.parameters;
    }
    
    /**
     * Package-private, so only classes in this package can add raw parameters.
     */
    void addParameter(AnalyticsManager.Parameter parameter, String value) {
        parameters.put(parameter.toString(), value);
    }
    
    void addParameter(AnalyticsManager.Parameter parameter, long value) {
        parameters.put(parameter.toString(), value);
    }
    
    void addParameter(AnalyticsManager.Parameter parameter, double value) {
        parameters.put(parameter.toString(), value);
    }
    
    public ParameterBuilder setTraining(TrainingType trainingType) {
        addParameter(AnalyticsManager.Parameter.TRAINING_TYPE, trainingType.toString());
        return this;
    }
    
    public ParameterBuilder setPeripheral(Peripheral peripheral) {
        // Sends the simple name of the peripheral's runtime class, so each subclass reports its
        // own name.
        addParameter(AnalyticsManager.Parameter.PERIPHERAL_TYPE, peripheral.getClass().getSimpleName());
        return this;
    }
    
    public ParameterBuilder setWorkoutCompleted(boolean completed) {
        // The int 1 or 0 resolves to the long overload, because int widens to long in preference
        // to double, so the value is stored as a Long.
        addParameter(AnalyticsManager.Parameter.WORKOUT_COMPLETED, completed ? 1 : 0);
        return this;
    }
    
    public ParameterBuilder setScreen(AnalyticsManager.SCREEN screen) {
        addParameter(AnalyticsManager.Parameter.SCREEN_NAME, screen.toString());
        return this;
    }

    public void setConnectionType(ConnectionType connectionType) {
        // Lowercases the connection type's string form before storing it.
        addParameter(AnalyticsManager.Parameter.CONNECTION_TYPE, connectionType.toString().toLowerCase());
    }

    public void setByUser(boolean byUser) {
        addParameter(AnalyticsManager.Parameter.BY_USER, byUser ? 1 : 0);
        
    }

    public void setConnectionTries(int connectionTries) {
        addParameter(AnalyticsManager.Parameter.CONNECTING_TRIES, connectionTries);
    }
}
