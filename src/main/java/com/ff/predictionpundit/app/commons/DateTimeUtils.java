package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ff.predictionpundit.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * This is date and time utility class
 * </p>
 */
public class DateTimeUtils
{
    /**
     * Parsing and formatting use the device locale, so month names and AM/PM text must match the
     * device language.
     */
    private static final String TAG = DateTimeUtils.class.getSimpleName();
    
    /**
     * Format <code>yyyy-MM-dd</code>
     */
    public static final String SERVER_FORMAT_DATE = "yyyy-MM-dd";
    
    /**
     * Format <code>dd MMM, yyyy</code>
     */
    public static final String OUTPUT_FORMAT = "dd MMM, yyyy";
    
    /**
     * Format <code>yyyy-MM-dd HH:mm:ss</code>
     */
    public static final String SERVER_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    
    
    public static final String COUNT_DOWN_TIMER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    
    /**
     * Format for customer chat <code>h:mm a</code>
     */
    public static final String CUSTOMER_CHAT_TIME_FORMAT = "h:mm a";
    
    /**
     * Format <code>MMM yyyy, hh:mm a</code>
     */
    public static final String HIRED_DATE_TIME_FORMAT = "MMM yyyy, hh:mm a";
    
    /**
     * Format <code>dd/MM/yyyy, hh:mm aa</code>
     */
    public static final String TECHNICIAN_DATE_TIME_FORMAT = "dd/MM/yyyy, hh:mm aa";
    
    /**
     * Format <code>dd MMM, yyyy hh:mm a</code>
     */
    public static final String OUTPUT_FORMAT_DATE_TIME = "dd MMM, yyyy hh:mm a";
    
    /**
     * Change format of date and time
     * 
     * @param dateTime String
     * @param inputFormat String
     * @param outPutFormat String
     * @return date, or null if it could not be converted
     */
    public static String changeDateTimeFormat(@NonNull String dateTime, @NonNull String inputFormat, @NonNull String outPutFormat)
    {
        // Stays null if parsing or formatting throws anything, including an invalid pattern.
        String newDate = null;
        try
        {
            Date date = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(dateTime);
            newDate = new SimpleDateFormat(outPutFormat, Locale.getDefault()).format(date);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return newDate;
    }
    
    
  /**
  * change timezone to users timezone.
  *
  * @param dateTime the DateTime
  * @param timeZone the timezone of the given DateTime
  * @param format the DateTime input and output format
  * @return return date in desired format.
  */
    public static String changeTimeZone(@NonNull String dateTime, @NonNull String timeZone,
    		
    		@NonNull String format) {
    	
    	return changeTimezone(dateTime, timeZone, format, format);
    	
    	
    }

    
    /**
     * change timezone from UTC to users timezone.
     *
     * @param dateTime the DateTime
     * @param format the DateTime input and output format
     * @return return date in desired format.
     */
      public static String changeTimezone(@NonNull String dateTime, @NonNull String format) {
      	
      	return changeTimezone(dateTime, format, format);
      	
      	
      }


    
    /**
     * Change timezone from UTC to users timezone.
     *
     * @param dateTime the DateTime
     * @param inputFormat the DateTime input format
     * @param outPutFormat the DateTime outPutFormat
     * @return date
     */
    public static String changeTimezone(@NonNull String dateTime, @NonNull String inputFormat, @NonNull String outPutFormat)
    {
        // Returns an empty string when parsing fails, while changeDateTimeFormat returns null, so
        // callers must check for both. Only ParseException is caught, so an invalid pattern still
        // throws.
        String date = "";
        DateFormat format;
        try
        {
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            // The input is read as UTC wall-clock time and shown in the device zone. For example,
            // 10:00 UTC becomes 15:30 on a device set to UTC+5:30.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date previousDate = format.parse(dateTime);
            format = new SimpleDateFormat(outPutFormat, Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            date = format.format(previousDate);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        
        return date;
    }
    
    
    /**
     * Change timezone and format of date and time
     * 
     * @param dateTime String
     * @param timeZone String
     * @param inputFormat String
     * @param outPutFormat String
     * @return date
     */
    public static String changeTimezone(@NonNull String dateTime, @NonNull String timeZone, @NonNull String inputFormat, @NonNull String outPutFormat)
    {
        String date = "";
        DateFormat format;
        try
        {
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            // TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so a misspelt zone
            // shifts the time without raising an error.
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date previousDate = format.parse(dateTime);
            format = new SimpleDateFormat(outPutFormat, Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            Log.e(TAG, "TimeZone.getDefault():"+TimeZone.getDefault());
            date = format.format(previousDate);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Change timezone of date and time
     * 
     * @param dateTime String
     * @param inputFormat String
     * @param timeZone String
     * @param tz TimeZone
     * @return date
     */
    public static String changeTimezoneAndFormat(@NonNull String dateTime, @NonNull String inputFormat, @NonNull String timeZone, @NonNull TimeZone tz)
    {
        DateFormat format;
        String date = "";
        
        try
        {
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date previousDate = format.parse(dateTime);
            // The output reuses inputFormat, so only the zone changes and the text layout stays
            // the same.
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            format.setTimeZone(tz);
            date = format.format(previousDate);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Change timezone to UTC and passed format
     * 
     * @param dateTime String
     * @param inputFormat String
     * @return date
     */
    public static String changeTimezoneToUTC(@NonNull String dateTime, @NonNull String inputFormat)
    {
        String date= "";
        DateFormat format;
        
        try
        {
            // This is the inverse of changeTimezone(dateTime, format): the string is read in the
            // device zone and written out as UTC.
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            Date preDate = format.parse(dateTime);
            format = new SimpleDateFormat(inputFormat, Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.format(preDate);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Get current date
     *
     * @return string date
     */
    public static String getCurrentDate()
    {
        Calendar c = Calendar.getInstance();
        // get year
        int year = c.get(Calendar.YEAR);
        // get month 
        int month = c.get(Calendar.MONTH);
        // get day of month
        int day = c.get(Calendar.DAY_OF_MONTH);
        
        int mm = 0;
        String strMonth= "";
        // Calendar.MONTH is zero-based, so values 0 to 8 are months 1 to 9 and need a leading
        // zero. MONTH 8 gives "09" and MONTH 9 gives "10".
        if(month < 9)
        {
            mm = month + 1;
            strMonth = "0" + String.valueOf(mm);
        }
        else
        {
            strMonth = String.valueOf(month+1);
        }
        
        int dd = 0;
        String strDay= "";
        // Day of month is one-based, so only days 1 to 9 are padded. Day 5 gives "05".
        if(day < 10)
        {
            dd = day ;
            strDay = "0" + String.valueOf(dd);
        }
        else
        {
            strDay = String.valueOf(day);
        }
        return String.valueOf(year) + "-" + strMonth + "-" + strDay;
    }
    
    /**
     * Get current date and time
     * 
     * @return date and time
     */
    public static String getCurrentDateTime()
    {
        String date = "0000-00-00 00:00:00";
        try
        {
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDate = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME, locale);
            date = simpleDate.format(new Date());
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Get current date and time mixed
     *
     * @return date and time
     */
    public static String getCurrentDateTimeMix() {
        String date = "0000-00-00 00:00:00";
        try {
            Locale locale = Locale.getDefault();
            // The result is fixed width with no separators, so for four-digit years string order
            // matches time order.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", locale);
            date = simpleDate.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Get current date and time with format
     * 
     * @param format
     * @return date and time
     */
    public static String getCurrentDateWithFormat(String format)
    {
        // The placeholder is returned when format is null or not a valid pattern, since every
        // exception is caught.
        String date = "0000-00-00 00:00:00";
        try
        {
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDate = new SimpleDateFormat(format, locale);
            date = simpleDate.format(new Date());
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Get day suffix
     * 
     * @param day
     * @return suffix
     */
    public static String getDayNumberSuffix(int day)
    {
        String suffix = "";
        // 11, 12 and 13 take "th" even though they end in 1 to 3. Otherwise the last digit
        // decides, so 21 gives "21<sup>st</sup>". The result is HTML markup for the caller to
        // render or strip.
        if (day >= 11 && day <= 13)
        {
            suffix = day +  "<sup>th</sup>";
        }
        else
        {
            switch (day % 10)
            {
                case 1:
                    suffix = day + "<sup>st</sup>";
                    break;

                case 2:
                    suffix = day + "<sup>nd</sup>";
                    break;

                case 3:
                    suffix = day + "<sup>rd</sup>";
                    break;

                default:
                    suffix =  day + "<sup>th</sup>";
                    break;
            }
        }
        return suffix;
    }
    
    
    /**
     * Get day old date and time
     * 
     * @param day
     * @return date and time
     */
    public static String getDayOldDateTime(int day)
    {
        String date = "0000-00-00 00:00:00";
        try
        {
            Locale locale = Locale.getDefault();
            SimpleDateFormat simpleDate = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME, locale);
            Calendar calender = Calendar.getInstance();
            // A negative day moves back in time and a positive one moves forward.
            calender.add(Calendar.DATE, day);
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            month++;
            int dayOfMonth = calender.get(Calendar.DATE);
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            int minutes = calender.get(Calendar.MINUTE);
            int second = calender.get(Calendar.SECOND);
            // The joined string has no zero padding. Lenient parsing accepts single digits, and
            // formatting back pads them, so month 3 and minute 5 come out as "03" and "05".
            date = simpleDate.format(simpleDate.parse(year +"-" +month +"-"+ dayOfMonth +" "+ hour +":"+ minutes +":"+ second));
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    
    public static String getFormatedCountDownTime(Context mContext,String actualTime,String expireTime,String serverTimeZone)
    {
        Date expDate = stringToDate(expireTime);
        Date actDate = stringToDate(actualTime);
        
        // expireTime is read as wall-clock time in serverTimeZone and shifted to the device zone
        // before display.
        String dateTime = changeTimeZone(expireTime, serverTimeZone, "yyyy-MM-dd HH:mm:ss");
        Calendar cal = stringToCalenderdate(dateTime);
        
        // Calendar.MONTH is zero-based, so month_of_year must hold twelve names starting with the
        // first month.
        String mMonths = mContext.getResources().getStringArray(R.array.month_of_year)[cal.get(Calendar.MONTH)];
        // fromHtml strips the superscript tags so the day reads as plain text, such as "21st". The
        // hour is the 24-hour value.
        String displayTime = String.format(mContext.getResources().getString(R.string.format_match_local_time), mMonths, DeprecatedUtility.fromHtml(DateTimeUtils.getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH))), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        return displayTime;
        
    }
    
    /**
     * This Method is used to convert the String Date & Time to Local Date Time
     * @param mContext Context
     * @param serverTime Server Time
     * @param serverTimeZone Server Time Zone
     * @return time Local Date Time
     */
    public static String getFormatedMatchLocalDateTime(Context mContext,String serverTime,String serverTimeZone)
    {
        // serverTime is read in serverTimeZone and shifted to the device zone before its parts are
        // picked out.
        String dateTime = changeTimeZone(serverTime, serverTimeZone, "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = stringToCalenderdate(dateTime);
        

        String mMonths = mContext.getResources().getStringArray(R.array.month_of_year)[calendar.get(Calendar.MONTH)];
        String displayTime = String.format(mContext.getResources().getString(R.string.format_match_local_time), mMonths, DeprecatedUtility.fromHtml(DateTimeUtils.getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH))), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return displayTime;
        
    }

    
    /**
     * This Method is used to String to Date()
     * 
     * @param dateStr String
     * @return date
     */
    public static Date stringToDate(String dateStr)
    {

        // If parsing fails, this returns the current time instead of null, so a bad string
        // silently reads as "now".
        Date date = new Date();
        SimpleDateFormat simpleDateFormat;
        Locale locale = Locale.getDefault();
        
        try
        {
            simpleDateFormat = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME,locale);
            date = simpleDateFormat.parse(dateStr);
        }
        catch(ParseException e)
        {
        	e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Convert a date string into calendar date.
     *
     * @param dateStr String
     * @return date
     */
    public static Calendar stringToCalenderdate(String dateStr) {

        // As in stringToDate, a string that fails to parse leaves the calendar at the current
        // moment.
        Calendar calendar = GregorianCalendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        Locale locale = Locale.getDefault();

        try {
            simpleDateFormat = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME, locale);
            calendar.setTime(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        return calendar;
    }
   
    /**
     * Convert a UTC date time to local time in form of 'suffix' MMM yyyy, hh:mm a, where the
     * suffix already holds the day (e.g. 21<sup>st</sup>).
     *
     * @return date
     */
    public static String getFormatedDate(String dateTime) {
        // If the conversion fails it returns an empty string, the parse below then fails too, and
        // the calendar keeps the current time.
        String time = changeTimezone(dateTime,  SERVER_FORMAT_DATE_TIME);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME,
                Locale.getDefault());
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("DATE",""+calendar.getTime());
        String suffix = getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH));
        // The suffix, which starts with the day, goes in as quoted literal text, so its HTML tags
        // pass through into the result. The pattern also starts with a space.
        SimpleDateFormat actualFormat = new SimpleDateFormat(" '"+suffix+"' MMM yyyy, hh:mm a", Locale.getDefault());
        String actualDate = actualFormat.format(calendar.getTime());
        return actualDate;
    }
    
    
}
