/*
 * Bridges a device battery service to any number of battery delegates. The constructor subscribes
 * a nested callback object to the service. That callback forwards charging and level changes back
 * to this manager, which fans each change out to every registered delegate. Reads of level and
 * charging state always go straight to the service, so no battery value is cached here.
 */
package tacx.unified.battery;

import tacx.unified.ui.base.BaseInnerClass;
import tacx.unified.util.weak.WeakReferenceList;

public class BatteryManagerImpl implements BatteryManager, DeviceBatteryServiceCallback {

    private final WeakReferenceList<BatteryManagerDelegate> mDelegates = new WeakReferenceList<>();

    private final DeviceBatteryService mBatteryService;
    private final DeviceBatteryServiceCallbackImpl mBatteryServiceImpl;

    public BatteryManagerImpl(DeviceBatteryService deviceBatteryService) {
        mBatteryService = deviceBatteryService;
        // The service is handed the nested callback rather than this object, so the service's
        // subscription points at that helper, which reaches the manager through notifyOwner.
        mBatteryServiceImpl = new DeviceBatteryServiceCallbackImpl(this);
        mBatteryService.subscribe(mBatteryServiceImpl);
    }

    @Override
    public void addDelegate(BatteryManagerDelegate delegate) {
        mDelegates.add(delegate);
        // A new delegate immediately receives the current charging state and then the current
        // level, so it does not have to wait for the next change to learn them.
        notifyDelegate(delegate);
    }

    @Override
    public void removeDelegate(BatteryManagerDelegate delegateToRemove) {
        mDelegates.remove(delegateToRemove);
    }

    @Override
    public float getBatteryLevel() {
        return mBatteryService.getBatteryLevel();
    }

    @Override
    public boolean isCharging() {
        return mBatteryService.isCharging();
    }

    @Override
    public void onChargingStateChanged(boolean isCharging) {
        mDelegates.notify(d -> d.onChargingStateChanged(isCharging));
    }

    @Override
    public void onLevelChanged(float level) {
        mDelegates.notify(d -> d.onLevelChanged(level));
    }

    private void notifyDelegate(BatteryManagerDelegate delegate) {
        delegate.onChargingStateChanged(isCharging());
        delegate.onLevelChanged(getBatteryLevel());
    }

    private static class DeviceBatteryServiceCallbackImpl extends BaseInnerClass<BatteryManagerImpl> implements DeviceBatteryServiceCallback {

        private DeviceBatteryServiceCallbackImpl(BatteryManagerImpl owner) {
            super(owner);
        }

        @Override
        public void onChargingStateChanged(boolean isCharging) {
            notifyOwner(o -> o.onChargingStateChanged(isCharging));
        }

        @Override
        public void onLevelChanged(float level) {
            notifyOwner(o -> o.onLevelChanged(level));
        }
    }
}
