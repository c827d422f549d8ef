package com.renmefen.mvvm.event;

/**
 * An event a view model sends to its screen (BaseViewModel.defUI.msgEvent, handled in handleEvent).
 */
public class Message {
    public int code;
    public Object obj;

    public Message(int code, Object obj) {
        this.code = code;
        this.obj = obj;
    }
}
