/*
 * Checks two property formats. Person weight must turn "72.5" into 72.5 and "" into Empty.EMPTY
 * and must refuse "-1", and the in-app purchase metadata must refuse a value outside its list.
 */
package tacx.api.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tacx.api.model.exception.IllegalPropertyException;

public class PropertyFormatTest {

    @Test
    public void validatesPropertyValues() throws Exception {
        assertEquals(72.5, UserProfileProperty.PERSON_WEIGHT.getFormat().normalize("72.5"));
        assertEquals(Empty.EMPTY, UserProfileProperty.PERSON_WEIGHT.getFormat().normalize(""));
        try {
            UserProfileProperty.PERSON_WEIGHT.getFormat().validate("-1");
            // The AssertionError is not an IllegalPropertyException, so it escapes the catch and
            // fails the test only when validate accepts the value.
            throw new AssertionError("a negative weight was accepted");
        } catch (IllegalPropertyException expected) {
        }
        try {
            MetadataProperty.INAPPPURCHASE.getFormat().validate("yes");
            throw new AssertionError("a value outside the list was accepted");
        } catch (IllegalPropertyException expected) {
        }
    }
}
