/*
 * Formatting logger contract: the severity methods take a message plus format arguments, json and
 * xml print structured text, t takes a tag and method count and returns a Printer, and init
 * returns Settings.
 */
package com.privitix.core.manage.log;

public interface Printer {

  Printer t(String tag, int methodCount);

  Settings init(String tag);

  void d(String message, Object... args);

  void e(String message, Object... args);

  void w(String message, Object... args);

  void i(String message, Object... args);

  void wtf(String message, Object... args);

  void json(String json);

  void xml(String xml);

  void v(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void clear();

  Settings getSettings();

}
