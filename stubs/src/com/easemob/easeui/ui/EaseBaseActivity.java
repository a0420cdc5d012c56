// Working replacement for EaseUI's EaseBaseActivity: the base of the chat screens, a support
// FragmentActivity.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
