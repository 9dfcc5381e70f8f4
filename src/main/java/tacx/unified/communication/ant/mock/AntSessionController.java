/*
 * Plays an AntSession into an AntDeviceMock. A one-thread timer pushes each channel's current
 * broadcast data to the device every second. Meanwhile a separate thread replays one event source,
 * updating that data and sleeping between events. The device must be registered through addDevice
 * before a session starts.
 */
package tacx.unified.communication.ant.mock;

import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventSource;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.session.AntEventType;
import tacx.unified.communication.ant.session.ExtendedEvent;

public class AntSessionController {

	AntDeviceMock antDeviceMock;
	ScheduledThreadPoolExecutor exec;
	AntSession session;
	String sessionName = null;
	boolean stopSession;

	public AntSessionController(AntSession session) {
		this.session = session;
	}

	public void startDefaultSession() {
		this.startSession(null);
	}

	public void startAntMessageTimer() {
		if (exec != null) exec.shutdown();
		exec = new ScheduledThreadPoolExecutor(1);
		// The task runs at once and then every 1000 ms. With events 2000 ms apart, the device gets
		// each value about twice.
		exec.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				sendMessages();
			}
		}, 0, 1000, TimeUnit.MILLISECONDS);
	}

	public void sendMessages() {

		// Catching everything keeps the fixed-rate task alive, because a scheduled executor
		// cancels later runs once one run throws.
		try {

			for (ChannelMocker cm : session.getChannels()) {

				ChannelSetting cs = cm.getChannelSetting();

				antDeviceMock.receiveMessage(cm.getCurrentBroadcastData(), cs, 15);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startSession(String name) {
		this.sessionName = name;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("AntSessionController");
				startSessionInThread();
			}
		}).start();
	}

	public void startSessionInThread() {
		if (antDeviceMock == null) throw new RuntimeException();

		startAntMessageTimer();

		EventSource eventSource;
		if (sessionName == null) eventSource = session.getDefaultSource();
		else eventSource = session.getNamedEventSource(sessionName);

		// With no source, no events are played, but the timer keeps sending the channels' initial
		// data.
		if (eventSource == null) return;

		eventSource.reset();

		Event e = null;

		try {

			while (!stopSession && eventSource.hasMoreEvent()) {

				e = eventSource.nextEvent();

				// if nextEvent blocks (eg for streaming events)
				// we may be asked to stop the session
				// while waiting for the next event
				if (stopSession) return;

				workOnEvent(e);
			}

		} catch (Exception e1) {

			throw new RuntimeException("error processing session at event " + e, e1);

		} finally {
			// The flag stays true however the loop ended, and nothing here sets it back to false.
			stopSession = true;
		}
	}

	protected void workOnEvent(Event e) throws InterruptedException {

		if (e instanceof ExtendedEvent) {
			switch ((AntEventType) e.type) {

				case mockChannelDataReceived:
					// The new data reaches the device on the next timer tick, up to a second
					// later.
					session.setBroadcastData(e.source, ((ExtendedEvent) e).data);
					break;
				default:
			}
		}

		// Every event sleeps its own delay, including events that change nothing.
		Thread.sleep(e.delay);

	}

	public AntDeviceMock getAntDeviceMock() {
		return antDeviceMock;
	}

	public void addDevice(AntDeviceMock antDeviceMock) {
		this.antDeviceMock = antDeviceMock;
	}

}
