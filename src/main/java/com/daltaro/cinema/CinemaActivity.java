/*
 * Shows a content's title and a line built from its creator name and description, then passes the
 * content id to the reactions fragment declared in the layout. The content comes in as a
 * serializable intent extra under CinemaLauncher's key. The activity supplies a
 * ReactionListInjector as its support fragment injector.
 */
package com.daltaro.cinema;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.reactions.ReactionListFragment;
import com.daltaro.reactions.ReactionListInjector;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * The cinema screen of a content with its reactions. The video player is not part of this program:
 * in its place the screen shows the content's fields.
 */
public class CinemaActivity extends AppCompatActivity implements HasSupportFragmentInjector
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema);
        // Needs the content extra, which CinemaLauncher always puts; the lines below use the
        // content without a null check.
        ViewedContent content = (ViewedContent) getIntent().getSerializableExtra(CinemaLauncher.EXTRA_CONTENT);
        ((TextView) findViewById(R.id.cinema_title)).setText(content.getTitle());
        ((TextView) findViewById(R.id.cinema_description)).setText(
            getString(R.string.cinema_description, content.getCreatorName(), content.getDescription()));
        ((ReactionListFragment) getSupportFragmentManager().findFragmentById(R.id.reactions_fragment))
            .setContentId(content.getId());
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector()
    {
        // Each call builds a new ReactionListInjector; Dagger's support fragments ask their host
        // activity for this injector.
        return new ReactionListInjector();
    }
}
