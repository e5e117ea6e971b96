/* Stand-in for the Umeng in-app message SDK's card close callback (the push SDK can't run here): only the members this app calls. */
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {

    // The name is spelled as the app's MainActivity overrides it.
    void onColse();
}
