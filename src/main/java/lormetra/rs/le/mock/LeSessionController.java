/*
 * Replays a Session's event sources into one LeDeviceMock, each source on its own daemon thread
 * that walks its events in order and calls the matching mock method. The playing map is shared by
 * the caller and every play thread under its own lock, and it ties each source to the thread
 * playing it, so a restart interrupts and joins the earlier thread first. addDevice must come
 * before a start, since play checks the device on the new thread.
 */
package lormetra.rs.le.mock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventSource;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.Session;

/**
 * Plays the event sources of a Session into the registered LeDeviceMock, each on its own thread,
 * sleeping each event's delay after it. Starting a source again restarts it; a sessionEnd event
 * stops all others. Played events: remoteDeviceFound, remoteDeviceConnected,
 * remoteDeviceDisconnected (which also closes), remoteDeviceServicesDiscovered, and
 * characteristicChanged with the value of the characteristicGetValue after it. The app's own
 * calls in a recorded session (such as characteristicSetValue, a write the app made) are played as
 * their delay only.
 */
public class LeSessionController {

    private final Session session;
    private LeDeviceMock device;
    private final Map<EventSource, Thread> playing = new HashMap<>();

    public LeSessionController(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void addDevice(LeDeviceMock device) {
        this.device = device;
    }

    public void startDefaultSession() {
        startSession(null);
    }

    /**
     * Plays the named source, or the default one for null; returns at once.
     */
    public void startSession(String name) {
        EventSource source = name == null ? session.getDefaultSource() : session.getNamedEventSource(name);
        if (source == null) return;
        Thread thread = new Thread(() -> play(source), "LeSessionController " + name);
        thread.setDaemon(true);
        Thread earlier;
        synchronized (playing) {
            // Registered before the earlier thread is joined and started only after it, so two
            // threads never play one source and share its cursor.
            earlier = playing.put(source, thread);
        }
        stop(earlier);
        thread.start();
    }

    private void stop(Thread thread) {
        if (thread == null) return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void play(EventSource source) {
        if (device == null) throw new IllegalStateException("no LeDeviceMock on this controller");
        String[] changed = null;
        try {
            source.reset();
            while (!Thread.currentThread().isInterrupted() && source.hasMoreEvent()) {
                Event e = source.nextEvent();
                // The returned pending change lasts only until the next event, so a
                // characteristicChanged must be directly followed by its characteristicGetValue.
                if (e.type instanceof LeEventType) changed = play((LeEventType) e.type, e, changed);
                // An interrupt during this sleep throws and ends the loop; an interrupt between
                // events stops it at the isInterrupted check.
                Thread.sleep(e.delay);
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            synchronized (playing) {
                // Removes by value: a thread replaced by a restart is no longer mapped, so it
                // cannot drop its successor's entry.
                playing.values().remove(Thread.currentThread());
            }
        }
    }

    /**
     * Returns the characteristicChanged params that wait for their value.
     */
    private String[] play(LeEventType type, Event e, String[] changed) {
        String[] p = e.params;
        switch (type) {
            case sessionEnd:
                stopOthers();
                break;
            case remoteDeviceFound:
                device.found(Integer.parseInt(p[1]), Integer.parseInt(p[2]), LeUtil.stringToBytes(p[3]));
                break;
            case remoteDeviceConnected:
                device.remote(Integer.parseInt(p[1])).connected();
                break;
            case remoteDeviceDisconnected:
                device.remote(Integer.parseInt(p[1])).disconnected();
                break;
            case remoteDeviceServicesDiscovered:
                // Service ids start at p[3], so five params give two ids, p[3] and p[4].
                int[] serviceIds = new int[p.length - 3];
                for (int i = 0; i < serviceIds.length; i++) serviceIds[i] = Integer.parseInt(p[i + 3]);
                device.remote(Integer.parseInt(p[1])).discovered(LeGattStatus.valueOf(p[2]), serviceIds, null);
                break;
            case characteristicChanged:
                return p;
            case characteristicGetValue:
                // Matches the value event's source against changed[2], the characteristic id
                // EventSinkFiller writes; changed[0] is the text "null" when no uuid was found.
                if (changed != null && Integer.parseInt(changed[2]) == e.source) {
                    UUID uuid = "null".equals(changed[0]) ? null : UUID.fromString(changed[0]);
                    device.remote(Integer.parseInt(changed[1])).changed(e.source, uuid, LeUtil.stringToBytes(p[0]));
                }
                break;
            default:
        }
        return null;
    }

    private void stopOthers() {
        Thread[] others;
        synchronized (playing) {
            // Copied under the lock but stopped outside it: each stopped thread takes the lock in
            // its finally block, so joining while holding the lock would wait forever.
            others = playing.values().toArray(new Thread[0]);
        }
        for (Thread other : others) {
            // Skips itself, since joining its own thread would never return.
            if (other != Thread.currentThread()) stop(other);
        }
    }
}
