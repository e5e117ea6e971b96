/* Stand-in for the Umeng push SDK's registration callback (the push SDK can't run here): only the members this app calls. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
