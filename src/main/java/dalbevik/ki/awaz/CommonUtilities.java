package dalbevik.ki.awaz;

import android.content.Context;
import android.content.Intent;

/*         This class is for declaring all common utility which are required in whole complete app.          */

/*     Like  GCM Server URL, GCM Sender id , Display Message variables    */

public final class CommonUtilities {

    /**
     * Server URL
     **/
    public static final String SERVER_URL = "http://audio-library.example/markazkiawaz/register.php";

    /**
     * Google Sender IDs
     **/
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Log Tag
     **/
    public static final String TAG = "Dalbevik Ki Awaz";

    /**
     * Intent filter for Display Message
     **/
    public static final String DISPLAY_MESSAGE_ACTION = "dalbevik.ki.awaz.DISPLAY_MESSAGE";

    /**
     * Intent filter for radio data
     **/
    public static final String DISPLAY_RADIO_DATA = "dalbevik.ki.awaz.RADIO_DATA";

    /**
     * Intent's extra that contains the message to be displayed.
     **/
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION get the text under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Sent with sendBroadcast, so any receiver in the system that matches the action can get
        // it, not only this app's.
        context.sendBroadcast(intent);
    }

}
