/*
 * Adds a score path to the course and training paths kept by the superclass.
 */
package tacx.data.xml.tcx.util;

public class ScoreFileSet extends CourseFileSet {
    /**
     * Same object as this, typed as CourseFileSet; nothing is copied.
     */
    public final CourseFileSet courseFileSet = this;

    public final String score;

    public ScoreFileSet(String score, String course, String training)
    {
        super(course, training);

        this.score = score;
    }

    public ScoreFileSet(String score, CourseFileSet set) {
        this(score, set.course, set.training);
    }
}
