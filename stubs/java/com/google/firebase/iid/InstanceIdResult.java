// Stand-in for Firebase's instance id result (com.google.firebase.iid.InstanceIdResult).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
