/*
 * Maps file-type words to their dotted extensions and back: getTypeExtension finds a constant by
 * its type word, findType finds one by a file name's ending, and stripExtension removes a
 * constant's extension from a name.
 */
package tacx.unified.base;

import java.util.regex.Pattern;

/**
 * define the kind of file that can be found in the file system
 */
public

enum TrainingFile {    	
    
    TRAINING("training"), COURSE("course"), SCORE("score"),
        /* place == last !*/
    OTHER("other");
	
	public final String type;
	public final Pattern PATTERN;
	public final String EXTENSION;
	
	public String extend(String s)
	{
		return s + EXTENSION;
	}

    TrainingFile( String t )
	{
		type      = t;						    
		EXTENSION =  "." + t;
		PATTERN   =  Pattern.compile(type);
	}

    /**
     * Unknown words fall back to OTHER, e.g. course gives COURSE and gpx gives OTHER.
     */
    public static TrainingFile getTypeExtension(String pType) {
		for( TrainingFile ext : values() ) {
			if( ext.type.equals(pType) ) {
				return ext;
			}
		}
		return OTHER;
    }

    public String stripExtension(String s)
    {
        // Assumes s ends with this constant's extension: ride.course on COURSE gives ride, and a
        // string shorter than the extension throws StringIndexOutOfBoundsException.
        return s.substring( 0, s.length() - EXTENSION.length() );
    }

    /**
     * Checks constants in declaration order and returns null, not OTHER, when no extension
     * matches; a.score gives SCORE.
     */
    public static TrainingFile findType(String s){
		for(TrainingFile tf: values())
			if(s.endsWith(tf.EXTENSION)) return tf;
		return null;
	}
}
