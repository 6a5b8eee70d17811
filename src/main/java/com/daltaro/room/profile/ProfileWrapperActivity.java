/*
 * Hosts a stand-alone ProfileFragment. The static starters pack a user's id and a source into the
 * intent; createPage builds a ProfileRoom from defaults that those extras overwrite, then adds the
 * fragment carrying that room to content_container on first creation only.
 */
package com.daltaro.room.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.creator.failarmy.R;
import com.daltaro.activities.BaseActivity;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.festival.User;
import com.daltaro.model.room.ProfileRoom;
import com.daltaro.model.room.Room;

public class ProfileWrapperActivity extends BaseActivity implements ComponentAwareHandler
{

    public static void startProfileWrapperActivity(@NonNull final User user, String source,
        @NonNull final Context context)
    {
        final String userId = user.getId();

        Intent intent = new Intent(context, ProfileWrapperActivity.class);
        Bundle bundle = new Bundle();
        // The user id goes under current_user and the source under SOURCE_KEY, the keys createPage
        // reads back.
        bundle.putSerializable("current_user", userId);
        intent.putExtra(ProfileFragment.SOURCE_KEY, source);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void startProfileWrapperActivity(@NonNull final User user, String source,
        @NonNull final Activity activity, boolean transition)
    {
        startProfileWrapperActivity(user, source, activity);

        if (transition)
        {
            // Called right after startActivity, so the fade applies to the launch just made.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void createPage(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_wrapper);
        ProfileRoom.Builder roomBuilder = new ProfileRoom.Builder();
        Bundle extras = getIntent().getExtras();

        roomBuilder.setSource("profile_fragment");
        roomBuilder.setUserId("current_user");
        roomBuilder.setRoomId("profile_room_default_id");
        roomBuilder.setOrientation(Room.Orientation.STAND_ALONE);

        // Any extras replace both defaults; a missing key yields null from getString, not the
        // default.
        if (extras != null)
        {
            String userId = extras.getString("current_user");
            String source = extras.getString(ProfileFragment.SOURCE_KEY);
            roomBuilder.setUserId(userId);
            roomBuilder.setSource(source);
        }

        // The room is handed over as fragment arguments before the add, so it survives recreation;
        // a recreated activity keeps its restored fragment.
        if (savedInstanceState != null) return;
        ProfileFragment fragment = new ProfileFragment();
        fragment.setRoom(roomBuilder.build());

        getSupportFragmentManager().beginTransaction()
            .add(R.id.content_container, fragment, null)
            .commit();
    }
}
