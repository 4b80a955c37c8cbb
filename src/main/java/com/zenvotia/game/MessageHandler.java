package com.zenvotia.game;

import android.os.Handler;

/** Main.messageHandler: a Handler on the main thread. */
class MessageHandler extends Handler {
}
