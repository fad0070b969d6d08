/*
 * 替身：Cocos2d-x 引擎的 Activity（宿主程序，不在此重建）。
 * 一个普通的 Activity，让游戏的平台层代码能够运行；引擎的画面不在此绘制。
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
