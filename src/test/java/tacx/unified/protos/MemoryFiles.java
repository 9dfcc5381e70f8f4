/*
 * Keeps file contents and metadata in two maps keyed by ref and serves them through
 * UserFileProviderBridge, so tests read and write files without storage. The constructor registers
 * the instance with PlatformResourceManager, so the instance built last is the one in use. Writers
 * record metadata at once but store content only when their stream is closed. Until then, a read
 * of that ref gives the earlier content, or null if there is none.
 */
package tacx.unified.protos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import tacx.unified.base.MetadataBridge;
import tacx.unified.base.PlatformResourceManager;
import tacx.unified.base.UserFileProviderBridge;

/** The platform's file store in memory: contents and metadata by ref; installs itself. */
class MemoryFiles implements UserFileProviderBridge {
    /**
     * Package-visible so that tests can inspect written contents directly.
     */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, MetadataBridge> metadata = new HashMap<>();

    MemoryFiles() {
        PlatformResourceManager.sharedInstance().setUserFileProviderBridge(this);
    }

    void put(String ref, final String type, final String forTraining, final String forCourse, byte[] content) {
        // A null content leaves any earlier content in place, and only the metadata is replaced.
        if (content != null) files.put(ref, content);
        // The metadata captures the three strings as given; each later put for the same ref
        // replaces it.
        metadata.put(ref, new MetadataBridge() {
            public String getType() { return type; }
            public String getForTraining() { return forTraining; }
            public String getForCourse() { return forCourse; }
        });
    }

    private InputStream in(String ref) {
        // Each call gives a fresh stream over the same array, so a ref can be read more than once;
        // an unknown ref gives null.
        return files.containsKey(ref) ? new ByteArrayInputStream(files.get(ref)) : null;
    }

    private OutputStream out(final String ref, String type, String forTraining, String forCourse) {
        // Metadata goes in first, so it is known before the content arrives.
        put(ref, type, forTraining, forCourse, null);
        return new ByteArrayOutputStream() {
            @Override
            public void close() {
                // Content is stored only on close; a stream that is never closed never reaches the
                // map.
                files.put(ref, toByteArray());
            }
        };
    }

    /**
     * Returns null for an unknown ref.
     */
    public MetadataBridge metadataWithRefOrUUID(String refOrUUID) { return metadata.get(refOrUUID); }
    /**
     * All readers share one map and do not check the file kind, so a training ref is also readable
     * as a course or a score.
     */
    public InputStream inputStreamWithRefOrUUIDForTraining(String refOrUUID) { return in(refOrUUID); }
    public InputStream inputStreamWithRefOrUUIDForCourse(String refOrUUID) { return in(refOrUUID); }
    public InputStream inputStreamWithRefOrUUIDForScore(String refOrUUID) { return in(refOrUUID); }
    public InputStream inputStreamWithRefOrUUIDForRecoveryTraining(String ref) { return in(ref); }
    public InputStream inputStreamWithRefOrUUIDForRecoveryCourse(String ref) { return in(ref); }
    public InputStream inputStreamWithRefOrUUIDForRecoveryScore(String ref) { return in(ref); }
    public OutputStream getOutputStreamForTraining(String ref) { return out(ref, "training", null, null); }
    /**
     * A course records its training ref and a score its course ref; the recovery writers record
     * neither.
     */
    public OutputStream getOutputStreamForCourse(String ref, String trainingRef) { return out(ref, "course", trainingRef, null); }
    public OutputStream getOutputStreamForScore(String ref, String courseRef) { return out(ref, "score", null, courseRef); }
    public OutputStream getOutputStreamForRecoveryTraining(String ref) { return out(ref, "training", null, null); }
    public OutputStream getOutputStreamForRecoveryCourse(String ref) { return out(ref, "course", null, null); }
    public OutputStream getOutputStreamForRecoveryScore(String ref) { return out(ref, "score", null, null); }
    /**
     * Nothing is uploaded from memory, so this does nothing.
     */
    public void readyForUpload(String fileRef) { }
}
