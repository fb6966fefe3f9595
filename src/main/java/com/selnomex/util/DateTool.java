/*
 * Converts between timestamps, Date objects and display strings: it parses "yyyy-MM-dd HH:mm:ss"
 * and "MM/dd/yyyy" text, produces Chinese relative labels such as today, yesterday, minutes ago or
 * days ago, and counts calendar days from now. The static formatter fields are shared by all
 * callers of these methods. isSameDay, which compares year and day of year, underlies both
 * humanizedFormat and isTodayPublish.
 */
package com.selnomex.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTool {

	private static SimpleDateFormat book_update = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat CommonDF = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat lastTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	private static SimpleDateFormat lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd");


	/**
	 * Returns null when the text does not match "yyyy-MM-dd HH:mm:ss", after printing the stack
	 * trace, so callers must check for null.
	 */
	public static Date str2date(String timestring) {
		Date date = null;
		try {
			date = book_update.parse(timestring);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}


	/**
	 * 获取当前时间，用于记录上次的阅读时间
	 */
	public static String lastreadtime() {
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();
		String lastreadtime = lastTimeFormat.format(today);
		return lastreadtime;
	}

	public static Date getDate(String dateString) throws ParseException {
		DateFormat format = getDateFormat();
		Date date = format.parse(dateString);
		return date;
	}

	public static String getDateStr(long time) {
		Date dt = new Date(time);
		return formatter.format(dt);
	}

	public static DateFormat getDateFormat() {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		// Non-lenient parsing rejects impossible dates such as 02/30 instead of rolling them into
		// March.
		df.setLenient(false);
		return df;
	}

	// 判断两个日期是否为同一天
	private static boolean isSameDay(Calendar c1, Calendar c2) {
		return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
				&& (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR));
	}

	public static String humanizedFormat(Date dateObj) {
		if (dateObj != null) {
			Calendar target = Calendar.getInstance();
			target.setTime(dateObj);
			Calendar today = Calendar.getInstance();
			SimpleDateFormat df = null;

			String[] dayPrefix = new String[] { "今天", "昨天", "前天" };
			for (int i = 0; i < dayPrefix.length; i++) {
				// Each pass compares target with today and then moves target one day forward, so a
				// match on pass 0 means today, on pass 1 yesterday and on pass 2 the day before.
				// For a date two days back, passes 0 and 1 fail and pass 2 gives "前天HH:mm".
				if (isSameDay(target, today)) {
					df = new SimpleDateFormat(dayPrefix[i] + "HH:mm");
					break;
				}
				target.add(Calendar.DAY_OF_YEAR, 1);
			}
			// The loop moved target forward, so it is reset before the year check.
			target.setTime(dateObj);

			// Older dates in the current year omit the year; dates from other years fall through
			// to the two-digit-year pattern.
			if (df == null && target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
				df = new SimpleDateFormat("MM-dd HH:mm");
			}

			if (df == null) {
				df = new SimpleDateFormat("yy-MM-dd HH:mm");
			}

			return df.format(dateObj);
		}

		return "";
	}

	// 根据时间跟当前之间的差值，自动计算（分钟，小时，天数，或具体的年月日）
	public static String beforeNowTimeDiff(long time) {
		// A 10-digit value is taken as seconds and scaled to milliseconds; any other length is
		// taken as milliseconds already.
		if (String.valueOf(time).length() == 10) {
			time *= 1000;
		}
		long nowTime = System.currentTimeMillis();
		// Taking the absolute value makes future times read as "ago" too.
		long timeDiff = Math.abs(nowTime - time);
		String msg = "";
		// Integer division truncates: 59.9 minutes gives "59分钟前", while 90 minutes fails this test
		// and gives "1小时前". A difference of 11 days or more shows the plain date.
		if ((timeDiff / (1 * 60 * 1000)) < 60) {
			msg = timeDiff / (1 * 60 * 1000) + "分钟前";
		} else if (timeDiff / (1 * 60 * 60 * 1000) < 24) {
			msg = timeDiff / (1 * 60 * 60 * 1000) + "小时前";
		} else if ((timeDiff / (1 * 60 * 60 * 24 * 1000)) < 11) {
			msg = timeDiff / (1 * 60 * 60 * 24 * 1000) + "天前";
		} else {
			msg = lastUpdateTime.format(new Date(time));
		}
		return msg;
	}
	
	public static boolean validateDate(String dateString) {
		boolean valid = false;
		try {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			df.setLenient(false);
			df.parse(dateString);
			valid = true;
		} catch (ParseException e) {
			valid = false;
		}
		return valid;
	}

	public static long nowTime() {
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();
		return today.getTime();
	}

	/**
	 * 计算当前距离 date 为几天
	 * 
	 * @param date
	 * @return
	 */
	public static long howfarInDays(Date date) {
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();
		// Adding the zone offset shifts both instants to local time, so dividing by the day length
		// counts local midnights. At 00:30 today, a date at 23:30 yesterday gives 1. A future date
		// gives a negative count.
		long today_ms = today.getTime() + cal.getTimeZone().getOffset(today.getTime());
		long target_ms = date.getTime() + cal.getTimeZone().getOffset(date.getTime());
		long day_millsec = 24 * 60 * 60 * 1000;
		// Counts the local calendar days between the two, from midnight to midnight.
		return (today_ms / day_millsec - target_ms / day_millsec);
	}

	public static boolean isTodayPublish(String time) {
		Date target_day = null;
		try {
			target_day = book_update.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// A time that does not parse counts as not published today.
			return false;
		}

		Calendar target_c = Calendar.getInstance();
		target_c.setTime(target_day);
		Calendar today = Calendar.getInstance();
		return isSameDay(target_c, today);

	}

}
