/*
 * Uploads up to five stored ANR reports once per process and then starts ANR polling. Reports are
 * loaded from disk, invalid ones are dropped, and the rest are ordered by their own comparison
 * before the head of the list is sent as a JSON array. The upload callback clears reports only
 * when the server answers with success.
 */
package app.anr

import crashreport.AnrReport
import crashreport.CrashReportFiles
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import net.norsalio.AppEnvironment
import net.norsalio.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.UploadPolicy

object AnrReportUploader {
    private val sent = AtomicBoolean(false)

    @JvmStatic
    fun sendTopAnrReports() {
        if (UploadPolicy.isUploadBlocked()) {
            return
        }

        val reportFiles: Array<File> = CrashReportFiles.listAnrReportFiles()
        val anrReports: List<AnrReport> = reportFiles.map { AnrReport.Builder.load(it) }
        val validReports = anrReports.filter { it.isValid() }
        val sortedReports = validReports.sortedWith { a: AnrReport, b: AnrReport ->
            compareReports(a, b)
        }

        val reportsToSend = JSONArray()

        // at most five reports are sent
        for (i in 0 until min(sortedReports.size, 5)) {
            reportsToSend.put(sortedReports[i])
        }

        CrashReportFiles.sendReports("anr_reports", reportsToSend) { response -> onUploadResponse(sortedReports, response) }
    }

    private fun compareReports(a: AnrReport, b: AnrReport): Int {
        return a.compareTo(b)
    }

    private fun onUploadResponse(reports: List<AnrReport>, response: Response) {
        // A missing or non-boolean success key makes getBoolean throw JSONException, which is
        // swallowed and leaves the reports on disk.
        try {
            if (response.error == null) {
                val responseJson: JSONObject? = response.jsonObject

                if (responseJson?.getBoolean("success") == true) {
                    for (report in reports) {
                        report.clear()
                    }
                }
            }
        } catch (exception: JSONException) {
            // Do nothing
        }
    }

    @JvmStatic
    @Synchronized
    fun init() {
        // getAndSet makes later calls return early, so the upload and the watcher start happen
        // once per process even if init runs again.
        if (sent.getAndSet(true)) {
            return
        }

        if (AppEnvironment.isReportingEnabled()) {
            sendTopAnrReports()
        }

        AnrWatcher.start()
    }
}
