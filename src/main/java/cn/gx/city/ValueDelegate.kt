package cn.gx.city

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A non-null property that must be assigned before it is read. */
class ValueDelegate<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is not set yet")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

typealias NonNullDelegate<T> = ValueDelegate<T>
