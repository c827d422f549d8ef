package com.renmefen.mvvm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renmefen.mvvm.event.Message
import com.renmefen.mvvm.network.BaseResult
import com.renmefen.mvvm.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the screens' view models. Requests run in its own main-thread scope (cancelled when the
 * model is cleared); the screen observes defUI to show and hide its loading dialog and to get events.
 * It is added to the screen's lifecycle as an observer.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    val defUI: UIChange by lazy { UIChange() }

    /** Scope of this model's requests, on the main thread; cancelled in onCleared. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    /**
     * Runs block on the main thread (Retrofit suspend calls do their I/O themselves). A failure is
     * logged and dropped.
     */
    fun launchGo(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch {
            try {
                block()
            } catch (e: Throwable) {
                android.util.Log.e("BaseViewModel", "request failed", e)
            }
        }
    }

    /**
     * Runs the request block on Dispatchers.IO. A reply with status_code 200 goes to success with
     * its data; any other reply, or a failed request, goes to error. complete runs last either
     * way. isShowDialog shows the screen's loading dialog for the time of the request.
     */
    fun <T> launchOnlyresult(
        block: suspend CoroutineScope.() -> BaseResult<T>,
        success: (T?) -> Unit,
        error: (ResponseThrowable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ): Job {
        if (isShowDialog) defUI.showDialog.value = ""
        return scope.launch {
            try {
                val result = withContext(Dispatchers.IO) { block() }
                if (result.status_code == 200) {
                    success(result.data)
                } else {
                    error(ResponseThrowable(result.status_code.toString(), result.message))
                }
            } catch (e: ResponseThrowable) {
                error(e)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                android.util.Log.e("BaseViewModel", "request failed", e)
                error(ResponseThrowable("1000", e.message ?: e.toString()))
            } finally {
                if (isShowDialog) defUI.dismissDialog.value = null
                complete()
            }
        }
    }

    /** The screen events: loading dialog show/hide, toast, message, room dialog on/off. */
    inner class UIChange {
        val showDialog by lazy { MutableLiveData<String>() }
        val dismissDialog by lazy { MutableLiveData<Void>() }
        val toastEvent by lazy { MutableLiveData<String>() }
        val msgEvent by lazy { MutableLiveData<Message>() }
        val roomDialog by lazy { MutableLiveData<Boolean>() }
    }
}
