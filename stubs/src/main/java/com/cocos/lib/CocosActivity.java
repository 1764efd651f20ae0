// Stand-in for the Cocos engine's activity (com.cocos.lib.CocosActivity): the base of the game's
// activity. It draws no game; it is a plain Activity.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
