/*
 * Opens input and output streams for trainings, courses and scores, each with a recovery variant.
 * A write opens the stream, writes the whole file and then calls readyForUpload with its ref.
 */
package tacx.unified.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The platform's store of the user's training, course and score files, addressed by ref or UUID.
 */
public interface UserFileProviderBridge {

    /**
     * @return the metadata, or null when no file has this ref or UUID.
     */
    MetadataBridge metadataWithRefOrUUID(String refOrUUID);

    InputStream inputStreamWithRefOrUUIDForTraining(String refOrUUID);

    InputStream inputStreamWithRefOrUUIDForCourse(String refOrUUID);

    InputStream inputStreamWithRefOrUUIDForScore(String refOrUUID);

    /**
     * The recovery getters take a parameter named ref and no parent file, even for a course or a
     * score.
     */
    InputStream inputStreamWithRefOrUUIDForRecoveryTraining(String ref);

    InputStream inputStreamWithRefOrUUIDForRecoveryCourse(String ref);

    InputStream inputStreamWithRefOrUUIDForRecoveryScore(String ref);

    /**
     * Opening a file for writing may throw IOException; the input getters declare no checked
     * exception.
     */
    OutputStream getOutputStreamForTraining(String trainingRefOrUUID) throws IOException;

    OutputStream getOutputStreamForCourse(String courseRefOrUUID, String trainingRefOrUUID) throws IOException;

    /**
     * A score is filed under its course, as a course is filed under its training. The child's ref
     * comes first, then the parent's.
     */
    OutputStream getOutputStreamForScore(String scoreRef, String courseRefOrUUID) throws IOException;

    OutputStream getOutputStreamForRecoveryTraining(String ref) throws IOException;

    OutputStream getOutputStreamForRecoveryCourse(String ref) throws IOException;

    OutputStream getOutputStreamForRecoveryScore(String ref) throws IOException;

    /**
     * Called once a file is written completely, so the platform may upload it.
     */
    void readyForUpload(String fileRef) throws IOException;
}
