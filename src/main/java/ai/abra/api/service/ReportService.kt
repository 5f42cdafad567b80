/*
 * Wraps the report endpoints in suspend functions that run on the IO dispatcher and return a
 * Result holding either the parsed resource or an Exception. create builds its JSON body here with
 * the shared AbraAPI.moshi instance and posts it through request. Every other method hands a call
 * object to withContext as the block to run, so its work happens in that object.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.Source
import ai.abra.api.model.requests.CreateReportRequest
import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.request
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportService {
    /**
     * Used to create new report in [appId]
     * **/
    suspend fun create(
        teamId: String,
        appId: String,
        name: String,
        source: Source,
        priority: Priority?,
        testDevice: String?,
        osVersion: String?,
        snapshot: String?
    ): Result<ReportResource, Exception> = withContext(Dispatchers.IO) {
        // The constructor takes teamId, name, priority, source in an order unlike create's
        // parameters, so a reorder must change both together.
        val requestBody = AbraAPI.moshi.adapter(CreateReportRequest::class.java)
            .toJson(CreateReportRequest(teamId, name, priority, source, testDevice, osVersion, snapshot))
        // appId goes only into the path, not the body; the type argument selects ReportResource as
        // the parsed response.
        request<ReportResource>("/v1/apps/$appId/reports", Method.POST, requestBody = requestBody)
    }

    /**
     * Used to get all [teamId]'s reports in [appId]
     * **/
    suspend fun getReports(appId: String, teamId: String?): Result<List<ReportResource>, Exception> =
        withContext(Dispatchers.IO, GetAppReportsCall(appId, teamId))

    /**
     * Used to get all reports
     * **/
    suspend fun getReports(): Result<List<ReportResource>, Exception> =
        withContext(Dispatchers.IO, GetUserReportsCall())

    /**
     * Used to update report by [reportId]
     * **/
    suspend fun update(reportId: String, name: String? = null, state: ReportState? = null): Result<ReportResource, Exception> =
        withContext(Dispatchers.IO, UpdateReportCall(name, state, reportId))

    /**
     * Used to delete report by [reportId]
     * **/
    suspend fun deleteReport(reportId: String): Result<MessageResponse, Exception> =
        withContext(Dispatchers.IO, DeleteReportCall(reportId))
}
