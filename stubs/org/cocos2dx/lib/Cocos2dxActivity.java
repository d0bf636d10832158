/*
 * Stand-in for the cocos2d-x engine's activity. The engine (its GL view and the native
 * renderer) is not part of this source; this plain Activity lets the game's activity run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
