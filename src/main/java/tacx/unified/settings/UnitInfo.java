/*
 * Describes how each UnitType is bounded, labelled, converted and shown, and serves one lazily
 * built instance per type from two static caches, one for the normal and one for the short
 * representation. The constructor fills in ranges, precision, step size, string keys, graph ranges
 * and related "dependant" infos from a switch over the type. Display methods turn a stored base
 * value into text: they convert it with the current unit system, round it, and format it through a
 * cached DecimalFormat. valueFromString does the reverse for typed input. The unit system and
 * string resources are read on every call, but cached formatters and the parser keep their locale
 * until clearFormatter is called.
 */
package tacx.unified.settings;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.util.functional.BiFunction;

/*
 * The UnitInfo gathers all declarations for a certain type of unit (indicated
 * by a tacx.unified.base.UnitType value), and provides a series of methods, or constants
 * to deal with the semantics.
 */
public class UnitInfo {
	/**
	 * Resource key for the placeholder shown instead of a number, for example for NaN or infinite
	 * values or a pace above 99 minutes. getStyledDisplayValue detects a missing value by
	 * comparing the rendered text with the string this key resolves to.
	 */
	public static String NO_VALUE_KEY = "no_value";
	/**
	 * The string argument used when displaying formatted extended display
	 * values. (value xx <argument>).
	 *
	 * On iOS the localized format argument differs from "%s", so it is
	 * replaced by this constant at runtime.
	 */
	public static String FORMAT_STRING_ARGUMENT = "%s";

	/**
	 * The default time unit separator used for display.
	 */
	public static String DEFAULT_TIME_UNIT_SEPARATOR = ":";

	/**
	 * The default format string (minute:second) for the display of time.
	 */
	public static String DURATION_FORMAT_MINUTES_SECONDS = "%02d%s%02d";

	/**
	 * Parser used by valueFromString. It is created on first use from the settings locale and
	 * shared by every instance. clearFormatter sets it back to null so the next parse picks up the
	 * current locale.
	 */
	public static NumberFormat numberFormat;

	/**
	 * Formatters built by getNumberFormat, kept per UnitDecimalFormat passed to format so that the
	 * locale lookup and DecimalFormat setup are not repeated on each display. The map is emptied
	 * by clearFormatter.
	 */
	private static final HashMap<UnitDecimalFormat, Format> formatters = new HashMap<>();
	/**
	 * Clock patterns for durations held in seconds. createDisplayString sets their time zone to
	 * GMT+0 before each use, so the millisecond count is rendered as elapsed time rather than as a
	 * local time of day.
	 */
	private static final SimpleDateFormat dateFormatHHMMSS = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat compactDateFormatHMMSS = new SimpleDateFormat("H:mm:ss");
	private static final SimpleDateFormat compactDateFormatMMSS = new SimpleDateFormat("m:ss");

	/**
	 * Drops every cached formatter and the parser so that both are rebuilt from the current locale
	 * on their next use. Call it after a language change; otherwise numbers keep the old
	 * separators.
	 */
	public static void clearFormatter() {
		formatters.clear();
		numberFormat = null;
	}

	/**
	 * Ten minutes expressed in seconds (600). From this value upward, ordinal 66 is shown as whole
	 * minutes instead of m:ss.
	 */
	private static final long UNIT_LABEL_TIME = TimeUnit.MINUTES.toSeconds(10);
	/**
	 * Types whose styled display is the bare number, without any unit or description appended.
	 * getStyledDisplayValue checks this list before the DIFFICULTY and NONE cases.
	 */
	private static final List<UnitType> sSimpleDisplayValueUnitTypes = Arrays.asList(
			UnitType.TRAINING_DURATION,
			UnitType.DURATION_TO_END,
			UnitType.COOLDOWN_DURATION,
			UnitType.WARMUP_DURATION,
			UnitType.TRAINING_STRESS_SCORE,
			UnitType.INTENSITY_FACTOR);
	/**
	 * Cache behind infoForUnitType, holding one instance per type. Constructing SPEED or WATT
	 * fills this cache with their dependants before the outer instance itself is stored.
	 */
	private static final Map<UnitType, UnitInfo> mUnitInfoCache = new HashMap<>();
	/**
	 * Cache behind shortInfoForUnitType, holding instances built with the short representation
	 * flag set.
	 */
	private static final Map<UnitType, UnitInfo> mShortUnitInfoCache = new HashMap<>();

	// Unit type of this unit info
	@Nullable
	final UnitType unitType;

	// number of digits after point
	int precision;

	// a multiplication factor
	float conversionFactor;

	// description key short
	String descriptionShortKey;
	// formatted description key
	String descriptionFormattedKey;

	// the real minimum value - falls back to minValue when not set
	double realMinValue;
	// the real maximum value - falls back to maxValue when not set
	double realMaxValue;

	// description key
	String descriptionKey;

	// graph line color
	String colorKey;

	// the graph ranges to split the graph in
	ArrayList<GraphRange> graphRanges;

	// the unit key
	String unitKey;

	// display 0 values
	boolean displayZero;

	// step size
	double stepSize;

	// when this variable is set to true, the unit is always displayed
	// extended
	boolean alwaysExtendedDisplay;

	// default value
	double defaultValue;

	/**
	 * Lower bound of the usual value range. getRealMinValue falls back to it when realMinValue is
	 * NaN.
	 */
	double minValue;

	// the maximum value
	double maxValue;

	// the in app icon used
	String iconName;

	// specifies the length of the integerpart (of a display string)
	int integerPartLength;

	// unitType companion
	// NULL = NONE
	UnitType alternative;

	/**
	 * This parameter is specified by the shortRepresentation parameter in the
	 * (short) information for this unit.
	 */
	private final boolean shortRepresentation;

	/**
	 * Unit infos of the unit types related to this one (for example its
	 * average and maximum).
	 */
	private final List<UnitInfo> mDependants;

	/**
	 * Check if given value is a number and not an infinite number. Infinite
	 * numbers should be displayed other than the normal numbers.
	 * 
	 * @param value
	 *            value
	 * @return true if @value is not infinite or NaN
	 */
	public boolean isNormal(final double value) {
		// Returns false for NaN and for both infinities. Callers use it to pick the no-value text
		// or the fallback range bounds.
		return !(Double.isNaN(value) || Double.isInfinite(value));
	}

	public int getPrecision() {
		return precision;
	}

	public int getIntegerPartLength() {
		return integerPartLength;
	}

	public String getDescriptionKey() {
		return descriptionKey;
	}

	/**
	 * Prefers the short description key only when this instance uses the short representation and
	 * a short key was set. In every other case the long description key is resolved.
	 */
	public String getDescription() {
		if (shortRepresentation && descriptionShortKey != null) {
			return getStringByKey(descriptionShortKey);
		} else {
			return getStringByKey(getDescriptionKey());
		}
	}

	public String getUnit() {
		return getStringByKey(getUnitKey());
	}

	/**
	 * An explicit unitKey always wins. Without one, the three distance types ask
	 * getUnitKeyForValue with a fixed 1000. Every branch of that switch compares against 1000, so
	 * this fixed value always lands on the side at or above 1000, which makes the result
	 * independent of any live value.
	 */
	public String getUnitKey() {
		if (unitKey == null) {
			// unitKey is unknown, some need to be basic distance units
			switch (unitType) {
				case DISTANCE:
				case DISTANCE_TO_END:
				case DISTANCE_DIFFERENCE:
					return getUnitKeyForValue(1000);
				case STRUCTURED_DURATION_TO_END:
					return "minute_short_unit";
			}
			// Any other type without a unitKey resolves through the value-based switch using 0;
			// ordinals not listed there give "?".
			return getUnitKeyForValue(0);
		}
		return unitKey;
	}

	public String getColorKey() {
		return colorKey;
	}

	public UnitType getUnitType() {
		return unitType;
	}

	public double getMinValue() {
		return minValue;
	}

	/**
	 * realMinValue stays NaN unless the constructor sets it, so most types return minValue. For
	 * example, SLOPE returns -20 here while getMinValue returns -5.
	 */
	public double getRealMinValue() {
		return isNormal(realMinValue) ? realMinValue : minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Same fallback as getRealMinValue. For example, SLOPE and SETPOINT_SLOPE return 50 here
	 * against a maxValue of 20.
	 */
	public double getRealMaxValue() {
		return isNormal(realMaxValue) ? realMaxValue : maxValue;
	}

	/**
	 * Instances are shared through the static caches, so this and the other setters change the
	 * value for every caller of infoForUnitType or shortInfoForUnitType for this type.
	 */
	public void setMaxValue(double max) {
		maxValue = max;
	}

	public double getStepSize() {
		return stepSize;
	}

	public void setStepSize(double step) {
		stepSize = step;
	}

	public ArrayList<GraphRange> getGraphRanges() {
		return graphRanges;
	}

	public boolean isDisplayZero() {
		return displayZero;
	}

	public void setDisplayZero(boolean displayZero) {
		this.displayZero = displayZero;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isAlwaysExtendedDisplay() {
		return alwaysExtendedDisplay;
	}

	public void setAlwaysExtendedDisplay(boolean always) {
		alwaysExtendedDisplay = always;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		/* does nothing */
	}

	/**
	 * Compares the unit system currently selected in the unit settings with METRIC_SYSTEM; any
	 * other system counts as non-metric.
	 */
	public boolean isMetric() {
		final Unit currentUnit = getCurrentUnit();

		return currentUnit.equals(Unit.METRIC_SYSTEM);
	}

	/**
	 * Resolves the same key as getShortDescriptionForValue; the value only matters for the
	 * value-dependent key choices.
	 */
	public String getSubTitleForValue(final double value) {
		return getStringByKey(getShortDescriptionKeyForValue(value));
	}

	public String getShortDescriptionForValue(final double value) {
		return getStringByKey(getShortDescriptionKeyForValue(value));
	}

	/**
	 * The returned text is used as a String.format template by displayFormattedValue, so each
	 * branch should contain a single format argument. The default branch builds one from the unit
	 * text: a unit resolving to U gives "%s U", so the number ends up in front of the unit.
	 */
	public String getFormattedDescriptionForValue(final double value) {
		// formatted description key is explicitely set...
		if (descriptionFormattedKey != null) {
			return getStringByKey(descriptionFormattedKey);
		}
		final Unit unit = getCurrentUnit();

		switch (unitType) {
			case SPEED_AVG: // fallthrough
			case SPEED_AVG_30S:
			case SPEED_AVG_10S:
			case SPEED_AVG_3S:
				return getStringByKey(unit.equals(Unit.METRIC_SYSTEM)
						? "select_data_speed_average_format"
						: "select_data_speed_average_format_imperial");
			case SPEED_MAX:
				return getStringByKey(unit.equals(Unit.METRIC_SYSTEM)
						? "select_data_speed_maximum_format"
						: "select_data_speed_maximum_format_imperial");
			case DIFFICULTY:
				// Difficulty has no fixed key; CotacolDifficulty maps the value itself to a band,
				// and that band supplies the string key.
				return getStringByKey(CotacolDifficulty.getDifficulty(value).getStringKey());
			default:
				return "%s " + getStringByKey(getUnitKeyForValue(value));
		}
	}

	public String getUnitForValue(final double value) {
		return getStringByKey(getUnitKeyForValue(value));
	}

	/**
	 * Duration types and the lever setpoint show no unit after the number and return an empty
	 * string. All other types resolve the value-dependent unit key.
	 */
	public String getExtendedUnitForValue(final double value) {
		switch (unitType) {
			case TRAINING_DURATION:
			case TRAINING_DURATION_MINUTES:
			case DURATION_TO_END:
			case DURATION_TO_END_MINUTES:
			case SETPOINT_LEVER:
				return "";
			default:
				return getStringByKey(getUnitKeyForValue(value));
		}
	}

	/**
	 * An explicit unitKey short-circuits the switch. Otherwise the key is chosen from the type's
	 * ordinal, the current unit system and sometimes the value. Ordinals not listed fall to "?".
	 */
	public String getUnitKeyForValue(final double value) {
		if (unitKey != null) {
			return unitKey;
		}
		final Unit currentUnit = getCurrentUnit();
		// cases are UnitType ordinals
		switch (unitType.ordinal()) {
			case 44: // fall through
			case 63:
				// The metric threshold uses the absolute value: 999 and -999 give the meter key,
				// while 1000 and -1500 give the kilometer key. NaN or infinite values also give
				// the meter key. Imperial uses a single key whatever the magnitude.
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					if (Math.abs(value) < 1000 || !isNormal(value)) {
						return "distance_description_meter";
					} else {
						return "distance_description_kilometer";
					}
				} else {
					return "distance_description_imperial";
				}
			case 45:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					// Signed metric choice: 0 to 999 is meters ahead, 1000 and above is kilometers
					// ahead, -1 to -999 is meters behind, and -1000 or less is kilometers behind.
					// Zero counts as ahead, and non-finite values fall into meters ahead.
					if (value >= 0 && value < 1000 || !isNormal(value)) {
						return "distance_description_meter_ahead";
					} else {
						if (value > 0) {
							return "distance_description_kilometer_ahead";
						} else {
							if (value > -1000) {
								return "distance_description_meter_behind";
							} else {
								return "distance_description_kilometer_behind";
							}
						}
					}
				} else {
					// Imperial keeps a single distance key and only the sign selects ahead or
					// behind, with zero again counting as ahead.
					if (value >= 0) {
						return "distance_description_imperial_ahead";
					} else {
						return "distance_description_imperial_behind";
					}
				}
			case 58: // fall through
			case 59:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "pref_weight_unit_metric";
				} else {
					return "pref_weight_unit_imperial";
				}
			case 72:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "pref_size_unit_metric";
				} else {
					return "pref_size_unit_imperial";
				}
			case 70:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "pref_surface_unit_metric";
				} else {
					return "pref_surface_unit_imperial";
				}
			case 8: // fall through
			case 9: // fall through
			case 10: // fall through
			case 11: // fall through
			case 12: // fall through
			case 13: // fall through
			case 14:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "plot_speed_description_metric";
				} else {
					return "plot_speed_description_imperial";
				}
			case 7:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "plot_pace_metric";
				} else {
					return "plot_pace_imperial";
				}
			case 51:
				// Only the sign decides ahead or behind here, in both unit systems; zero is ahead.
				if (value >= 0) {
					return "duration_ahead";
				} else {
					return "duration_behind";
				}
			case 52: // fall through
			case 53: // fall through
			case 68:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "size_description_meter";
				} else {
					return "size_description_feet";
				}

			case 42:
				if (currentUnit.equals(Unit.METRIC_SYSTEM)) {
					return "plot_ratio_metric";
				} else {
					return "plot_ratio_imperial";
				}
			default:
				return "?";
		}
	}

	/**
	 * An explicit short key wins; speed averages and maximums choose metric or imperial wording,
	 * and difficulty asks CotacolDifficulty for the value's band. Every other type reuses the
	 * value-based unit key as its short description.
	 */
	public String getShortDescriptionKeyForValue(final double value) {
		if (descriptionShortKey != null) {
			return descriptionShortKey;
		}
		final Unit currentUnit = getCurrentUnit();
		switch (unitType) {
			case SPEED_AVG: // fall through
			case SPEED_AVG_30S: // fall through
			case SPEED_AVG_10S: // fall through
			case SPEED_AVG_3S:
				return currentUnit.equals(Unit.METRIC_SYSTEM)
						? "select_data_speed_average_short"
						: "select_data_speed_average_short_imperial";
			case SPEED_MAX:
				return currentUnit.equals(Unit.METRIC_SYSTEM)
						? "select_data_speed_maximum_short"
						: "select_data_speed_maximum_short_imperial";
			case DIFFICULTY:
				return CotacolDifficulty.getDifficulty(value).getStringKey();
		}
		return getUnitKeyForValue(value);
	}

	/*
	 * use this method to access to the precision (i.e. number of digits after
	 * point) of the enum. METERS -> in metric system : from 0 to 999 m : no
	 * digits in metric system : in imperial system the 0 digit is converted to
	 * 1 digit
	 */
	public int precisionForValue(final double value) {
		// The three distance types override the fixed precision. Metric values below 1000 in
		// absolute size get no decimals, and all other cases get one. For example, 750 m gives 0
		// digits, and 12345 m gives 1 digit, which createDisplayString turns into 12.3.
		switch (unitType) {
			case DISTANCE: // fall through
			case DISTANCE_TO_END: // fall through
			case DISTANCE_DIFFERENCE: {
				return getCurrentUnit().equals(Unit.METRIC_SYSTEM) &&
						Math.abs(value) < 1000 ? 0 : 1;
			}
			default: // rest are as defined
				return precision;
		}
	}

	/**
	 * Constructor using default parameters.
	 * 
	 * @param type
	 *            the type of unit
	 */
	public UnitInfo(final UnitType type) {
		// Builds the normal, non-short representation.
		this(type, false);
	}

	/**
	 * Constructor, initialising all members.
	 * 
	 * @param type
	 *            the type of unit
	 * @param shortRepresentation
	 *            a boolean indicating the short representation is used
	 */
	public UnitInfo(@Nullable final UnitType type, boolean shortRepresentation) {

		// Defaults are set before the switch so that each case only overrides what differs. Types
		// without a case keep precision 0, factor 1, NaN real bounds, the "unknown_type"
		// description and an empty graph range list.
		unitType = type;

		precision = 0;
		conversionFactor = 1f;
		descriptionShortKey = null;
		descriptionFormattedKey = null;
		// NaN marks "not set"; the getters then fall back to minValue and maxValue.
		realMinValue = Double.NaN;
		realMaxValue = Double.NaN;
		descriptionKey = "unknown_type";
		colorKey = "unknown";
		graphRanges = new ArrayList<>();
		mDependants = new ArrayList<>();

		switch (type) {
			case SPEED_MEASURED:
				minValue = 0;
				maxValue = 35;

				descriptionKey = "select_data_speed";
				colorKey = "speed";
				iconName = "icon-data-speed";
				precision = 1;
				integerPartLength = 3;
				defaultValue = Double.NaN;
				break;
			case SPEED:
				minValue = 0;
				maxValue = 35;

				descriptionKey = "select_data_speed";
				colorKey = "speed";
				iconName = "icon-data-speed";
				precision = 1;
				integerPartLength = 3;

				graphRanges.add(new GraphRange(0, 20, 5));
				graphRanges.add(new GraphRange(20, 40, 10));
				defaultValue = Double.NaN;
				// Dependants are taken from the cache that matches this instance's representation.
				// Their constructors run, and they are cached, before this instance is put in its
				// own cache.
				mDependants.add(shortRepresentation
						? shortInfoForUnitType(UnitType.SPEED_AVG)
						: infoForUnitType(UnitType.SPEED_AVG));
				mDependants.add(shortRepresentation
						? shortInfoForUnitType(UnitType.SPEED_MAX)
						: infoForUnitType(UnitType.SPEED_MAX));
				break;
			case SPEED_AVG: // fall through
			case SPEED_AVG_30S: // fall through
			case SPEED_AVG_10S: // fall through
			case SPEED_AVG_3S:
				descriptionKey = "select_data_speed_average";
				colorKey = "speed";
				precision = 1;
				integerPartLength = 3;
				iconName = "icon-data-average-speed";
				minValue = 0;
				maxValue = 35;
				graphRanges.add(new GraphRange(0, 20, 5));
				graphRanges.add(new GraphRange(20, 40, 10));
				break;
			case SPEED_MAX:
				descriptionKey = "select_data_speed_maximum";
				colorKey = "speed";
				precision = 1;
				integerPartLength = 3;
				iconName = "icon-data-max-speed";
				minValue = 0;
				maxValue = 35;
				graphRanges.add(new GraphRange(0, 20, 5));
				graphRanges.add(new GraphRange(20, 40, 10));
				break;
			case PACE:
				descriptionShortKey = null;
				descriptionKey = "select_data_pace";
				colorKey = "speed";
				iconName = "icon-data-pace";
				break;
			case POWER_WEIGHT_RATIO:
				descriptionShortKey = null;
				descriptionKey = "select_data_ratio";
				colorKey = "power";
				precision = 2;
				iconName = "icon-data-power-weight-ratio";
				break;
			case RESISTANCE:
				descriptionShortKey = "resistance";
				descriptionKey = "resistance";
				minValue = 0;
				maxValue = 999;
				stepSize = 1f;
				precision = 0;
				colorKey = "red_500";
				iconName = "icon-data-heartrate";
				break;
			case ESTIMATED_SLOPE:
				descriptionShortKey = "plot_slope_description";
				descriptionFormattedKey = "plot_slope_description_format";
				descriptionKey = "estimated_slope";
				unitKey = "plot_slope_description";
				displayZero = true;
				alwaysExtendedDisplay = true;
				precision = 0;
				minValue = -5;
				maxValue = 20;
				stepSize = 0.1;
				graphRanges.add(new GraphRange(0, 5, 2.5f));
				graphRanges.add(new GraphRange(5, 10, 5f));
				colorKey = "slope";
				break;
			case SLOPE:
				unitKey = "plot_slope_description";
				displayZero = true;
				descriptionKey = "setpoint_description";
				colorKey = "slope";
				descriptionShortKey = "plot_slope_description";
				descriptionFormattedKey = "plot_slope_description_format";
				displayZero = true;
				precision = 1;
				stepSize = 0.1;
				alwaysExtendedDisplay = true;
				defaultValue = 0;
				realMinValue = -20;
				minValue = -5;
				realMaxValue = 50;
				maxValue = 20;
				graphRanges.add(new GraphRange(0, 5, 2.5f));
				graphRanges.add(new GraphRange(5, 10, 5f));
				break;
			case SLOPE_AVG:
				descriptionShortKey = "select_data_slope_average_short";
				descriptionFormattedKey = "select_data_slope_average_format";
				unitKey = "plot_slope_description";
				displayZero = true;
				descriptionKey = "select_data_slope_average";
				colorKey = "slope";
				precision = 1;
				stepSize = 0.1;
				minValue = -5;
				maxValue = 20;
				graphRanges.add(new GraphRange(0, 5, 2.5f));
				graphRanges.add(new GraphRange(5, 10, 5f));
				break;
			case SLOPE_MAX:
				descriptionShortKey = "select_data_slope_maximum_short";
				descriptionFormattedKey = "select_data_slope_maximum_format";
				unitKey = "plot_slope_description";
				displayZero = true;
				descriptionKey = "select_data_slope_maximum";
				colorKey = "slope";
				iconName = "icon-data-max-slope";
				precision = 1;
				stepSize = 0.1;
				minValue = -5;
				maxValue = 20;
				graphRanges.add(new GraphRange(0, 5, 2.5f));
				graphRanges.add(new GraphRange(5, 10, 5f));
				break;
			case COOLDOWN_DURATION: // fall through
			case WARMUP_DURATION:
				// Reassigns the parameter, not the field. The field is only copied from the
				// parameter after the switch, so cooldown and warmup infos are short even when
				// built through infoForUnitType.
				shortRepresentation = true;
				unitKey = "minute_short_unit";
				break;

			case TRAINING_DURATION_MINUTES: // fall through
			case DURATION_TO_END_MINUTES: // fall through
			case TRAINING_DURATION: // fall through
			case DURATION_TO_END:
				descriptionShortKey = "select_data_time_unit";
				unitKey = "select_data_time_unit";
				// Elapsed-time types get the elapsed description; the two to-end types get the
				// time-to-end description.
				descriptionKey = unitType == UnitType.TRAINING_DURATION
						|| unitType == UnitType.TRAINING_DURATION_MINUTES
						? "select_data_elapsed_time" : "select_data_time_to_end";
				minValue = 60;
				defaultValue = 3600;
				displayZero = true;
				maxValue = 43200;

				graphRanges.add(new GraphRange(0, 60, 10));
				graphRanges.add(new GraphRange(60, 1800, 300));
				graphRanges.add(new GraphRange(1800, 3600, 600));
				graphRanges.add(new GraphRange(3600, 21600, 3600));
				graphRanges.add(new GraphRange(21600, 43200, 7200));

				colorKey = "transparent";
				iconName = "icon-target-time";
				// Pairs elapsed time with time to end in both directions, so getAlternative
				// switches between the two views.
				alternative = unitType == UnitType.TRAINING_DURATION
						|| unitType == UnitType.TRAINING_DURATION_MINUTES
						? UnitType.DURATION_TO_END
						: UnitType.TRAINING_DURATION;
				break;
			case TIME_DIFFERENCE:
				descriptionKey = "duration_difference";
				minValue = -43200;
				defaultValue = 3600;
				displayZero = true;
				maxValue = 43200;
				colorKey = "transparent";
				iconName = "icon-target-time";
				alternative = UnitType.DURATION_TO_END;
				break;
			case HEARTRATE:
				descriptionShortKey = "plot_hr_description";
				descriptionKey = "select_data_heartrate";
				unitKey = "plot_hr_description";
				minValue = 0;
				maxValue = 240;
				stepSize = 1f;
				colorKey = "heart";
				iconName = "icon-data-heartrate";
				defaultValue = Double.NaN;
				graphRanges.add(new GraphRange(0, 200, 40));
				integerPartLength = 3;
				break;
			case HEARTRATE_HZ:
				descriptionShortKey = "plot_hr_description";
				descriptionKey = "select_data_heartrate";
				unitKey = "plot_hr_description";
				minValue = 0;
				maxValue = 240;
				// Values stored in hertz are multiplied by 60 for display, so 1.5 is shown as 90.
				// The default branch of valueFromString divides by 60 again.
				conversionFactor = 60f;
				stepSize = 1;
				colorKey = "heart";
				iconName = "icon-data-heartrate";
				graphRanges.add(new GraphRange(0, 200, 40));
				break;
			case HEARTRATE_AVG: // fall through
			case HEARTRATE_AVG_30S: // fall through
			case HEARTRATE_AVG_10S: // fall through
			case HEARTRATE_AVG_3S:
				descriptionShortKey = "select_data_heartrate_average_short";
				descriptionFormattedKey = "select_data_heartrate_average_format";
				unitKey = "plot_hr_description";
				descriptionKey = "select_data_heartrate_average";
				minValue = 0;
				maxValue = 240;
				stepSize = 1;
				graphRanges.add(new GraphRange(0, 200, 40));
				colorKey = "heart";
				iconName = "icon-data-average-heartrate";
				integerPartLength = 3;
				break;
			case HEARTRATE_MAX:
				descriptionShortKey = "select_data_heartrate_maximum_short";
				descriptionFormattedKey = "select_data_heartrate_maximum_format";
				unitKey = "plot_hr_description";
				descriptionKey = "select_data_heartrate_maximum";
				minValue = 0;
				maxValue = 240;
				stepSize = 1;
				graphRanges.add(new GraphRange(0, 200, 40));
				colorKey = "heart";
				iconName = "icon-data-max-heartrate";
				integerPartLength = 3;
				break;
			case HEARTRATE_RELATIVE:
				descriptionShortKey = "plot_relative_heartrate_description_short";
				descriptionFormattedKey = "plot_relative_heartrate_description_format";
				unitKey = "plot_relative_heartrate_description_short";
				descriptionKey = "plot_relative_heartrate_description";
				displayZero = true;
				minValue = 0;
				maxValue = 400;
				stepSize = 1;
				graphRanges.add(new GraphRange(0, 200, 25));
				colorKey = "heart";
				iconName = "icon-data-heartrate";
				break;
			case RPM: {
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 100, 25));
				graphRanges.add(new GraphRange(100, 200, 50));
				graphRanges.add(new GraphRange(200, 400, 100));
				descriptionShortKey = "plot_rpm_description";
				descriptionKey = "select_data_cadence";
				unitKey = "plot_rpm_description";
				defaultValue = Double.NaN;
				colorKey = "cadence";
				iconName = "icon-data-cadence";
				integerPartLength = 3;
				break;
			}
			case RPM_HZ: {
				minValue = 0;
				maxValue = 400;
				conversionFactor = 60f;
				graphRanges.add(new GraphRange(0, 100, 25));
				graphRanges.add(new GraphRange(100, 200, 50));
				graphRanges.add(new GraphRange(200, 400, 100));
				descriptionShortKey = "plot_rpm_description";
				descriptionKey = "select_data_cadence";
				unitKey = "plot_rpm_description";
				colorKey = "cadence";
				iconName = "icon-data-cadence";
				break;
			}
			case RPM_AVG: // fall through
			case RPM_AVG_30S: // fall through
			case RPM_AVG_10S: // fall through
			case RPM_AVG_3S:
				descriptionShortKey = "select_data_cadence_average_short";
				descriptionFormattedKey = "select_data_cadence_average_format";
				unitKey = "plot_rpm_description";
				descriptionKey = "select_data_cadence_average";
				colorKey = "cadence";
				iconName = "icon-data-average-cadence";
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 100, 25));
				graphRanges.add(new GraphRange(100, 200, 50));
				graphRanges.add(new GraphRange(200, 400, 100));
				integerPartLength = 3;
				break;
			case RPM_MAX:
				descriptionShortKey = "select_data_cadence_maximum_short";
				descriptionFormattedKey = "select_data_cadence_maximum_format";
				unitKey = "plot_rpm_description";
				descriptionKey = "select_data_cadence_maximum";
				colorKey = "cadence";
				iconName = "icon-data-max-cadence";
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 100, 25));
				graphRanges.add(new GraphRange(100, 200, 50));
				graphRanges.add(new GraphRange(200, 400, 100));
				integerPartLength = 3;
				break;
			case WATT: {
				minValue = 0;
				maxValue = 800;
				graphRanges.add(new GraphRange(0, 500, 100));
				graphRanges.add(new GraphRange(500, 700, 100));
				graphRanges.add(new GraphRange(700, 800, 200));
				unitKey = "plot_watt_description";
				descriptionShortKey = "plot_watt_description";
				descriptionKey = "select_data_power";
				colorKey = "power";
				iconName = "icon-data-power";
				defaultValue = Double.NaN;
				mDependants.add(shortRepresentation
						? shortInfoForUnitType(UnitType.WATT_AVG_30S)
						: infoForUnitType(UnitType.WATT_AVG_30S));
				mDependants.add(shortRepresentation
						? shortInfoForUnitType(UnitType.WATT_AVG)
						: infoForUnitType(UnitType.WATT_AVG));
				mDependants.add(shortRepresentation
						? shortInfoForUnitType(UnitType.WATT_MAX)
						: infoForUnitType(UnitType.WATT_MAX));
				integerPartLength = 4;
				break;
			}
			case WATT_AVG: // fall through
			case WATT_AVG_30S: // fall through
			case WATT_AVG_10S: // fall through
			case WATT_AVG_3S: {
				minValue = 0;
				maxValue = 800;
				graphRanges.add(new GraphRange(0, 500, 100));
				graphRanges.add(new GraphRange(500, 700, 100));
				graphRanges.add(new GraphRange(700, 800, 200));
				descriptionShortKey = "select_data_power_average_short";
				descriptionFormattedKey = "select_data_power_average_format";
				unitKey = "plot_watt_description";
				descriptionKey = "select_data_power_average";
				colorKey = "power";
				iconName = "icon-data-average-power";
				integerPartLength = 4;
				break;
			}
			case WATT_MAX: {
				minValue = 0;
				maxValue = 800;
				graphRanges.add(new GraphRange(0, 500, 100));
				graphRanges.add(new GraphRange(500, 700, 100));
				graphRanges.add(new GraphRange(700, 800, 200));
				descriptionShortKey = "select_data_power_maximum_short";
				descriptionFormattedKey = "select_data_power_maximum_format";
				unitKey = "plot_watt_description";
				descriptionKey = "select_data_power_maximum";
				colorKey = "power";
				iconName = "icon-data-max-power";
				integerPartLength = 4;
				break;
			}
			case WATT_NORMAL:
				minValue = 0;
				maxValue = 800;
				unitKey = "plot_watt_description";
				descriptionShortKey = "select_data_power_normal_short";
				descriptionKey = "select_data_power_normal";
				colorKey = "power";
				iconName = "icon-data-power";
				break;
			case POWER_RELATIVE: {
				descriptionShortKey = "select_data_ftp_short";
				descriptionFormattedKey = "select_data_ftp_format";
				descriptionKey = "select_data_ftp";
				unitKey = "plot_ftp_description";
				displayZero = true;
				stepSize = 1;
				colorKey = "power";
				defaultValue = 0f;
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 200, 25));
				graphRanges.add(new GraphRange(200, 400, 50));
				iconName = "icon-data-ftp";
				break;
			}
			case POWER_RELATIVE_AVG: {
				descriptionShortKey = "select_data_ftp_average_short";
				descriptionFormattedKey = "select_data_ftp_average_format";
				descriptionKey = "select_data_ftp_average";
				unitKey = "plot_ftp_description";
				displayZero = true;
				stepSize = 1;
				colorKey = "power";
				defaultValue = 0f;
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 200, 25));
				graphRanges.add(new GraphRange(200, 400, 50));
				iconName = "icon-data-ftp";
				break;
			}
			case POWER_RELATIVE_MAX: {
				descriptionShortKey = "select_data_ftp_maximum_short";
				descriptionFormattedKey = "select_data_ftp_maximum_format";
				descriptionKey = "select_data_ftp_maximum";
				unitKey = "plot_ftp_description";
				displayZero = true;
				stepSize = 1;
				colorKey = "power";
				defaultValue = 0f;
				minValue = 0;
				maxValue = 400;
				graphRanges.add(new GraphRange(0, 200, 25));
				graphRanges.add(new GraphRange(200, 400, 50));
				iconName = "icon-data-ftp";
				break;
			}
			case INTENSITY_FACTOR:
				minValue = 0;
				maxValue = 800;
				precision = 2;
				descriptionShortKey = "select_data_intensity_factor_short";
				descriptionKey = "select_data_intensity_factor";
				colorKey = "power";
				break;
			case TRAINING_STRESS_SCORE:
				minValue = 0;
				maxValue = 200;
				precision = 1;
				// Display multiplies by 100, so a stored 0.85 with precision 1 is shown as 85.0.
				conversionFactor = 100;
				descriptionShortKey = "select_data_stress_score_short";
				descriptionKey = "select_data_stress_score";
				colorKey = "power";
				break;
			case SETPOINT_HEARTRATE:
				descriptionShortKey = "plot_hr_description";
				descriptionKey = "setpoint_description";
				unitKey = "plot_hr_description";
				stepSize = 1;
				colorKey = "heart";
				displayZero = true;
				alwaysExtendedDisplay = true;
				defaultValue = 100;
				minValue = 50;
				maxValue = 240;
				integerPartLength = 3;
				break;
			case SETPOINT_NEWTON:
				descriptionShortKey = "plot_newton_description";
				descriptionKey = "setpoint_description";
				displayZero = true;
				precision = 0;
				stepSize = 1;
				colorKey = "power";
				alwaysExtendedDisplay = true;
				defaultValue = 0;
				minValue = 0;
				maxValue = 500;
				break;
			case SETPOINT_FTP:
				descriptionShortKey = "plot_ftp_description";
				descriptionFormattedKey = "plot_ftp_description_format";
				descriptionKey = "setpoint_description";
				unitKey = "plot_ftp_description";
				displayZero = true;
				stepSize = 1.0;
				colorKey = "power";
				defaultValue = 0.0;
				minValue = 0.0;
				maxValue = 400.0;
				break;
			case SETPOINT_SLOPE:
				descriptionShortKey = "plot_slope_description";
				descriptionFormattedKey = "plot_slope_description_format";
				descriptionKey = "setpoint_description";
				unitKey = "plot_slope_description";
				displayZero = true;
				precision = 1;
				stepSize = 0.1;
				colorKey = "slope";
				alwaysExtendedDisplay = true;
				defaultValue = 0;
				realMinValue = -20;
				minValue = -5;
				realMaxValue = 50;
				maxValue = 20;
				integerPartLength = 3;
				break;
			case SETPOINT_WATT:
				descriptionShortKey = "plot_watt_description";
				descriptionKey = "setpoint_description";
				unitKey = "plot_watt_description";
				displayZero = true;
				stepSize = 5;
				colorKey = "power";
				alwaysExtendedDisplay = true;
				defaultValue = 150;
				minValue = 30;
				maxValue = 1500;
				integerPartLength = 4;
				break;
			case SETPOINT_LEVER:
				descriptionShortKey = "";
				descriptionKey = "lever_position_description";
				displayZero = true;
				stepSize = 1;
				colorKey = "power";
				alwaysExtendedDisplay = true;
				defaultValue = 1;
				minValue = 1;
				maxValue = 10;
				integerPartLength = 2;
				break;
			case SETTING_FTP: {
				descriptionKey = "select_data_power_subtitle";
				displayZero = true;
				unitKey = "plot_watt_description";
				precision = 1;
				stepSize = 1;
				alwaysExtendedDisplay = true;
				defaultValue = 180;
				minValue = 1;
				maxValue = 999;
				iconName = "icon-data-ftp";
				break;
			}
			case ROAD_FEEL_MODIFIER:
			case SLOPE_MODIFIER:
				minValue = 0;
				maxValue = 100;
				defaultValue = 100;
				stepSize = 1;
				precision = 0;
				unitKey = "intensity_unit";
				break;
			case SETTING_BIKE_WEIGHT:
				descriptionKey = "pref_weight_unit_metric";
				displayZero = true;
				precision = 1;
				stepSize = 0.1;
				colorKey = "bike";
				alwaysExtendedDisplay = true;
				defaultValue = 7.5;
				minValue = 0;
				maxValue = 15;
				break;
			case SETTING_BODY_WEIGHT:
				descriptionKey = "pref_weight_unit_metric";
				displayZero = true;
				precision = 1;
				stepSize = 0.1;
				colorKey = "body";
				alwaysExtendedDisplay = true;
				defaultValue = 75;
				minValue = 25;
				maxValue = 125;
				iconName = "icon_data_weight";
				break;
			case TYRE_CIRCUMFERENCE:
				minValue = 0.01;
				maxValue = 10;
				defaultValue = 2.133;
				precision = 3;
				break;
			case TYRE_ROLLING_RESISTANCE:
				minValue = 0.001;
				maxValue = 1;
				defaultValue = 0.0027;
				precision = 4;
				break;
			case AIR_RESISTANCE_COEFFICIENT:
				minValue = 0.01;
				maxValue = 1;
				defaultValue = 0.85;
				precision = 2;
				break;
			case PROJECTED_FRONTAL_SURFACE:
				minValue = 0.01;
				maxValue = 1;
				defaultValue = 0.4;
				precision = 2;
				break;
			case ELEVATION:
				descriptionKey = "select_data_elevation";
				displayZero = true;
				colorKey = "slope";
				iconName = "icon-data-elevation";

				minValue = 0;
				maxValue = 250;
				graphRanges.add(new GraphRange(0, 100, 25, 25));
				graphRanges.add(new GraphRange(100, 250, 50, 50));
				graphRanges.add(new GraphRange(250, 1000, 250, 250));
				graphRanges.add(new GraphRange(1000, 10000, 500, 500));
				break;
			case ELEVATION_GAIN:
				descriptionKey = "select_data_elevation_gain";
				displayZero = true;
				colorKey = "slope";
				iconName = "icon-data-elevation-gain";
				break;
			case ELEVATION_LOSS:
				descriptionKey = "select_data_elevation_loss";
				displayZero = true;
				colorKey = "slope";
				iconName = "icon-data-elevation-loss";
				break;
			case DISTANCE:
				descriptionKey = "select_data_distance";
				minValue = 100;
				maxValue = 1000000;
				displayZero = true;
				stepSize = 100;
				graphRanges.add(new GraphRange(0, 500, 100));
				graphRanges.add(new GraphRange(500, 1000, 250));
				graphRanges.add(new GraphRange(1000, 5000, 1000));
				graphRanges.add(new GraphRange(5000, 10000, 2500));
				graphRanges.add(new GraphRange(10000, 50000, 10000));
				graphRanges.add(new GraphRange(50000, 100000, 25000));
				graphRanges.add(new GraphRange(100000, 500000, 10000));
				graphRanges.add(new GraphRange(500000, 1000000, 25000));
				colorKey = "transparent";
				iconName = "icon-target-distance";
				alternative = UnitType.DISTANCE_TO_END;
				break;
			case DISTANCE_DIFFERENCE:
				descriptionKey = "distance_difference";
				minValue = -1000000; // distance is signed
				maxValue = 1000000;
				displayZero = true;
				stepSize = 100;
				colorKey = "transparent";
				iconName = "icon-target-distance";
				break;
			case DISTANCE_TO_END:
				descriptionKey = "select_data_distance_to_end";
				minValue = 100;
				maxValue = 1000000;
				displayZero = true;
				stepSize = 100;
				graphRanges.add(new GraphRange(0, 500, 100));
				graphRanges.add(new GraphRange(500, 1000, 250));
				graphRanges.add(new GraphRange(1000, 5000, 1000));
				graphRanges.add(new GraphRange(5000, 10000, 2500));
				graphRanges.add(new GraphRange(10000, 50000, 10000));
				graphRanges.add(new GraphRange(50000, 100000, 25000));
				graphRanges.add(new GraphRange(100000, 500000, 10000));
				graphRanges.add(new GraphRange(500000, 1000000, 25000));
				colorKey = "transparent";
				iconName = "icon-target-distance";
				alternative = UnitType.DISTANCE;
				break;
			case CALORIES_BURNED:
				unitKey = "select_data_energy_unit";
				descriptionShortKey = "select_data_energy_unit";
				descriptionKey = "select_data_calories_burned";
				displayZero = true;
				minValue = 0;
				maxValue = 10000;
				stepSize = 100;
				// Display multiplies by 0.001, so a stored 250000 is shown as 250.
				conversionFactor = 0.001f;
				graphRanges.add(new GraphRange(0, 1000, 100));
				graphRanges.add(new GraphRange(1000, 5000, 1000));
				graphRanges.add(new GraphRange(5000, 10000, 2500));
				colorKey = "energy";
				iconName = "icon-data-energy";
				integerPartLength = 4;
				break;
			case STRUCTURED_DURATION_TO_END:
				unitKey = "minute_short_unit";
				break;
			case STRUCTURED_INTENSITY:
				unitKey = "structured_intensity_description";
				displayZero = true;
				descriptionKey = unitKey;
				descriptionShortKey = unitKey;
				descriptionFormattedKey = "structured_intensity_description_format";
				displayZero = true;
				precision = 0;
				// Display multiplies by 100 with no decimals, so an intensity of 0.75 is shown as
				// 75 within its 0.5 to 2.0 range.
				conversionFactor = 100f;
				stepSize = 0.01;
				alwaysExtendedDisplay = true;
				defaultValue = 0.0;
				realMinValue = 0.5;
				minValue = 0.5;
				realMaxValue = 2.0;
				maxValue = 2.0;
				break;
			case TEMPERATURE:
				displayZero = true;
				unitKey = "select_data_temperature_celsius";
				iconName = "icon-data-temperature";
				displayZero = true;
				break;
			case NONE:
				descriptionKey = "select_data_none";
				unitKey = "select_data_none";
				descriptionShortKey = "select_data_none_unit";
				colorKey = "no_target";
				defaultValue = Double.NaN;
				iconName = "icon-notarget";
				break;
			default:
				break;
		}

		// the cooldown and warmup durations always use the short representation
		this.shortRepresentation = shortRepresentation;
	}

	/**
	 * Turns a stored value into display text. Non-finite values become the no-value text.
	 * Otherwise the ordinal switch applies clock formatting or a unit-system conversion, and
	 * everything else is scaled by conversionFactor before format applies the requested precision
	 * and grouping.
	 */
	private String createDisplayString(final double theValue, final UnitDecimalFormat unitDecimalFormat) {
		if (!isNormal(theValue) && theValue != 0) {
			return getStringByKey(NO_VALUE_KEY);
		}
		double value = theValue;
		SimpleDateFormat theFormat;
		Unit currentUnit = getCurrentUnit();

		// cases are UnitType ordinals
		switch (unitType.ordinal()) {
			case 47: // fall through
			case 49: // fall through
			case 50: // fall through
			case 51: // fall through
			case 64:
				// The sign is dropped, so a negative difference is shown like a positive one. The
				// full form is HH:mm:ss; the short form drops the leading hour zero from an hour
				// upward and the hour field below it. For example, 3725 s gives 01:02:05, or
				// 1:02:05 in short form, and 125 s gives 2:05 in short form.
				theFormat = dateFormatHHMMSS;
				value = Math.abs(value);

				if (shortRepresentation) {
					if (value >= 3600) {
						theFormat = compactDateFormatHMMSS;
					} else {
						theFormat = compactDateFormatMMSS;
					}
				}

				theFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				// The seconds are multiplied by 1000 because the date formatter takes
				// milliseconds.
				return theFormat.format(1000 * value);
			case 66: {
				value = Math.abs(value);

				// From 600 s upward only whole minutes are shown, so 754 s gives "12" and 125 s
				// gives "2:05". Minutes are not capped at the hour, so 3725 s gives "62".
				if (value >= UNIT_LABEL_TIME) {
					return String.valueOf((long) (value / 60));
				} else {
					theFormat = compactDateFormatMMSS;
				}

				theFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				return theFormat.format(1000 * value);
			}
			case 48: // fall through
			case 65:
				// Plain minutes and seconds without an hour field, truncating any fraction. For
				// example, 3725.9 s gives minutes 62 and seconds 5, formatted with the public
				// pattern and separator as 62:05.
				value = Math.abs(value);
				int minutes = (int) (value / 60);
				int seconds = (int) (value % 60);
				return String.format(DURATION_FORMAT_MINUTES_SECONDS, minutes, DEFAULT_TIME_UNIT_SEPARATOR, seconds);
			case 8: // fall through
			case 9: // fall through
			case 10: // fall through
			case 11: // fall through
			case 12: // fall through
			case 13: // fall through
			case 14:
				// Speed is converted by the current system's speed factor before rounding to the
				// requested precision.
				value = currentUnit.getSpeedConversion() * value;
				return format(value, unitDecimalFormat);
			case 7:
				// pace is converted to time per distance unit
				value = value * 1000 / currentUnit.getDistanceConversion();

				// Values whose minutes exceed 99 show the no-value text instead. For example, 0.3
				// with a conversion factor of 1 gives 300, which is shown as 05:00.
				int minuteValue = (int) (value / 60);
				if (minuteValue > 99) {
					return getStringByKey(NO_VALUE_KEY);
				}
				return String.format(DURATION_FORMAT_MINUTES_SECONDS, minuteValue, DEFAULT_TIME_UNIT_SEPARATOR, (int) (value % 60));
			case 42: {
				// ratio is measured per kg, but displayed per user weight unit
				value = value / currentUnit.getWeightConversion();
				return format(value, unitDecimalFormat);
			}
			case 58: // fall through
			case 59:
				// weight is stored in kg, but displayed in the user weight unit
				value = value * currentUnit.getWeightConversion();
				return format(value, unitDecimalFormat);
			case 44: // fall through
			case 63:
				// distance is always in m. How it should be displayed is set in
				// Settings.
				if (currentUnit.equals(Unit.METRIC_SYSTEM) && Math.abs(value) < 1000) {
					return format(currentUnit.getDistanceConversion() * value, unitDecimalFormat);
				} else {
					return format(value / 1000.0 * currentUnit.getDistanceConversion(), unitDecimalFormat);
				}
			case 45:
				// Same split as plain distance, but on the absolute value: the sign is conveyed by
				// the ahead or behind unit key instead of by the number.
				if (currentUnit.equals(Unit.METRIC_SYSTEM) && Math.abs(value) < 1000) {
					return format(Math.abs(value) * currentUnit.getDistanceConversion(), unitDecimalFormat);
				} else {
					return format(Math.abs(value) / 1000.0 * currentUnit.getDistanceConversion(), unitDecimalFormat);
				}
			case 52: // fall through
			case 53: // fall through
			case 68: // fall through
			case 72:
				return format(currentUnit.getSizeConversion() * value, unitDecimalFormat);
			case 70: {
				return format(value * currentUnit.getSurfaceConversion(), unitDecimalFormat);
			}
			default:
				// Every unlisted type is only scaled by its conversionFactor, which is 1 unless
				// the constructor set it.
				return format(conversionFactor * value, unitDecimalFormat);
		}
	}

	public String displayValue(final double value) {
		// Defaults to grouped digits and the value-dependent precision.
		return displayValue(value, true);
	}

	public String displayValue(final double value, final boolean isDecimicalStyleGrouped) {
		return displayValue(value, precisionForValue(value), isDecimicalStyleGrouped);
	}

	/**
	 * The requested precision is honoured unless precisionForValue is 0, which forces whole
	 * numbers. For example, asking for 2 digits on a metric 500 m distance still gives 500.
	 */
	public String displayValue(final double value, final int precision, final boolean isDecimicalStyleGrouped) {
		int thePrecision = precision;
		final int precisionForValue = precisionForValue(value);
		if (precisionForValue == 0) {
			thePrecision = 0;
		}
		return createDisplayString(
				value, new UnitDecimalFormat(isDecimicalStyleGrouped ? UnitDecimalStyle.GROUPED : UnitDecimalStyle.NOT_GROUPED, thePrecision));
	}

	public String displayValueWithUnit(final double value) {
		// Appends the value-dependent unit text after a single space, without going through the
		// NONE or difficulty handling of getStyledDisplayValue.
		return displayValue(value) + " " + getUnitForValue(value);
	}

	public String displayIconValue(final double value) {
		// Always rounds to whole numbers with grouping, whatever the type's own precision.
		return createDisplayString(value, new UnitDecimalFormat(UnitDecimalStyle.GROUPED, 0));
	}

	public String displayExtendedValue(final double value) {
		// Appends the short description after the number, with a space between them.
		return getStyledDisplayValue(value, getShortDescriptionForValue(value),
				(displayValue, unitValue) -> displayValue + " " + unitValue);
	}

	/**
	 * Display the value using the formatted description for given unit type.
	 * 
	 * @param value
	 *            The value
	 * 
	 * @return The styled display value determined by the unit type of the unit.
	 */
	public String displayFormattedValue(final double value) {
		// The formatted description is used as the template and the already rendered number is
		// inserted as a string.
		return getStyledDisplayValue(value, getFormattedDescriptionForValue(value),
				(displayValue, formattedUnit) -> {
					// The iOS resource for the format argument is swapped for
					// FORMAT_STRING_ARGUMENT, so that String.format sees a placeholder it
					// understands.
					if (InstanceManager.isIos()) {

						// On iOS, the localized format argument differs from %s, so it is
						// replaced here before formatting

						final String formatStringArgumentKey = "format_string_argument";
						final String formatStringArgumentKeyValue = getStringByKey(formatStringArgumentKey);
						final String fixedFormatedUnit =
								formattedUnit.replaceAll(formatStringArgumentKeyValue, FORMAT_STRING_ARGUMENT);
						return String.format(fixedFormatedUnit, displayValue);
					} else {
						return String.format(formattedUnit, displayValue);
					}
				});
	}

	/*
	 * Constructs the correct display value for the screens
	 */
	private String getStyledDisplayValue(final double value, final String unitValue,
										 final BiFunction<String, String, String> modifyDisplayValue) {

		// The checks run in a fixed order. The no-value text is returned before any type rule, so
		// a missing value never gets a unit attached. The simple types then return the bare
		// number, DIFFICULTY returns only its description, and NONE always yields the no-value
		// text.
		String displayValue = displayValue(value);

		// no value
		if (displayValue.equals(getStringByKey(NO_VALUE_KEY))) {
			return displayValue;
		}

		if (sSimpleDisplayValueUnitTypes.contains(unitType)) {
			return displayValue;
		}
		if (unitType.equals(UnitType.DIFFICULTY)) {
			return unitValue;
		}

		// NONE unit has no unit representation
		if (unitType.equals(UnitType.NONE)) {
			return getStringByKey(NO_VALUE_KEY);
		}

		return modifyDisplayValue.apply(displayValue, unitValue);
	}

	/**
	 * Parses locale-formatted input and converts it back to the stored base unit. It undoes the
	 * display conversions for the listed ordinals and divides by conversionFactor for all others.
	 * Unparsable input yields 0.
	 */
	public double valueFromString(final String string) {
		// The parser is built once from the locale in effect at that moment and reused until
		// clearFormatter resets it.
		if (numberFormat == null) {
			final Locale currentLanguageLocale = InstanceManager.settingsManager()
					.getLocale();
			numberFormat = NumberFormat.getNumberInstance(currentLanguageLocale);
		}
		Number n;
		double value = 0;
		try {
			// NumberFormat.parse reads a leading number and stops at the first character it cannot
			// use, so "12 km" parses as 12.
			n = numberFormat.parse(string);
			value = n.doubleValue();
		} catch (final ParseException e) {
			// unparsable input gives 0
			return 0;
		}
		// cases are UnitType ordinals
		switch (unitType.ordinal()) {
			case 44: // fall through
			case 63:
				// all in m (depends on settings)
				value = 1000 * value / getCurrentUnit().getDistanceConversion();
				break;
			case 45:
				// The sign typed by the user is dropped; the stored value is always the magnitude.
				value = Math.abs(value) * 1000 / getCurrentUnit().getDistanceConversion();
				break;
			case 8:
				// depending on settings
				value = value / getCurrentUnit().getSpeedConversion();
				break;
			case 58: // fall through
			case 59:
				// depending on settings
				value = value / getCurrentUnit().getWeightConversion();
				break;
			case 72:
				// depending on settings
				value = value / getCurrentUnit().getSizeConversion();
				break;
			case 70:
				// depending on settings
				value = value / getCurrentUnit().getSurfaceConversion();
				break;
			case 51:
				value = Math.abs(value);
				break;
			case 47: // fall through
			case 48: // fall through
			case 64: // fall through
			case 65:
				// value is used as is
				break;
			default:
				// Inverse of the default display scaling. For example, with a factor of 60, an
				// input of 90 becomes 1.5.
				value = value / conversionFactor;

		}
		return value;
	}

	public static Unit getCurrentUnit() {
		// Looked up on every call, so a change of unit system affects the next display without any
		// cache reset.
		return InstanceManager.unitSettingManager().getCurrentUnit();
	}

	/**
	 * Gets the text (string) from the resource bundle with given key.
	 *
	 * @param key
	 * 		The key of the string
	 *
	 * @return The string representation of given key, depending on the current
	 * locale
	 */
	public static String getStringByKey(final String key) {
		return InstanceManager.resourceManager().getStringByKey(key);
	}

	protected String format(double value, final UnitDecimalFormat aUnitDecimalEnum) {

		// Rounds half up at the requested precision before formatting. This keeps DecimalFormat's
		// own half-even rounding out of the result. For example, 2.25 at one digit becomes 23 and
		// then 2.3, where half-even would give 2.2.
		final long factor = Math.round(Math.pow(10.0, aUnitDecimalEnum.getPrecision()) * value);
		value = factor * 1.0 / Math.pow(10.0, aUnitDecimalEnum.getPrecision());

		// Reuses a formatter stored under this format, building and storing one on the first
		// request.
		Format theFormat = formatters.get(aUnitDecimalEnum);
		if (theFormat == null) {
			theFormat = getNumberFormat(aUnitDecimalEnum);
			formatters.put(aUnitDecimalEnum, theFormat);
		}

		return theFormat.format(value);
	}

	/**
	 * Takes the locale's number formatter, fixes both the minimum and maximum fraction digits to
	 * the precision, and sets grouping from the style. If the locale does not return a
	 * DecimalFormat, a DecimalFormat is built from the style's own pattern instead.
	 */
	DecimalFormat getNumberFormat(final UnitDecimalFormat aUnitDecimalFormat) {

		final Locale currentLanguageLocale = InstanceManager.settingsManager()
				.getLocale();
		final NumberFormat numberFormat = NumberFormat.getNumberInstance(currentLanguageLocale);

		if (numberFormat instanceof DecimalFormat) {
			DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
			decimalFormat.setMinimumFractionDigits(aUnitDecimalFormat.getPrecision());
			decimalFormat.setMaximumFractionDigits(aUnitDecimalFormat.getPrecision());
			decimalFormat.setGroupingUsed(aUnitDecimalFormat.getDecimalStyle().isGrouped());
			return decimalFormat;
		} else {
			return new DecimalFormat(aUnitDecimalFormat.getDecimalStyle().getFormat());
		}
	}

	public UnitType getAlternative() {

		// An unset alternative is reported as NONE, so callers never receive null.
		if (alternative == null) {
			return UnitType.NONE;
		} else {
			return alternative;
		}
	}

	public int getAlternativeOrdinal() {
		return this.getAlternative().ordinal();
	}

	/**
	 * The name must match an enum constant exactly. Any name that does not match yields UNKNOWN
	 * instead of throwing.
	 */
	public static UnitType unitTypeByName(final String unitName) {
		try {
			return UnitType.valueOf(unitName);
		} catch (final IllegalArgumentException e) {
			return UnitType.UNKNOWN;
		}
	}

	/**
	 * A null type yields an empty string instead of a name.
	 */
	public static String nameForUnitType(@Nullable final UnitType unitType) {
		if (unitType == null) {
			return "";
		}
		return unitType.name();
	}

	public static String nameForUnitType(final int unitTypeOrdinal) {
		return nameForUnitType(UnitType.getByOrdinal(unitTypeOrdinal));
	}

	/**
	 * This method is the main access to the UnitInfo. It uses the
	 * mUnitInfoCache to serve UnitInfo instances.
	 *
	 * @param p_unitType
	 *            the unit type
	 * @return the unit info instance for the requested unit type
	 */
	public static UnitInfo infoForUnitType(@Nullable final UnitType p_unitType) {
		// Instances are created on first request and then shared. Every caller therefore sees the
		// same object, including any change made through its setters.
		UnitInfo unitInfo = UnitInfo.mUnitInfoCache.get(p_unitType);
		if (unitInfo == null) {
			unitInfo = new UnitInfo(p_unitType);
			UnitInfo.mUnitInfoCache.put(p_unitType, unitInfo);
		}
		return unitInfo;
	}

	public static UnitInfo infoForUnitType(final int unitType) {
		return infoForUnitType(UnitType.getByOrdinal(unitType));
	}

	/**
	 * This method is the access to the short UnitInfo. It uses the
	 * mShortUnitInfoCache to serve UnitInfo instances.
	 *
	 * @param p_unitType
	 *            the unit type
	 * @return the unit info instance for the requested unit type
	 */
	public static UnitInfo shortInfoForUnitType(@Nullable final UnitType p_unitType) {
		// Same lazy sharing as infoForUnitType, but built with the short representation flag,
		// which changes the descriptions and the duration clock format.
		UnitInfo unitInfo = mShortUnitInfoCache.get(p_unitType);
		if (unitInfo == null) {
			unitInfo = new UnitInfo(p_unitType, true);
			mShortUnitInfoCache.put(p_unitType, unitInfo);
		}
		return unitInfo;
	}

	public static UnitInfo shortInfoForUnitType(final int unitType) {
		return shortInfoForUnitType(UnitType.getByOrdinal(unitType));
	}

	/**
	 * Clamps to the real bounds, which may be wider than the usual range. For SLOPE, 60 becomes
	 * 50, -30 becomes -20, and 30 stays 30 even though maxValue is 20. A NaN input fails both
	 * comparisons and is returned unchanged.
	 */
	public double clamp(double value) {
		// Automatically clamp the value between the real min and max
		if (value > getRealMaxValue()) {
			value = getRealMaxValue();
		} else if (value < getRealMinValue()) {
			value = getRealMinValue();
		}
		return value;
	}


	/**
	 * Gets the unit infos related to this unit type.
	 *
	 * @return The list of dependant unit infos.
	 */
	public List<UnitInfo> getDependants() {
		// Returns the instance's own list. It is filled only for SPEED and WATT and is empty for
		// other types.
		return mDependants;
	}

	public String getNoValueText() {
		return getStringByKey(NO_VALUE_KEY);
	}
}
