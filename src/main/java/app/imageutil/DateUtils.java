/*
 * Date helpers that format the current time, name today's weekday, and test whether timestamps
 * fall on the same calendar day by comparing their yyyy-MM-dd strings in the default time zone.
 */
package app.imageutil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Format the current time as string
	 */
	public static String formatNow(String format) {
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		return df.format(curDate);
	}

	/**
	 * Get current weekday name
	 */
	public static String getTodayWeekdayName() {
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekdays = symbols.getWeekdays();// week array 1-7
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same indices getWeekdays fills, so
		// it indexes the array directly without shifting.
		int day = cal.get(Calendar.DAY_OF_WEEK);// from 1-7 , start from
		// Sunday
		return weekdays[day];
	}

	/**
	 * Is the day the timestamp passed through is today?
	 */
	public static boolean isToday(long timeStamp) {
		boolean istoday = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = df.format(timeStamp);
		String nowDateStr = df.format(new Date());
		if (dateStr.equals(nowDateStr)) {
			istoday = true;
		}
		return istoday;
	}

	/**
	 * 判断两个时间戳是否是同一天
	 */
	public static boolean isSameDay(long time1, long time2) {
		// Comparing formatted days rather than time differences means 23:59 and 00:01 the next day
		// count as different days, although they are two minutes apart.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = df.format(time1);
		String nowDateStr = df.format(time2);
		if (dateStr.equals(nowDateStr)) {
			return true;
		} else {
			return false;
		}
	}

}
