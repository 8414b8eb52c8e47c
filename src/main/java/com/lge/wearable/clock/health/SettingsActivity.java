/*
 * Shows a two-row settings list, profile and goal, on the list view and header inherited from
 * HealthListActivity. A tap on a row launches the matching activity in another package. The
 * adapter stores a tag constant on each row, and the click listener reads that tag back from the
 * tapped row to choose the target, so positions, tags and the switch must stay in step. Results
 * from the launched activities go to the superclass without further handling.
 */
package com.lge.wearable.clock.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends HealthListActivity {

    private final String TAG = "LGHealthSettings";

    private MyAdapter mAdapter;

    /**
     * These request codes tell the two launches apart; onActivityResult currently passes every
     * result straight to the superclass.
     */
    private final int REQUEST_CODE_ADD_PROFILE = 510;
    private final int REQUEST_CODE_SET_GOAL = 520;
    /**
     * Rebinds every row whenever any message arrives; the message contents are ignored. The
     * no-argument Handler is bound to the looper of the thread that constructs the activity.
     */
    Handler mDisplayViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };



    /**
     * Tag values stored on each row's view; setTag boxes them to Integer and onClick unboxes them.
     */
    private final int SET_CONTENTS_ADD_PROFILE = 0;
    private final int SET_CONTENTS_SET_GOAL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new MyAdapter(this);
        mHeader.setText(getString(R.string.settings));
        mListView.setAdapter(mAdapter);
        mListView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onTopEmptyRegionClick() {}

            @Override
            public void onClick(WearableListView.ViewHolder viewHolder) {
                // The tag is written during binding, so it reflects the position the row was last
                // bound to, even after the view has been recycled.
                int type = ((Integer) viewHolder.itemView.getTag()).intValue();
                switch (type) {
                    case SET_CONTENTS_ADD_PROFILE:
                    {
                        Intent profile_intent = new Intent();
                        profile_intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.settings.profile.ProfileActivity");
                        startActivityForResult(profile_intent, REQUEST_CODE_ADD_PROFILE);
                        break;
                    }
                    case SET_CONTENTS_SET_GOAL:
                    {
                        Intent goal_intent = new Intent();
                        goal_intent.setClassName("com.lge.lifetracker.whealth", "com.lge.lifetracker.wearui.settings.goal.GoalActivity");
                        startActivityForResult(goal_intent, REQUEST_CODE_SET_GOAL);
                        break;
                    }
                    // An unexpected tag shows a short toast with its value instead of launching
                    // anything.
                    default:
                        Toast.makeText(SettingsActivity.this, "wrong type : " + ((Integer) viewHolder.itemView.getTag()).intValue(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyAdapter extends WearableListView.Adapter {
        private final LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {

            // Fixed at two rows, matching the two index branches in setViewContents.
            return 2;
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WearableListView.ViewHolder(
                    mInflater.inflate(R.layout.settings_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int i) {
            setViewContents(i, viewHolder);
        }

        private void setViewContents(int index, WearableListView.ViewHolder viewHolder) {
            CircledImageView image = (CircledImageView) viewHolder.itemView.findViewById(R.id.list_item_image);
            TextView text = (TextView) viewHolder.itemView.findViewById(R.id.list_item_text);

            // Each branch sets the tag, icon and label together, so a recycled view holder cannot
            // keep the previous row's tag.
            if (index == 0) {
                viewHolder.itemView.setTag(SET_CONTENTS_ADD_PROFILE);
                image.setImageResource(R.drawable.ic_interactive_add);
                text.setText(getString(R.string.profile));
            } else if (index == 1) {
                viewHolder.itemView.setTag(SET_CONTENTS_SET_GOAL);
                image.setImageResource(R.drawable.ic_interactive_add);
                text.setText(getString(R.string.set_goal));
            }
       }
    }
}
