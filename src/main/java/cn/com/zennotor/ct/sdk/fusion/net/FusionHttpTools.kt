/*
 * Performs the SDK's HTTP work over HttpURLConnection: it downloads image files to disk and posts
 * requests whose JSON replies become feed items or topic info. The suspend functions run the
 * blocking connection calls inside suspendCancellableCoroutine and resume with either the result
 * or the thrown error. Each request opens a connection and then goes through sendAndReadJson,
 * which writes a JSON or multipart body and parses the reply. The downloadStates map is shared by
 * all downloadImg calls and tracks which URLs are being fetched. The lazily built BOUNDARY is
 * shared by the multipart header and body.
 */
package cn.com.zennotor.ct.sdk.fusion.net

import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType
import cn.com.zennotor.ct.sdk.fusion.parseFeeds
import cn.com.zennotor.ct.sdk.fusion.parseTopicInfo
import cn.gx.city.StringCodec
import cn.gx.city.TopicInfo

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject
import org.json.JSONStringer

internal object FusionHttpTools {

    /**
     * Built on first use from the current time and then fixed, so the Content-Type header and
     * every multipart body use the same delimiter.
     */
    private val BOUNDARY by lazy {
        "----${System.currentTimeMillis()}"
    }

    /**
     * Keyed by URL: true while a download of that URL runs, false after it. A concurrent map
     * because several coroutines may call downloadImg at once.
     */
    private val downloadStates = ConcurrentHashMap<String, Boolean>()
    /**
     * If the target already exists, the function resumes with true and does no network work.
     * Otherwise it streams to a temporary sibling file, renames that onto the target, and resumes
     * with whether the target exists. Exceptions are logged and resume with false.
     */
    suspend fun downloadImg(url: String, target: File): Boolean = suspendCancellableCoroutine { continuation ->
        if (target.exists()) {
            CtSdk.logDebug("文件已存在，跳过下载")
            continuation.resume(true)
            return@suspendCancellableCoroutine
        }
        // Gives a URL seen for the first time a defined false entry before the busy check below.
        if (downloadStates[url] == null) downloadStates.putIfAbsent(url, false)
        if (downloadStates[url] == true) {
            // 如果文件正在下载，等待下载完成，或者下载完成返回true
            while (downloadStates[url] == true) runCatching {
                Thread.sleep(500)
            }
            CtSdk.logDebug("文件已下载完毕，跳过等等返回")
            continuation.resume(true)
            return@suspendCancellableCoroutine
        }

        var httpURLConnection: HttpURLConnection? = null
        try {
            // Marks the URL busy before connecting, so callers arriving now wait instead of
            // starting a second transfer.
            downloadStates[url] = true
            // For example, /a/b.png is written as /a/b.png_, so a partial file never sits at the
            // target path that the existence check above trusts.
            val fileTmp = File("${target.absoluteFile}_")
            httpURLConnection = openGetConnection(url)
            val fileOutputStream = FileOutputStream(fileTmp)
            httpURLConnection.inputStream?.use { inputStream ->
                fileOutputStream.use {
                    // Copies in 5120-byte chunks; read returns -1 at end of stream.
                    val bytes = ByteArray(5120)
                    var count = 0
                    while (inputStream.read(bytes).also { count = it } != -1) {
                        fileOutputStream.write(bytes, 0, count)
                    }
                }
            }
            if (fileTmp.exists()) fileTmp.renameTo(target)
            continuation.resume(target.exists())
        } catch (e: Exception) {
            CtSdk.logDebug("downloadImg ${e.message}")
            continuation.resume(false)
        } finally {
            httpURLConnection?.disconnect()
            CtSdk.logDebug("下载完毕，重置下载状态")
            downloadStates[url] = false
        }
        continuation.invokeOnCancellation {
            httpURLConnection?.disconnect()
            CtSdk.logDebug("下载完毕，重置下载状态")
            downloadStates[url] = false
        }
    }

    /**
     * Maps the feed label to a URL and body format: the first two labels post multipart (type 1),
     * the third posts JSON (type 0). Any other label throws IllegalArgumentException before any
     * connection is opened.
     */
    internal suspend fun loadFeeds(
        feedType: String,
        data: Map<String, Any>
    ): List<IFeedType> {
        val baseUrl = StringCodec.decode("")
        return when (feedType) {
            "市县精选" -> {
                loadFeedsInner(1, "$baseUrl${StringCodec.decode("")}", data)
            }

            "智荐广西" -> {
                loadFeedsInner(1, "$baseUrl${StringCodec.decode("")}", data)
            }

            "联动专题" -> {
                loadFeedsInner(0, "$baseUrl${StringCodec.decode("")}", data)
            }

            else -> throw IllegalArgumentException("feedType is not valid")
        }
    }
    /**
     * type=0 时以 JSON 提交，否则以 multipart 表单提交
     */
    private suspend fun loadFeedsInner(
        type: Int,
        urlForm: String,
        bodyMap: Map<String, Any>
    ): List<IFeedType> = suspendCancellableCoroutine { continuation ->
        val httpURLConnection =
            (if (type == 0) openJsonConnection(urlForm) else openMultipartConnection(urlForm))
        // Failures from sending, the status check, reading or parseFeeds are all caught here and
        // delivered through resumeWithException.
        runCatching {
            Thread.sleep(50)
            if (!continuation.isActive) continuation.cancel()
            val jsonObject =
                sendAndReadJson(type, httpURLConnection, bodyMap)
            if (!continuation.isActive) continuation.cancel()
            continuation.resume(parseFeeds(jsonObject))
        }.onFailure {
            if (!continuation.isActive) continuation.cancel()
            continuation.resumeWithException(it)
        }
        continuation.invokeOnCancellation { httpURLConnection.disconnect() }
    }

    /**
     * A blocking call that posts the appkey as JSON. A network error, non-200 status or parse
     * failure is logged and yields null, and parseTopicInfo may also yield null.
     */
    fun fetchTopicInfo(appKey: String): TopicInfo? {
        val urlForm = StringCodec.decode("") + StringCodec.decode("")
        val bodyMap = mapOf("appkey" to appKey)
        return runCatching {
            sendAndReadJson(0, openJsonConnection(urlForm), bodyMap).parseTopicInfo()?.also { CtSdk.logDebug("topicInfo：$it") }
        }.onFailure { CtSdk.logDebug("${it.message}") }.getOrNull()
    }

    /**
     * The request stays a GET because no method is set. It uses 5-second timeouts, and connect()
     * runs before the caller reads inputStream.
     */
    private fun openGetConnection(urlForm: String): HttpURLConnection {
        return (URL(urlForm).openConnection() as HttpURLConnection).apply {
            doInput = true
            connectTimeout = 5000
            readTimeout = 5000
            connect()
        }
    }

    private fun openJsonConnection(urlForm: String): HttpURLConnection {
        return (URL(urlForm).openConnection() as HttpURLConnection).apply {
            connectTimeout = 5000
            readTimeout = 5000
            requestMethod = "POST"
            doOutput = true
            doInput = true
            setRequestProperty("Content-Type", "application/json; utf-8")
            setRequestProperty("Accept", "application/json")
            setRequestProperty("Accept-Language", "")
            setRequestProperty("Range", "bytes=")
            connect()
        }
    }

    /**
     * Uses longer 20-second timeouts. The boundary in this header must match the one
     * buildMultipartBody writes.
     */
    private fun openMultipartConnection(urlForm: String) =
        (URL(urlForm).openConnection() as HttpURLConnection).apply {
            connectTimeout = 20000
            readTimeout = 20000
            requestMethod = "POST"
            doOutput = true
            doInput = true
            setRequestProperty("Content-Type", "multipart/form-data; boundary=$BOUNDARY")
            setRequestProperty("Accept-Language", "")
            setRequestProperty("Accept", "application/json")
            setRequestProperty("Range", "bytes=")
        }.also { it.connect() }


    /**
     * For example, mapOf("appkey" to "k") gives {"appkey":"k"}.
     */
    private fun buildJsonBody(bodyMap: Map<String, Any>): String =
        JSONStringer().run {
            `object`()
            bodyMap.forEach {
                key(it.key).value(it.value)
            }
            endObject()
            this.toString()
        }

    /**
     * Type 0 sends a JSON body and any other type sends multipart. The body is written as UTF-8
     * and its stream closed before responseCode is read. A non-200 status disconnects and throws.
     * Otherwise the whole reply is read into memory, the connection is closed, and the text is
     * parsed as a JSONObject.
     */
    private fun sendAndReadJson(
        type: Int,
        httpURLConnection: HttpURLConnection,
        bodyMap: Map<String, Any>
    ) = (if (type == 0) buildJsonBody(bodyMap) else buildMultipartBody(bodyMap)).run {
        httpURLConnection.outputStream.use {
            it.write(toByteArray(charset = Charsets.UTF_8))
        }
        if (httpURLConnection.responseCode != HttpURLConnection.HTTP_OK) {
            httpURLConnection.disconnect()
            throw Throwable("网络请求错误")
        }
        BufferedInputStream(httpURLConnection.inputStream).use { inputStream ->
            String(inputStream.readBytes(), charset = Charsets.UTF_8)
        }.apply {
            httpURLConnection.disconnect()
        }.let { JSONObject(it) }
    }

    /**
     * For example, mapOf("a" to 1) with boundary B gives --B, CRLF, Content-Disposition:
     * form-data; name="a", a blank line, 1, CRLF, then --B-- and CRLF. An empty map gives only the
     * closing delimiter.
     */
    private fun buildMultipartBody(bodyMap: Map<String, Any>): String =
        StringBuilder().run {
            bodyMap.forEach { (k, v) ->
                append("--$BOUNDARY")
                append("\r\n")
                append("Content-Disposition: form-data; name=\"$k\"\r\n\r\n")
                append(v)
                append("\r\n")
            }
            append("--$BOUNDARY--")
            append("\r\n")
            this.toString()
        }
}
