package unnamed;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Format a numeric value with appropriate units, such as: "1.2km".
 * @see FormatOptions
 */
public final class UnitFormatter2 {

	/* Cached formatters. */
	public static final DecimalFormat wholeFormat = new DecimalFormat("#0");

	/**
	 * Shared by every caller. DecimalFormat rounds HALF_EVEN by default, so 2.5 formats as "2" and
	 * 3.5 as "4".
	 */
	public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");

	public static final DecimalFormat roundedFormat = new DecimalFormat("###");

	public static final DecimalFormat tenthsFormat = new DecimalFormat("###.#");

	public static final DecimalFormat flexFormat = new DecimalFormat("##0.##");

	public static final DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");

	public static final DecimalFormat degreesFormat = new DecimalFormat("##0");

	public static final DecimalFormat milsFormat = new DecimalFormat("###0");

	public static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

	public static final DecimalFormat defaultFormat = wholeFormat;

	/* Default settings (in options when they are null) */
	public static final FormatOptions defaultUnits = new FormatOptions(1, null);

	/**
	 * Shared scratch options. A call that falls back to defaults overwrites it, and so does
	 * formatDistanceAuto, so it keeps nothing between calls.
	 */
	public static final FormatOptions scratchUnits = new FormatOptions(1, null);

	/* Configurable values. Unit system: 1 = metric, 2 = imperial, 3 = nautical. */
	public static int unitSystem = 1;

	/* Angle unit: 10 = degrees, 11 = NATO mils (6400 per circle). */
	public static int angleUnit = 10;

	/* Fixed values */
	public static final String[] COMPASS_POINTS =
			  { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S",
					  "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW" };

	/**
	 * 24-hour clock, formatted in the JVM default time zone.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Reused by formatTimeOfDay on every call.
	 */
	public static final Date scratchDate = new Date();

	/**
	 * Format a position uncertainty (accuracy).
	 */
	public static DistanceValue formatAccuracy(float value, DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		StringBuilder sb = new StringBuilder();
		// Every result starts with a plus-minus sign, e.g. 10 m gives "±10", or "±33" in imperial.
		sb.append("\u00B1");
		String s;
		switch(unitSystem) {
			case 2:
				// 0.3048 m per foot.
				s = sb.append(roundedFormat.format(value / 0.3048)).toString();
				result.set(UnitType.FOOT, s);
			return result;

			case 1:
			// Nautical (3) and unknown systems show metres here.
			default:
				result.set(UnitType.M, sb.append(roundedFormat.format(value)).toString());
			return result;
		}
	}

	/**
	 * Format a distance in meters. Always uses either meters or feet.
	 */
	public static DistanceValue formatMetersOrFeet(double value, DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		switch(unitSystem) {
			case 2:
			// Nautical shows feet here, the same as imperial.
			case 3:
				result.set(UnitType.FOOT, roundedFormat.format(value / 0.3048));
			return result;

			case 1:
			default:
				result.set(UnitType.M, roundedFormat.format(value));
			return result;
		}
	}

	public static DistanceValue formatAltitude(double value, DistanceValue result) {
		return formatMetersOrFeet(value, result);
	}

	/**
	 * Format a heading. Degrees or mils.
	 *
	 * @param value heading to format
	 */
	public static DistanceValue formatBearing(final float value, DistanceValue result) {
		// Read angleUnit once so the switch sees a single value.
		int localAngle = angleUnit;
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		final float degrees = normalizeDegrees(value);
		switch(localAngle) {
			case 11:
				// 6400/360 ≈ 17.78 mils per degree, so 90° gives "1600".
				result.set(UnitType.MILS_NATO_6400, milsFormat.format(degrees * (6400.0 / 360.0)));
			return result;

			case 10:
			default:
				result.set(UnitType.DEGREES, degreesFormat.format(degrees));
			return result;
		}
	}

	/**
	 * Compass direction of the 16 main directions: "N", "NW", "NNW", etc.
	 * @param value The direction in degrees (0-360)
	 */
	public static String compassPoint(float value) {
		// Normalize the value
		if(value > 360) {
			value %= 360;
		}
		else if(value < 0f) {
			// Adds whole turns until the value is positive, e.g. -30 becomes 330.
			value += (((int)-value / 360) + 1) * 360;
		}
		// Each of the 16 points covers 22.5°.
		final double pt = 360.0 / 16.0;
		// Shifted by half a sector so each name is centred on its heading: 30° gives ceil(0.83) =
		// 1, "NNE". 11.25° gives 0.
		int r = (int)Math.ceil((value - (pt / 2.0)) / pt);
		// r <= 0 covers 0..11.25°, and r >= 16 covers above 348.75°. Both are north.
		if(r <= 0 || r >= COMPASS_POINTS.length) {
			return "N";
		}
		else {
			return COMPASS_POINTS[r];
		}
	}

	/**
	 * Format a filesize.
	 */
	public static void fillFileSize(final long size, final DistanceValue result) {
		// result must be non-null. The loop counts how often size divides by 1024, e.g. 1536 gives
		// y = 1. Negative sizes stay at y = 0.
		String s;
		long x = size;
		int y = 0;
		for(int z=0; z<6; z++) {
			if(x < 1024) {
				break;
			}
			x /= 1024;
			y++;
		}
		switch(y) {
			case 0:
				// Under 1024 the exact byte count is shown.
				result.set(UnitType.BYTES, String.valueOf(size));
				return;

			case 1:
				// Kilobytes have no decimals: 1536 gives 1.5, which prints as "2".
				s = formatNumber(size / 1024.0, false);
				result.set(UnitType.KILOBYTES, s);
				return;

			case 2:
				// From megabytes up, two decimals are shown: 1572864 gives "1.50".
				s = formatNumber(size / Math.pow(1024.0, y), true);
				result.set(UnitType.MEGABYTES, s);
				return;

			case 3:
				s = formatNumber(size / Math.pow(1024.0, y), true);
				result.set(UnitType.GIGABYTES, s);
				return;

			case 4:
				s = formatNumber(size / Math.pow(1024.0, y), true);
				result.set(UnitType.TERABYTES, s);
				return;

			case 5:
			default:
				s = formatNumber(size / Math.pow(1024.0, y), true);
				result.set(UnitType.PETABYTES, s);
		}
	}

	public static DistanceValue fileSize(final long size) {
		final DistanceValue dv = new DistanceValue(null, null);
		fillFileSize(size, dv);
		return dv;
	}

	public static String fileSizeText(final Context context, final long size) {
		return fileSize(size).toText(context, DistanceUnit.NORMAL);
	}

	/**
	 * Format a distance in meters in the default length units, or as a custom system.
	 *
	 * @param value   Distance in metres
	 * @param options Formatting options. Can be null to use the default.
	 * @param result  Output
	 * @return result object if given, otherwise a new object is created and returned.
	 */
	public static DistanceValue formatDistance(final double value, FormatOptions options,
											   DistanceValue result) {
		String s;
		if(options == null) {
			// Null options reset the shared scratch from the defaults: metric, with the unit
			// chosen automatically.
			options = scratchUnits;
			options.copyFrom(defaultUnits);
		}
		if(result == null) {
			result = new DistanceValue(null, null);
		}

		int locationSystem = options.system;
		UnitType distanceSystem;
		if(options.type == null) {
			distanceSystem = chooseDistanceUnit(locationSystem, value);
			// The chosen unit is written back into options, so a caller's options object keeps
			// this unit on later calls.
			options.type = distanceSystem;
		}
		else {
			distanceSystem = options.type;
		}

		switch(locationSystem) {
			case 2:
				switch(distanceSystem) {
					case YARD:
						// Yards - always non-compact.
						s = flexFormat.format(value / 0.914398416);
						result.set(UnitType.YARD, s);
					return result;

					case FOOT:
						// Feet
						double feet = value / 0.3048;
						// Below 1000 ft up to two decimals are shown, otherwise whole feet.
						if(feet < 1000) {
							s = flexFormat.format(feet);
						}
						else {
							s = roundedFormat.format(feet);
						}
						result.set(UnitType.FOOT, s);
					return result;

					default:
					// Any other type, including metric ones, ends up in miles when the system is
					// imperial.
					case MILE:
						// Miles
						double miles = value / 1609.344;
						// Compact drops trailing zeros: 1.5 mi gives "1.5" rather than "1.50".
						if(options.compact) {
							s = flexFormat.format(miles);
						}
						else {
							s = twoDecimalFormat.format(miles);
						}
						result.set(UnitType.MILE, s);
				}
			return result;

			case 3:
				// Nautical
				double nm = 0.0005399568034557236 * value; // 1/1852
				if(options.compact) {
					s = flexFormat.format(nm);
				}
				else {
					s = twoDecimalFormat.format(nm);
				}
				result.set(UnitType.NAUTICAL_MILE, s);
			return result;

			case 1:

			// Any system other than 2 or 3 is treated as metric.
			default:
				switch(distanceSystem) {
					case KM:
						// Km
						double km = value / 1000.0;
						if(options.compact) {
							s = flexFormat.format(km);
						}
						else {
							s = twoDecimalFormat.format(km);
						}
						result.set(UnitType.KM, s);
					return result;

					case M:
					default:
						// Metres
						result.set(UnitType.M, roundedFormat.format(value));
				}
			return result;
		}
	}

	/**
	 * Format a distance in meters in the user-defined length units.
	 */
	public static DistanceValue formatDistanceAuto(final double meters, final boolean compact,
												   DistanceValue result) {
		// Writes into the shared scratch options. The unit is chosen here from the global
		// unitSystem, so formatDistance does not choose again.
		FormatOptions opts = scratchUnits;
		UnitType selection = chooseDistanceUnit(unitSystem, meters);
		opts.type = selection;
		opts.system = unitSystem;
		opts.compact = compact;
		return formatDistance(meters, opts, result);
	}

	public static DistanceValue formatDistance(double meters, boolean compact, DistanceValue result) {
		return formatDistanceAuto(meters, compact, result);
	}

	/**
	 * Format time duration as HH:MM:SS.
	 * @param millis Duration in milliseconds.
	 */
	public static DistanceValue formatDuration(long millis, DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		// 3725000 ms gives "1:02:05". Under an hour it gives "MM:SS". Hours are not padded.
		final long seconds = millis / 1000l;
		final int hours = (int)(seconds / 3600l);
		long v = seconds - (hours * 3600);
		final int minutes = (int)(v / 60l);
		v -= (minutes * 60);

		StringBuilder sb = new StringBuilder();
		UnitType unit = UnitType.TIME_DURATION_MM_SS;
		if(hours > 0) {
			sb.append(defaultFormat.format(hours)).append(":");
			unit = UnitType.TIME_DURATION_HH_MM_SS;
		}

		sb.append(twoDigitFormat.format(minutes)).append(":").append(twoDigitFormat.format(v));
		result.set(unit, sb.toString());
		return result;
	}

	/**
	 * Format time duration as HHh MMm SSs.
	 * @param millis Duration in milliseconds.
	 */
	public static String durationText(long millis) {
		// 3725000 ms gives "1h 2m 5s". Zero minutes are omitted even after hours, e.g. "1h 5s".
		// Seconds always appear.
		final long seconds = millis / 1000l;
		final int hours = (int)(seconds / 3600l);
		long v = seconds - (hours * 3600);
		final int minutes = (int)(v / 60l);
		v -= (minutes * 60);
		StringBuilder sb = new StringBuilder();
		if(hours > 0) {
			sb.append(hours).append("h ");
		}
		if(minutes > 0) {
			sb.append(minutes).append("m ");
		}
		sb.append(v).append("s");
		return sb.toString();
	}

	public static UnitType chooseDistanceUnit(int localSystem, double value) {
		switch(localSystem) {
			case 2:
				// Miles, or switch to feet if distance very small in miles.
				final double miles = value / 1609.344;
				if(miles < 1) {
					return UnitType.FOOT;
				}
				return UnitType.MILE;

			case 3:
				return UnitType.NAUTICAL_MILE;

			default:
				// Metric and unknown systems switch to kilometres at 1000 m.
				if(value < 1000) {
					return UnitType.M;
				}
				return UnitType.KM;
		}
	}

	/**
	 * Format an area of a certain type.
	 */
	public static void formatArea(final double area, FormatOptions options, DistanceValue result) {
		// result must be non-null. A chosen unit is written back into options, as in
		// formatDistance.
		if(options == null) {
			options = scratchUnits;
			options.copyFrom(defaultUnits);
		}
		if(options.type == null) {
			UnitType selection;
			if(options.system == 2) {
				// 1 Acre = 4046.8564224 m2
				// 1 Square foot = 0.09290304 m2
				// 1 Square Mile = 2.589988E6 m2
				if(area < 4046.8564224) {
					// Below one acre the area is shown in square feet, and above one square mile
					// in square miles.
					selection = UnitType.AREA_SQUAREFOOT;
				}
				else if(area > 2.589988E6) {
					selection = UnitType.AREA_SQUAREMILE;
				}
				else {
					selection = UnitType.AREA_ACRE;
				}
			}
			else {
				// 1E6 m² = 1 km². Hectares are never chosen automatically, only when the caller
				// sets that type.
				if(area < 1E6) {
					selection = UnitType.AREA_QM;
				}
				else {
					selection = UnitType.AREA_QKM;
				}
			}
			options.type = selection;
		}

		if(options.system == 2) {
			switch(options.type) {
				case AREA_SQUAREFOOT:
					result.set(UnitType.AREA_SQUAREFOOT, flexFormat.format(area / 0.09290304));
				return;

				case AREA_ACRE:
					result.set(UnitType.AREA_ACRE, flexFormat.format(area / 4046.8564224));
				return;

				default:
					result.set(UnitType.AREA_SQUAREMILE, flexFormat.format(area / 2.589988E6));
			}
		}
		else {
			switch(options.type) {
				case AREA_HECTAR:
					result.set(UnitType.AREA_HECTAR, flexFormat.format(area / 10000.0));
				return;

				case AREA_QKM:
					result.set(UnitType.AREA_QKM, flexFormat.format(area / 1E6));
				return;

				default:
					// Square meters
					result.set(UnitType.AREA_QM, flexFormat.format(area));
			}
			return;
		}
	}

	public static DistanceValue formatDistanceOrMeters(double distance, FormatOptions options,
													   DistanceValue result) {
		if(options == null) {
			options = scratchUnits;
			options.copyFrom(defaultUnits);
		}
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		formatDistance(distance, options, result);
		// Relies on formatDistance having stored the chosen unit in options.type.
		if(options.system == 1 && options.type == UnitType.M) {
			if(!options.compact) {
				// For metric in non-compact form, show one decimal.
				result.set(UnitType.M, tenthsFormat.format(distance));
			}
		}
		return result;
	}

	public static double roundToSignificant(double number) {
		int decimals;
		if(number == 0) {
			decimals = 0;
		}
		else {
			// Divides by 10^max(1, floor(log10|n|)) and multiplies back. 3456 uses 1000, while
			// anything below 100, including zero, uses 10.
			int pow = (int)Math.floor(Math.log10(Math.abs(number)));
			decimals = pow;
		}
		decimals = Math.max(1, decimals);
		final double m = Math.pow(10, decimals);
		return Math.round(number / m) * m;
	}

	public static double convertSpeed(double metresPerSecond) {
		switch(unitSystem) {
			case 2:
				// mph per m/s.
				return metresPerSecond * 2.236936292054402;

			case 3:
				// Knots per m/s.
				return metresPerSecond * 1.9438444924406046;

			case 1:

			default:
				// Float literal, so the factor is 3.6f widened to double, slightly below 3.6.
				return metresPerSecond * 3.5999999046325684f;
		}
	}

	/**
	 * Format a speed in metric, imperial or nautical units.
	 *
	 * @param kmh    Speed in metres per second
	 * @param whole  Format a whole integer number (no decimals).
	 * @param odd    Round to one decimal before formatting.
	 *               Still formatted according to {@code whole}.
	 */
	public static DistanceValue formatSpeed(final double kmh, final boolean whole,
											final boolean odd, DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		// kmh holds metres per second here, and convertSpeed turns it into the unit below.
		double speed = convertSpeed(kmh);
		UnitType unitId;
		switch(unitSystem) {
			case 2:
				unitId = UnitType.MPH;
			break;

			case 3:
				unitId = UnitType.KNOTS;
			break;

			case 1:

			default:
				unitId = UnitType.KMH;
		}

		// Rounding to tenths first and then to whole can differ from rounding once.
		if(odd) {
			speed = Math.round(speed * 10) / 10.0;
		}
		if(whole) {
			result.set(unitId, wholeFormat.format(speed));
			return result;
		}
		else {
			result.set(unitId, oneDecimalFormat.format(speed));
			return result;
		}
	}

	/**
	 * @param millisSinceMidnight Time in milliseconds since the epoch.
	 */
	public static DistanceValue formatTimeOfDay(final long millisSinceMidnight,
												DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		// setTime takes milliseconds since the epoch. The result is shown in the default time
		// zone.
		scratchDate.setTime(millisSinceMidnight);
		String s = timeFormat.format(scratchDate);
		result.set(UnitType.TIME_MOMENT_HH_MM, s);
		return result;
	}

	/**
	 * Format a time interval as DD:HH, HH:MM or MM:SS.
	 * @param millisTime An interval, not absolute time.
	 */
	public static DistanceValue formatDurationDays(final long millisTime, DistanceValue result) {
		if(result == null) {
			result = new DistanceValue(null, null);
		}
		// 90061000 ms (1d 1h 1m 1s) gives "01:01". Under an hour it gives "MM:SS".
		final int days = (int)(millisTime / (24 * 3600 * 1000));
		final int hours = (int)((millisTime - (days * 24L * 3600 * 1000)) / (3600 * 1000));
		final int minutes = (int)(((millisTime - (days * 24L * 3600 * 1000))
				- (hours * 3600 * 1000)) / (60 * 1000));
		final int seconds = (int)((((millisTime - (days * 24L * 3600 * 1000))
				- (hours * 3600 * 1000)) - (minutes * 60 * 1000)) / 1000);
		String s;
		final DecimalFormat f = twoDigitFormat;
		if(days > 0) {
			s = new StringBuilder(f.format(days)).append(":").append(f.format(hours)).toString();
			result.set(UnitType.TIME_DURATION_DD_HH, s);
		}
		else if(hours > 0) {
			s = new StringBuilder(f.format(hours)).append(":").append(f.format(minutes)).toString();
			result.set(UnitType.TIME_DURATION_HH_MM, s);
		}
		else {
			s = new StringBuilder(f.format(minutes)).append(":")
					.append(f.format(seconds)).toString();
			result.set(UnitType.TIME_DURATION_MM_SS, s);
		}
		return result;
	}

	/**
	 * If below 0 or above 360, set to equivalent value in range 0-360.
	 */
	public static float normalizeDegrees(float degrees) {
		// Exactly 360 stays 360. 725 gives 5, and -720 gives 360.
		if(degrees > 360f) {
			degrees %= 360f;
		}
		else if(degrees < 0f) {
			degrees += (((int)-degrees / 360) + 1) * 360;
		}
		return degrees;
	}

	/**
	 * Format a number
	 *
	 * @param number A number. Can be negative.
	 */
	public static String formatNumber(double number, boolean decimals) {
		// Make sure only two decimals
		number = Math.round(number * 100.0) / 100.0;

		String formatter;
		if(decimals) {
			// Pads to width 7 and is then trimmed. String.format uses the default locale, so the
			// decimal separator can be a comma.
			formatter = "%7.2f";
		}
		else {
			formatter = "%7.0f";
		}
		return String.format(formatter, number).trim();
	}
}
