/*
 * Defines a closed set of exceptions for failed HTTP calls, each case carrying the request URL
 * plus the data specific to that failure: raw response text, the Fuel error, the value that failed
 * to encode, or a parsed ErrorResponse. Each subclass passes a fixed message to Exception, and the
 * wrapping cases also pass their inner exception as the cause. The description property then turns
 * each case's fields into multi-line text through an exhaustive when, so a new subclass needs a
 * matching branch there.
 */
package ai.abra.api.model.errors

import ai.abra.api.model.responses.ErrorResponse
import com.github.kittinunf.fuel.core.FuelError

/**
 * message and cause override Throwable's own properties, so callers reading message see the string
 * each subclass builds.
 */
sealed class NetworkError(
    override val message: String,
    override val cause: Throwable? = null,
) : Exception(message, cause) {
    /**
     * Every case must declare its own url.
     */
    abstract val url: String

    data class InvalidURL(
        override val url: String,
    ) : NetworkError("Invalid URL: $url")

    data class NoResponse(
        override val url: String,
    ) : NetworkError("No response received from server")

    data class InvalidResponse(
        override val url: String,
        val response: String,
    ) : NetworkError("Invalid response format: $response")

    /**
     * Failure, Decoding and Encoding forward their wrapped exception as cause, so it is kept on
     * the exception chain.
     */
    data class Failure(
        override val url: String,
        val error: FuelError,
    ) : NetworkError("Request failed: ${error.message}", error)

    data class Decoding(
        override val url: String,
        val error: Exception,
        val response: String,
    ) : NetworkError("Failed to decode response: ${error.message}", error)

    data class Encoding(
        override val url: String,
        val value: Any,
        val error: Exception,
    ) : NetworkError("Failed to encode value: ${error.message}", error)

    /**
     * ServerError uses the server's description as its message with no prefix; the HTTP status is
     * kept separately in statusCode.
     */
    data class ServerError(
        override val url: String,
        val error: ErrorResponse,
        val statusCode: Int,
    ) : NetworkError(error.description)

    data class Unauthenticated(
        override val url: String,
        val error: ErrorResponse,
    ) : NetworkError("Authentication required: ${error.description}")

    data class Unauthorized(
        override val url: String,
        val error: ErrorResponse,
    ) : NetworkError("Access denied: ${error.description}")

    data class UnprocessableContent(
        override val url: String,
        val error: ErrorResponse,
    ) : NetworkError("Validation failed: ${error.description}")

    // Built on access so the subclass properties are already set.
    val description: String
        get() = when (this) {
            is InvalidURL -> "URL: $url\nError: $message"
            is NoResponse -> "URL: $url\nError: $message"
            is InvalidResponse -> "URL: $url\nInvalid Response: $response"
            is Failure -> buildString {
                appendLine("URL: $url")
                appendLine("Error: ${error.message}")
                // The status code comes from the Fuel response attached to the error.
                append("Status Code: ${error.response.statusCode}")
            }

            is Decoding -> buildString {
                appendLine("URL: $url")
                appendLine("Decoding Error: ${error.message}")
                append("Response: $response")
            }

            is Encoding -> buildString {
                appendLine("URL: $url")
                appendLine("Encoding Error: ${error.message}")
                append("Value: $value")
            }

            is ServerError -> "URL: $url\nStatus: $statusCode\nError: ${error.description}"
            is Unauthenticated -> "URL: $url\nAuthentication Error: ${error.description}"
            is Unauthorized -> "URL: $url\nAuthorization Error: ${error.description}"
            is UnprocessableContent -> "URL: $url\nValidation Error: ${error.description}"
        }
}
