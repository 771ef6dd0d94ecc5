// Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics reporting service, not rebuilt
// here): the served jar (com.umeng.sdk:analytics 7.5.3) fails bytecode verification on this JVM
// (VerifyError in UMConfigure) and would report to Umeng's servers. Both calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
