/*
 * Deletes one report on the server with a DELETE request to that report's path and returns either
 * the parsed message or the exception.
 */
package ai.abra.api.service

import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.requestMessage
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

internal class DeleteReportCall(private val reportId: String) :
    suspend (CoroutineScope) -> Result<MessageResponse, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<MessageResponse, Exception> {
        // The report id goes only into the path; no body, query parameters, headers or files are
        // sent.
        return requestMessage(
            path = "/v1/reports/$reportId/delete",
            method = Method.DELETE,
            requestBody = null,
            parameters = emptyList(),
            headers = emptyList(),
            files = emptyList(),
        )
    }
}
