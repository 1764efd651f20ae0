// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer). The engine is not
// rebuilt: the player is a plain view, currentActivity is the Unity activity that runs now, and
// UnitySendMessage, the way Java answers the game's script, keeps every message it is sent (for a
// start command or a test to read) and prints it when nobody reads them.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** What the script side does with a message sent to a game object's method. */
    public interface MessageReceiver {
        void onMessage(String gameObject, String methodName, String message);
    }

    public static Activity currentActivity;

    private static final List<String[]> messages = new ArrayList<>();

    private static MessageReceiver receiver;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Calls methodName on the scene's gameObject with message. */
    public static synchronized void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(new String[]{gameObject, methodName, message});
        if (receiver != null) {
            receiver.onMessage(gameObject, methodName, message);
        } else {
            System.out.println("UnitySendMessage " + gameObject + "." + methodName + " " + message);
        }
    }

    /** Sets who receives the messages sent to the script from now on (null: they are printed). */
    public static synchronized void setMessageReceiver(MessageReceiver messageReceiver) {
        receiver = messageReceiver;
    }

    /** Every message sent so far, each {gameObject, methodName, message}, and forgets them. */
    public static synchronized List<String[]> takeMessages() {
        List<String[]> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }
}
