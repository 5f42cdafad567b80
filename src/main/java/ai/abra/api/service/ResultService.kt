/*
 * Exposes suspend operations on results: creating one or a batch for a screen, listing a screen's
 * results, and fetching or deleting one by id. Each method builds a call object and runs it as the
 * withContext block on the IO dispatcher, returning that call's Result unchanged.
 */
package ai.abra.api.service

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.model.result.Results
import android.graphics.Bitmap
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultService {

    /**
     * hash, snapshots and screenshots may be null. screenId is taken first here but passed last to
     * CreateResultCall, so keep that order when editing either signature.
     */
    suspend fun create(
        screenId: String,
        rule: Rule,
        type: SeverityType,
        description: String,
        source: Source,
        hash: String?,
        snapshots: List<String>?,
        screenshots: List<Bitmap>?
    ): Result<ResultResource, Exception> = withContext(
        Dispatchers.IO,
        CreateResultCall(rule, type, description, source, hash, snapshots, screenshots, screenId)
    )

    /**
     * This batch overload returns a MessageResponse rather than the created resources.
     */
    suspend fun create(
        screenId: String,
        results: Results
    ): Result<MessageResponse, Exception> = withContext(
        Dispatchers.IO,
        CreateResultBulkCall(results, screenId)
    )

    suspend fun list(
        screenId: String
    ): Result<List<ResultResource>, Exception> = withContext(
        Dispatchers.IO,
        ListResultsCall(screenId)
    )

    suspend fun get(
        resultId: String
    ): Result<ResultResource, Exception> = withContext(
        Dispatchers.IO,
        GetResultCall(resultId)
    )

    /**
     * Like the batch create, this returns a MessageResponse, not the deleted ResultResource.
     */
    suspend fun delete(
        resultId: String
    ): Result<MessageResponse, Exception> = withContext(
        Dispatchers.IO,
        DeleteResultCall(resultId)
    )
}
