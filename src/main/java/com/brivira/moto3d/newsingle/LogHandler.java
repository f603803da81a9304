/*
 * Handler tied to a LogActivity whose handleMessage is empty, so every message sent to it is
 * dropped.
 */
package com.brivira.moto3d.newsingle;

import android.os.Handler;
import android.os.Message;

final class LogHandler extends Handler {  // 启动页的空实现 Handler
    final LogActivity activity;

    LogHandler(LogActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
    }
}
