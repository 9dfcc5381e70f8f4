/*
 * Declares fixed test data file names and turns them into path sets. Bare score, course and
 * training names in baseScoreSetList and baseCourseSetList are prefixed with their kind folder
 * under AIM_DIR to give scoreSetList and courseSetList; the dranoren lists carry full paths
 * written inline, and dranorenCourseSetList takes course and training paths from them by index.
 * Static fields initialize in textual order, and the generators read the base arrays from inside
 * method calls, so those arrays must stay declared above scoreSetList and courseSetList or the
 * generators meet null and class initialization fails.
 */
package tacx.data.xml.tcx.util;

import java.util.ArrayList;
import java.util.List;

import tacx.data.image.profile.util.ProfileImageSet;

public class DataSetUtils {
    /**
     * Root of the relative data paths; each AIM_* path adds one kind folder, so AIM_SCORE_PATH is
     * "Tacx-data/data/scores/" and a score name n becomes that string plus n.
     */
    public static final String AIM_DIR = "Tacx-data/data/";

    protected static final String AIM_SCORE_PATH = AIM_DIR + "scores/";
    protected static final String AIM_COURSE_PATH = AIM_DIR + "courses/";
    protected static final String AIM_TRAINING_PATH = AIM_DIR + "trainings/";

    /**
     * Bare file names in constructor order score (.tcs), course (.tcp), training (.tct).
     * baseCourseSetList reuses entries 0, 1 and 2 at its indexes 0, 1 and 8, so reordering or
     * removing score sets shifts or breaks those course sets. The training name of entry 2 also
     * backs several other course sets.
     */
    public static ScoreFileSet[] baseScoreSetList = new ScoreFileSet[] {
            new ScoreFileSet(
                    "2bb8bd06-55ed-485c-a42f-8c6397fe67d1.tcs",
                    "a30b13ac-749c-405a-8055-6644e3f7b7f2.tcp",
                    "90a0950d-6073-4d95-bda5-010fcf2cf810.tct"
            ),
            new ScoreFileSet(
                    "d300baaf-13ab-4ae9-bb35-2570bf073665.tcs",
                    "05970c55-d215-4b05-a038-671efddc66a2.tcp",
                    "883780fa-c5cd-43eb-aef4-7a1787b0e6f4.tct"
            ),
            new ScoreFileSet(
                    "ec45702b-8e44-4953-af97-f673cf84121b.tcs",
                    "8568c10e-ead4-423e-8a91-7a9a60a722c1.tcp",
                    "5d3c7dce-b194-4ffc-a988-02bbeca51cd6.tct"
            )
    };

    /**
     * COURSES
     */
    public static CourseFileSet[] baseCourseSetList = new CourseFileSet[] {
            new CourseFileSet(
                    baseScoreSetList[0].course,
                    baseScoreSetList[0].training
            ),
            new CourseFileSet(
                    baseScoreSetList[1].course,
                    baseScoreSetList[1].training
            ),
            new CourseFileSet(
                    "3cdf6435-d83f-40c8-a448-f1ee654f4cd3.tcp",
                    "b9b15e58-c57d-49ae-be26-123d0d9afb3c.tct"
            ),
            new CourseFileSet(
                    "4fefccc7-3fca-4b8e-ba46-984c7093eed0.tcp",
                    "5d3c7dce-b194-4ffc-a988-02bbeca51cd6.tct"
            ),
            new CourseFileSet(
                    "5691c3e1-992c-4a50-b146-0109c6597441.tcp",
                    "edb57457-03cb-473f-b86b-0cbf24f39600.tct"
            ),
            new CourseFileSet(
                    "6b22363f-9e26-4db8-a457-2bfd3249f2f1.tcp",
                    "6067f3ce-0fb9-4f27-afc3-cea3df2906e5.tct"
            ),
            new CourseFileSet(
                    "745cd269-9671-46aa-8ea3-02f9ba6f127e.tcp",
                    "0875b54a-8d85-4326-89c4-0fbc1e796cf0.tct"
            ),
            new CourseFileSet(
                    "7f9c03ac-a0ce-43ef-a806-8c38403c05f4.tcp",
                    "5d3c7dce-b194-4ffc-a988-02bbeca51cd6.tct"
            ),
            new CourseFileSet(
                    baseScoreSetList[2].course,
                    baseScoreSetList[2].training
            ),
            new CourseFileSet(
                    "8b41269e-c801-421a-9ea8-57ca7d0060fb.tcp",
                    "5d3c7dce-b194-4ffc-a988-02bbeca51cd6.tct"
            ),
            new CourseFileSet(
                    "c07207d3-bdc7-4ffc-8146-7c2673611d6f.tcp",
                    "cef7920f-d1e5-47a0-afbd-4798e8122809.tct"
            ),
            new CourseFileSet(
                    "c64bb7e4-fa40-4ab0-9fc8-cf91022425d9.tcp",
                    "0875b54a-8d85-4326-89c4-0fbc1e796cf0.tct"
            ),
            new CourseFileSet(
                    "e3abf0fc-19aa-4b49-a180-2a8d7f17379e.tcp",
                    "5d3c7dce-b194-4ffc-a988-02bbeca51cd6.tct"
            )

    };

    /**
     * AIM_DIR repeats the text "Tacx-data/" instead of using this constant, so changing BASE_PATH
     * moves only the dranoren paths.
     */
    public static final String BASE_PATH = "Tacx-data/";
    /**
     * Within this class the version folder appears only in the synced android and ios paths; the
     * ftp entry sits directly under DRANOREN_DIR.
     */
    public static final String VERSION_DIR = "2015-06-30/";
    public static final String ANDROID_DIR = "android/";
    public static final String IOS_DIR = "ios/";
    /**
     * Every directory constant ends in '/', so plain concatenation needs no separator: DRANOREN_DIR
     * + FTP_DIR gives "Tacx-data/data-dranoren/ftp/".
     */
    public static final String DRANOREN_DIR = BASE_PATH + "data-dranoren/";
    /**
     * Synced files live at DRANOREN_DIR + VERSION_DIR + platform folder + SYNCED_DIR, where the
     * platform folder is ANDROID_DIR or IOS_DIR.
     */
    public static final String SYNCED_DIR = "synced/";
    public static final String FTP_DIR = "ftp/";

    /**
     * Generates a list of score file sets with a relative path starting at 'Tacx-data/data/'.
     * @return The ScoreFileSet[] with relative paths.
     */
    protected static ScoreFileSet[] generateRelativeScoreSetList() {
        // Presized to the base length since each base set yields exactly one relative set.
        List<ScoreFileSet> scoreFileSetList = new ArrayList<ScoreFileSet>(baseScoreSetList.length);

        for(ScoreFileSet baseItem : baseScoreSetList) {
            // Each of the three names gets its own kind folder and index order is kept, so
            // scoreSetList[i] is baseScoreSetList[i] with prefixed paths; the base array is left
            // unchanged.
            scoreFileSetList.add(new ScoreFileSet(AIM_SCORE_PATH + baseItem.score, AIM_COURSE_PATH + baseItem.course, AIM_TRAINING_PATH + baseItem.training));
        }

        // Passing an empty ScoreFileSet array lets toArray allocate a correctly sized array of
        // that type rather than an Object[].
        return scoreFileSetList.toArray(new ScoreFileSet[0]);

    }

    /**
     * The AIM Scoreset list.
     */
    public static ScoreFileSet[] scoreSetList = generateRelativeScoreSetList();
    /**
     * Alias of scoreSetList, not a copy: both names point to one array, so a write into either
     * shows through the other, and reassigning one name later leaves the other on the old array.
     */
    public static ScoreFileSet[] dataSetList = scoreSetList;

    /**
     * Folder names alone, without the AIM_DIR root; the AIM_* paths spell the same folders out
     * themselves, so changing these leaves those paths as they are.
     */
    public static final String SCORE_DIR = "scores/";
    public static final String COURSE_DIR = "courses/";
    public static final String TRAINING_DIR = "trainings/";
    public static final String PROFILE_IMAGE_DIR = "profile-image/";

    /**
     * Public, unlike the score generator, and each call builds a fresh array of new CourseFileSet
     * objects, while courseSetList keeps the array made at class initialization.
     */
    public static CourseFileSet[] generateRelativeCourseSetList() {
        // One relative course set per base course set, thirteen with the current entries.
        List<CourseFileSet> courseFileSetList = new ArrayList<CourseFileSet>(baseCourseSetList.length);

        for(CourseFileSet baseItem : baseCourseSetList) {
            // Course sets 0, 1 and 8 come from score sets, so their paths here equal the course
            // and training paths in scoreSetList at indexes 0, 1 and 2; the strings are built
            // separately, so compare them with equals, not ==.
            courseFileSetList.add(new CourseFileSet(AIM_COURSE_PATH + baseItem.course, AIM_TRAINING_PATH + baseItem.training));
        }

        // Same zero-length toArray idiom as the score generator.
        return courseFileSetList.toArray(new CourseFileSet[0]);
    }

    /**
     * The AIM CourseSet list.
     */
    public static CourseFileSet[] courseSetList = generateRelativeCourseSetList();

    /**
     * These paths are complete as written, unlike the base lists. Entries 0 to 3 sit under
     * android, 4 to 6 under ios, and 7 under ftp with no file extensions. dranorenCourseSetList
     * reads indexes 0 to 7, so fewer than eight entries makes class initialization throw.
     */
    public static ScoreFileSet[] dranorenDataSetList = new ScoreFileSet[] {
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "3be1ea50-cd99-4710-8194-1a0ff5e47ac1.tcs",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "3e0c5379-c528-4058-9750-261f2afff83d.tcp",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "062bd374-01e5-4495-b3e9-881a472e515c.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "116f80b4-c0b2-42c8-ab1c-102b7662491c.tcs",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "07d4c29f-4ed9-46e0-b319-9ec2c0d29401.tcp",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "347f2139-5196-4568-9c45-d7eea4dcface.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "a3b36a03-468d-4aec-b820-3a7e3b1745cf.tcs",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "329e39a7-1f3c-4693-afaa-d81ea7c4da95.tcp",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "e91c78db-ca2f-4186-8561-bdfc22244a20.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "48e2db15-a42e-42b2-a1e6-4c80bc3c8222.tcs",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "640a388a-4fe3-4fa6-b9db-58dce8463bfd.tcp",
                    DRANOREN_DIR + VERSION_DIR + ANDROID_DIR + SYNCED_DIR  + "e491de31-62ea-4ad8-8786-62e0cffbffc6.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "94c4ff93-3426-4842-9ab2-47a77bce7f3a.tcs",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "c3b895f0-50ce-4499-b31c-ef83f164e0c3.tcp",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "654cb947-159c-4518-8850-7be88e1fcc3b.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "b8b00e5c-f915-49d9-903b-caef29361068.tcs",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "f1e60620-5f92-4d63-b3f0-236fec0d6a19.tcp",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "7bd9e21b-2fc8-48a4-a0b1-dba128d9b948.tct"
            ),
            new ScoreFileSet(
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "c1be048d-ba72-44c6-a6f9-8ef841ee4b93.tcs",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "feb4597f-1f01-4954-b1e4-6e1d3b7370d3.tcp",
                    DRANOREN_DIR + VERSION_DIR + IOS_DIR + SYNCED_DIR  + "68a24c2a-5894-4b83-9b8d-86fb7a49b671.tct"
            ),
            //ftp
            new ScoreFileSet(
                    DRANOREN_DIR + FTP_DIR + "b0ff8956-7561-4386-bf22-3362cb30e228",
                    DRANOREN_DIR + FTP_DIR + "6158af54-a61c-42a4-abb8-2151c68cc5be",
                    DRANOREN_DIR + FTP_DIR + "7c5d818e-b532-4b0b-b89e-5a413af59d99"
            )
    };
    /**
     * This is an alias of dranorenDataSetList, not a copy.
     */
    public static ScoreFileSet[] dranorenScoreSetList = dranorenDataSetList;

    /**
     * Each course set takes the course and training paths of the dranoren score set at the same
     * index.
     */
    public static CourseFileSet[] dranorenCourseSetList = new CourseFileSet[] {
            new CourseFileSet(
                    dranorenDataSetList[0].course,
                    dranorenDataSetList[0].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[1].course,
                    dranorenDataSetList[1].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[2].course,
                    dranorenDataSetList[2].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[3].course,
                    dranorenDataSetList[3].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[4].course,
                    dranorenDataSetList[4].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[5].course,
                    dranorenDataSetList[5].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[6].course,
                    dranorenDataSetList[6].training
            ),
            new CourseFileSet(
                    dranorenDataSetList[7].course,
                    dranorenDataSetList[7].training
            )
    };

    /**
     * The profile-image folder sits directly under DRANOREN_DIR, with no version or platform
     * folder.
     */
    public static ProfileImageSet defaultProfileImageSet = new ProfileImageSet(
            DRANOREN_DIR + PROFILE_IMAGE_DIR + "default.jpg",
            DRANOREN_DIR + PROFILE_IMAGE_DIR + "001.jpg"
            );

}
