/*
 * Keeps up to a fixed number of objects, five by default, as weak references in a stack. put
 * pushes onto the next free slot and get pops the most recent one, both under the instance lock.
 * get returns null when the stack is empty, and also when the collector has already reclaimed the
 * popped object.
 */
package com.calberia.nntv.activity.tick.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 简单的弱引用对象池
 * 
 * */
public final class SimpleWeakObjectPool<T> {

	/** 当前指针 */
	private int curPointer = -1;
	/** 池数组 */
	private WeakReference<T>[] objsPool;
	/** 池大小 */
	private int size;

	@SuppressWarnings("unchecked")
	public SimpleWeakObjectPool(int size) {
		this.size = size;
		// Array.newInstance builds the array because a generic WeakReference<T>[] cannot be
		// created with new, which is why the cast is unchecked.
		objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, this.size);
	}

	public SimpleWeakObjectPool() {
		this(5);
	}

	/**
	 * 获取对象
	 * */
	public synchronized T get() {
		T obj = null;
		if (curPointer != -1 && curPointer <= objsPool.length) {
			obj = objsPool[curPointer].get();
			objsPool[curPointer] = null;
			curPointer--;
		}
		return obj;
	}

	/**
	 * 对象放到池里面
	 * */
	public synchronized boolean put(T obj) {
		if (curPointer == -1 || curPointer < objsPool.length - 1) {
			curPointer++;
			objsPool[curPointer] = new WeakReference<T>(obj);
			return true;
		}
		return false;
	}

	/**
	 * 清空Pool
	 * */
	public void clearPool() {
		for (int i = 0; i < objsPool.length; i++) {
			// 未使用的槽位为 null
			if (objsPool[i] != null) {
				objsPool[i].clear();
			}
			objsPool[i] = null;
		}
		curPointer = -1;
	}

	/**
	 * 池大小
	 * */
	public int size() {
		return objsPool == null ? 0 : objsPool.length;
	}

}
