package com.Renrivo.android.slitte;

/**
 * A tapp shown alone: a WebActivity whose theme (see the manifest) has no action bar.
 */
public class ExclusiveActivity extends WebActivity {
}
