// Stand-in for the MobTech SMS SDK's event callback (cn.smssdk.EventHandler): the callback this app overrides.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
