/*
 * An activity with no UI of its own that opens a unit-settings activity in another package for a
 * result. It finishes as soon as that request returns, whatever the result code.
 */
package com.lge.wearable.clock.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SettingActivity extends Activity {
    private final String TAG = "LGHealthSettings";
    private final int REQUEST_CODE_START_SETTING = 510;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent unit_intent = new Intent();
        unit_intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.settings.units.SettingActivity");
        startActivityForResult(unit_intent, REQUEST_CODE_START_SETTING);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_START_SETTING:
                // Finishing on this request code means the activity closes together with the
                // settings screen it opened, instead of staying behind in the back stack.
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
