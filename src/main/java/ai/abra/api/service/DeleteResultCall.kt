/*
 * Sends an HTTP DELETE for one result id and hands back the reply as a message result; the class
 * is itself a suspending function value, so a caller runs it by invoking it with a coroutine
 * scope.
 */
package ai.abra.api.service

import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.requestMessage
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the result specified by [resultId].
 *
 * @return Result with a [MessageResponse] body.
 */
internal class DeleteResultCall(
    private val resultId: String
) : suspend (CoroutineScope) -> Result<MessageResponse, Exception> {
    /**
     * The id goes into the path unchanged, so an id of "abc" yields "/v1/results/abc/delete".
     */
    override suspend fun invoke(scope: CoroutineScope): Result<MessageResponse, Exception> = requestMessage(
        path = "/v1/results/$resultId/delete",
        method = Method.DELETE
    )
}
