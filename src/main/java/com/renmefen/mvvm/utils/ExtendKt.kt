/*
 * Unwraps a flow of response envelopes into their payloads, throwing ResponseThrowable when a code
 * is not 200.
 */
package com.renmefen.mvvm.utils

import com.renmefen.mvvm.network.IBaseResponse
import com.renmefen.mvvm.network.ResponseThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * fileName     : ExtendKt.kt
 */
fun <T> Flow<IBaseResponse<T>>.applyTransform():Flow<T> {
    // flowOn shifts only the upstream emission to IO; this map runs in the collector's context.
    return this.flowOn(Dispatchers.IO).map {
        val r = it
        if(r.code() != 200){
            throw  ResponseThrowable(r.code().toString(),r.message())
        }
        r.data()
    }

}
