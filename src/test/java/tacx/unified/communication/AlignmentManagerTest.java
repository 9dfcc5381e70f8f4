/*
 * Runs an alignment on the Genius of the many-devices bluetooth session and records, in heard,
 * each status name the alignment manager reports. Alignment is tried once with no trainer
 * selected, then again once the Genius has its own accessor.
 */
package tacx.unified.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.bluetooth.mocked.MBMany;
import tacx.unified.communication.peripherals.GeniusAccessor;
import tacx.unified.communication.peripherals.Peripheral;

public class AlignmentManagerTest {

    final List<String> heard = new CopyOnWriteArrayList<>();

    /** The Genius sends no reply; the alignment stops, with success, after its fixed 10 s. */
    @Test
    public void aGeniusAlignsAndReportsSuccess() throws Exception {
        AppSetup.bluetooth(MBMany.getSessionWithMBManny());
        InstanceManager.alignmentManager().addDelegate((p, e) -> heard.add(e.getAlignmentStatus().name()));
        // With no trainer selected startAlignment returns false, and the delegate hears ERROR, the
        // first entry of the expected list.
        assertEquals(false, InstanceManager.alignmentManager().startAlignment());
        Peripheral genius = AppSetup.named("Tacx Genius");
        genius.select();
        // startAlignment is retried only once the accessor is a GeniusAccessor, not merely after
        // select.
        AppSetup.await(() -> genius.getUnsafeAccessor() instanceof GeniusAccessor ? true : null);
        assertTrue(InstanceManager.alignmentManager().startAlignment());
        AppSetup.await(() -> heard.contains("SUCCES") ? true : null);
        // Two RUNNING updates come before SUCCES during the fixed run.
        assertEquals("[ERROR, RUNNING, RUNNING, SUCCES]", heard.toString());
    }
}
