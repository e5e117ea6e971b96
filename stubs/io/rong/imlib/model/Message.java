/* Stand-in for the RongCloud IM SDK's Message (not served here): the app only passes it to its receive listener,
   and with no chat cloud here no message ever arrives, so it has no members. */
package io.rong.imlib.model;

public class Message {
}
