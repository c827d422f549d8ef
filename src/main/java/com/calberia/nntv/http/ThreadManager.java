package com.calberia.nntv.http;

/**
 * The newer screens' name for com.calberia.nntv.net.ThreadManager: exeTask(caller, flag,
 * postParams, url) runs the request on a worker thread and answers on the main thread.
 */
public class ThreadManager extends com.calberia.nntv.net.ThreadManager {
}
