package com.Renrivo.android.slitte;

/**
 * Adds nothing to BaseActivity and inherits its permission-result forwarding.
 */
public class BaseFragmentActivity extends BaseActivity {
}
