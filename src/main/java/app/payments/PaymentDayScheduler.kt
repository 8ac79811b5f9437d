/*
 * Expands payment day rules into the day numbers they fall on within an inclusive begin..end
 * range. doWork sends each PaymentDay through datesForMode, which picks the daily, monthly or
 * one-off expansion by mode. Each expansion returns day-and-payment pairs, and doWork groups them
 * by day. Daily works on the day numbers directly, while monthly converts to LocalDate and back;
 * both repeating modes also stop at the payment's own end via getEndLimit.
 */
package app.payments

import app.common2.DateUtils2.julianToLocalDate
import app.common2.DateUtils2.localDateToJulian
import app.domain.usecase.ResultInteractor
import pro.lanrorio.shiftschedule.data.Daily
import pro.lanrorio.shiftschedule.data.Monthly
import pro.lanrorio.shiftschedule.data.NoRepeat
import pro.lanrorio.shiftschedule.data.PaymentDay
import java.time.DateTimeException
import java.time.LocalDate
import java.time.Period

/**
 * Keeps no state of its own; all work happens in doWork per call.
 */
class PaymentDayScheduler :
    ResultInteractor<PaymentDayScheduler.PaymentParams, Map<Int, List<PaymentDay>>>() {

    /**
     * begin and end are inclusive day numbers; each payDay is expanded independently, so several
     * rules may land on the same day.
     */
    class PaymentParams(val begin: Int, val end: Int, val payDays: List<PaymentDay>)

    private fun dailyDates(
        paymentDay: PaymentDay,
        begin: Int,
        end: Int,
    ): List<Pair<Int, PaymentDay>> {
        val rep = (paymentDay.mode as Daily).rep
        /**
         * Smallest start + k*rep not before begin, by ceiling division: start 100, rep 7, begin
         * 110 gives 10/7=1 plus 1 for the remainder 3, so first is 114.
         */
        val first =
            when {
                paymentDay.start >= begin -> paymentDay.start
                else -> paymentDay.start + rep * ((begin - paymentDay.start) / rep + if ((begin - paymentDay.start) % rep == 0) 0 else 1)
            }
        val last: Int = getEndLimit(paymentDay, end)
        /**
         * If first passes last the progression is empty, so a rule ending before begin yields
         * nothing.
         */
        return (first..last step rep).map { Pair(it, paymentDay) }
    }

    private fun monthlyDates(
        paymentDay: PaymentDay,
        begin: Int,
        end: Int,
    ): List<Pair<Int, PaymentDay>> {
        val rep = (paymentDay.mode as Monthly).rep
        val beginDate = julianToLocalDate(begin)
        val lastDate: LocalDate = julianToLocalDate(getEndLimit(paymentDay, end))
        val paymentDayDate = julianToLocalDate(paymentDay.start)
        if (paymentDayDate.isAfter(lastDate)) return emptyList()
        // Whole months from start to begin, ignoring leftover days: start Jan 10 and begin Mar 15
        // give 2, so firstDate is Mar 10.
        val deltaMonths =
            when {
                paymentDayDate.isBefore(beginDate) -> Period.between(paymentDayDate, beginDate).let { it.years * 12 + it.months }
                else -> 0
            }
        val firstDate = paymentDayDate.plusMonths(deltaMonths.toLong())
        // Months elapsed since the payment start at the first date inside the range
        val firstMonth = if (firstDate.isBefore(beginDate)) deltaMonths + 1 else deltaMonths
        val datesSeq =
            generateSequence(
                firstDate
                    .let {
                        when {
                            // In that example Mar 10 is still before begin, so the sequence starts
                            // at Apr 10 and firstMonth is 3. Counted from the start, so that a
                            // start on the 31st gives Mar 31 after a clamped Feb 28.
                            it.isBefore(beginDate) -> paymentDayDate.plusMonths(deltaMonths + 1L)
                            else -> it
                        }
                    },
            ) {
                // When withDayOfMonth throws because the month is too short for the start's day,
                // the date already clamped by plusMonths is kept.
                it.plusMonths(1).let { nextDate ->
                    try {
                        nextDate.withDayOfMonth(paymentDayDate.dayOfMonth)
                    } catch (_: DateTimeException) {
                        nextDate
                    }
                }
            }.takeWhile { !it.isAfter(lastDate) }
        // Each date's month count since start is firstMonth plus its index, and only multiples of
        // rep survive: with rep 3 and firstMonth 3, indexes 0, 3 and 6 are kept.
        return datesSeq
            .mapIndexed { index, localDate -> Pair(firstMonth + index, localDateToJulian(localDate)) }
            .filter { (monthCount, _) -> monthCount % rep == 0 }
            .map { Pair(it.second, paymentDay) }
            .toList()
    }

    private fun noRepeatDates(
        paymentDay: PaymentDay,
        begin: Int,
        end: Int,
    ): List<Pair<Int, PaymentDay>> {
        val startDate = julianToLocalDate(paymentDay.start)
        val beginDate = julianToLocalDate(begin)
        val endDate = julianToLocalDate(end)
        // A one-off day is kept only when its start lies in begin..end inclusive; its own end is
        // not consulted.
        return when {
            startDate.isBefore(beginDate) -> emptyList()
            startDate.isAfter(endDate) -> emptyList()
            else -> listOf(Pair(paymentDay.start, paymentDay))
        }
    }

    /**
     * Modes other than Daily, Monthly and NoRepeat throw NotImplementedError, which propagates out
     * of doWork.
     */
    private fun datesForMode(
        paymentDay: PaymentDay,
        begin: Int,
        end: Int,
    ): List<Pair<Int, PaymentDay>> =
        when (paymentDay.mode) {
            is Daily -> dailyDates(paymentDay, begin, end)
            is Monthly -> monthlyDates(paymentDay, begin, end)
            NoRepeat -> noRepeatDates(paymentDay, begin, end)
            else -> throw NotImplementedError()
        }

    /**
     * Keys are day numbers; each value lists the payment days on that day in payDays order, and
     * days with no payment are absent.
     */
    override suspend fun doWork(p: PaymentParams): Map<Int, List<PaymentDay>> =
        p
            .payDays
            .flatMap { datesForMode(it, p.begin, p.end) }
            .groupBy({ it.first }, { it.second })
}
