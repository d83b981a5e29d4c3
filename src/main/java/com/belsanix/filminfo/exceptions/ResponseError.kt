/*
 * Carries a numeric error code and message, optionally wrapping the underlying cause.
 */
package com.belsanix.filminfo.exceptions

class ResponseError(val errCode: Int, val errMsg: String, cause: Throwable?) : Throwable(cause)
