/*
 * Static helpers that format, parse and shift dates. Three shared formats are used: yyyy-MM-dd,
 * yyyy-MM-dd HH:mm:ss and yyyyMMddHHmmss.
 */
package com.garvotia.tools.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Returns true when d2 is not later than 23:59:59 on d1's day. If d1 is mid-morning on some
	 * day, a d2 that evening gives true and a d2 the next day gives false. d1 is cloned so that
	 * the caller's date is not changed.
	 */
	public static boolean compareTo(Date d1, Date d2) {
		Date date1 = (Date) d1.clone();
		date1.setHours(23);
		date1.setMinutes(59);
		date1.setSeconds(59);
		return date1.getTime() >= d2.getTime();
	}

	/**
	 * 返回 yyyy-MM-dd HH:mm:ss
	 */
	public static String fullDate(Date date) {
		// On a formatting exception the result stays as an empty string.
		String dateLabel = "";
		try {
			dateLabel = fullDateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateLabel;
	}

	public static String getNextDay(String dateString) {
		Date date = parse(dateString);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adds one to Calendar field 6 (DAY_OF_YEAR). The lenient calendar carries overflow into
		// the next year, so the last day of a year becomes the first day of the next.
		calendar.set(6, calendar.get(6) + 1);
		date = calendar.getTime();
		dateString = shortDate(date);
		return dateString;
	}

	public static String getpreviousDay(String dateString) {
		Date date = parse(dateString);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(6, calendar.get(6) - 1);
		date = calendar.getTime();
		dateString = shortDate(date);
		return dateString;
	}

	/**
	 * 把字符串转换成format="yyyy-MM-dd"格式的日期
	 */
	public static Date parse(String dateString) {
		Date date = null;
		try {
			date = shortDateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String parse8583Date(String dateStr) {
		Date now = new Date();
		// Date.getYear counts from 1900, so adding 1900 gives the full year. Prepending it turns a
		// ten-digit MMddHHmmss string into the compact full pattern.
		int i = now.getYear();
		if (i < 1900) {
			i = i + 1900;
		} else {
			i = now.getYear();
		}
		dateStr = i + dateStr;
		Date date = null;
		try {
			date = compactDateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, the date is null and the caught error inside fullDate makes the
		// result an empty string.
		return fullDate(date);
	}

	/**
	 * format="yyyy-MM-dd"
	 */
	public static String shortDate(Date date) {
		String result = null;
		try {
			result = shortDateFormat.format(date);
		} catch (Exception e) {
			// Falls back to today's date when the given date cannot be formatted, for example when
			// it is null.
			result = shortDateFormat.format(new Date());
		}
		return result;
	}

	public static String shortMonth(Date date) {
		// A local format gives a two-digit year followed by a two-digit month.
		SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyMM");
		String result = null;
		try {
			result = shortDateFormat.format(date);
		} catch (Exception e) {
			result = shortDateFormat.format(new Date());
		}
		return result;
	}
}
