/*
 * Runs the profile-editing screen as the passive half of a presenter pair: EditProfilePresenter
 * decides what to show and calls back into the set/notify methods here, while user actions are
 * forwarded to it. Save sends the raw text of both fields, and an avatar tap opens
 * WorkspaceActivity whose image comes back through onActivityResult as a bitmap. Every username
 * edit is lowercased by a filter and then validated by the presenter, which reports errors on the
 * field itself. onCreate must find the views and build the toolbar before presenter.start(),
 * because start immediately calls setStyle and setTitle.
 */
package com.daltaro.editprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.failarmy.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltaro.AssetPicker;
import com.daltaro.DrawableResolver;
import com.daltaro.MediaUtils;
import com.daltaro.image.ImageLoader;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.FestivalComponentFacade;
import com.daltaro.model.festival.Preview;
import com.daltaro.workspace.WorkspaceActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An activity to edit the user profile.
 */
public class EditProfileActivity extends AppCompatActivity implements EditProfileView
{
    /**
     * Request code passed to startActivityForResult for the capture screen and checked again in
     * onActivityResult to recognise that result.
     */
    private static final int CAMERA_REQUEST = 0;

    @Nullable private SimpleDraweeView editProfileBackground;
    @Nullable private SimpleDraweeView userAvatar;
    @Nullable private EditText userName;
    @Nullable private TextView menuSave;
    @Nullable private EditText userTagline;
    /**
     * One instance is shared by both text fields but is attached only in setStyle, so unstyled
     * fields never get it.
     */
    @Nullable private View.OnFocusChangeListener profileFocusChangeListener;
    @Nullable private Toolbar toolbar;
    @Nullable private EditProfileUiConfig uiConfig;
    @Nullable private EditProfilePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);

        presenter = new EditProfilePresenter(this);
        editProfileBackground = (SimpleDraweeView) findViewById(R.id.edit_profile_background);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userAvatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        userName = (EditText) findViewById(R.id.edit_user_name);
        // Fires on every change, including the setText done by setUserName when the profile loads,
        // so the stored name is validated and may show an error immediately.
        userName.addTextChangedListener(new UserNameWatcher(presenter));
        // Runs before the watcher sees the text, so capitals never reach the presenter's
        // [a-z0-9_]+ check; typing "Bob" stores "bob". setFilters replaces any filters the layout
        // declared.
        InputFilter[] filters = new InputFilter[]{new LowercaseFilter()};
        userName.setFilters(filters);
        userTagline = (EditText) findViewById(R.id.edit_user_tagline);
        profileFocusChangeListener = new FocusSelectListener();

        // Must precede presenter.start(): setStyle reaches setMenuSaveText, which needs menuSave
        // found here.
        setupToolbar();
        presenter.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregisters the presenter's model listener so save-success events stop reaching this
        // finished activity.
        presenter.stop();
    }

    @Override
    public void setTitle(String title)
    {
        toolbar.setTitle(title);
    }

    @Override
    public void setUserName(final String currentUserName)
    {
        userName.setText(currentUserName);
    }

    @Override
    public void setProfileTagline(String profileTagline)
    {
        // The presenter calls this only for the API_OWNER access level, so the tagline field
        // becomes visible just for those accounts.
        userTagline.setVisibility(View.VISIBLE);
        userTagline.setText(profileTagline);
    }

    @Override
    public void setProfileAvatar(Preview avatarPreview)
    {
        // A null preview (no avatar stored) leaves whatever image the view already shows.
        if (avatarPreview != null)
        {
            ViewGroup.LayoutParams layoutParams = userAvatar.getLayoutParams();
            List<Asset> premiumAssets = FestivalComponentFacade.getAssets(avatarPreview);
            // Chooses among the preview's assets by the avatar view's layout width; when none
            // fits, nothing is loaded.
            Asset avatarAsset = (Asset) AssetPicker.pickForWidth(layoutParams.width, premiumAssets);
            if (avatarAsset != null)
            {
                ImageLoader.loadUrl(avatarAsset.getImageUrl(), userAvatar);
            }
        }
    }

    @Override
    public void setStyle(EditProfileUiConfig uiConfig)
    {
        this.uiConfig = uiConfig;
        // Called only when the presenter found a screen config; without it uiConfig stays null and
        // the fields keep layout styling.
        uiConfig.getBackground().stylizeViewBackground(editProfileBackground);
        styleUserNameText();
        styleTaglineText();
        setMenuSaveText();
    }

    @Override
    public void notifySaveSuccess()
    {
        showToast(getResources().getString(R.string.profile_saved));
    }

    @Override
    public void notifyInvalidUserNameFormat()
    {
        userName.setError("User name may contain only lowercase letters, numbers, and underscores.");
        // Focusing the field makes the error set just above visible while the user is typing.
        userName.requestFocus();
    }

    @Override
    public void notifyInvalidUserNameSize()
    {
        userName.setError("User name must be between 1 to 20 characters.");
        userName.requestFocus();
    }

    @Override
    public void notifyDuplicateUserName()
    {
        String userExistsMessage = getResources().getString(R.string.user_exists);
        userName.setError(userExistsMessage);
        userName.requestFocus();
    }

    /**
     * Called when an activity that was launched from this one returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results are ignored; an empty or failed decode leaves bitmap null, and the
        // avatar is then unchanged.
        if (resultCode != RESULT_CANCELED)
        {
            Bitmap bitmap = null;

            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null)
            {
                // A "content" scheme URI is read through the content resolver with this context;
                // no URI or any other scheme, such as "file", falls back to reading the intent
                // itself.
                bitmap = DrawableResolver.decodeBitmap(data
                    .getData() == null || !"content".equals(data.getData().getScheme()) ? MediaUtils.fromIntent(data) : MediaUtils.fromContentUri(this, data.getData()));
            }

            if (bitmap != null)
            {
                // The presenter caches the bitmap to a file and calls setProfileAvatar back; the
                // account only changes on the next save.
                presenter.setAvatarFromBitmap(bitmap);
            }
        }
    }

    /**
     * Handler for avatar tap action
     *
     * @param view reference to avatar view
     */
    public void onAvatarTapAction(View view)
    {
        Intent captureIntent = new Intent(this, WorkspaceActivity.class);
        // Tells WorkspaceActivity to capture a still image rather than its other modes.
        captureIntent.putExtra("workspaceMode", WorkspaceActivity.CaptureMode.IMAGE);
        startActivityForResult(captureIntent, CAMERA_REQUEST);
    }

    /**
     * Save button click handler
     *
     * @param view reference to button view
     */
    public void onSaveClick(View view)
    {
        String username = userName.getText().toString();
        String profileTagline = userTagline.getText().toString();
        // The presenter may first ask the server whether a new name is free; success arrives later
        // as notifySaveSuccess through the model listener.
        presenter.save(username, profileTagline);
    }

    private void showToast(String toastText)
    {
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }

    private void setupToolbar()
    {
        // Same lookup as onCreate, so this method also works if called on its own.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.top_bar_back_arrow);
        toolbar.setTitleTextColor(ComponentFacade.getNavBarTextColor());
        toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_edit_profile);
        // Looked up only after the menu is inflated; setMenuSaveText depends on this field.
        menuSave = (TextView) findViewById(R.id.save_text);
    }

    private void styleUserNameText()
    {
        userName.setOnFocusChangeListener(profileFocusChangeListener);
        userName.setHintTextColor(uiConfig.getPlaceholderColor());
        userName.setTextColor(uiConfig.getTextColor());
        // SRC_ATOP tints the field's background drawable with the text colour while keeping the
        // drawable's own transparent areas.
        userName.getBackground().setColorFilter(uiConfig.getTextColor(), PorterDuff.Mode.SRC_ATOP);
    }

    private void styleTaglineText()
    {
        userTagline.setOnFocusChangeListener(profileFocusChangeListener);
        userTagline.setHintTextColor(uiConfig.getPlaceholderColor());
        userTagline.setTextColor(uiConfig.getTextColor());
        userTagline.getBackground().setColorFilter(uiConfig.getTextColor(), PorterDuff.Mode.SRC_ATOP);
    }

    private void setMenuSaveText()
    {
        menuSave.setText(uiConfig.getSaveButtonText());
        menuSave.setTextColor(ComponentFacade.getNavBarTextColor());
    }

    private static class FocusSelectListener implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(final View view, final boolean hasFocus)
        {
            // Only on losing focus: the cursor returns to the start of the text, so a long value
            // shows from its beginning.
            if (!hasFocus)
            {
                EditText editText = (EditText) view;
                editText.setSelection(0);
            }
        }
    }

    /**
     * A filter ensuring only lowercase characters are typed into an EditText.
     */
    private static class LowercaseFilter implements InputFilter
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Scans only the inserted range start..end; dest is not touched, so existing text is
            // never changed here.
            for (int i = start; i < end; i++)
            {
                if (Character.isUpperCase(source.charAt(i)))
                {
                    char[] chars = new char[end - start];
                    TextUtils.getChars(source, start, end, chars, 0);
                    // Any single capital rewrites the whole inserted range, e.g. pasting "aBc"
                    // inserts "abc"; the returned plain String carries no spans.
                    return new String(chars).toLowerCase();
                }
            }

            // Null tells the framework to keep the input unchanged, as InputFilter defines.
            return null;
        }
    }

    private static class UserNameWatcher implements TextWatcher
    {
        /**
         * Weak, so once the presenter has been collected the watcher simply skips validation.
         */
        private WeakReference<EditProfilePresenter> presenter;

        private UserNameWatcher(EditProfilePresenter presenter)
        {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
        {
            //do nothing
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            EditProfilePresenter current = presenter.get();

            if (current != null)
            {
                // The boolean result is dropped; the visible effect is the error the presenter
                // sets on the field.
                current.isValidUserName(s.toString());
            }
        }

        @Override
        public void afterTextChanged(final Editable s)
        {
            //do nothing
        }
    }
}
