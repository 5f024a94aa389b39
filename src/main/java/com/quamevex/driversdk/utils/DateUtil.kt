/*
 * Converts between date-time text, epoch milliseconds and short countdown strings for orders and
 * tasks. Parsing and formatting go through SimpleDateFormat and Calendar in the device's default
 * time zone. Displayed text uses the profile language as locale, while input is parsed with
 * English, the default locale or the profile language, depending on the method. Methods that
 * declare ParseException pass a bad date string on to the caller, whereas getDateByLocale swallows
 * the error.
 */
package com.quamevex.driversdk.utils

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.modules.OrderResponse
import com.quamevex.driversdk.modules.Task
import com.quamevex.yallowsdk.MasterApplication
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {
    /**
     * Milliseconds per hour, minute and second, used only by convertMilliSecondToHours.
     */
    private const val hourFactor = 3600000L
    private const val minFactor = 60000L
    private const val secFactor = 1000L

    // Returns the input unchanged when it cannot be parsed with the given format
    fun getDateByLocale(date: String, dateFormat: String = "yyyy-MM-dd kk:mm:ss"): String {
        var result = date
        try {
            val formatter: DateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
            val parse = formatter.parse(date)
            val outputFormatter =
                SimpleDateFormat(
                    "dd/MM/yyyy kk:mm",
                    Locale(MasterApplication.masterApplication.profile.language)
                )
            // The kk pattern is the 1-24 hour field, so midnight prints as 24 rather than 00.
            result = outputFormatter.format(parse)
        } catch (ignored: Exception) {
        }
        return result
    }

    @Throws(ParseException::class)
    fun dateToLong(date: String, dateFormat: String = "yyyy-MM-dd kk:mm:ss"): Long {
        // Parses with the default locale; the Calendar round trip returns the same instant the
        // parser produced.
        val format = SimpleDateFormat(dateFormat)
        val newDate = format.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = newDate
        return calendar.timeInMillis
    }

    fun longToDate(time: Long, dateFormat: String = "dd/MM/yyyy kk:mm"): String {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = time
        }
        return SimpleDateFormat(
            dateFormat, Locale(
                MasterApplication.masterApplication.profile.language
            )
        ).format(calendar.timeInMillis)
    }

    /**
     * Each unit is taken modulo its range, so whole days are dropped. For example, 3,725,000 ms
     * gives 3725 s, 62 min and 1 h, and prints "01:02:05", while 90,000,000 ms (25 h) prints
     * "01:00:00".
     */
    fun convertMilliSecondToHours(timeInMilliSecond: Long): String {
        val seconds = timeInMilliSecond / secFactor % 60
        val minutes = timeInMilliSecond / minFactor % 60
        val hours = timeInMilliSecond / hourFactor % 24
        return String.format(
            Locale.CANADA,
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
    }

    // Milliseconds from now until the given date; negative when the date has passed
    @Throws(ParseException::class)
    fun dateToLongWithoutDays(date: String, dateFormat: String = "yyyy-MM-dd kk:mm:ss"): Long {
        val format = SimpleDateFormat(dateFormat)
        val newDate = format.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = newDate
        return calendar.timeInMillis - Calendar.getInstance().timeInMillis
    }

    /**
     * Splits a minute count into hours and minutes, so 135 gives "02:15". Hours are not wrapped,
     * so 1,500 gives "25:00".
     */
    fun dutrationToTime(mints: Int): String {
        val minutes: Int = mints % 60
        val hours: Int = mints / 60
        return String.format(Locale.CANADA, "%02d:%02d", hours, minutes)
    }

    @Throws(ParseException::class)
    fun calculateExpiryTime(order: OrderResponse.Order): String {
        // Both a real null and the text "null" count as having no expiry.
        if (order.expire_time == null || order.expire_time == "null") return "00"
        var remainingTime: Long = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(order.expire_time)?.let {
            val c = Calendar.getInstance()
            c.time = it
            c.timeInMillis - Calendar.getInstance().timeInMillis
        }!!

        if (remainingTime > 0) {
            // Formatting a Long treats it as epoch milliseconds, so only the seconds field shows:
            // 75,000 ms left gives "15".
            return SimpleDateFormat("ss").format(remainingTime)
        }
        return "00"
    }

    @Throws(ParseException::class)
    fun calculateTaskExpireTime(task: Task): String {
        // Parses end_at with the profile language as locale; datedifferent below is read only in
        // the late branch.
        val endDate =
            SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale(DriverApplication.masterApplication.profile.language)).parse(
                task.end_at)
        val c = Calendar.getInstance()
        val now = Calendar.getInstance()
        c.time = endDate
        val datedifferent = Calendar.getInstance()
        datedifferent.timeInMillis = now.timeInMillis - c.timeInMillis
        // Once past end_at the difference is positive and gets a leading '-'. Being 125,000 ms
        // late gives "-02:05", and 125,000 ms early gives the time left, "02:05". Only minutes and
        // seconds are shown, so whole hours drop out.
        if (now.timeInMillis > c.timeInMillis) {
            return SimpleDateFormat("-mm:ss").format(datedifferent.timeInMillis)
        } else {
            return SimpleDateFormat("mm:ss").format(c.timeInMillis - now.timeInMillis)
        }
    }
}
