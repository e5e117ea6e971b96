/*
 * Logging contract with one method per severity, each taking a tag and the content as strings.
 */
package com.privitix.core.manage.log;

public interface LogTool {

  void d(String tag, String content);

  void e(String tag, String content);

  void w(String tag, String content);

  void i(String tag, String content);

  void v(String tag, String content);

  void wtf(String tag, String content);


}
