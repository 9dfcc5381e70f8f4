/*
 * Each status carries its text key; getText looks the key up through BaseEvent, and NONE, whose
 * key is null, yields null.
 */
package tacx.unified.event;

/**
 * Progress and result of aligning a trainer.
 */
public class AlignmentEvent extends BaseEvent {
    public enum AlignmentStatus {
        NONE(null),
        RUNNING("alignment_running"),
        SUCCES("alignment_success"),
        ERROR("alignment_error");

        private final String textKey;

        AlignmentStatus(String textKey) {
            this.textKey = textKey;
        }
    }

    private final AlignmentStatus alignmentStatus;

    public AlignmentEvent(AlignmentStatus alignmentStatus) {
        this.alignmentStatus = alignmentStatus;
    }

    public AlignmentStatus getAlignmentStatus() {
        return alignmentStatus;
    }

    /**
     * The text for the status, or null for NONE.
     */
    public String getText() {
        // The null check skips the lookup for NONE; e.g. ERROR looks up alignment_error.
        return alignmentStatus.textKey == null ? null : getStringByKey(alignmentStatus.textKey);
    }

    @Override
    public String toString() {
        // Appends the base event's text after the status.
        return "AlignmentEvent " + alignmentStatus + " " + super.toString();
    }
}
