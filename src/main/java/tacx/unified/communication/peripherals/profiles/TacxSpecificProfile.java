/*
 * Tracks whether a trainer supports the vendor settings page (page 249) and keeps a cached copy of
 * its settings: user weight, bike weight and the ANT speed/cadence disabled flag. Incoming ANT
 * bytes are decoded by AntBytes into either a TacxSetting or a CommandStatusData. onReady first
 * decides support from a table of peripheral types and minimum firmware versions, then requests
 * page 249. If nothing settles support, a 10 second timer falls back to "unsupported". The setter
 * methods change the cached setting, send it to the trainer as an acknowledged message and notify
 * the registered delegates; onDisconnected clears all of this state.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.CommandStatusData;
import tacx.unified.communication.datamessages.fec.specific.TacxSetting;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.communication.peripherals.TacxFECAccessor;

/*
 * This profile handles TacxSettings message send by the trainer.
 * See TacxSetting
 */

public class TacxSpecificProfile implements AntProfile {

    /**
     * After a setting is sent, a differing setting received from the trainer is adopted only once
     * this window has passed. For example, sent at t=10000 ms, a message at 11500 is ignored and
     * one at 12500 is taken.
     */
    private static final long UPDATE_TIME = 2 * 1000;
    /**
     * How long onReady waits for an answer to the page 249 request before the timer marks the
     * trainer as unsupported.
     */
    private static final long WORKAROUND_DELAY = 10 * 1000;
    /**
     * Marker for "any firmware": onReady checks it with equals before any version comparison, so
     * support holds even when the peripheral reports no version.
     */
    private static final Version ALL_VERSIONS = new Version(0, 0, 0, Version.Type.DFU_NORDIC_APPLICATION);
    /**
     * For the types mapped to this value, the Nordic application firmware must be 3.3.0 or newer,
     * tested by compareTo(version) <= 0.
     */
    private static final Version MIN_VERSION = new Version(3, 3, 0, Version.Type.DFU_NORDIC_APPLICATION);

    /**
     * These three defaults are applied by resetToFactoryDefaults.
     */
    private static final double FTMS_DEFAULT_BODY_WEIGHT = 75.0d;
    private static final double FTMS_DEFAULT_BIKE_WEIGHT = 7.5d;
    private static final boolean ANT_SPEED_AND_CADENCE_DEFAULT = true;

    /**
     * Use this key if you want to display a message that the device is restarting and changing values on the trainer
     */
    public static final String DEFAULT_LOADING_STATE_LABEL_KEY = "device_defaults_loading";

    /**
     * Iteration works on a snapshot, so delegates can be added or removed while the timer thread
     * or the receive path is notifying; adding an already present delegate has no effect.
     */
    private final Set<TacxPeripheralProfileDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * supportTacxSetting is three-valued: null means not yet known, and allRequiredPagesRead stays
     * false until it is set.
     */
    public class State {
        boolean allRequiredPagesLoadedNotified = false;
        TacxSetting tacxSetting = null;
        Boolean supportTacxSetting = null;
        long tacxSettingSent = 0;
    }

    /**
     * currentState holds the accepted setting and the support flag; lastBrakeState holds the
     * setting most recently received from the trainer. onDisconnected replaces both.
     */
    private State currentState = new State();
    private State lastBrakeState = new State();
    /**
     * Non-null only while a request is waiting for its answer.
     */
    private Timer timer;

    /**
     * Weak references, so the getters below may return null once the referents are collected.
     */
    private final WeakReference<FECProfile> fecProtocolReference;
    private final WeakReference<PeripheralImpl> peripheralReference;

    private final AntBytes antBytes;

    private final Map<PeripheralType, Version> mSupportedPeripherals = new HashMap<>();

    public TacxSpecificProfile(@Nonnull final PeripheralImpl peripheral, @Nonnull final FECProfile fecProfile) {
        fecProtocolReference = new WeakReference<>(fecProfile);
        peripheralReference = new WeakReference<>(peripheral);

        antBytes = new AntBytesImpl();

        antBytes.register(CommandStatusData.class);
        antBytes.register(TacxSetting.class);

        mSupportedPeripherals.put(PeripheralType.NEO_2, ALL_VERSIONS);
        mSupportedPeripherals.put(PeripheralType.NEO_2T, ALL_VERSIONS);
        mSupportedPeripherals.put(PeripheralType.NEO_SMART_BIKE, ALL_VERSIONS);
        mSupportedPeripherals.put(PeripheralType.FLUX_2, ALL_VERSIONS);

        mSupportedPeripherals.put(PeripheralType.BUSHIDO, MIN_VERSION);
        mSupportedPeripherals.put(PeripheralType.VORTEX, MIN_VERSION);
        mSupportedPeripherals.put(PeripheralType.FLUX, MIN_VERSION);
        mSupportedPeripherals.put(PeripheralType.GENIUS, MIN_VERSION);
    }

    /**
     * Runs the support check only while support is still unknown, so later calls do nothing once
     * it has been decided.
     */
    @Override public void onReady() {
        if (currentState.supportTacxSetting == null) {
            final Peripheral peripheral = peripheralReference.get();

            if (peripheral == null) {
                return;
            }

            final Version supportedVersion = mSupportedPeripherals.get(peripheral.getPeripheralType());
            final Version version = peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION);

            // Example: a FLUX with firmware 3.2.0 gives MIN_VERSION.compareTo(3.2.0) > 0, so it is
            // unsupported. A NEO_2 is supported whatever its version, and a type missing from the
            // table is unsupported.
            final boolean supported = supportedVersion != null &&
                                                      (supportedVersion.equals(ALL_VERSIONS) || (version != null && supportedVersion.compareTo(version) <= 0));
            if (!supported) {
                currentState.supportTacxSetting = false;
            }

            // The page is requested even when the type is already known to be unsupported.
            getFecProfile().requestPage(249);

            // The timer is started only while support is undecided; an unsupported result is
            // reported to the delegates at once.
            if (currentState.supportTacxSetting == null) {
                startRequestTimer();
            }
            else {
                delegates((d) -> d.onCapabilitiesChanged(TacxSpecificProfile.this));
            }
        }
    }

    /**
     * Only one timer exists at a time. The task is single-shot and acts only if no answer has set
     * the support flag by then.
     */
    private void startRequestTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override public void run() {
                    // Discarding the timer first lets a later startRequestTimer create a fresh
                    // one.
                    stopTimer();
                    if (currentState.supportTacxSetting == null) {
                        currentState.supportTacxSetting = false;

                        delegates(d -> d.onCapabilitiesChanged(TacxSpecificProfile.this));
                        notifyAllRequiredPagesLoaded();
                    }
                }
            };
            timer.schedule(timerTask, WORKAROUND_DELAY);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The reset clears allRequiredPagesLoadedNotified, so the next connection notifies the
     * delegates again.
     */
    @Override public void onDisconnected() {
        stopTimer();
        currentState = new State();
        lastBrakeState = new State();
    }

    /**
     * Even data that cannot be decoded triggers the completion check, so a state decided earlier
     * still reaches the delegates.
     */
    @Override public void onAntReceived(final int deviceType, @Nonnull final byte[] data) {
        final Object event = antBytes.fromAntBytes(data);

        if (event == null) {
            notifyAllRequiredPagesLoaded();
            return;
        }

        if (event instanceof TacxSetting) {
            if (((TacxSetting) event).isValid()) {
                // A valid setting shows the trainer answered, so the fallback timer is no longer
                // needed.
                stopTimer();

                lastBrakeState.tacxSetting = (TacxSetting) event;

                // The first valid setting is always taken. Later ones replace it only if they
                // differ and the UPDATE_TIME window since the last send has passed, which keeps
                // the trainer's reply from undoing a local change that was just sent.
                if (currentState.tacxSetting == null ||
                            !currentState.tacxSetting.equals(lastBrakeState.tacxSetting) && currentState.tacxSettingSent + UPDATE_TIME < System.currentTimeMillis()) {

                    currentState.tacxSetting = lastBrakeState.tacxSetting;
                    currentState.supportTacxSetting = true;

                    lastBrakeState.tacxSetting = currentState.tacxSetting;

                    notifyDelegates();
                }
            }
        }
        else if (event instanceof CommandStatusData) {
            handleCommandStatusData((CommandStatusData) event);
        }

        notifyAllRequiredPagesLoaded();
    }

    /**
     * 0xF9 is 249, the page requested in onReady. A NOT_SUPPORTED reply to it settles support as
     * false.
     */
    void handleCommandStatusData(CommandStatusData commandStatusData) {
        if (commandStatusData.lastReceivedCommandID == 0xF9 && commandStatusData.getCommandStatus().equals(CommandStatusData.CommandStatus.NOT_SUPPORTED)) {
            currentState.supportTacxSetting = false;
            delegates(d -> d.onCapabilitiesChanged(TacxSpecificProfile.this));
            notifyAllRequiredPagesLoaded();
        }
    }

    /**
     * True when the trainer is known to be unsupported, or when it is supported and a setting has
     * been received.
     */
    @Override public boolean allRequiredPagesRead() {
        return currentState.supportTacxSetting != null && (!currentState.supportTacxSetting || currentState.tacxSetting != null);
    }

    @Override public boolean everyThingUpdated() {
        return true;
    }

    @Override public boolean isSupported() {
        return true;
    }

    @Override public boolean hasCapabilityEnabled(@Nonnull final Capability capability) {
        return getCapabilities().contains(capability);
    }

    /**
     * Returns the four settings capabilities only when support is given, otherwise an empty list.
     */
    private ArrayList<Capability> getCapabilities(boolean hasSupport) {
        ArrayList<Capability> capabilities = new ArrayList<Capability>() {{ }};

        if (hasSupport) {
            Collections.addAll(capabilities,
                Capability.BODY_WEIGHT,
                Capability.BIKE_WEIGHT,
                Capability.ANT_CONNECTION,
                Capability.RESETTABLE_CONFIGURATION);
        }
        return capabilities;
    }

    /**
     * Capabilities are offered only after support is confirmed and a setting has been cached.
     */
    public ArrayList<Capability> getCapabilities() {
        return getCapabilities(currentState.supportTacxSetting != null &&
                                       currentState.supportTacxSetting &&
                                       currentState.tacxSetting != null);
    }

    @Override public Accessor createAccessor() {
        return new TacxFECAccessor(peripheralReference.get(), getFecProfile(), this);
    }

    FECProfile getFecProfile() {
        return fecProtocolReference.get();
    }

    @Override public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    public void updateVersion() { }

    /**
     * Fires at most once per connection, because the flag lives in currentState.
     */
    void notifyAllRequiredPagesLoaded() {
        if (!currentState.allRequiredPagesLoadedNotified && allRequiredPagesRead()) {
            currentState.allRequiredPagesLoadedNotified = true;
            delegates(PeripheralProfileDelegate::onAllRequiredPagesLoaded);
        }
    }

    /**
     * Returns false without sending when the peripheral has been collected.
     */
    private boolean sendAntAcknowledge(final Object data, final boolean resentAfterError) {
        final Peripheral peripheral = getPeripheral();

        if (peripheral == null) {
            return false;
        }

        return peripheral.sendAntAcknowledge(0x11, data, resentAfterError);
    }

    /**
     * The send time is stamped before sending, so the trainer's echo of its old value inside
     * UPDATE_TIME does not overwrite the local change.
     */
    public void setSpeedAndCadenceEnabled(boolean enabled) {
        if (currentState.tacxSetting != null) {
            currentState.tacxSetting.setAntDisabled(!enabled);
        }
        currentState.tacxSettingSent = System.currentTimeMillis();
        notifyReset();
        sendAntAcknowledge(currentState.tacxSetting, true);
        delegates((d) -> d.onAntSpeedAndCadenceEnabled(enabled));
    }

    /**
     * The early return uses exact double equality: only identical values skip the restart notice,
     * the send and the delegate calls.
     */
    public void setDefaultFTMSWeightChanged(final double body, final double bike) {
        if (currentState.tacxSetting != null) {
            if (currentState.tacxSetting.getUserWeight() == body && currentState.tacxSetting.getBikeWeight() == bike) {
                // Nothing changed, so nothing is sent to the peripheral
                return;
            }
            currentState.tacxSetting.setUserWeight(body);
            currentState.tacxSetting.setBikeWeight(bike);
        }
        notifyReset();
        currentState.tacxSettingSent = System.currentTimeMillis();
        sendAntAcknowledge(currentState.tacxSetting, true);
        delegates((d) -> d.onDefaultFTMSBodyWeightChanged(body));
        delegates((d) -> d.onDefaultFTMSBikeWeightChanged(bike));
    }

    public void setSpeedAndCadenceEnabledAndWeight(final boolean enabled, final double body, final double bike) {
        if (currentState.tacxSetting != null) {
            currentState.tacxSetting.setAntDisabled(!enabled);
            currentState.tacxSetting.setUserWeight(body);
            currentState.tacxSetting.setBikeWeight(bike);
        }
        currentState.tacxSettingSent = System.currentTimeMillis();
        notifyReset();
        sendAntAcknowledge(currentState.tacxSetting, true);
        delegates((d) -> d.onAntSpeedAndCadenceEnabled(enabled));
        delegates((d) -> d.onDefaultFTMSBodyWeightChanged(body));
        delegates((d) -> d.onDefaultFTMSBikeWeightChanged(bike));
    }

    /**
     * Pushes every cached value plus a capabilities refresh to each delegate; nothing happens
     * before a setting has been received.
     */
    private void notifyDelegates() {
        if (currentState.tacxSetting == null) {
            return;
        }

        delegates((d) -> {
            d.onDefaultFTMSBikeWeightChanged(currentState.tacxSetting.getBikeWeight());
            d.onDefaultFTMSBodyWeightChanged(currentState.tacxSetting.getUserWeight());
            d.onAntSpeedAndCadenceEnabled(!currentState.tacxSetting.getAntDisabled());
            d.onCapabilitiesChanged(this);
        });
    }

    /**
     * Replays the current state to a single delegate. The unboxing of supportTacxSetting cannot
     * fail here, because allRequiredPagesRead guarantees it is non-null, and guarantees a cached
     * setting when it is true.
     */
    @Override public void delegateUpdated(PeripheralProfileDelegate peripheralProfileDelegate) {
        if (peripheralProfileDelegate instanceof TacxPeripheralProfileDelegate && allRequiredPagesRead()) {
            peripheralProfileDelegate.onAllRequiredPagesLoaded();

            peripheralProfileDelegate.onCapabilitiesChanged(this);

            if (currentState.supportTacxSetting) {
                ((TacxPeripheralProfileDelegate) peripheralProfileDelegate).onDefaultFTMSBikeWeightChanged(currentState.tacxSetting.getBikeWeight());
                ((TacxPeripheralProfileDelegate) peripheralProfileDelegate).onDefaultFTMSBodyWeightChanged(currentState.tacxSetting.getUserWeight());
                ((TacxPeripheralProfileDelegate) peripheralProfileDelegate).onAntSpeedAndCadenceEnabled(!currentState.tacxSetting.getAntDisabled());
            }
        }
    }

    /**
     * Only TacxPeripheralProfileDelegate instances are kept; other delegate types are ignored
     * without any error.
     */
    @Override public void addDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        if (peripheralProfileDelegate instanceof TacxPeripheralProfileDelegate) {
            delegates.add((TacxPeripheralProfileDelegate) peripheralProfileDelegate);
        }
    }

    @Override public void removeDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        if (peripheralProfileDelegate instanceof TacxPeripheralProfileDelegate) {
            delegates.remove(peripheralProfileDelegate);
        }
    }

    private interface DelegateAction { void apply(TacxPeripheralProfileDelegate delegate); }

    /**
     * An exception from one delegate is reported and does not stop the rest from being notified.
     */
    private void delegates(DelegateAction d) {
        for (TacxPeripheralProfileDelegate delegate : delegates) {
            try {
                d.apply(delegate);
            }
            catch (Exception e) {
                InstanceManager.crashReporterManager().report(e);
            }
        }
    }

    /**
     * For the listed types, tells the delegates that the trainer is restarting, so they can show
     * the loading label. These calls bypass the exception handling in delegates().
     */
    private void notifyReset() {
        final Peripheral peripheral = getPeripheral();
        if (peripheral != null && peripheral.getPeripheralType() != null) {
            switch (peripheral.getPeripheralType()) {
                case BUSHIDO:
                case GENIUS:
                case FLOW:
                case FLUX:
                case FLUX_2:
                case VORTEX:
                    for (PeripheralProfileDelegate delegate : delegates) {
                        delegate.onRestarting(DEFAULT_LOADING_STATE_LABEL_KEY);
                    }
                    break;
            }
        }
    }

    /**
     * Sends ANT speed/cadence enabled, 75 kg body weight and 7.5 kg bike weight in one message.
     */
    @Override public void resetToFactoryDefaults() {
        setSpeedAndCadenceEnabledAndWeight(ANT_SPEED_AND_CADENCE_DEFAULT, FTMS_DEFAULT_BODY_WEIGHT, FTMS_DEFAULT_BIKE_WEIGHT);
    }

    /**
     * Notifies only while the required pages are still missing; after that, capability changes
     * reach the delegates through notifyDelegates and delegateUpdated.
     */
    void notifyCapabilitiesChanged() {
        if (!allRequiredPagesRead()) {
            for (PeripheralProfileDelegate delegate : delegates) {
                delegate.onCapabilitiesChanged(this);
            }
        }
    }
}
