package com.renmefen.mvvm.network

/**
 * The API reply {status_code, message, data}, read by Gson (fields named as the JSON keys).
 */
class BaseResult<T> : IBaseResponse<T> {
    var status_code: Int = 0
    var message: String? = null
    var data: T? = null

    override fun code(): Int = status_code

    override fun message(): String? = message

    @Suppress("UNCHECKED_CAST")
    override fun data(): T = data as T
}
