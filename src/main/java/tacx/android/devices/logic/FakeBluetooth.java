/*
 * Debug rule set: a debug timer, configured and then started in logic(), publishes a brake
 * connection change event on each tick, taking the event from BrakeChangeEvents. The nested
 * MaybeThing subclasses each pass 20 to their superclass and build a random event through
 * getRandomThing using the inherited random field. Of these generators, logic() uses only
 * BrakeChangeEvents; the speed, watt, rpm and hr ones are public static classes with ranges taken
 * from the constants.
 */
package tacx.android.devices.logic;

import lormetra.rs.when.MaybeThing;
import lormetra.rs.when.W;
import lormetra.rs.when.condition.Timer;
import lormetra.rs.when.logic.AbstractLogic;

import javax.inject.Inject;

import tacx.android.core.annotation.Debug;
import tacx.android.devices.act.PublishBrakeConnectionChangedEvent;
import tacx.android.devices.data.ConnectionState;
import tacx.android.devices.event.BrakeConnectionChangeEvent;
import tacx.unified.event.hr.HrEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;

/**
 * Debug logic that publishes random brake connection events on a timer.
 * Also holds generators for random speed, hr, watt and rpm events.
 */
public class FakeBluetooth extends AbstractLogic {

    @Inject
    @Debug
    Timer debugTimer;

    @Inject
    PublishBrakeConnectionChangedEvent publishBrakeConnectionChangedEvent;


    public static final int RPM_MIN = 0;
    public static final int RPM_MAX = 255;

    public static final double SPEED_MIN = 0;
    public static final double SPEED_MAX = 30.555555555555557;

    public static final int WATT_MIN = 0;
    public static final int WATT_MAX = 600;

    public static final int HR_MIN = 40;
    public static final int HR_MAX = 205;

    @Override
    public void logic() {

        debugTimer.configure(500, 100);
        // One BrakeChangeEvents instance is created here and shared across all ticks.
        W.hen(debugTimer).then(publishBrakeConnectionChangedEvent).withOnly(new BrakeChangeEvents());
        // Started only after the rule is registered, so the first tick already has an act to run.
        debugTimer.start();
    }

    public static class BrakeChangeEvents extends MaybeThing<BrakeConnectionChangeEvent> {

        public BrakeChangeEvents() {
            super(20);
        }

        @Override
        public BrakeConnectionChangeEvent getRandomThing() {
            switch (random.nextInt(1)) {
                case 0:
                    return new BrakeConnectionChangeEvent(ConnectionState.CONNECTED, null);
                case 1:
                    return new BrakeConnectionChangeEvent(ConnectionState.DISCONNECTED, null);
                case 2:
                    return new BrakeConnectionChangeEvent(ConnectionState.SEARCHING, null);
                case 3:
                    return new BrakeConnectionChangeEvent(ConnectionState.ERROR, null);
                default:
                    return new BrakeConnectionChangeEvent(ConnectionState.CONNECTED, null);
            }
        }
    }

    public static class FakeSpeedEvents extends MaybeThing<SpeedEvent> {

        public FakeSpeedEvents() {
            super(20);
        }

        @Override
        public SpeedEvent getRandomThing() {
            // nextDouble is in [0, 1), so the speed is uniform from SPEED_MIN up to but excluding
            // SPEED_MAX.
            return new SpeedEvent(SPEED_MIN + random.nextDouble() * (SPEED_MAX - SPEED_MIN));
        }
    }

    // watt, rpm and hr values stay 5 away from their limits
    public static class FakeWattEvents extends MaybeThing<WattEvent> {

        public FakeWattEvents() {
            super(20);
        }

        @Override
        public WattEvent getRandomThing() {
            // nextInt(600 - 0 - 10) gives 0 to 589, plus 5 gives watts from 5 to 594.
            return new WattEvent(random.nextInt(WATT_MAX - WATT_MIN - 10) + WATT_MIN + 5);
        }
    }

    public static class FakeRpmEvents extends MaybeThing<RpmEvent> {

        public FakeRpmEvents() {
            super(20);
        }

        @Override
        public RpmEvent getRandomThing() {
            // nextInt(255 - 0 - 10) gives 0 to 244, plus 5 gives rpm from 5 to 249.
            return new RpmEvent(random.nextInt(RPM_MAX - RPM_MIN - 10) + RPM_MIN + 5);
        }
    }

    public static class FakeHrEvents extends MaybeThing<HrEvent> {

        public FakeHrEvents() {
            super(20);
        }

        @Override
        public HrEvent getRandomThing() {
            // nextInt(205 - 40 - 10) gives 0 to 154, plus 45 gives heart rates from 45 to 199.
            return new HrEvent(random.nextInt(HR_MAX - HR_MIN - 10) + HR_MIN + 5);
        }
    }

}
