/*
 * Signs in by username only. The trimmed field text is sent to the server. On success, the
 * returned account is stored in the Model singleton and the profile screen replaces this one. An
 * empty name or any failed request puts an error on the field instead.
 */
package com.daltaro.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.creator.failarmy.R;
import com.daltaro.MediaUtils;
import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.model.Model;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.room.profile.ProfileWrapperActivity;

/**
 * Stand-in for the sign-in and registration service: a username signs in against the server, with no
 * password, and the own profile opens. A username the server has no account for is refused.
 */
public class LoginAndRegistrationPage extends AppCompatActivity
{
    private EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        username = (EditText) findViewById(R.id.sign_in_username);
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Trimming means a name made only of spaces counts as empty.
                signIn(username.getText().toString().trim());
            }
        });
    }

    private void signIn(String name)
    {
        // Empty names are refused locally and never reach the server.
        if (MediaUtils.isEmpty(name))
        {
            refuse();
            return;
        }
        Requests.signIn(new AsyncCallback<UserLogin>()
        {
            @Override
            public void onSuccess(UserLogin account)
            {
                // The account is stored before the profile screen is started.
                Model.getInstance().login(account);
                startActivity(new Intent(LoginAndRegistrationPage.this, ProfileWrapperActivity.class));
                // finish takes the sign-in screen off the back stack, so pressing back on the
                // profile does not return here.
                finish();
            }

            @Override
            public void onFailure(ApiError error)
            {
                // Every failure, not only an unknown username, shows the same refusal message.
                refuse();
            }
        }, name);
    }

    private void refuse()
    {
        username.setError(getString(R.string.sign_in_refused));
    }
}
