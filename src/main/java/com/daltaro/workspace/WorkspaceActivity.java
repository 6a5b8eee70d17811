package com.daltaro.workspace;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.creator.failarmy.R;

/**
 * Stand-in for the camera workspace, which this program does not have: it captures nothing, says so,
 * and going back answers its caller with no result.
 */
public class WorkspaceActivity extends AppCompatActivity
{
    /**
     * What the workspace captures, passed in the "workspaceMode" extra.
     */
    public enum CaptureMode
    {
        IMAGE, VIDEO
    }

    /**
     * The same modes under the name the reaction screen uses.
     */
    public static final class WorkspaceMode
    {
        public static final CaptureMode IMAGE = CaptureMode.IMAGE;
        public static final CaptureMode VIDEO = CaptureMode.VIDEO;

        private WorkspaceMode()
        {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getString(R.string.workspace_unavailable, getIntent().getSerializableExtra("workspaceMode")));
        setContentView(message);
    }
}
