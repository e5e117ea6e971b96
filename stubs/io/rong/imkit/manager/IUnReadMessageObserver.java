/* Stand-in for the RongCloud IM SDK's unread count observer (not served here): only the members this app calls. */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

    void onCountChanged(int count);
}
