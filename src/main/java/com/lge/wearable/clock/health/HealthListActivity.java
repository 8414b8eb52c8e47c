/*
 * Base list screen with a title header above a WearableListView. Subclasses use the protected view
 * fields, and the header slides up as the list scrolls.
 */
package com.lge.wearable.clock.health;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HealthListActivity extends Activity implements WearableListView.OnScrollListener {

    protected WearableListView mListView;
    protected TextView mHeader;
    private LinearLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_activity);

        mHeader = (TextView) findViewById(R.id.list_title);
        mHeaderLayout = (LinearLayout) findViewById(R.id.list_title_layout);

        mListView = (WearableListView) findViewById(R.id.list);
        mListView.addOnScrollListener(this);

    }

    @Override
    public void onScroll(int i) {
    }

    @Override
    public void onAbsoluteScrollChange(int scroll) {
        // The header follows the list upward only. An absolute scroll of 40 gives -40, while a
        // negative scroll clamps to 0, so the header never moves below its place.
        float newTranslation = Math.min(-scroll, 0);
        mHeaderLayout.setTranslationY(newTranslation);
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onCentralPositionChanged(int i) {
    }
}
