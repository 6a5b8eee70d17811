package com.daltaro.editprofile;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import com.daltaro.MediaUtils;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.FestivalComponentFacade;
import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.model.festival.UsernameValidation;
import com.daltaro.net.Requests;
import com.daltaro.request.callback.TargetedCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Handles the user interactions in Edit Profile.
 */
public class EditProfilePresenter
{
    //A listener to receive update events.
    @VisibleForTesting Model.ModelListener listener;
    //Our temporary preview to track the characteristics of our intended user pic.
    @VisibleForTesting Preview preview;
    //Reference to the calling view.
    private EditProfileView view;
    //Reference to the model.
    private Model model;
    //Reference to the current screen.
    private Screen.EditProfileScreen screen;
    //Reference to the current account.
    @VisibleForTesting UserLogin userLogin;
    //Indicates that the username has or is changing.
    private boolean usernameChanged;
    //The username before an unchecked change, put back if the server refuses the new one.
    private String previousUsername;

    public EditProfilePresenter(EditProfileView view)
    {
        this.view = view;
        this.model = Model.getInstance();
        this.listener = new ModelWeakListener(this);
        this.userLogin = model.getUserLogin();
        // The screen is looked up by the view's class; null means start() applies no style or
        // title.
        this.screen = (Screen.EditProfileScreen) model.getComponent(view.getClass());
    }

    /**
     * Called by the view when it is created.
     * Adds a listener and initializes the screen.
     */
    public void start()
    {
        // Any ACCOUNT_UPDATE event shows the save toast, not only one caused by this screen.
        model.addListener(listener, Model.Event.ACCOUNT_UPDATE);

        if (screen != null)
        {
            view.setStyle(new EditProfileUiConfig(screen));
            view.setTitle(screen.getTitle());
        }

        bindProfile();
    }

    /**
     * Called by the view when it is destroyed.
     * Removes the listener.
     */
    public void stop()
    {
        model.removeListener(listener, Model.Event.ACCOUNT_UPDATE);
    }

    /**
     * Try to save the contents.
     */
    public void save(String username, String tagline)
    {
        // applyChanges writes into userLogin before the server has checked a new username; a
        // refused one is put back.
        boolean changed = applyChanges(username, tagline);

        if (changed)
        {
            // A changed username is checked by the server first; UsernameValidationCallback then
            // calls updateAccount only on success.
            if (usernameChanged)
            {
                final String url = ComponentFacade.getNetworkResources().getUsernameValidityURL();
                Requests.validateUsername(new UsernameValidationCallback(this), url, username);
            }
            else
            {
                updateAccount();
            }
        }
    }

    /**
     * Sets the avatar to the bitmap.
     */
    public void setAvatarFromBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            // If caching fails, the avatar quietly stays as it was.
            File cachedImage = MediaUtils.cacheBitmap(bitmap);

            if (cachedImage != null && cachedImage.exists())
            {
                // Kept only in preview; it is written to the account on the next save.
                preview = User.initializePreview(Uri.fromFile(cachedImage).toString());
                view.setProfileAvatar(preview);
            }
        }
    }

    /**
     * Applies any changes to the fields.
     *
     * @return True if something changed, false if nothing changed.
     */
    private boolean applyChanges(String username, String tagline)
    {
        boolean changed = false;

        //Check the username, if it's not null, differs from the stored one and is valid, set it.
        if (username != null && !username.equals(userLogin.getUsername()) && isValidUserName(username))
        {
            previousUsername = userLogin.getUsername();
            userLogin.setUsername(username);
            usernameChanged = true;
            changed = true;
        }
        else
        {
            usernameChanged = false;
        }

        //Check the tagline, if it's not null and differs from the stored one, set it.
        if (tagline != null && !tagline.equals(userLogin.getProfileTagline()))
        {
            userLogin.setProfileTagline(tagline);
            changed = true;
        }

        //Check the user pic, if it's set and differs from the stored one, set it.
        Preview pic = FestivalComponentFacade.getPreview(userLogin);

        // A picture is only counted as a change after a new bitmap has set preview.
        if (preview != null && !preview.equals(pic))
        {
            userLogin.setPreview(preview);
            changed = true;
        }

        return changed;
    }

    /**
     * Loads the current profile details for an existing user to the view.
     */
    private void bindProfile()
    {
        if (userLogin != null)
        {
            final Preview profilePicture = FestivalComponentFacade.getPreview(userLogin);
            view.setProfileAvatar(profilePicture);
            view.setUserName(userLogin.getUsername());

            // The tagline is shown only for owner accounts; the check ignores case.
            if ("API_OWNER".equalsIgnoreCase(userLogin.getAccessLevel()))
            {
                view.setProfileTagline(userLogin.getProfileTagline());
            }
        }
    }

    /**
     * Evaluates the current string of characters and provides feedback if the name can be used.
     */
    public boolean isValidUserName(String name)
    {
        // Length is checked before format: "" or 21 characters gives a size error, "john-doe"
        // gives a format error, and "john_doe1" passes.
        final int maxSize = 20; //max user name size.
        final String allowableRegex = "[a-z0-9_]+"; //Lowercase letters, digits and underscores only.

        //We have to have a valid username to proceed.  User name must be between 1 to 20 characters.
        if (MediaUtils.isEmpty(name) || name.length() > maxSize)
        {
            view.notifyInvalidUserNameSize();
            return false;
        }
        else if (!name.matches(allowableRegex))
        {
            view.notifyInvalidUserNameFormat();
            return false;
        }

        return true;
    }

    @VisibleForTesting
    void updateAccount()
    {
        model.updateAccount(userLogin);
    }

    private static class ModelWeakListener implements Model.ModelListener
    {
        private WeakReference<EditProfilePresenter> presenterRef;

        private ModelWeakListener(EditProfilePresenter presenter)
        {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onModelChanged(final Model model, final Model.Event evt, final Object value)
        {
            EditProfilePresenter presenter = presenterRef.get();

            if (presenter != null)
            {
                // evt and value are ignored; every change is treated as a saved profile.
                presenter.view.notifySaveSuccess();
            }
        }

        @Override
        public void onModelFailure(final Model model, final Model.Event evt, final Throwable throwable)
        {
            //do nothing
        }
    }

    /**
     * Presenter specific implementation of TargetedCallback for username validation.
     */
    @VisibleForTesting
    static class UsernameValidationCallback extends TargetedCallback<UsernameValidation, EditProfilePresenter>
    {
        UsernameValidationCallback(final EditProfilePresenter object)
        {
            super(object);
        }

        @Override
        protected void onValidation(final UsernameValidation validationFlag, final EditProfilePresenter presenter)
        {
            // On failure, the username written into userLogin is rolled back, so the next save
            // checks it again.
            if (validationFlag.getSuccess())
            {
                presenter.updateAccount();
            }
            else
            {
                presenter.userLogin.setUsername(presenter.previousUsername);
                presenter.view.notifyDuplicateUserName();
            }
        }
    }
}
