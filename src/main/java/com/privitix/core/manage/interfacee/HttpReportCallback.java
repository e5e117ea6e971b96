/*
 * Single-method interface that is handed one crash log File.
 */
package com.privitix.core.manage.interfacee;

import java.io.File;

/**
 * 将程序崩溃日志文件上传到远程服务器.
 */

public interface HttpReportCallback {

    void uploadException2remote(File crashFile);

}
