package tacx.unified.base;

/**
 * Metadata of a stored file, given by the platform.
 */
public interface MetadataBridge {

    /**
     * @return the file's type word, as in {@link TrainingFile#type}.
     */
    String getType();

    /**
     * @return the ref or UUID of the training a course was made for, or null.
     */
    String getForTraining();

    /**
     * @return the ref or UUID of the course a score was made for, or null.
     */
    String getForCourse();
}
