/*
 * Holds up to three file references and gathers the non-null ones, in training, course, score
 * order, into an array built once in the constructor.
 */
package tacx.unified.protos;

import java.util.ArrayList;
import java.util.List;

public class FileSaved {

    public final String trainingRef;
    public final String courseRef;
    public final String scoreRef;
    protected final List<String> refList = new ArrayList<>(3);
    protected final String[] refArr;

    public FileSaved(String trainingRef, String courseRef, String scoreRef) {
        this.trainingRef = trainingRef;
        this.courseRef = courseRef;
        this.scoreRef = scoreRef;

        addIfNecessary(trainingRef);
        addIfNecessary(courseRef);
        addIfNecessary(scoreRef);

        this.refArr = refList.toArray(new String[0]);
    }

    protected void addIfNecessary(String ref) {
        if (ref != null) {
            refList.add(ref);
        }
    }

    public String[] refsAsStringArray() {
        // Each call returns that same array instance.
        return refArr;
    }
}
