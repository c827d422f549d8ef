// Stand-in for JPush's message service base class (cn.jpush.android.service.JPushMessageService):
// only the members this app overrides. Push does nothing here: the service binds to nothing and
// never delivers a result.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushMessage;

public class JPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
