// Stand-in for the Sobot customer-service chat SDK (not served; its chat runs on Sobot's servers):
// opening the chat only records who asked for it.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    public static Information lastOpened;

    public static void openZCChat(Context context, Information information) {
        lastOpened = information;
    }
}
