/*
 * Simulates a connected Bushido trainer with no hardware behind it. connect() marks the peripheral
 * connected and starts a timer. Every second the timer random-walks speed, cadence, heart rate and
 * power within fixed bounds and publishes them as events with a random signal strength.
 * disconnect() and connection failure cancel the timer, and a stopped or disconnected state makes
 * pending ticks publish nothing.
 */
package tacx.unified.communication.peripherals;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.mock.MockRemoteDevice;
import tacx.unified.event.RssiEvent;
import tacx.unified.event.hr.HrEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;


public class BushidoDemoPeripheral extends BushidoPeripheral {

	private static final int HR_MAX = 205;
	private static final int HR_MIN = 1;
	private static final int RPM_MAX = 100;
	private static final int RPM_MIN = 0;
	private static final double SPEED_MAX = 16.666666666666668;
	private static final double SPEED_MIN = 0;
	private static final int WATT_MAX = 400;
	private static final int WATT_MIN = 100;

	private TimerTask _mockUpdateTask;
	private Timer _mockUpdateTimer;
	private boolean connected = false;
	private int wattValue = 0;
	private double speedValue = 0.0D;
	private int rpmValue = 0;
	private int hrValue = 0;
	private final Random random = new Random();

	/**
	 * Returned as both the name and the address.
	 */
	String name = "Tacx Demo";

	public BushidoDemoPeripheral() {
		super(new BluetoothRemoteDeviceWrapper(new MockRemoteDevice("2", "demo"), "demo"));

		// Initial values: rpm 0–89; watts nextInt(290)+100+5 = 105–394; heart rate
		// nextInt(194)+1+5 = 6–199; speed 5 up to just under 11.67.
		rpmValue = random.nextInt(90);
		wattValue = random.nextInt(290) + WATT_MIN + 5;
		hrValue = random.nextInt(194) + HR_MIN + 5;
		speedValue = random.nextDouble() * 6.666666666666668 + SPEED_MIN + 5;
	}

	@Override
	public Capability[] getCapabilities() {
		return new Capability[] {
				Capability.SET_FORCE,
				Capability.GET_SPEED,
				Capability.GET_WATT,
				Capability.GET_RPM,
				Capability.GET_HEART_RATE,
				Capability.ANT_CONNECTION,
				Capability.CYCLING
		};
	}

	@Override public boolean   isSticky()       { return true; }
	@Override public String    getName()         { return name; }
	@Override public String    getAddress()      { return name; }
	@Override public boolean   isConnecting()   { return false; }
	@Override public boolean   isReadying()     { return false; }
	@Override public boolean   isConnected()    { return isConnectedFromThisPeripheral(); }
	@Override public boolean   isReady()        { return isConnectedFromThisPeripheral(); }
	/**
	 * Passes a null wrapper to both callbacks; onConnected starts the update timer.
	 */
	@Override public void      connect()        { setStateConnected(true); onConnected(null); onReady(null); }

	@Override
	public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
		_mockUpdateTask = new TimerTask() {
			@Override public void run() { mockUpdate(); }
		};
		_mockUpdateTimer = new Timer();
		// First update after 1000 ms, then every 1000 ms on the timer's own thread.
		_mockUpdateTimer.schedule( _mockUpdateTask, 1000, 1000 );
		super.onConnected(remoteDeviceWrapper);
	}

	@Override public void      disconnect()     { connected = false; onDisconnected(null); }

	@Override
	public void onDisconnected(RemoteDeviceWrapper remoteDevice) {
		// Cancels the timer and drops it, so no further updates are scheduled.
		if(_mockUpdateTimer != null ){
			_mockUpdateTimer.cancel();
		}
		_mockUpdateTimer = null;
		super.onDisconnected(remoteDevice);
	}

	public void      onDidFailToConnect() {
		if(_mockUpdateTimer != null){
			_mockUpdateTimer.cancel();
		}
		_mockUpdateTimer = null;
		super.onDidFailToConnect(1);
	}

	public void startCalibration() {

	}

	public void mockUpdate() {
		// Ticks that arrive after disconnection publish nothing.
		if (!isConnected()) return;

		// Each tick moves rpm and heart rate by -1..+1, watts by -10..+10 and speed by -0.5..+0.5,
		// clamped to the bounds. For example, 395 W plus 10 becomes 400.
		rpmValue = Math.max(RPM_MIN, Math.min(RPM_MAX, rpmValue + (random.nextInt(3) - 1)));
		wattValue = Math.max(WATT_MIN, Math.min(WATT_MAX, wattValue + (random.nextInt(21) - 10)));
		hrValue = Math.max(HR_MIN, Math.min(HR_MAX, hrValue + (random.nextInt(3) - 1)));
		speedValue = Math.max(SPEED_MIN, Math.min(SPEED_MAX, speedValue + (random.nextDouble() * 1 - 0.5)));

		// Events go out in a fixed order: speed, rpm, heart rate, power, then signal strength 0–5.
		sendEvent( new SpeedEvent( speedValue ), null );
		sendEvent( new RpmEvent( rpmValue ), null );
		sendEvent( new HrEvent( hrValue ), null );
		sendEvent( new WattEvent( wattValue ), null );
		sendEvent( new RssiEvent(random.nextInt(6), this), null);
	}

	@Override public PeripheralType getPeripheralType() { return PeripheralType.DEMO; }
}
