/*
 * Offers a static onActivityResult entry that takes a request code, a result code and an Intent,
 * and its body does nothing with them.
 */
package com.ixnetra.linkgame;

import android.content.Intent;

public class cameraImage {

	public static void onActivityResult(int requestCode, int resultCode, Intent data){	
		
	}
}
