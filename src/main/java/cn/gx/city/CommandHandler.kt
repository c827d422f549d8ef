package cn.gx.city

/** Handles one bridge command: parse turns the raw params into T, execute runs it and may answer through callback(key, data). */
interface CommandHandler<T> {
    fun parse(params: Any?): T

    fun execute(params: T?, callbackKey: String?, callback: ((String, String) -> Unit)?)
}
