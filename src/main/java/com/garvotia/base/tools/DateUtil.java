/*
 * Converts between Date values and the string forms used for display and transaction data, sharing
 * one static SimpleDateFormat per pattern. The parse methods print the ParseException and return
 * null, and most format helpers turn a null or failing Date into the current date or time, so
 * chains such as getFormatDayYYYYMMDD fall back to today instead of failing. fullDate returns an
 * empty string instead, and getdaytime throws. Day arithmetic shifts DAY_OF_YEAR on a lenient
 * Calendar.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	private static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyMM");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

	/**
	 * 比较两个时间
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean compareTo(Date date1, Date date2) {
		// Works on a clone so the caller's date1 is unchanged. It moves the clone to 23:59:59 of
		// its own day, keeping the milliseconds, and returns true when date2 is no later than that
		// point. For example, date1 at 10:00 with date2 at 22:00 the same day gives true, while
		// date2 at 00:00 the next day gives false.
		Date date = (Date) date1.clone();
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date.getTime() >= date2.getTime();
	}

	public static String fullDate(Date date) {
		String dateStr = "";
		try {
			// Yields an empty string when formatting fails, for example for the null date that
			// parse8583Date passes after a failed parse.
			dateStr = fullDateTimeFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateStr;
	}

	/**
	 * 获取七天前的日期
	 * 
	 * @param date
	 * @return String yyyy-MM-dd
	 */
	public static String getBeforeSevenDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Subtracting from DAY_OF_YEAR relies on the calendar's lenient default: day 3 minus 7
		// gives -4, which rolls back into the last days of the previous year.
		calendar.set(Calendar.DAY_OF_YEAR,
				calendar.get(Calendar.DAY_OF_YEAR) - 7);
		return shortDate(calendar.getTime());
	}

	/**
	 * 获取交易时间的格式
	 * 
	 * @param date
	 * @return 可模糊查询的时间2013-04-05
	 */
	public static String getFormatDay(String date) {
		// Text that does not parse as yyyy-MM-dd gives today's date through shortDate(null).
		// Parsed text is formatted again, so a single-digit month or day comes back zero-padded.
		Date date2 = parse(date);
		if (date2 == null) {
			return shortDate(null);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date2);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
		int year = calendar.get(Calendar.YEAR);
		return shortDate(calendar.getTime());
	}

	/**
	 * 获取交易时间的格式
	 * 
	 * @param yyyyMMdd
	 *            20130405
	 * @return 可模糊查询的时间2013-04-05
	 */
	public static String getFormatDayYYYYMMDD(String yyyyMMdd) {
		// Unparseable text makes date2 null, and shortDate then returns today's date.
		Date date2 = parseYYYYMMDD(yyyyMMdd);
		return shortDate(date2);
	}

	/**
	 * 获取交易时间的格式
	 * 
	 * @param HHmmss
	 *            080405
	 * @return 时间 08:04:05
	 */
	public static String getFormatTimeHHmmss(String HHmmss) {
		// Unparseable text gives the current time through shortTime's fallback.
		Date date2 = parseHHmmss(HHmmss);
		return shortTime(date2);
	}

	/**
	 * 获取显示到用户的交易时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getThradeTime(String date) {
		String dtime = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		try {
			// For null input parseFullDate throws, and for unparseable input it returns null,
			// which then fails to format; either way the catch shows the current HH:mm instead.
			dtime = simpleDateFormat.format(parseFullDate(date));
		} catch (Exception e) {
			dtime = simpleDateFormat.format(new Date());
		}
		return dtime;
	}

	/**
	 * Parses MM/dd/yyyy and returns epoch milliseconds at local midnight. Unlike the other parse
	 * methods, it throws IllegalArgumentException on bad input.
	 */
	public static long getdaytime(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return d.getTime();
	}

	/**
	 * 获取前一天的时间(用于显示)
	 * 
	 * @param date
	 * @return String yyyy-MM-dd
	 */
	public static String getpreviousDay(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// Uses the same lenient DAY_OF_YEAR arithmetic as getBeforeSevenDay, so day 1 rolls back
		// to the last day of the previous year.
		ca.set(Calendar.DAY_OF_YEAR, ca.get(Calendar.DAY_OF_YEAR) - 1);
		return shortDate(ca.getTime());
	}

	public static Date parse(String date) {
		Date date2 = null;
		try {
			// Returns null after printing the stack trace when the text is not yyyy-MM-dd;
			// getFormatDay tests for that null.
			date2 = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date2;
	}

	public static String parse8583Date(String date) {
		// getYear counts years from 1900, so for current dates this check adds 1900 to give the
		// full year.
		int year = new Date().getYear();
		if (year < 1900) {
			year = year + 1900;
		}

		// The input is expected as MMddHHmmss; with the year in front it matches yyyyMMddHHmmss,
		// so 0405080405 becomes the current year followed by -04-05 08:04:05. A failed parse
		// passes null to fullDate, which returns an empty string.
		String dateStr = year + date;
		Date date2 = null;
		try {
			date2 = compactDateTimeFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return fullDate(date2);
	}

	public static Date parseFullDate(String date) {
		Date date2 = null;
		// Slashes become dashes, so yyyy/MM/dd HH:mm:ss is accepted too; date must be non-null.
		date = date.replace("/", "-");
		try {
			date2 = fullDateTimeFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date2;
	}

	public static Date parseHHmmss(String date) {
		Date date2 = null;
		try {
			date2 = compactTimeFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date2;
	}

	public static Date parseYYYYMMDD(String date) {
		Date date2 = null;
		try {
			date2 = compactDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date2;
	}

	/**
	 * 格式化为yyyy-MM-dd,失败时返回当天日期
	 * 
	 * @param date
	 * @return String
	 */
	public static String shortDate(Date date) {
		String dateStr = "";
		try {
			dateStr = dateFormat.format(date);
		} catch (Exception ex) {
			dateStr = dateFormat.format(new Date());
		}
		return dateStr;
	}

	public static String shortFormaterDate(Date date) {
		String dateStr = "";
		try {
			dateStr = monthDayFormat.format(date);
		} catch (Exception ex) {
			dateStr = monthDayFormat.format(new Date());
		}

		return dateStr;
	}

	public static String shortMonth(Date date) {
		String dateStr = "";
		// Builds a new yyMM formatter on each call; the pattern matches tradeDate's.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMM");
		try {
			dateStr = simpleDateFormat.format(date);
		} catch (Exception ex) {
			dateStr = simpleDateFormat.format(new Date());
		}
		return dateStr;
	}

	public static String shortTime(Date date) {
		String dateStr = "";
		try {
			dateStr = timeFormat.format(date);
		} catch (Exception ex) {
			dateStr = timeFormat.format(new Date());
		}
		return dateStr;
	}

	public static String tradeDate() {
		// Current year and month as yyMM, two digits each.
		return yearMonthFormat.format(new Date()).toString();
	}

}
