/*
 * Groups one default image path with a list of test image paths.
 */
package tacx.data.image.profile.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProfileImageSet {
    public final String defaultImage;
    public final List<String> testImage;

    public ProfileImageSet(String defaultImage, String... testImage) {
        this.defaultImage = defaultImage;
        // Wraps the varargs array without copying it and rejects changes made through the list.
        this.testImage = Collections.unmodifiableList(Arrays.asList(testImage));
    }
}
