// Stand-in for Firebase's push service base class (com.google.firebase.messaging.FirebaseMessagingService):
// a plain Service; nothing delivers messages or tokens to it but a direct call.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
