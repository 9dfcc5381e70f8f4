/*
 * Immutable pair of two strings, set once in the constructor and read through the public final
 * fields, with no getters.
 */
package tacx.data.xml.tcx.util;

/**
 * The course file and the training file it was made from.
 */
public class CourseFileSet {
    public final String course;
    public final String training;

    public CourseFileSet(String course, String training) {
        this.course = course;
        this.training = training;
    }
}
